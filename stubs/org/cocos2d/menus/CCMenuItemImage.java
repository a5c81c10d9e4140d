// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** A button of two images from assets/, sized as the normal one. */
public class CCMenuItemImage extends CCMenuItem {
	private CCMenuItemImage(Object target, String selector) {
		super(target, selector);
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage(target, selector);
		CCSprite.sprite(selectedImage);
		CGSize size = CCSprite.sprite(normalImage).getBoundingBox().size;
		item.setContentSize(size.width, size.height);
		return item;
	}
}
