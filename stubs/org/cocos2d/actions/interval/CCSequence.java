// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another on the same node. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	private CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		actions[0].start(node);
	}

	@Override
	public boolean step(float dt) {
		// An action that ends at once lets the next one start in the same frame; one whose
		// callback stopped the node's actions ends the sequence there.
		while (actions[current].step(dt)) {
			if (target == null || ++current == actions.length) {
				return true;
			}
			actions[current].start(target);
			dt = 0;
		}
		return false;
	}

	@Override
	protected void update(float progress) {
	}
}
