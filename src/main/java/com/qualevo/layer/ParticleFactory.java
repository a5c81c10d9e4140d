package com.qualevo.layer;

import org.cocos2d.particlesystem.CCQuadParticleSystem;

/**
 * Particle effects of the game.
 */
public class ParticleFactory {
	
	/**
	 * A short burst of coins for the result panel of a won round.
	 */
	public static CCQuadParticleSystem getParticleReward() {
		CCQuadParticleSystem rewardCoins = new CCQuadParticleSystem(30);
		rewardCoins.setTexture("liangjinbi.png");
		rewardCoins.setDuration(1.0f);
		return rewardCoins;
	}
}
