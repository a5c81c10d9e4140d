// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * An action that a node runs for its duration; the director moves it on each frame. One of no
 * duration does its work at its first step.
 */
public abstract class CCAction {
	private final float duration;
	private float elapsed;
	protected CCNode target;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode node) {
		target = node;
		elapsed = 0;
	}

	/** Moves the action on by dt seconds; true once it has run to its end. */
	public boolean step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
		return elapsed >= duration;
	}

	/** Called when the node stops its actions; a running sequence then goes no further. */
	public void stop() {
		target = null;
	}

	/** Sets the target to where the action stands at progress 0 to 1. */
	protected abstract void update(float progress);
}
