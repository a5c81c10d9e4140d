// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

/** Shows one of its items, sized as that one; a tap moves on to the next before the call. */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		CCMenuItemToggle toggle = new CCMenuItemToggle(target, selector, items);
		toggle.setSelectedIndex(0);
		return toggle;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		CGSize size = items[index].getBoundingBox().size;
		setContentSize(size.width, size.height);
	}

	@Override
	public void activate() {
		if (enabled) {
			setSelectedIndex((selectedIndex + 1) % items.length);
		}
		super.activate();
	}
}
