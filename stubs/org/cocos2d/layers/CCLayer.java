// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

/** A layer of a scene. The stand-in passes it no touches: a tap is CCMenuItem.activate(). */
public class CCLayer extends CCNode {
	public void setIsTouchEnabled(boolean enabled) {
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
