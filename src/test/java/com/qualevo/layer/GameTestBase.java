package com.qualevo.layer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualevo.iamrich.MakeMoneyActivity;
import com.unionsy.sdk.OnSsjjAdsListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Launches the game as Android would and reads what its scenes hold. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MakeMoneyActivity> controller;
	protected MakeMoneyActivity activity;

	@Before
	public void giveMediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	@After
	public void closeGame() {
		if (activity != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_EXHIBITION_TAG", Context.MODE_PRIVATE);
	}

	/** Saved data of a player who has heard the story. */
	protected static void storyHeard() {
		prefs().edit().putBoolean("LISTENSTORY", true).commit();
	}

	protected void launchOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(Robolectric.buildActivity(MakeMoneyActivity.class));
	}

	/** Online, the first scene starts from a worker thread after 5 s of real time. */
	protected void launchOnline(ActivityController<MakeMoneyActivity> built) throws InterruptedException {
		launch(built);
		Thread.sleep(5300);
		idle(0.1);
	}

	private void launch(ActivityController<MakeMoneyActivity> built) {
		controller = built.setup();
		activity = controller.get();
		idle(0.1);
	}

	protected static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the running scene. */
	protected static CCNode layer() {
		CCNode scene = (CCNode) field(CCDirector.sharedDirector(), "runningScene");
		return scene == null ? null : scene.getChildren().get(0);
	}

	/** The design-size node that a layer lays its children on. */
	protected static CCNode base() {
		return layer().getChildren().get(0);
	}

	protected static CCMenuItem item(CCNode menu, int index) {
		return (CCMenuItem) menu.getChildren().get(index);
	}

	/** Starts a round from the home menu's mode button, as a tap does. */
	protected static MakeMoneyGameLayer startMode(int mode) {
		item(base().getChildren().get(1), mode - 1).activate();
		idle(0.1);
		return (MakeMoneyGameLayer) layer();
	}

	protected static boolean played(int resId) {
		return shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "pool")).wasResourcePlayed(resId);
	}

	protected static void clearPlayed() {
		shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "pool")).clearPlayed();
	}

	protected static Object field(Object owner, String name) {
		try {
			return declared(owner.getClass(), name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void setField(Object owner, String name, Object value) {
		try {
			declared(owner.getClass(), name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Counts the ads that the stand-in could not show to this listener. */
	protected static class AdsRecorder implements OnSsjjAdsListener {
		int failed;

		public void onShow() {
		}

		public void onShowFailed() {
			failed++;
		}

		public void onDismiss() {
		}
	}

	/** The top note of a tapping round: the menu with the highest z-order. */
	protected static CCMenu topNote(MakeMoneyGameLayer game) {
		CCMenu top = null;
		for (CCMenu menu : game.menuRmb) {
			if (top == null || menu.getZOrder() > top.getZOrder()) {
				top = menu;
			}
		}
		return top;
	}

	/** Taps the top note, waits until it has flown off, and returns its value. */
	protected static int tapTop(MakeMoneyGameLayer game) {
		CCMenuItem note = (CCMenuItem) topNote(game).getChildByTag(1);
		note.activate();
		idle(0.4);
		return (Integer) note.getUserData();
	}

	/** Types digits on the open keypad. */
	protected static void type(MakeMoneyGameLayer game, String digits) {
		for (char digit : digits.toCharArray()) {
			CCNode keys = game.baseNode.getChildByTag(888888).getChildren().get(0);
			for (CCNode key : keys.getChildren()) {
				if (Integer.valueOf(digit - '0').equals(key.getUserData())) {
					((CCMenuItem) key).activate();
				}
			}
		}
	}

	/** Types a total on the open keypad, then OK. */
	protected static void answer(MakeMoneyGameLayer game, int total) {
		CCNode keys = game.baseNode.getChildByTag(888888).getChildren().get(0);
		type(game, String.valueOf(total));
		item(keys, keys.getChildren().size() - 1).activate();
	}
}
