/*
 * Builds the first-start story scene on one base node sized to the design resolution and scaled
 * per axis to the screen. Construction lays out the background, title and leave button, then a 0.1
 * s schedule adds one label per story character until the episode array runs out. Leaving plays
 * the click effect, sets the game state and swaps in the home menu scene.
 */
package com.qualevo.layer;

import com.qualevo.iamrich.MakeMoneyActivity;
import com.qualevo.iamrich.MakeMoneyConstant;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Story screen of a first start: the title, then the story one character at a time in lines of
 * seven, in design coordinates. Its button leaves for the home menu at any time.
 */
public class MakeMoneyListenStory extends CCLayer {
	/**
	 * Every child goes on this node, so all positions below are design coordinates.
	 */
	CCNode baseNode = null;
	/**
	 * Also the title's distance below the top edge, and half the gap from the top to the story
	 * block.
	 */
	private float themeFont = 40;
	private float wordFont = 18;
	private float wordGap = 20;
	private int wordsInLine = 7;
	private int wordCount;
	
	protected MakeMoneyListenStory() {
		// 建立底层容器
		baseNode = CCNode.node();
		baseNode.setContentSize(
				MakeMoneyConstant.SUPPOSED_WIN_WIDTH,
				MakeMoneyConstant.SUPPOSED_WIN_HEIGHT);
		baseNode.setScaleX(MakeMoneyConstant.SCALE_W);
		baseNode.setScaleY(MakeMoneyConstant.SCALE_H);
		baseNode.setPosition(CGPoint.make(0, 0));
		addChild(baseNode);
		
		initLayout();
		schedule("showWordSchedule", 0.1f);
	}
	
	private void initLayout() {
		CCSprite bj = CCSprite.sprite("bj.png");
		bj.setPosition(CGPoint.make(
				MakeMoneyConstant.SUPPOSED_WIN_WIDTH / 2,
				MakeMoneyConstant.SUPPOSED_WIN_HEIGHT / 2));
		baseNode.addChild(bj, 0);
		
		CCLabel theme = CCLabel.makeLabel(MakeMoneyAssist.tellStoryTheme, "", themeFont);
		theme.setColor(ccColor3B.ccc3(255, 255, 255));
		theme.setPosition(CGPoint.make(
				MakeMoneyConstant.SUPPOSED_WIN_WIDTH / 2,
				MakeMoneyConstant.SUPPOSED_WIN_HEIGHT - themeFont));
		baseNode.addChild(theme, 1);
		
		CCMenuItemImage leaveItem = CCMenuItemImage.item(
				"continue_game.png", "continue_game.png", this,
				"leaveStoryCallback");
		// Offsetting by half the item's size puts its bottom-right corner on the design area's
		// bottom-right; the menu sits at the origin, so this is a base-node position.
		leaveItem.setPosition(CGPoint.make(
				MakeMoneyConstant.SUPPOSED_WIN_WIDTH - leaveItem.getBoundingBox().size.width / 2,
				leaveItem.getBoundingBox().size.height / 2));
		CCMenu menu = CCMenu.menu(leaveItem);
		menu.setPosition(CGPoint.make(0, 0));
		// With z-order 2 the menu stays above the story labels added later at z-order 1, and after
		// them in the sorted child list.
		baseNode.addChild(menu, 2);
	}
	
	/**
	 * Adds the next character of the story below the title, until all are shown.
	 */
	public void showWordSchedule(float timePassed) {
		// Unschedules once every character is out; an empty array stops on the first tick.
		if (wordCount >= MakeMoneyAssist.countMoneyEpisode.length) {
			unschedule("showWordSchedule");
			return;
		}
		CCLabel word = CCLabel.makeLabel(MakeMoneyAssist.countMoneyEpisode[wordCount], "", wordFont);
		word.setColor(ccColor3B.ccc3(255, 255, 255));
		// Centres a 7-column grid of wordGap cells: character 9 has column 2 and row 1, so x =
		// (width − 140) / 2 + 50 and y = height − 80 − 30.
		float word_x = (MakeMoneyConstant.SUPPOSED_WIN_WIDTH - wordsInLine * wordGap) / 2
				+ (wordCount % wordsInLine + 0.5f) * wordGap;
		float word_y = MakeMoneyConstant.SUPPOSED_WIN_HEIGHT - themeFont * 2
				- (wordCount / wordsInLine + 0.5f) * wordGap;
		word.setPosition(CGPoint.make(word_x, word_y));
		baseNode.addChild(word, 1);
		wordCount++;
	}
	
	/**
	 * Marks the story heard and opens the home menu; saveData stores the flag.
	 */
	public void leaveStoryCallback(Object sender) {
		((MakeMoneyActivity) CCDirector.sharedDirector()
				.getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		MakeMoneyConstant.listenStory = true;
		MakeMoneyActivity.makeMoneyGameState = MakeMoneyConstant.MAKEMONEY_HOMEMENU;
		CCDirector.sharedDirector().replaceScene(MakeMoneyHomeMenuLayer.getScene());
	}
	
	public static CCScene getScene() {
		CCScene scene = CCScene.node();
		scene.addChild(new MakeMoneyListenStory());
		return scene;
	}
}
