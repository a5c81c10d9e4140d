/*
 * Runs the game offline under Robolectric and prints which layer runs, with the game state, at
 * three points: the first start, after activating the story screen's leave button, and a new start
 * once the first activity is torn down. It asserts nothing.
 */
package com.qualevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualevo.iamrich.MakeMoneyActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game in Robolectric, the stand-in Android host, offline: a first start, the player's
 * tap on the story screen's button, then a later start. Prints the scene that runs each time.
 * Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// A null active network makes the start offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<MakeMoneyActivity> first = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
		CCNode layer = show("first start");
		// Children of the story layer's base node; the last is the menu, since it has the highest
		// z-order.
		List<CCNode> story = layer.getChildren().get(0).getChildren();
		((CCMenuItem) story.get(story.size() - 1).getChildren().get(0)).activate();
		show("after the story's button");
		first.pause().stop().destroy();
		Robolectric.buildActivity(MakeMoneyActivity.class).setup();
		show("later start");
	}

	private static CCNode show(String when) throws Exception {
		// One second of main-looper time lets pending scene changes and scheduled ticks run before
		// the scene is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Field running = CCDirector.class.getDeclaredField("runningScene");
		running.setAccessible(true);
		// Child 0 of the running scene is the layer that getScene added.
		CCNode layer = ((CCNode) running.get(CCDirector.sharedDirector())).getChildren().get(0);
		System.out.println(when + ": " + layer.getClass().getSimpleName()
				+ ", state " + MakeMoneyActivity.makeMoneyGameState);
		return layer;
	}
}
