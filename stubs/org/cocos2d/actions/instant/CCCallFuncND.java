// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.instant;

/** Calls selector(Object node, Object data) with the node that runs the action and the data. */
public class CCCallFuncND extends CCCallFunc {
	private final Object data;

	private CCCallFuncND(Object callee, String selector, Object data) {
		super(callee, selector);
		this.data = data;
	}

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	@Override
	protected void update(float progress) {
		call(target, data);
	}
}
