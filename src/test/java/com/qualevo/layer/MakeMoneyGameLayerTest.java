/*
 * Tests rounds started offline from the home menu with the story heard and the default 200 coins:
 * mode 1 counts notes as the player taps the top one, mode 2 counts them by machine, and mode 3
 * counts taps against a 60 s countdown. Each round ends on a keypad (tag 888888) where a right
 * typed total is paid; pausing opens a panel (tag 1000000) with continue, start over and home.
 * Private counters are read by reflection.
 */
package com.qualevo.layer;

import static org.junit.Assert.*;

import com.qualevo.iamrich.MakeMoneyActivity;
import com.qualevo.iamrich.MakeMoneyConstant;
import com.qualevo.iamrich.R;

import java.util.Arrays;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A round: the three modes, the keypad, empty packets, pause and the ad button. */
public class MakeMoneyGameLayerTest extends GameTestBase {

	private MakeMoneyGameLayer launchMode(int mode) {
		storyHeard();
		launchOffline();
		return startMode(mode);
	}

	private static int dealt(MakeMoneyGameLayer game) {
		// Total value of the notes dealt this round.
		return (Integer) field(game, "rmbAllValue");
	}

	private static boolean keypadOpen(MakeMoneyGameLayer game) {
		// The pause button is hidden once the keypad is up.
		return game.baseNode.getChildByTag(888888) != null && !game.pauseGameItem.getVisible();
	}

	/** Runs a cash-counting machine round to its keypad. */
	private MakeMoneyGameLayer countedRound() {
		MakeMoneyGameLayer game = launchMode(2);
		idle(40);
		assertTrue(keypadOpen(game));
		return game;
	}

	/** Taps the top note until none is stacked, then tells whether the keypad has opened. */
	private static boolean tappedToTheKeypad(MakeMoneyGameLayer game) {
		// The 100-tap cap ends the loop even if the stack never empties.
		for (int taps = 0; !game.menuRmb.isEmpty() && taps < 100; taps++) {
			tapTop(game);
		}
		idle(0.3);
		return keypadOpen(game);
	}

	private static CCNode resultPanel(MakeMoneyGameLayer game) {
		return game.baseNode.getChildByTag(1000000);
	}

	@Test
	public void relaxationCountsOnlyTheTopNoteUntilAllAreCounted() {
		MakeMoneyGameLayer game = launchMode(1);
		// Tapping any note but the top one must not count it, so 3 notes stay stacked.
		CCMenu top = topNote(game);
		for (CCMenu note : game.menuRmb) {
			if (note != top) {
				((CCMenuItem) note.getChildByTag(1)).activate();
			}
		}
		assertEquals(3, game.menuRmb.size());
		int taps = 0;
		int total = 0;
		while (!game.menuRmb.isEmpty() && taps < 100) {
			total += tapTop(game);
			taps++;
		}
		// 75 taps, as for mode 1 at level 1, and the taps' values sum to the dealt total.
		assertEquals(75, taps);
		assertEquals(dealt(game), total);
		idle(0.3);
		assertTrue(keypadOpen(game));
		// The keypad is expected centred at x = 240 on the base node.
		assertEquals(240, game.baseNode.getChildByTag(888888).getPosition().x, 0.01);
	}

	@Test
	public void cashCountingMachineCountsEveryNoteItself() {
		MakeMoneyGameLayer game = launchMode(2);
		idle(0.2);
		// The flip sound starts within 0.2 s and the keypad opens only after all 60 notes.
		assertTrue(played(R.raw.moneyflip));
		assertFalse(keypadOpen(game));
		idle(40);
		assertEquals(60, field(game, "cashCounting"));
		assertTrue(game.spriteRmb.isEmpty());
		assertTrue(keypadOpen(game));
	}

	@Test
	public void countdownEndsAtZeroWithOnlyTheTappedNotesCounted() {
		MakeMoneyGameLayer game = launchMode(3);
		// Two taps and idling take 1.1 s, so the label reads 59; at 55.4 s it reads 5, the bell
		// sounds in the next second, and by 61.4 s the keypad is open with the notes and tag 9998
		// gone.
		assertEquals("60", game.timeLabel.toString());
		int tapped = tapTop(game) + tapTop(game);
		idle(0.3);
		assertEquals("59", game.timeLabel.toString());
		idle(54.3);
		assertEquals("5", game.timeLabel.toString());
		clearPlayed();
		idle(1);
		assertTrue(played(R.raw.ling));
		idle(5);
		assertTrue(keypadOpen(game));
		assertTrue(game.menuRmb.isEmpty());
		assertNull(game.baseNode.getChildByTag(9998));
		// Only the tapped notes count: 200 plus their sum is paid.
		answer(game, tapped);
		assertEquals(200 + tapped, MakeMoneyConstant.treasureAmount);
	}

	@Test
	public void keypadEntersDigitsAndPaysARightTotal() {
		MakeMoneyGameLayer game = countedRound();
		CCNode keys = game.baseNode.getChildByTag(888888).getChildren().get(0);
		// OK is the last key and the one before it deletes a digit.
		int ok = keys.getChildren().size() - 1;
		// OK with nothing typed sounds the error and opens no result panel.
		item(keys, ok).activate();
		assertTrue(played(R.raw.error));
		assertNull(resultPanel(game));
		type(game, "12");
		// Each digit label keeps its digit as user data, laid out left to right.
		assertEquals(2, game.enterMoneyLabelList.get(1).getUserData());
		assertTrue(game.enterMoneyLabelList.get(1).getPosition().x > game.enterMoneyLabelList.get(0).getPosition().x);
		item(keys, ok - 1).activate();
		assertEquals(1, game.enterMoneyLabelList.size());
		assertEquals(1, game.enterMoneyLabelList.get(0).getUserData());
		item(keys, ok - 1).activate();
		int total = dealt(game);
		answer(game, total);
		assertTrue(played(R.raw.win));
		assertTrue(played(R.raw.reward_coins));
		// A right total pays it, updates the coin and rank labels and puts a coin particle system
		// in the result panel.
		assertEquals(200 + total, MakeMoneyConstant.treasureAmount);
		assertEquals(String.valueOf(200 + total), game.addCoinsLabel.toString());
		assertEquals(MakeMoneyAssist.getRichLevel(200 + total), game.richLVLabel.toString());
		assertTrue(resultPanel(game).getChildren().stream().anyMatch(n -> n instanceof CCQuadParticleSystem));
	}

	@Test
	public void wrongTotalLosesWithoutPaying() {
		MakeMoneyGameLayer game = countedRound();
		// Ten too many: fail sound, no pay, no particles, and one of failWord shown.
		answer(game, dealt(game) + 10);
		assertTrue(played(R.raw.fail));
		assertEquals(200, MakeMoneyConstant.treasureAmount);
		assertTrue(resultPanel(game).getChildren().stream().noneMatch(n -> n instanceof CCQuadParticleSystem));
		assertTrue(resultPanel(game).getChildren().stream()
				.anyMatch(n -> Arrays.asList(MakeMoneyAssist.failWord).contains(n.toString())));
	}

	/** Starts relaxation rounds until one deals an empty packet among its first notes. */
	private MakeMoneyGameLayer roundWithEmptyPacket() {
		MakeMoneyGameLayer game = launchMode(1);
		// Up to 60 restarts through the home menu; the last round is returned even if it has no
		// empty packet.
		for (int tries = 0; !(Boolean) field(game, "isHasFakeRMB") && tries < 60; tries++) {
			game.backHomeMenuCallback(null);
			idle(0.1);
			game = startMode(1);
		}
		return game;
	}

	@Test
	public void removingEmptyPacketsCostsAHundredAndDealsRealNotes() {
		MakeMoneyGameLayer game = roundWithEmptyPacket();
		assertTrue(game.removeMoneyMenu.getVisible());
		int before = dealt(game);
		// Removing costs 100 of the 200 coins, hides its menu and redeals 3 non-empty notes worth
		// more in total.
		item(game.removeMoneyMenu, 0).activate();
		assertEquals(100, MakeMoneyConstant.treasureAmount);
		assertFalse(game.removeMoneyMenu.getVisible());
		assertEquals(3, game.menuRmb.size());
		for (CCMenu note : game.menuRmb) {
			assertNotEquals(0, note.getChildByTag(1).getUserData());
		}
		assertTrue(dealt(game) > before);
		assertTrue(tapTop(game) > 0);
		// Paused, removing again sounds the error and changes neither coins nor notes.
		item(game.makeMoneyMenu, 0).activate();
		clearPlayed();
		((CCMenuItem) topNote(game).getChildByTag(1)).activate();
		item(game.removeMoneyMenu, 0).activate();
		assertTrue(played(R.raw.error));
		assertEquals(100, MakeMoneyConstant.treasureAmount);
		assertEquals(3, game.menuRmb.size());
	}

	@Test
	public void removingAnEmptyPacketAmongTheLastTwoNotesStillEndsTheRound() {
		MakeMoneyGameLayer game = launchMode(1);
		for (int rounds = 0; rounds < 40; rounds++) {
			// Taps until 73 of 75 notes are counted, leaving two; if neither is empty the round
			// starts over from the pause panel, up to 40 times.
			for (int taps = 0; (Integer) field(game, "cashCounting") < 73 && taps < 80; taps++) {
				tapTop(game);
			}
			if (game.menuRmb.stream().anyMatch(note -> Integer.valueOf(0).equals(note.getChildByTag(1).getUserData()))) {
				break;
			}
			item(game.makeMoneyMenu, 0).activate();
			item(resultPanel(game).getChildren().get(0), 1).activate();
		}
		item(game.removeMoneyMenu, 0).activate();
		assertEquals(2, game.menuRmb.size());
		assertTrue(tappedToTheKeypad(game));
	}

	@Test
	public void removingWhileATappedNoteFliesLeavesTheRoundCountable() {
		MakeMoneyGameLayer game = roundWithEmptyPacket();
		((CCMenuItem) topNote(game).getChildByTag(1)).activate();
		item(game.removeMoneyMenu, 0).activate();
		idle(0.4);
		assertTrue(tappedToTheKeypad(game));
	}

	@Test
	public void removingIsRefusedBelowAHundredCoins() {
		// With 99 stored coins the button is hidden and a tap sounds the error, keeping the coins
		// and the empty packet.
		prefs().edit().putInt("TREASUREAMOUNT", 99).commit();
		MakeMoneyGameLayer game = roundWithEmptyPacket();
		assertFalse(game.removeMoneyMenu.getVisible());
		item(game.removeMoneyMenu, 0).activate();
		assertTrue(played(R.raw.error));
		assertEquals(99, MakeMoneyConstant.treasureAmount);
		assertTrue((Boolean) field(game, "isHasFakeRMB"));
	}

	@Test
	public void pauseContinueStartOverAndBackHome() {
		MakeMoneyGameLayer game = launchMode(3);
		assertNotEquals(R.raw.bgmusic_menu, field(activity, "resId"));
		idle(1);
		// Paused, the state is 3 and the clock holds at 59 for 3 s; continue (item 0) closes the
		// panel and 1.2 s later it reads 58.
		item(game.makeMoneyMenu, 0).activate();
		assertEquals(3, MakeMoneyActivity.makeMoneyGameState);
		CCNode panel = resultPanel(game).getChildren().get(0);
		idle(3);
		assertEquals("59", game.timeLabel.toString());
		item(panel, 0).activate();
		assertNull(resultPanel(game));
		idle(1.2);
		assertEquals("58", game.timeLabel.toString());
		item(game.makeMoneyMenu, 0).activate();
		tapTop(game);
		// Start over (item 1) restores state 2, 60 s and 3 notes; home (item 2) sets state 1 and
		// the menu track.
		item(resultPanel(game).getChildren().get(0), 1).activate();
		assertEquals(2, MakeMoneyActivity.makeMoneyGameState);
		assertEquals("60", game.timeLabel.toString());
		assertEquals(3, game.menuRmb.size());
		item(game.makeMoneyMenu, 0).activate();
		item(resultPanel(game).getChildren().get(0), 2).activate();
		assertEquals(1, MakeMoneyActivity.makeMoneyGameState);
		idle(0.1);
		assertTrue(layer() instanceof MakeMoneyHomeMenuLayer);
		assertEquals(R.raw.bgmusic_menu, field(activity, "resId"));
	}

	@Test
	public void pausingTheMachineHoldsTheCount() {
		MakeMoneyGameLayer game = launchMode(2);
		idle(2);
		item(game.makeMoneyMenu, 0).activate();
		int held = (Integer) field(game, "pauseCashCount");
		idle(3);
		// The note tagged 10000 minus the held count stays at rmbX while paused.
		assertEquals(game.rmbX, game.baseNode.getChildByTag(10000 - held).getPosition().x, 0);
		item(resultPanel(game).getChildren().get(0), 0).activate();
		idle(2);
		assertTrue((Integer) field(game, "cashCounting") > held);
	}

	@Test
	public void pausingWhileANoteFliesCountsEachNoteOnceAndEndsTheRound() {
		MakeMoneyGameLayer game = launchMode(2);
		idle(0.2);
		item(game.makeMoneyMenu, 0).activate();
		item(resultPanel(game).getChildren().get(0), 0).activate();
		// Polls up to 400 tenths of a second until all 60 are counted, then pauses and continues
		// again; each note must be counted once, and the keypad must open and close on a right
		// total.
		for (int frames = 0; (Integer) field(game, "cashCounting") < 60 && frames < 400; frames++) {
			idle(0.1);
		}
		item(game.makeMoneyMenu, 0).activate();
		idle(1);
		item(resultPanel(game).getChildren().get(0), 0).activate();
		idle(1);
		assertTrue(keypadOpen(game));
		assertTrue(game.spriteRmb.isEmpty());
		answer(game, dealt(game));
		assertNull(game.baseNode.getChildByTag(888888));
	}

	@Test
	public void countingEveryNoteBeforeZeroEndsTheCountdownEarly() {
		MakeMoneyGameLayer game = launchMode(3);
		int total = 0;
		// Tapping every note ends the round early: the keypad opens and the clock stops.
		for (int taps = 0; !game.menuRmb.isEmpty() && taps < 200; taps++) {
			total += tapTop(game);
		}
		assertTrue(keypadOpen(game));
		String left = game.timeLabel.toString();
		idle(2);
		assertEquals(left, game.timeLabel.toString());
		answer(game, total);
		assertEquals(200 + total, MakeMoneyConstant.treasureAmount);
	}

	@Test
	public void pausingAsTheLastNoteFliesOffKeepsTheCountdownEnded() {
		MakeMoneyGameLayer game = launchMode(3);
		// The last note is tapped and the game paused before its flight ends; after continuing the
		// clock must stay stopped.
		for (int taps = 0; game.menuRmb.size() > 1 && taps < 200; taps++) {
			tapTop(game);
		}
		((CCMenuItem) topNote(game).getChildByTag(1)).activate();
		item(game.makeMoneyMenu, 0).activate();
		idle(1);
		item(resultPanel(game).getChildren().get(0), 0).activate();
		String left = game.timeLabel.toString();
		idle(2);
		assertEquals(left, game.timeLabel.toString());
		assertTrue(keypadOpen(game));
	}

	@Test
	public void adButtonOpensThePauseScreenAdOnline() throws Exception {
		storyHeard();
		launchOnline(Robolectric.buildActivity(MakeMoneyActivity.class));
		MakeMoneyGameLayer game = startMode(1);
		AdsRecorder pauseScreen = new AdsRecorder();
		setField(game, "mOnSsjjAdsListener", pauseScreen);
		// The base node's last child holds the ad button, whose pause-screen ad must fail once
		// online.
		item(game.baseNode.getChildren().get(game.baseNode.getChildren().size() - 1), 0).activate();
		assertEquals(1, pauseScreen.failed);
	}
}
