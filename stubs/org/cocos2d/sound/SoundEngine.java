// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Plays effects through a SoundPool; music is played by the game itself. */
public class SoundEngine {
	private static final SoundEngine engine = new SoundEngine();
	private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private final Set<Integer> sounds = new HashSet<Integer>();
	private SoundPool pool;

	public static SoundEngine sharedEngine() {
		return engine;
	}

	public void preloadEffect(Context context, int resId) {
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(4).build();
		}
		if (!effects.containsKey(resId)) {
			effects.put(resId, pool.load(context, resId, 1));
		}
	}

	public void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
		pool.play(effects.get(resId), 1, 1, 0, 0, 1);
	}

	public void preloadSound(Context context, int resId) {
		sounds.add(resId);
	}

	public void realesAllSounds() {
		sounds.clear();
	}

	public void realesAllEffects() {
		if (pool != null) {
			pool.release();
		}
		pool = null;
		effects.clear();
	}
}
