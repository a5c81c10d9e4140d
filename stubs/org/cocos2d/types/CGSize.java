// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.types;

public class CGSize {
	public float width;
	public float height;
}
