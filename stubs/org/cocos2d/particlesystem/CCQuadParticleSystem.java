// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** A particle emitter; nothing is emitted or drawn. */
public class CCQuadParticleSystem extends CCNode {
	public CCQuadParticleSystem(int numberOfParticles) {
	}

	/** The image of each particle, from assets/. */
	public void setTexture(String assetName) {
		CCSprite.sprite(assetName);
	}

	public void setDuration(float seconds) {
	}
}
