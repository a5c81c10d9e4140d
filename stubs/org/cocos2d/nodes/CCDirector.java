// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import org.cocos2d.layers.CCScene;

/**
 * Runs one scene. While it runs, a frame is posted to the main looper every animation interval: a
 * waiting scene change first, then the actions and schedules of the running scene move on by the
 * time passed. Nothing is rendered.
 */
public class CCDirector {
	private static final CCDirector director = new CCDirector();
	private final Runnable frame = new Runnable() {
		public void run() {
			frame();
		}
	};
	private Handler handler;
	private Activity activity;
	private long interval = 16;
	private long last;
	private boolean paused;
	private CCNode runningScene, nextScene;

	public static CCDirector sharedDirector() {
		return director;
	}

	/** Starts afresh on the view's activity. */
	public void attachInView(View view) {
		if (handler != null) {
			handler.removeCallbacks(frame);
		}
		handler = new Handler(Looper.getMainLooper());
		activity = (Activity) view.getContext();
		runningScene = nextScene = null;
		paused = false;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setScreenSize(float width, float height) {
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(double seconds) {
		interval = Math.max(1, Math.round(seconds * 1000));
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** The scene runs from the next frame on the main thread; it may be asked from any thread. */
	public void replaceScene(final CCScene scene) {
		handler.post(new Runnable() {
			public void run() {
				nextScene = scene;
				startFrames();
			}
		});
	}

	public void onKeyUp(KeyEvent event) {
	}

	public void onPause() {
		paused = true;
		if (handler != null) {
			handler.removeCallbacks(frame);
		}
	}

	public void onResume() {
		paused = false;
		if (handler != null) {
			startFrames();
		}
	}

	/** Stops the frames and exits the running scene; a second call does nothing more. */
	public void end() {
		handler.removeCallbacks(frame);
		if (runningScene != null) {
			runningScene.onExit();
		}
		runningScene = nextScene = null;
	}

	private void startFrames() {
		handler.removeCallbacks(frame);
		if (!paused && (runningScene != null || nextScene != null)) {
			last = SystemClock.uptimeMillis();
			handler.post(frame);
		}
	}

	private void frame() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - last) / 1000f;
		last = now;
		if (nextScene != null) {
			if (runningScene != null) {
				runningScene.onExit();
			}
			runningScene = nextScene;
			nextScene = null;
			runningScene.onEnter();
		} else if (runningScene != null) {
			runningScene.tick(dt);
		}
		if (runningScene != null) {
			handler.postDelayed(frame, interval);
		}
	}
}
