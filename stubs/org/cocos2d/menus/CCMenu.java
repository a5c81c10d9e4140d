// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

/** A layer whose children are menu items. */
public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items) {
			menu.addChild(item);
		}
		return menu;
	}
}
