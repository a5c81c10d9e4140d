/*
 * Tests launch MakeMoneyActivity through GameTestBase and check the start-up choices (story or
 * home menu, offline or online with ads), the loaded settings and effects, the story screen, the
 * home menu's buttons, the back-key exit dialog and saving on destroy. Saved data is put in the
 * preferences file before launch, and scene contents are read by child index from the running
 * layer's base node.
 */
package com.qualevo.layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.qualevo.iamrich.MakeMoneyActivity;
import com.qualevo.iamrich.MakeMoneyConstant;
import com.qualevo.iamrich.MakeMoneyService;
import com.qualevo.iamrich.R;
import com.unionsy.sdk.SsjjAdsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The activity, the story screen and the home menu. */
public class AppTest extends GameTestBase {

	/**
	 * The activity's background-music player, read by reflection; the tests treat null as no
	 * music.
	 */
	private MediaPlayer music() {
		return (MediaPlayer) field(activity, "bgMusic");
	}

	private boolean menuMusicPlays() {
		// Music counts as the menu's only when a player exists, is playing and resId is the menu
		// track.
		return music() != null && music().isPlaying() && (Integer) field(activity, "resId") == R.raw.bgmusic_menu;
	}

	@Test
	public void firstRunOfflineStartsTheStoryWithDefaults() {
		// Set to values unlike the defaults so the asserts below prove that launch wrote them.
		MakeMoneyConstant.treasureAmount = 0;
		MakeMoneyConstant.treasureLv = 0;
		MakeMoneyConstant.MUSIC_BG = false;
		MakeMoneyConstant.MUSIC_SOUND = false;
		launchOffline();
		// With empty saved data: 200 coins, level 1, both music and sound on.
		assertEquals(200, MakeMoneyConstant.treasureAmount);
		assertEquals(1, MakeMoneyConstant.treasureLv);
		assertTrue(MakeMoneyConstant.MUSIC_BG && MakeMoneyConstant.MUSIC_SOUND);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each axis scale is pixels over the 480 × 800 design size and SCALE is the smaller, e.g.
		// a 720 × 1280 screen gives 1.5, 1.6 and 1.5.
		assertEquals(dm.widthPixels / 480f, MakeMoneyConstant.SCALE_W, 1e-6);
		assertEquals(dm.heightPixels / 800f, MakeMoneyConstant.SCALE_H, 1e-6);
		assertEquals(Math.min(MakeMoneyConstant.SCALE_W, MakeMoneyConstant.SCALE_H), MakeMoneyConstant.SCALE, 1e-6);
		// Exactly these nine effects are expected preloaded into the sound engine's map.
		assertEquals(new HashSet<Integer>(Arrays.asList(R.raw.menu_clik, R.raw.error, R.raw.fail, R.raw.fakemoney,
				R.raw.ling, R.raw.money, R.raw.moneyflip, R.raw.win, R.raw.reward_coins)),
				((Map<?, ?>) field(SoundEngine.sharedEngine(), "effects")).keySet());
		assertEquals(MakeMoneyConstant.MAKEMONEY_LISTENSTORY, MakeMoneyActivity.makeMoneyGameState);
		assertTrue(layer() instanceof MakeMoneyListenStory);
	}

	@Test
	public void laterStartReadsSavedDataAndOpensTheHomeMenu() {
		// SHARE_MUSIC_BG is left unset, so menu music is still expected to play.
		prefs().edit().putBoolean("LISTENSTORY", true).putInt("TREASUREAMOUNT", 345).putInt("TREASURELV", 2)
				.putBoolean("SHARE_MUSIC_SOUND", false).commit();
		launchOffline();
		assertEquals(345, MakeMoneyConstant.treasureAmount);
		assertEquals(2, MakeMoneyConstant.treasureLv);
		assertFalse(MakeMoneyConstant.MUSIC_SOUND);
		assertEquals(MakeMoneyConstant.MAKEMONEY_HOMEMENU, MakeMoneyActivity.makeMoneyGameState);
		assertTrue(layer() instanceof MakeMoneyHomeMenuLayer);
		assertTrue(menuMusicPlays());
	}

	@Test
	public void onlineStartAsksForTheAdShowsTheBannerAndRunsTheSceneLater() throws Exception {
		storyHeard();
		// Built without setup so the full-screen ad listener can be swapped in before onCreate
		// runs.
		ActivityController<MakeMoneyActivity> built = Robolectric.buildActivity(MakeMoneyActivity.class);
		AdsRecorder fullScreen = new AdsRecorder();
		setField(built.get(), "mOnSsjjAdsListener", fullScreen);
		controller = built.setup();
		activity = built.get();
		idle(1);
		// Online, after one second no scene runs yet and the one full-screen ad has failed.
		assertNull(field(CCDirector.sharedDirector(), "runningScene"));
		assertEquals(1, fullScreen.failed);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner view is expected as the first child of the content view's second child.
		assertTrue(((ViewGroup) content.getChildAt(1)).getChildAt(0) instanceof SsjjAdsView);
		// A real 5.3 s sleep covers the delayed start; the home menu's base then has 4 children.
		Thread.sleep(5300);
		idle(0.1);
		assertTrue(layer() instanceof MakeMoneyHomeMenuLayer);
		assertEquals(4, base().getChildren().size());
	}

	@Test
	public void storyShowsCharacterByCharacterAndLeavesForTheHomeMenu() {
		launchOffline();
		List<String> shown = new ArrayList<String>();
		for (CCNode node : base().getChildren()) {
			if (node instanceof CCLabel) {
				shown.add(node.toString());
			}
		}
		assertEquals(Arrays.asList(MakeMoneyAssist.tellStoryTheme), shown);
		idle(1);
		int words = base().getChildren().size();
		// Child 2 is the first character: background and title come first, and the menu sorts last
		// by z-order.
		assertEquals(MakeMoneyAssist.countMoneyEpisode[0], base().getChildren().get(2).toString());
		idle(1);
		assertTrue(base().getChildren().size() > words);
		CCNode menu = base().getChildren().get(base().getChildren().size() - 1);
		item(menu, 0).activate();
		assertTrue(played(R.raw.menu_clik));
		idle(0.1);
		assertTrue(MakeMoneyConstant.listenStory);
		assertEquals(MakeMoneyConstant.MAKEMONEY_HOMEMENU, MakeMoneyActivity.makeMoneyGameState);
		assertTrue(layer() instanceof MakeMoneyHomeMenuLayer);
	}

	@Test
	public void modeButtonsOpenTheirRounds() {
		storyHeard();
		launchOffline();
		// Base child 1 holds the three mode items, in mode order.
		CCNode modes = base().getChildren().get(1);
		for (int mode = 1; mode <= 3; mode++) {
			clearPlayed();
			// Reset to the home-menu state before each tap, which must move it to 2.
			MakeMoneyActivity.makeMoneyGameState = 1;
			item(modes, mode - 1).activate();
			assertTrue(played(R.raw.menu_clik));
			assertEquals(2, MakeMoneyActivity.makeMoneyGameState);
			idle(0.1);
			assertEquals(mode, ((MakeMoneyGameLayer) layer()).gameMode);
		}
	}

	@Test
	public void musicAndSoundTogglesShowAndFlipTheSettings() {
		storyHeard();
		// Music saved off, so toggle 0 is expected to show the music_off image, compared by width,
		// and no player exists.
		prefs().edit().putBoolean("SHARE_MUSIC_BG", false).commit();
		launchOffline();
		CCNode toggles = base().getChildren().get(2);
		assertEquals(CCSprite.sprite("music_off.png").getBoundingBox().size.width,
				item(toggles, 0).getBoundingBox().size.width, 0);
		assertEquals(CCSprite.sprite("sound_on.png").getBoundingBox().size.width,
				item(toggles, 1).getBoundingBox().size.width, 0);
		assertNull(music());
		// Each tap flips the setting: music on starts the menu track, off drops the player.
		item(toggles, 0).activate();
		assertTrue(MakeMoneyConstant.MUSIC_BG);
		assertTrue(menuMusicPlays());
		item(toggles, 0).activate();
		assertFalse(MakeMoneyConstant.MUSIC_BG);
		assertNull(music());
		item(toggles, 1).activate();
		assertFalse(MakeMoneyConstant.MUSIC_SOUND);
		// With sound off, playEffect must play nothing; turning it back on plays again.
		clearPlayed();
		activity.playEffect(MakeMoneyConstant.EFFECT_WIN);
		assertFalse(played(R.raw.win));
		item(toggles, 1).activate();
		activity.playEffect(MakeMoneyConstant.EFFECT_WIN);
		assertTrue(played(R.raw.win));
	}

	@Test
	public void moreGamesOpensTheOffersWallOnline() throws Exception {
		storyHeard();
		launchOnline(Robolectric.buildActivity(MakeMoneyActivity.class));
		AdsRecorder offers = new AdsRecorder();
		// Replaced after launch so the layer's offers-wall request reports to the recorder.
		setField(layer(), "mOnSsjjAdsListener", offers);
		item(base().getChildren().get(3), 0).activate();
		assertEquals(1, offers.failed);
	}

	private AlertDialog pressBack() {
		// Returns the latest dialog, or null when the key showed none.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backKeyAsksToExitOnlyOnTheHomeMenu() {
		launchOffline();
		assertNull(pressBack());
		CCNode menu = base().getChildren().get(base().getChildren().size() - 1);
		item(menu, 0).activate();
		idle(0.1);
		AlertDialog dialog = pressBack();
		assertEquals("您确定退出么？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Cancel keeps the game running with its menu music.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.1);
		assertFalse(activity.isFinishing());
		assertTrue(menuMusicPlays());
		// A changed count checks that confirming saves it, releases music, starts the coin service
		// and finishes.
		MakeMoneyConstant.treasureAmount = 321;
		dialog = pressBack();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0.1);
		assertNull(music());
		assertEquals(321, prefs().getInt("TREASUREAMOUNT", 0));
		assertEquals(MakeMoneyService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingSavesTheDataThatTheNextStartReads() {
		launchOffline();
		// Every saved value is changed, the activity destroyed and memory reset, and the relaunch
		// must read the saved values back.
		MakeMoneyConstant.treasureAmount = 150;
		MakeMoneyConstant.treasureLv = 3;
		MakeMoneyConstant.MUSIC_BG = false;
		MakeMoneyConstant.MUSIC_SOUND = false;
		MakeMoneyConstant.listenStory = true;
		controller.pause().stop().destroy();
		MakeMoneyConstant.treasureAmount = 0;
		MakeMoneyConstant.treasureLv = 0;
		MakeMoneyConstant.MUSIC_BG = true;
		MakeMoneyConstant.MUSIC_SOUND = true;
		launchOffline();
		assertEquals(150, MakeMoneyConstant.treasureAmount);
		assertEquals(3, MakeMoneyConstant.treasureLv);
		assertFalse(MakeMoneyConstant.MUSIC_BG || MakeMoneyConstant.MUSIC_SOUND);
		assertTrue(layer() instanceof MakeMoneyHomeMenuLayer);
		// Created with 150 stored coins, below 200, the service is expected to have a timer.
		MakeMoneyService service = Robolectric.buildService(MakeMoneyService.class).create().get();
		assertNotNull(field(service, "timer"));
		service.onDestroy();
	}
}
