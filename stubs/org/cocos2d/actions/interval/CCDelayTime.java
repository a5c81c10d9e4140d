// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

/** Does nothing for its duration. */
public class CCDelayTime extends CCAction {
	private CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	@Override
	protected void update(float progress) {
	}
}
