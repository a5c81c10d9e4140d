// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/** The root node that the director runs. */
public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}
}
