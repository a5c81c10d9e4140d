// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.cocos2d.actions.base.CCAction;

/** Calls the public method selector() of an object at once. */
public class CCCallFunc extends CCAction {
	private final Object callee;
	private final String selector;

	protected CCCallFunc(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	protected void update(float progress) {
		call();
	}

	/** Calls selector with these arguments, each declared as an Object. */
	protected void call(Object... args) {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, Object.class);
		try {
			callee.getClass().getMethod(selector, types).invoke(callee, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
