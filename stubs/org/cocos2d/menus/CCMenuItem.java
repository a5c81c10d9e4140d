// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** A button that calls the target's public method selector(Object sender) when tapped. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	protected boolean enabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** A tap: calls the target with this item, only while the item is enabled. */
	public void activate() {
		if (enabled) {
			perform(target, selector, Object.class, this);
		}
	}
}
