// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.instant;

/** Calls selector(Object node) with the node that runs the action. */
public class CCCallFuncN extends CCCallFunc {
	protected CCCallFuncN(Object callee, String selector) {
		super(callee, selector);
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	protected void update(float progress) {
		call(target);
	}
}
