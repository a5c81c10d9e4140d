// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

/** A layer filled with one colour; nothing is drawn. */
public class CCColorLayer extends CCLayer {
	public static CCColorLayer node(ccColor4B color, float width, float height) {
		CCColorLayer layer = new CCColorLayer();
		layer.setContentSize(width, height);
		return layer;
	}
}
