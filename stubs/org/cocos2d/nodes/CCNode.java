// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * A node of the scene graph. Nothing is drawn: the node keeps its children in z-order, its place
 * and size, and runs its actions and schedules while it is in the running scene.
 */
public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	/** Selector name to {interval, time since its last call}. */
	private final Map<String, float[]> schedules = new LinkedHashMap<String, float[]>();
	private CCNode parent;
	private int zOrder;
	private int tag = -1;
	private CGPoint position = CGPoint.make(0, 0);
	private CGPoint anchor = CGPoint.make(0, 0);
	private float width, height;
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true;
	private boolean running;
	private Object userData;

	public static CCNode node() {
		return new CCNode();
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	/** Children of the same z-order stay in the order they were added. */
	public void addChild(CCNode child, int z, int tag) {
		int index = 0;
		while (index < children.size() && children.get(index).zOrder <= z) {
			index++;
		}
		children.add(index, child);
		child.parent = this;
		child.zOrder = z;
		child.tag = tag;
		if (running) {
			child.onEnter();
		}
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children) {
			if (child.tag == tag) {
				return child;
			}
		}
		return null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		CCNode child = getChildByTag(tag);
		if (child != null) {
			child.removeFromParentAndCleanup(cleanup);
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent == null) {
			return;
		}
		if (running) {
			onExit();
		}
		if (cleanup) {
			cleanup();
		}
		parent.children.remove(this);
		parent = null;
	}

	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	private void cleanup() {
		stopAllActions();
		schedules.clear();
		for (CCNode child : children) {
			child.cleanup();
		}
	}

	public CCNode getParent() {
		return parent;
	}

	public int getZOrder() {
		return zOrder;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void setPosition(CGPoint point) {
		setPosition(point.x, point.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public void setAnchorPoint(CGPoint point) {
		setAnchorPoint(point.x, point.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchor = CGPoint.make(x, y);
	}

	/** The scaled size, placed so that the anchor point stands at the position. */
	public CGRect getBoundingBox() {
		CGRect box = new CGRect();
		box.size.width = width * scaleX;
		box.size.height = height * scaleY;
		box.origin.x = position.x - anchor.x * box.size.width;
		box.origin.y = position.y - anchor.y * box.size.height;
		return box;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	public void runAction(CCAction action) {
		actions.add(action);
		action.start(this);
	}

	public void stopAllActions() {
		for (CCAction action : actions) {
			action.stop();
		}
		actions.clear();
	}

	/** Calls the public method selector(float dt) every interval seconds. */
	public void schedule(String selector, float interval) {
		schedules.put(selector, new float[] {interval, 0});
	}

	public void unschedule(String selector) {
		schedules.remove(selector);
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnter();
		}
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onExit();
		}
	}

	/** One frame of the director: moves on every node of this tree that is still in it. */
	void tick(float dt) {
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(nodes);
		for (CCNode node : nodes) {
			if (node.running) {
				node.advance(dt);
			}
		}
	}

	private void collect(List<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : children) {
			child.collect(nodes);
		}
	}

	private void advance(float dt) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (actions.contains(action) && action.step(dt)) {
				actions.remove(action);
			}
		}
		for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(schedules.entrySet())) {
			float[] timer = entry.getValue();
			if (schedules.get(entry.getKey()) != timer) {
				continue;
			}
			timer[1] += dt;
			if (timer[1] >= timer[0]) {
				timer[1] -= timer[0];
				perform(this, entry.getKey(), float.class, timer[0]);
			}
		}
	}

	/** Calls the public method selector(type) of the callee, as a tap or a schedule does. */
	protected static void perform(Object callee, String selector, Class<?> type, Object argument) {
		try {
			callee.getClass().getMethod(selector, type).invoke(callee, argument);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
