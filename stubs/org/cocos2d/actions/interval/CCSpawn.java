// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together on the same node, until the longest has ended. */
public class CCSpawn extends CCAction {
	private final CCAction[] actions;
	private boolean[] ended;

	private CCSpawn(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSpawn actions(CCAction... actions) {
		return new CCSpawn(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		ended = new boolean[actions.length];
		for (CCAction action : actions) {
			action.start(node);
		}
	}

	@Override
	public boolean step(float dt) {
		boolean all = true;
		for (int i = 0; i < actions.length && target != null; i++) {
			ended[i] = ended[i] || actions[i].step(dt);
			all &= ended[i];
		}
		return all;
	}

	@Override
	protected void update(float progress) {
	}
}
