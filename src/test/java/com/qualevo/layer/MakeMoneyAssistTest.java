/*
 * Checks the static rules of MakeMoneyAssist directly, with no activity or scene launched. Each
 * test pins one rule: which note values a deal can give, which image group a value draws from, how
 * many notes a mode and level ask for, and where each rank title begins.
 */
package com.qualevo.layer;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules of note values, note images, round sizes and rank titles. */
public class MakeMoneyAssistTest {

	@Test
	public void emptyPacketsAreDealtOnlyUntilRemoved() {
		Set<Integer> dealt = new HashSet<Integer>();
		Set<Integer> afterRemoving = new HashSet<Integer>();
		// 300 draws per flag make it very likely that every allowed value appears at least once;
		// the sets compare only which values came, not how often.
		for (int i = 0; i < 300; i++) {
			dealt.add(MakeMoneyAssist.getCashRandom(false));
			afterRemoving.add(MakeMoneyAssist.getCashRandom(true));
		}
		// With the flag false, 0 is among the dealt values; with true it must never appear.
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 10, 20, 50, 100)), dealt);
		assertEquals(new HashSet<Integer>(Arrays.asList(10, 20, 50, 100)), afterRemoving);
	}

	@Test
	public void eachValueHasItsImageGroup() {
		// Values 100 and 0 share one group of twelve images, numbered 0 to 11; a value outside the
		// rule, such as 5, gives null.
		assertTrue(MakeMoneyAssist.getCashStrName(100).matches("redpacket_([0-9]|1[01])\\.png"));
		assertTrue(MakeMoneyAssist.getCashStrName(0).matches("redpacket_([0-9]|1[01])\\.png"));
		assertTrue(MakeMoneyAssist.getCashStrName(50).matches("redpacket_50_[01]\\.png"));
		assertTrue(MakeMoneyAssist.getCashStrName(20).matches("redpacket_10_20_[01]\\.png"));
		assertTrue(MakeMoneyAssist.getCashStrName(10).matches("redpacket_10_20_[01]\\.png"));
		assertNull(MakeMoneyAssist.getCashStrName(5));
	}

	@Test
	public void roundSizeGrowsWithTheLevelAndIsWhole() {
		// A delta of 0 demands an exact whole number; mode 4 gives 0, and mode 3 grows from 110 at
		// level 1 to 130 at level 3.
		assertEquals(75, MakeMoneyAssist.getModeRmbNumber(1, 1), 0);
		assertEquals(60, MakeMoneyAssist.getModeRmbNumber(2, 1), 0);
		assertEquals(110, MakeMoneyAssist.getModeRmbNumber(3, 1), 0);
		assertEquals(130, MakeMoneyAssist.getModeRmbNumber(3, 3), 0);
		assertEquals(0, MakeMoneyAssist.getModeRmbNumber(4, 1), 0);
	}

	@Test
	public void rankBandsIncludeTheirLowerBound() {
		// Each pair of neighbouring checks, such as 99 and 100, shows that a band includes its
		// lower bound.
		assertEquals("乞丐", MakeMoneyAssist.getRichLevel(99));
		assertEquals("农民", MakeMoneyAssist.getRichLevel(100));
		assertEquals("农民", MakeMoneyAssist.getRichLevel(49999));
		assertEquals("小老板", MakeMoneyAssist.getRichLevel(50000));
		assertEquals("大老板", MakeMoneyAssist.getRichLevel(500000));
		assertEquals("百万富翁", MakeMoneyAssist.getRichLevel(1000000));
		assertEquals("千万富翁", MakeMoneyAssist.getRichLevel(10000000));
		assertEquals("亿万富豪", MakeMoneyAssist.getRichLevel(100000000));
		assertEquals("资本大鳄", MakeMoneyAssist.getRichLevel(1000000000));
	}
}
