// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.types;

public class CGRect {
	public final CGPoint origin = new CGPoint();
	public final CGSize size = new CGSize();
}
