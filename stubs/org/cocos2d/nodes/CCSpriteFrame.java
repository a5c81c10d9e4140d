// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.nodes;

/** A frame of a sprite sheet; the game only names the type. */
public class CCSpriteFrame {
}
