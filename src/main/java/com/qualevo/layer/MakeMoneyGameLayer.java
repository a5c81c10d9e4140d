/*
 * Runs one round of a note-counting game and its pause, keypad and result panels on a single
 * scaled node. Notes are dealt into a stack of three, each with a random value that may be zero.
 * In the cash-counting-machine mode they fly off on their own, one after another. In the other two
 * modes the player taps the top note, and the time mode also runs a one-second countdown. When the
 * round ends, a keypad slides in for the player to enter a total, which is checked against the sum
 * of dealt or tapped values and added to MakeMoneyConstant.treasureAmount on a match. The
 * counters, the tag and z-order scheme, and the static game state are shared by every callback, so
 * their order matters.
 */
package com.qualevo.layer;

import com.qualevo.iamrich.MakeMoneyActivity;
import com.qualevo.iamrich.MakeMoneyConstant;
import com.qualevo.iamrich.R;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.SsjjPauseScreenManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Scheduler, CCCallFunc and menu item callbacks are bound by method name as strings, so each named
 * method must stay public with its parameter list, or the engine cannot find it at runtime.
 */
public class MakeMoneyGameLayer extends CCLayer {
	
	/**
	 * Every node is added here rather than to the layer, so all positions are in SUPPOSED_WIN
	 * design units and one scale pair fits them to the screen.
	 */
	CCNode baseNode = null;
	
	ArrayList<CCSpriteFrame> tenRmbList=new ArrayList<CCSpriteFrame>();
	ArrayList<CCSpriteFrame> twentyRmbList=new ArrayList<CCSpriteFrame>();
	ArrayList<CCSpriteFrame> fiftyRmbList=new ArrayList<CCSpriteFrame>();
	ArrayList<CCSpriteFrame> hundredRmbList=new ArrayList<CCSpriteFrame>();
	ArrayList<CCSpriteFrame> fakehundredRmbList=new ArrayList<CCSpriteFrame>();
	
	
	/**
	 * In the tap modes, one single-item menu per stacked note, in stack order from top to bottom:
	 * notes are appended when dealt and dropped when tapped or removed.
	 */
	ArrayList<CCMenu> menuRmb=new ArrayList<CCMenu>();
	/**
	 * Note sprites in the machine mode, kept so startoverGameCallback can remove the ones still on
	 * screen.
	 */
	ArrayList<CCSprite> spriteRmb=new ArrayList<CCSprite>();
	
	/**
	 * Passed to every getCashRandom call, and set once coins are spent on removal, so later deals
	 * in the round use it.
	 */
	private boolean isRemoveFakeRMB;
	/**
	 * Set when a zero-value note is dealt. It decides whether the removal button is offered.
	 */
	private boolean isHasFakeRMB;
	
	/**
	 * Total notes in the round, taken from getModeRmbNumber for the mode and treasure level.
	 */
	private float cashCount;
	/**
	 * Notes counted so far, starting at 0. In the machine mode it is -1 while paused, which halts
	 * the counting chain.
	 */
	private int cashCounting;
	/**
	 * Holds cashCounting while the machine mode is paused, and is read by cashMachineCountCallback
	 * in that time.
	 */
	private int pauseCashCount;
	/**
	 * Sum of the non-zero values of every note dealt this round, the target for a guess when the
	 * round ends by counting.
	 */
	private int rmbAllValue;
	
	CCMenuItemImage pauseGameItem;
	/**
	 * The centre and height of the note stack, saved so later deals and restarts put notes in the
	 * same place.
	 */
	float rmbY;
	float rmbX;
	float rmbH;
	/**
	 * Added with tag 777777. Several methods look it up by that tag to show or hide it.
	 */
	CCMenu removeMoneyMenu;
	
	float richLVSize=30f;
	CCLabel richLVLabel;
	
	CCMenu makeMoneyMenu;
	
	/**
	 * Result of the last guess, read by endUIOrPauseUI and reset there after a win.
	 */
	boolean guessedRight;
	
	CCSprite enterCountCashBj;
	/**
	 * Left edge of the 0 key and top edge of the top key row in keypad coordinates. Entered digits
	 * are laid out from these.
	 */
	float enterMoneyStartX;
	float enterMoneyStartY;
	/**
	 * Digit labels in the order they were keyed, so the first entry is the most significant digit.
	 */
	ArrayList<CCLabelAtlas> enterMoneyLabelList=new ArrayList<CCLabelAtlas>();
	float guessEndFont=25f;
	
	CCLabelAtlas addCoinsLabel;
	float removeLabelFont;
	
	CCSprite clockSp;
	CCLabelAtlas timeLabel;
	/**
	 * Time mode only: the sum of non-zero notes tapped, which is the target once the clock runs
	 * out.
	 */
	private int timeModeCountRMB;
	
	int gameMode;
	
	/**
	 * Number of notes stacked at once. Replacement notes go three z-levels below the note that
	 * left.
	 */
	final private int initShowRMBNumber=3;
	
	/**
	 * Seconds left in the time mode, counted down by timeSchedule.
	 */
	int timeSecond;
	boolean timeEnd;
	/**
	 * Builds the scaled root, lays out the round, and then starts its driver. The machine mode
	 * starts the counting chain at once, and the time mode ticks timeSchedule every second. The
	 * relaxation mode only waits for taps.
	 */
	protected MakeMoneyGameLayer(int game_mode){
		super();
		removeLabelFont=13f;
		baseNode=CCNode.node();
		baseNode.setContentSize(MakeMoneyConstant.SUPPOSED_WIN_WIDTH, MakeMoneyConstant.SUPPOSED_WIN_HEIGHT);
		baseNode.setScaleX(MakeMoneyConstant.SCALE_W);
		baseNode.setScaleY(MakeMoneyConstant.SCALE_H);
		baseNode.setPosition(CGPoint.make(0, 0));
		this.addChild(baseNode);
		
		gameMode=game_mode;
		initLayout();
		
		setIsTouchEnabled(true);
		
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			cashcountStart();
		}else{
			if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
				schedule("timeSchedule",1.0f);
			}
		}
	}
	
	/**
	 * Sends the current top note off the stack. Stacked notes are tagged 10000 minus their deal
	 * index, so the next note to count is always tag 10000-cashCounting. For example, after two
	 * notes are counted it is 9998. If that tag is missing, nothing more happens.
	 */
	public void cashcountStart(){
		if(cashCounting<0){
			return;
		}
		if(cashCounting<cashCount){
			int number=10000-cashCounting;
			final CCSprite rmbSp=(CCSprite)baseNode.getChildByTag(number);
			if(rmbSp!=null){
				// Counted before the animation, so the callback already sees the new count.
				cashCounting++;
				
				final CGPoint point=rmbSp.getPosition();
				// Moving to minus x mirrors the note across the left edge, so it slides fully off
				// screen in 0.3 s while the flip sound plays.
				CCMoveTo leftLeave=CCMoveTo.action(0.3f, CGPoint.make(-rmbSp.getPosition().x,rmbSp.getPosition().y));
				CCSpawn spawn=CCSpawn.actions(leftLeave, CCCallFuncN.action(this, "playMoneyFlipEffect"));
				// The original position is passed on, so the replacement note is dealt where this
				// one stood.
				rmbSp.runAction(CCSequence.actions(spawn, CCDelayTime.action(0.2f),
						CCCallFuncND.action(MakeMoneyGameLayer.this,"cashMachineCountCallback",point)
						));
			}
		}
	}
	
	public void playMoneyFlipEffect(Object obj){
		((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MONEYFLIP);
	}
	
	public void cashMachineCountCallback(Object obj,Object position){
		// Deal a replacement only while more notes remain than are already stacked. With cashCount
		// 5, counting the 1st deals the 4th (1+2<5), the 2nd deals the 5th (2+2<5) and the 3rd
		// deals none (3+2 is not <5). So exactly 5 notes are ever dealt. While paused the count
		// is parked in pauseCashCount.
		if((cashCounting<0?pauseCashCount:cashCounting)+initShowRMBNumber-1<cashCount){
			int cash=MakeMoneyAssist.getCashRandom(isRemoveFakeRMB);
			if(cash!=0){
				rmbAllValue+=cash;
			}else{
				isHasFakeRMB=true;
			}
			String cashStr=MakeMoneyAssist.getCashStrName(cash);
			CCSprite rmbSp=CCSprite.sprite(cashStr);
			rmbSp.setPosition((CGPoint)position);
			rmbSp.setUserData(cash);
			// Replacement z-order and tag are three below the leaving note, so counting tag 10000
			// deals tag 9997, under the 9999 and 9998 still shown. This keeps the tags in an
			// unbroken chain.
			baseNode.addChild(rmbSp,((CCSprite)obj).getZOrder()-3,((CCSprite)obj).getZOrder()-3);
			spriteRmb.add(rmbSp);
			addRmbValueLabel(cash,rmbSp);
		}
		((CCSprite)obj).stopAllActions();
		spriteRmb.remove(obj);
		((CCSprite)obj).removeFromParentAndCleanup(true);
		// While paused, cashCounting is -1, which is below cashCount, so this calls
		// cashcountStart, which returns at once. The chain then stays stalled until
		// continueGameCallback restarts it.
		if(cashCounting<cashCount){
			cashcountStart();
		}else{
			MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_GAMEOVER;
			cashCountFinish();
		}
	}
	
	/**
	 * Puts the face value on a note as child labels, so they move and vanish with it. Non-zero
	 * values get digits plus a text label. Zero gets one larger centred text label.
	 */
	public void addRmbValueLabel(int cash,CCNode node){
		if(cash!=0){
			// The digit atlas uses 33 by 38 glyph cells starting at character '0', and the string
			// is set right after.
			CCLabelAtlas rmbValueLabel= CCLabelAtlas.label("0","enter_money_digital.png",33,38,'0');
			rmbValueLabel.setString(String.valueOf(cash));
			float rmbValueLabel_x=0;
			// A value of 100 has three digits, so it is centred. Other values start a quarter of
			// the note width in.
			if(cash!=100){
				rmbValueLabel_x=node.getBoundingBox().size.width/4;
			}else{
				rmbValueLabel_x=node.getBoundingBox().size.width/2-rmbValueLabel.getBoundingBox().size.width/2;
			}
			float rmbValueLabel_y=node.getBoundingBox().size.height-rmbValueLabel.getBoundingBox().size.height;
			rmbValueLabel.setPosition(CGPoint.make(rmbValueLabel_x, rmbValueLabel_y));
			node.addChild(rmbValueLabel,1);
			
			CCLabel rmbName=CCLabel.makeLabel("\u5143", "", 40f);
			rmbName.setColor(ccColor3B.ccc3(255, 255, 255));
			float rmbName_x=rmbValueLabel_x+rmbValueLabel.getBoundingBox().size.width+rmbName.getBoundingBox().size.width/2;
			// Shifts the text label so its vertical centre lines up with the digits' centre, even
			// though the two fonts differ in height.
			float rmbName_y=rmbValueLabel_y-rmbValueLabel.getBoundingBox().size.height/2+rmbName.getBoundingBox().size.height/2;
			rmbName.setPosition(CGPoint.make(rmbName_x, rmbName_y));
			node.addChild(rmbName,2);
		}else{
			CCLabel emptyLabel=CCLabel.makeLabel("\u7a7a\u7ea2\u5305", "", 50f);
			emptyLabel.setColor(ccColor3B.ccc3(255, 255, 255));
			float emptyLabel_x=node.getBoundingBox().size.width/2;
			float emptyLabel_y=node.getBoundingBox().size.height-emptyLabel.getBoundingBox().size.height;
			emptyLabel.setPosition(CGPoint.make(emptyLabel_x, emptyLabel_y));
			node.addChild(emptyLabel,1);
		}
	}
	
	public void timeSchedule(float timePassed){
		// The label reaches 0 one tick before the round ends. With 3 seconds, ticks show 2, 1 and
		// 0, and the fourth tick ends the round. Ending here leaves timeSecond at 0, which
		// okItemCallback and endUIOrPauseUI take to mean that the clock ran out.
		if(timeSecond==0){
			unschedule("timeSchedule");
			// Untapped notes are cleared so nothing can be tapped after time is up.
			if(!menuRmb.isEmpty()){
				for(CCMenu menu:menuRmb){
					menu.removeFromParentAndCleanup(true);
				}
				menuRmb.clear();
			}
			MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_GAMEOVER;
			cashCountFinish();
			
		}else{
			if(timeSecond<=5){
				((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_TIME_LING);
			}
			timeSecond--;
			timeLabel.setString(String.valueOf(timeSecond));
		}
	}
	
	/**
	 * Each call builds a new layer, so each scene starts with fresh round state.
	 */
	public static CCScene getScene(int mode) {
		CCScene scene =CCScene.node();
		scene.addChild(new MakeMoneyGameLayer(mode));
		return scene;
	}
	
	/**
	 * Builds the static screen and deals the first notes. cashCount and the stack position must be
	 * set before dealing, and rmbX, rmbY and rmbH are reused by later deals and restarts.
	 */
	public void initLayout() {
		CCSprite bj=CCSprite.sprite("game_ui_bj.png");
		bj.setPosition(CGPoint.make(MakeMoneyConstant.SUPPOSED_WIN_WIDTH/2, MakeMoneyConstant.SUPPOSED_WIN_HEIGHT/2));
		baseNode.addChild(bj,0);
		
		// This sprite is only measured, to size the stack and place everything else; it is never
		// added to the scene.
		CCSprite cashSp=CCSprite.sprite("redpacket_0.png");
		float cashSp_w=cashSp.getBoundingBox().size.width;
		float cashSp_h=cashSp.getBoundingBox().size.height;
		
		float down_gap=0.0f;
		
		if(MakeMoneyActivity.isNetwork){
			// with a network connection an ad button is shown in the bottom left corner
			CCMenuItemImage interstitialAdViewItem=CCMenuItemImage.item("adview_arrow_up.png", "adview_arrow_down.png", this, "openInterstitialAdViewMenuCallback");
			float interstitialAdViewItem_x=interstitialAdViewItem.getBoundingBox().size.width/4;
			float interstitialAdViewItem_y=cashSp_h/2;
			interstitialAdViewItem.setPosition(CGPoint.make(interstitialAdViewItem_x,interstitialAdViewItem_y));
			CCMenu adviewMenu=CCMenu.menu(interstitialAdViewItem);
			adviewMenu.setPosition(CGPoint.make(0, 0));
			// z 2000000 keeps the ad button above the dim layer and panel, which use 999999 and
			// 1000000.
			baseNode.addChild(adviewMenu, 2000000);
		}else{
			down_gap=10.0f;
		}
		
		// The stack sits at the left edge, resting on the bottom, or 10 units above it without the
		// ad button.
		float cashItem_x=cashSp_w/2;
		float cashItem_y=down_gap+cashSp_h/2;
		rmbY=cashItem_y;
		rmbH=cashSp_h;
		rmbX=cashItem_x;
		
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_RELAXATION){
			cashCount=MakeMoneyAssist.getModeRmbNumber(MakeMoneyAssist.MAKEMONEY_MODE_RELAXATION,MakeMoneyConstant.treasureLv);
		}else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			cashCount=MakeMoneyAssist.getModeRmbNumber(MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE,MakeMoneyConstant.treasureLv);
		}else{
			cashCount=MakeMoneyAssist.getModeRmbNumber(MakeMoneyAssist.MAKEMONEY_MODE_TIME,MakeMoneyConstant.treasureLv);
		}
		// stack the first notes; the topmost one gets the highest z-order and tag
		for(int i=0;i<initShowRMBNumber;i++){
			int cash=MakeMoneyAssist.getCashRandom(isRemoveFakeRMB);
			if(cash!=0){
				rmbAllValue+=cash;
			}else{
				isHasFakeRMB=true;
			}
			String cashStr=MakeMoneyAssist.getCashStrName(cash);
			if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
				CCSprite rmbSprite=CCSprite.sprite(cashStr);
				rmbSprite.setPosition(CGPoint.make(cashItem_x, cashItem_y));
				rmbSprite.setUserData(cash);
				baseNode.addChild(rmbSprite,10000-i,10000-i);
				spriteRmb.add(rmbSprite);
				addRmbValueLabel(cash,rmbSprite);
			}else{
				// In the tap modes each note is a menu item whose callback is countCashCallback,
				// with its face value kept as user data.
				CCMenuItemImage cashItem=CCMenuItemImage.item(cashStr, cashStr, this, "countCashCallback");
				cashItem.setPosition(CGPoint.make(cashItem_x, cashItem_y));
				cashItem.setUserData(cash);
				addRmbValueLabel(cash,cashItem);
				// Only the top note is enabled, so a tap cannot reach a note underneath.
				if(i==0){
					cashItem.setIsEnabled(true);
				}else{
					cashItem.setIsEnabled(false);
				}
				CCMenu cashMenu=CCMenu.menu();
				cashMenu.setPosition(CGPoint.make(0, 0));
				// Each note has its own menu, so notes can be ordered by the menu's z-order. The
				// item has tag 1, which later lookups use.
				baseNode.addChild(cashMenu, 10000-i,10000-i);
				cashMenu.addChild(cashItem, 0, 1);
				menuRmb.add(cashMenu);
			}
		}
		
		makeMoneyMenu=CCMenu.menu();
		makeMoneyMenu.setPosition(CGPoint.make(0, 0));
		baseNode.addChild(makeMoneyMenu, 1);
		// This works out to (width + note width) / 2. With a 480-wide design and a 200-wide note,
		// that is 140 + 100 + 100 = 340.
		float makeMoneyItem_x=((MakeMoneyConstant.SUPPOSED_WIN_WIDTH-cashSp_w)/2)+cashItem_x+cashSp_w/2;
		pauseGameItem=CCMenuItemImage.item("back_homemenu.png", "back_homemenu.png", this, "pauseGameCallback");
		pauseGameItem.setScaleX(0.8f);
		float pauseGameItem_y=cashItem_y;
		pauseGameItem.setPosition(CGPoint.make(makeMoneyItem_x,pauseGameItem_y));
		makeMoneyMenu.addChild(pauseGameItem);
		
		removeMoneyMenu=CCMenu.menu();
		removeMoneyMenu.setPosition(CGPoint.make(0, 0));
		baseNode.addChild(removeMoneyMenu, 1,777777);
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			removeMoneyMenu.setVisible(false);
			removeMoneyMenu.setIsTouchEnabled(false);
		}else{
			// The removal button is offered only in the tap modes, when the player can pay
			// REMOVE_FAKERMB_COST and at least one of the first three notes is zero.
			if(MakeMoneyConstant.treasureAmount>=MakeMoneyAssist.REMOVE_FAKERMB_COST){
				if(!isHasFakeRMB){
					removeMoneyMenu.setVisible(false);
					removeMoneyMenu.setIsTouchEnabled(false);
				}
			}else{
				removeMoneyMenu.setVisible(false);
				removeMoneyMenu.setIsTouchEnabled(false);
			}
		}
		
		CCMenuItemImage removeJiaRMBItem=CCMenuItemImage.item("remove_jia_rmb_up.png", "remove_jia_rmb_down.png", this, "removeJiaRMBCallback");

		float removeJiaRMBItem_x=0;
		// The time mode puts a clock with the countdown digits above the stack, and moves the
		// removal button to its right.
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
			clockSp=CCSprite.sprite("clock.png");						
			float clockSp_x=clockSp.getBoundingBox().size.width/2;
			float clockSp_y=cashSp_h/2+cashItem_y+clockSp.getBoundingBox().size.height/2;
			clockSp.setPosition(CGPoint.make(clockSp_x, clockSp_y));
			baseNode.addChild(clockSp, 1);
			
			timeLabel= CCLabelAtlas.label("0","time.png",16,24,'0');
			timeLabel.setString(String.valueOf(MakeMoneyAssist.TIME_SECOND));
			timeLabel.setPosition(CGPoint.make(clockSp.getBoundingBox().size.width/2-timeLabel.getBoundingBox().size.width/2, clockSp.getBoundingBox().size.height/2-timeLabel.getBoundingBox().size.height/2));
			clockSp.addChild(timeLabel, 1);
			timeSecond=MakeMoneyAssist.TIME_SECOND;
			removeJiaRMBItem_x=clockSp_x+clockSp.getBoundingBox().size.height*1.5f-10f+removeJiaRMBItem.getBoundingBox().size.width/2;
		}else{
			removeJiaRMBItem_x=cashItem_x;
		}
		// The removal button rests just above the top edge of the stack.
		float removeJiaRMBItem_y=cashSp_h/2+cashItem_y+removeJiaRMBItem.getBoundingBox().size.height/2;
		removeJiaRMBItem.setScaleX(1.5f);
		removeJiaRMBItem.setScaleY(1.2f);
		removeJiaRMBItem.setPosition(CGPoint.make(removeJiaRMBItem_x, removeJiaRMBItem_y));
		
		CCLabel removeLabel=CCLabel.makeLabel("100\u79fb\u9664\u7a7a\u5305", "", removeLabelFont);
		removeLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		float removeLabel_x=removeJiaRMBItem.getBoundingBox().size.width/2-15;
		float removeLabel_y=removeJiaRMBItem.getBoundingBox().size.height/2;
		removeLabel.setPosition(CGPoint.make(removeLabel_x, removeLabel_y));
		removeJiaRMBItem.addChild(removeLabel,1);
		removeMoneyMenu.addChild(removeJiaRMBItem);
		
		CCSprite rmbIcon=CCSprite.sprite("rmb_icon.png");
		float rmbIcon_x=rmbIcon.getBoundingBox().size.width/2;
		float rmbIcon_y=removeJiaRMBItem.getBoundingBox().size.height/2+removeJiaRMBItem_y+rmbIcon.getBoundingBox().size.height;
		rmbIcon.setPosition(CGPoint.make(rmbIcon_x, rmbIcon_y));
		baseNode.addChild(rmbIcon, 1);
		// The balance label is anchored at its left-middle, so longer numbers grow to the right of
		// the icon.
		addCoinsLabel= CCLabelAtlas.label("0","rich_number.png",45,63,'0');
		addCoinsLabel.setAnchorPoint(CGPoint.make(0, 0.5f));
		addCoinsLabel.setString(String.valueOf(MakeMoneyConstant.treasureAmount));
		float addCoinsLabel_x=rmbIcon_x+rmbIcon.getBoundingBox().size.width/2;
		float addCoinsLabel_y=rmbIcon_y;
		addCoinsLabel.setPosition(CGPoint.make(addCoinsLabel_x, addCoinsLabel_y));
		baseNode.addChild(addCoinsLabel,1);
		
		CCLabel richLV=CCLabel.makeLabel("\u8eab\u4ef7\uff1a", "", richLVSize);
		richLV.setColor(ccColor3B.ccc3(255, 255, 255));
		float richLV_x=rmbIcon.getPosition().x+richLV.getBoundingBox().size.width/4;
		float richLV_y=rmbIcon_y-rmbIcon.getBoundingBox().size.height/2-richLV.getBoundingBox().size.height/2;
		richLV.setPosition(CGPoint.make(richLV_x, richLV_y));
		baseNode.addChild(richLV,1);
		// The level text is worked out from the current balance and refreshed whenever the balance
		// changes.
		richLVLabel=CCLabel.makeLabel(MakeMoneyAssist.getRichLevel(MakeMoneyConstant.treasureAmount), "", richLVSize+20f);
		richLVLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		float richLVLabel_x=richLV_x+richLV.getBoundingBox().size.width/2+richLVLabel.getBoundingBox().size.width/2;
		float richLVLabel_y=richLV_y;
		richLVLabel.setPosition(CGPoint.make(richLVLabel_x, richLVLabel_y));
		baseNode.addChild(richLVLabel,1);
	}
	
	/**
	 * Both steps run through the pause button's action system in order: hide the pause button,
	 * then open the keypad.
	 */
	public void cashCountFinish(){
		pauseGameItem.runAction(CCSequence.actions(CCCallFunc.action(this, "hidepauseGameItemCallback"),CCCallFunc.action(this, "openEnterUICallback")));
	}
	
	public void hidepauseGameItemCallback(){
		pauseGameItem.setVisible(false);
		pauseGameItem.setIsEnabled(false);
	}
	public void pauseGameItemToDown(){
		float moveToDownY=rmbY-rmbH/2+pauseGameItem.getBoundingBox().size.height/2;
		pauseGameItem.runAction(CCMoveTo.action(0.2f, CGPoint.make(pauseGameItem.getPosition().x, moveToDownY)));
	}
	
	/**
	 * Hides the round's controls, then builds the keypad off screen to the right and slides it in.
	 * The keypad has tag 888888 so okItemCallback can drop it.
	 */
	public void openEnterUICallback(){
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
			if(clockSp!=null){
				clockSp.setVisible(false);
			}
			if(timeLabel!=null){
				timeLabel.setVisible(false);
			}
		}
		if(gameMode!=MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			if(baseNode.getChildByTag(777777)!=null&&baseNode.getChildByTag(777777).getVisible()){
				baseNode.getChildByTag(777777).setVisible(false);
				removeMoneyMenu.setIsTouchEnabled(false);
			}
		}
		
		enterCountCashBj=CCSprite.sprite("enter_countcash_bj.png");
		float enter_countcash_bj_x_init=MakeMoneyConstant.SUPPOSED_WIN_WIDTH+enterCountCashBj.getBoundingBox().size.width/2;
		float enter_countcash_bj_x=MakeMoneyConstant.SUPPOSED_WIN_WIDTH/2;
		float enter_countcash_bj_y=rmbY;
		enterCountCashBj.setPosition(CGPoint.make(enter_countcash_bj_x_init, enter_countcash_bj_y));
		baseNode.addChild(enterCountCashBj,1,888888);
		
		CCMenu enterMenu=CCMenu.menu();
		enterMenu.setPosition(CGPoint.make(0, 0));
		enterCountCashBj.addChild(enterMenu, 1);
		
		CCMenuItemImage zeroItem=CCMenuItemImage.item("0.png", "0.png", this, "enterItemCallback");
		// The gap between keys is a quarter of a key's height. Rows are spaced one key height plus
		// one gap apart.
		float gap=zeroItem.getBoundingBox().size.height/4;
		float zeroItem_x=gap+zeroItem.getBoundingBox().size.width/2;
		float zeroItem_y=gap+zeroItem.getBoundingBox().size.height/2;
		zeroItem.setUserData(0);
		zeroItem.setPosition(CGPoint.make(zeroItem_x, zeroItem_y));
		enterMenu.addChild(zeroItem);
		// Keyed digits start level with the left edge of the 0 key.
		enterMoneyStartX=zeroItem_x-zeroItem.getBoundingBox().size.width/2;
		
		for(int i=0;i<3;i++){
			// With 40-unit keys, gap 10 and the 0 key at y 30, rows fall at y 80, 130 and 180.
			float item_y=zeroItem.getBoundingBox().size.height/2+zeroItem_y+(i+1)*gap+(i*2+1)*zeroItem.getBoundingBox().size.height/2;
			if(i==2){
				// The top edge of the top row, 200 in that example. The entered digits sit above
				// it.
				enterMoneyStartY=zeroItem.getBoundingBox().size.height/2+item_y;
			}
			for(int j=1;j<4;j++){
				// Columns are one key width plus two gaps apart, starting at the 0 key's column.
				float item_x=(j-1)*gap*2+zeroItem_x+(j-1)*2*zeroItem.getBoundingBox().size.width/2;
				// i*3+j gives 1 to 3 on the bottom row and 7 to 9 on the top row.
				int number=i*3+j;
				String numberStr=String.valueOf(number)+".png";
				CCMenuItemImage item=CCMenuItemImage.item(numberStr, numberStr, this, "enterItemCallback");
				item.setUserData(number);
				item.setPosition(CGPoint.make(item_x, item_y));
				enterMenu.addChild(item);
			}
		}
		
		CCMenuItemImage cancleItem=CCMenuItemImage.item("cancle.png", "cancle.png", this, "cancleItemCallback");
		float cancleItem_x=zeroItem.getBoundingBox().size.width/2+zeroItem_x+gap+cancleItem.getBoundingBox().size.width/2;
		float cancleItem_y=zeroItem_y;
		cancleItem.setPosition(CGPoint.make(cancleItem_x, cancleItem_y));
		enterMenu.addChild(cancleItem);
		
		CCMenuItemImage okItem=CCMenuItemImage.item("ok.png", "ok.png", this, "okItemCallback");
		okItem.setScaleX(0.6f);
		okItem.setScaleY(0.8f);
		float okItem_x=cancleItem.getBoundingBox().size.width/2+cancleItem_x+gap/2+okItem.getBoundingBox().size.width/2;
		float okItem_y=cancleItem_y;
		okItem.setPosition(CGPoint.make(okItem_x, okItem_y));
		enterMenu.addChild(okItem);
		
		enterCountCashBj.runAction(CCMoveTo.action(0.2f, CGPoint.make(enter_countcash_bj_x, enter_countcash_bj_y)));
	}
	
	/**
	 * Appends the digit stored in the tapped key's user data as a new label. The number of digits
	 * is not limited here.
	 */
	public void enterItemCallback(Object obj){
		((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		int number=(Integer)((CCMenuItemImage)obj).getUserData();
		CCLabelAtlas moneyDigitalLabel=CCLabelAtlas.label("0", "enter_money_digital.png", 33, 38, '0');
		moneyDigitalLabel.setString(String.valueOf(number));
		moneyDigitalLabel.setUserData(number);
		// each new digit is placed to the right of the ones already entered
		float moneyDigitalLabel_x;
		// The nth digit, counted from 0, is centred at startX + width/2 + n*width. With 33-wide
		// glyphs, the third digit is at startX + 16.5 + 66.
		if(enterMoneyLabelList.isEmpty()){
			moneyDigitalLabel_x=enterMoneyStartX+moneyDigitalLabel.getBoundingBox().size.width/2;
		}else{
			moneyDigitalLabel_x=enterMoneyStartX+moneyDigitalLabel.getBoundingBox().size.width/2+enterMoneyLabelList.size()*moneyDigitalLabel.getBoundingBox().size.width;
		}
		float moneyDigitalLabel_y=enterMoneyStartY+moneyDigitalLabel.getBoundingBox().size.height;
		moneyDigitalLabel.setPosition(CGPoint.make(moneyDigitalLabel_x, moneyDigitalLabel_y));
		enterCountCashBj.addChild(moneyDigitalLabel,2);
		enterMoneyLabelList.add(moneyDigitalLabel);
	}
	/**
	 * With no digits keyed, only the error sound plays and the keypad stays open.
	 */
	public void okItemCallback(Object obj){
		if(!enterMoneyLabelList.isEmpty()){
			((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
			
			if(baseNode.getChildByTag(888888)!=null){
				// The digit labels are children of the keypad, so removing it also removes them
				// from the screen.
				baseNode.removeChildByTag(888888,true);
			}
			Iterator<CCLabelAtlas> iter=enterMoneyLabelList.iterator();
			int labelNumber=enterMoneyLabelList.size();
			float enterNumber=0f;
			while (iter.hasNext()) {
				CCLabelAtlas label=iter.next();
				int num=(Integer)label.getUserData();
				// Digits are weighted by their position from the right. Keying 4, 2 and 5 gives
				// 400 + 20 + 5 = 425.
				enterNumber+=num*Math.pow(10, labelNumber-1);
				labelNumber--;
			}
			if(!enterMoneyLabelList.isEmpty()){
				enterMoneyLabelList.clear();
			}
			
			// In the time mode, a clock at 0 means the round timed out, so the guess must match
			// the tapped sum. Otherwise every note was counted, and the dealt sum applies.
			if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
				if(timeSecond==0){
					if(enterNumber==timeModeCountRMB){
						guessedRight=true;
					}else{
						guessedRight=false;
					}
				}else{
					if(enterNumber==rmbAllValue){
						guessedRight=true;
					}else{
						guessedRight=false;
					}
				}
			}else{
				if(enterNumber==rmbAllValue){
					guessedRight=true;
				}else{
					guessedRight=false;
				}
			}
			
			endUIOrPauseUI(MakeMoneyConstant.MAKEMONEY_GAMEOVER);
		}else{
			((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_ERROR);
		}
	}
	
	/**
	 * Works as backspace: drops the last keyed digit, or does nothing more than the click if none
	 * are keyed.
	 */
	public void cancleItemCallback(Object obj){
		((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		if(!enterMoneyLabelList.isEmpty()){
			enterMoneyLabelList.get(enterMoneyLabelList.size()-1).removeFromParentAndCleanup(true);
			enterMoneyLabelList.remove(enterMoneyLabelList.size()-1);
		}
	}
	
	
	/**
	 * Only in a running tap-mode round. It spends REMOVE_FAKERMB_COST and turns on isRemoveFakeRMB
	 * for later deals, then takes every zero-value note out of the stack and deals replacements.
	 * The spend and the flag happen even when no zero-value note is stacked.
	 */
	public void removeJiaRMBCallback(Object obj){
		if(MakeMoneyActivity.makeMoneyGameState==MakeMoneyConstant.MAKEMONEY_GAMEGOING&&gameMode!=MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
			if(MakeMoneyConstant.treasureAmount>=MakeMoneyAssist.REMOVE_FAKERMB_COST){
				MakeMoneyConstant.treasureAmount-=MakeMoneyAssist.REMOVE_FAKERMB_COST;
				 isRemoveFakeRMB=true;
				 addCoinsLabel.setString(String.valueOf(MakeMoneyConstant.treasureAmount));
				 String strRichLevel=MakeMoneyAssist.getRichLevel(MakeMoneyConstant.treasureAmount);
				 richLVLabel.setString(strRichLevel);
				 removeMoneyMenu.setVisible(false);
				 removeMoneyMenu.setIsTouchEnabled(false);
				 if(isHasFakeRMB){
					 isHasFakeRMB=false;
					 if(!menuRmb.isEmpty()){
						 int fakeRMBcount=0;
						 int menuSize=menuRmb.size();
						 ArrayList<CCMenu> arrayList=new ArrayList<CCMenu>();
						 // First pass: counts the zero-value notes and keeps the rest, in stack
						 // order.
						 for(int i=0;i<menuSize;i++){
							 CCMenu menu=menuRmb.get(i);
							 if(menu!=null&&menu.getChildByTag(1)!=null){
								 CCMenuItemImage item=(CCMenuItemImage)menu.getChildByTag(1);
								 if(item!=null&&((Integer)item.getUserData())==0){
									 fakeRMBcount++;
								 }else{
									 arrayList.add(menu);
								 }
							 }
						 }
						 if(!menuRmb.isEmpty()){
							 // Second pass: removes the zero-value menus from the scene, while the
							 // old list is still intact.
							 for(int i=0;i<menuSize;i++){
								 CCMenu menu=menuRmb.get(i);
								 if(menu!=null&&menu.getChildByTag(1)!=null){
									 CCMenuItemImage item=(CCMenuItemImage)menu.getChildByTag(1);
									 if(item!=null&&((Integer)item.getUserData())==0){
										 menu.removeFromParentAndCleanup(true);
									 }
								 }
							 }
							 menuRmb.clear();
						 }
						 menuRmb=arrayList;
						 if(!menuRmb.isEmpty()){
							 int menusize=menuRmb.size();
							 for(int i=0;i<menusize;i++){
								 CCMenu menu=menuRmb.get(i);
								 if(menu!=null&&menu.getChildByTag(1)!=null){
									 // The menu is detached and added again, because z-order and
									 // tag are only given on addChild.
									 menu.removeSelf();
									 // Kept notes are re-added from 10000-cashCounting down, where
									 // the tag chain that continueCashCountCallback walks, also for
									 // a note still flying, expects them. Only the new top note is
									 // enabled.
									 baseNode.addChild(menu, 10000-cashCounting-i, 10000-cashCounting-i);
									 if(i==0){
										 CCMenuItemImage cashItemImage=(CCMenuItemImage)menu.getChildByTag(1);
										 cashItemImage.setIsEnabled(true);
									 }
								 }
								 
							 }
							 // Each removed empty packet is replaced below the current bottom
							 // note, while counted and stacked notes stay below cashCount.
							 // isRemoveFakeRMB is now set and passed to getCashRandom.
							 for(int i=0;i<fakeRMBcount;i++){
									if(cashCounting+menuRmb.size()<cashCount){
										int cashValue=MakeMoneyAssist.getCashRandom(isRemoveFakeRMB);
										if(cashValue!=0){
											rmbAllValue+=cashValue;
										}
										String cashStr=MakeMoneyAssist.getCashStrName(cashValue);
										CCMenuItemImage cashItem=CCMenuItemImage.item(cashStr, cashStr, MakeMoneyGameLayer.this, "countCashCallback");
										cashItem.setPosition(CGPoint.make(rmbX, rmbY));
										cashItem.setUserData(cashValue);
										cashItem.setIsEnabled(false);
										addRmbValueLabel(cashValue,cashItem);
										CCMenu cashMenu=CCMenu.menu();
										cashMenu.setPosition(CGPoint.make(0, 0));
										int tag=0;
										// new notes go underneath the current bottom note
										CCMenu menu=menuRmb.get(menuRmb.size()-1);
										if(menu!=null&&menu.getChildByTag(1)!=null){
												tag=menu.getZOrder();
										}
										baseNode.addChild(cashMenu, tag-1, tag-1);
										cashMenu.addChild(cashItem, 0, 1);
										menuRmb.add(cashMenu);
									}
								}
							 return;
						 }
						 // Reached only when every stacked note was empty. The refill then starts
						 // the chain again at 10000-cashCounting with its first note enabled.
						 for(int i=0;i<fakeRMBcount;i++){
							 if(cashCounting+menuRmb.size()<cashCount){
								 int cashValue=MakeMoneyAssist.getCashRandom(isRemoveFakeRMB);
									if(cashValue!=0){
										rmbAllValue+=cashValue;
									}
									String cashStr=MakeMoneyAssist.getCashStrName(cashValue);
									CCMenuItemImage cashItem=CCMenuItemImage.item(cashStr, cashStr, MakeMoneyGameLayer.this, "countCashCallback");
									cashItem.setPosition(CGPoint.make(rmbX, rmbY));
									cashItem.setUserData(cashValue);
									if(i==0){
										cashItem.setIsEnabled(true);
									}else{
										cashItem.setIsEnabled(false);
									}
									addRmbValueLabel(cashValue,cashItem);
									CCMenu cashMenu=CCMenu.menu();
									cashMenu.setPosition(CGPoint.make(0, 0));
									baseNode.addChild(cashMenu, 10000-cashCounting-i, 10000-cashCounting-i);
									cashMenu.addChild(cashItem, 0, 1);
									menuRmb.add(cashMenu);
							 }
						 }

						 return;
					 }
				 }
			}else{
				((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_ERROR);
			}
		}else{
			((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_ERROR);
		}
	}
	
	 
	/**
	 * Freezes the round and opens the pause panel. The machine mode parks its count, and the time
	 * mode stops its timer.
	 */
	public void pauseGameCallback(Object obj){
		((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		pauseGameItem.setVisible(false);
		pauseGameItem.setIsEnabled(false);
		if(gameMode!=MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			if(baseNode.getChildByTag(777777)!=null){
				baseNode.getChildByTag(777777).setVisible(false);
			}
		}
		MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_PAUSE;
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			// The -1 makes cashcountStart return, so the chain stops after any note already in
			// flight.
			pauseCashCount=cashCounting;
			cashCounting=-1;
		}else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
			unschedule("timeSchedule");
		}
		endUIOrPauseUI(MakeMoneyConstant.MAKEMONEY_PAUSE);
	} 

	 /**
	  * Shows either the pause panel or the result panel, on a dim layer. backHomeMenuCallback,
	  * startoverGameCallback and continueGameCallback remove these by tags 999999 and 1000000.
	  */
	 public void endUIOrPauseUI(final int gameState){
		 // Black at alpha 120 of 255 covers the design area under the panel.
		 baseNode.addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 120),MakeMoneyConstant.SUPPOSED_WIN_WIDTH,MakeMoneyConstant.SUPPOSED_WIN_HEIGHT),999999,999999);
		 CCSprite uiBg=CCSprite.sprite("ui.png");
		 uiBg.setPosition(CGPoint.make(MakeMoneyConstant.SUPPOSED_WIN_WIDTH/2, MakeMoneyConstant.SUPPOSED_WIN_HEIGHT/2));
		 baseNode.addChild(uiBg,1000000,1000000);
		 
		 CCMenu menu=CCMenu.menu();
		 menu.setPosition(CGPoint.make(0, 0));
		 uiBg.addChild(menu, 1);
		 
		 if(gameState==MakeMoneyConstant.MAKEMONEY_PAUSE){
			 CCMenuItemImage continueItem=CCMenuItemImage.item("continue_game.png", "continue_game.png", this, "continueGameCallback");
			 continueItem.setScaleX(0.8f);
			 float continueItem_x=uiBg.getBoundingBox().size.width/2;
			 float continueItem_y=uiBg.getBoundingBox().size.height/2+continueItem.getBoundingBox().size.height;
			 continueItem.setPosition(CGPoint.make(continueItem_x, continueItem_y));
			 menu.addChild(continueItem);
			 
			 CCMenuItemImage startoverItem=CCMenuItemImage.item("startover_game.png", "startover_game.png", this, "startoverGameCallback");
			 startoverItem.setScaleX(0.8f);
			 float startoverItem_x=continueItem_x;
			 float startoverItem_y=uiBg.getBoundingBox().size.height/2-startoverItem.getBoundingBox().size.height/2;
			 startoverItem.setPosition(CGPoint.make(startoverItem_x, startoverItem_y));
			 menu.addChild(startoverItem);
			 
			 CCMenuItemImage backHomeMenuItem=CCMenuItemImage.item("back_homemenu.png", "back_homemenu.png",this , "backHomeMenuCallback");
			 backHomeMenuItem.setScaleX(0.8f);
			 float backHomeMenuItem_x=continueItem_x;
			 float backHomeMenuItem_y=uiBg.getBoundingBox().size.height/2-backHomeMenuItem.getBoundingBox().size.height*2;
			 backHomeMenuItem.setPosition(CGPoint.make(backHomeMenuItem_x, backHomeMenuItem_y));
			 menu.addChild(backHomeMenuItem);
		 }else if(gameState==MakeMoneyConstant.MAKEMONEY_GAMEOVER){
			 String endStr;
			 // The reward is the same target the guess was checked against, so a timed-out round
			 // pays only the tapped sum.
			 int rmbValue=0;
			 if(guessedRight){
				((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_WIN);
				endStr=MakeMoneyAssist.getWinWord();
				if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
					if(timeSecond==0){
						rmbValue=timeModeCountRMB;
					}else{
						rmbValue=rmbAllValue;
					}
				}else{
					rmbValue=rmbAllValue;
				}
				 // Winning adds the reward to the shared balance and refreshes both balance labels
				 // at once.
				 MakeMoneyConstant.treasureAmount+=rmbValue;
				 addCoinsLabel.setString(String.valueOf(MakeMoneyConstant.treasureAmount));
				 String strRichLevel=MakeMoneyAssist.getRichLevel(MakeMoneyConstant.treasureAmount);
				 richLVLabel.setString(strRichLevel);
			 }else{
				((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_FAIL);
				endStr=MakeMoneyAssist.getFailWord();
			 }
			 CCLabel label=CCLabel.makeLabel(endStr, "", guessEndFont);
			 label.setColor(ccColor3B.ccc3(255, 255, 255));	
			 float label_x=uiBg.getBoundingBox().size.width/2;		 
			 float label_y=uiBg.getBoundingBox().size.height/2+label.getBoundingBox().size.height*2;
			 label.setPosition(CGPoint.make(label_x, label_y));
			 uiBg.addChild(label,1);
			 
			 if(guessedRight){
				 // Cleared here, so a later round does not start with a stale win.
				 guessedRight=false;
				 
				 CCQuadParticleSystem rewardCoins=ParticleFactory.getParticleReward();
				 rewardCoins.setPosition(CGPoint.make(uiBg.getBoundingBox().size.width/2, uiBg.getBoundingBox().size.height/2));
				 uiBg.addChild(rewardCoins,2);
				
				 MakeMoneyActivity.makeMoneyActivity.playEffect(MakeMoneyConstant.EFFECT_REWARD_COINS);
				 
				 CCSprite gold=CCSprite.sprite("liangjinbi.png");
				 float gold_x=uiBg.getBoundingBox().size.width/2-gold.getBoundingBox().size.width;
				 float gold_y=label_y-label.getBoundingBox().size.height/2-gold.getBoundingBox().size.height/2;
				 gold.setPosition(CGPoint.make(gold_x, gold_y));
				 uiBg.addChild(gold,1);
				 CCLabelAtlas goldLabel=CCLabelAtlas.label("0","coins_digital.png",18,26,'0');
				 goldLabel.setAnchorPoint(0, 0.5f);
				 goldLabel.setString(String.valueOf(rmbValue));
				 goldLabel.setPosition(CGPoint.make(gold_x+gold.getBoundingBox().size.width/2, gold_y));
				 uiBg.addChild(goldLabel,1);
			 }
			 
			 CCMenuItemImage startoverItem=CCMenuItemImage.item("startover_game.png", "startover_game.png", this, "startoverGameCallback");
			 startoverItem.setScaleX(0.8f);
			 float startoverItem_x=uiBg.getBoundingBox().size.width/2;
			 float startoverItem_y=label_y-label.getBoundingBox().size.height/2-startoverItem.getBoundingBox().size.height;
			 startoverItem.setPosition(CGPoint.make(startoverItem_x, startoverItem_y));
			 menu.addChild(startoverItem);
			 
			 CCMenuItemImage backHomeMenuItem=CCMenuItemImage.item("back_homemenu.png", "back_homemenu.png",this , "backHomeMenuCallback");
			 backHomeMenuItem.setScaleX(0.8f);
			 float backHomeMenuItem_x=startoverItem_x;
			 float backHomeMenuItem_y=startoverItem_y-startoverItem.getBoundingBox().size.height/2-backHomeMenuItem.getBoundingBox().size.height;
			 backHomeMenuItem.setPosition(CGPoint.make(backHomeMenuItem_x, backHomeMenuItem_y));
			 menu.addChild(backHomeMenuItem);
		 }
	 }
	 
	 /**
	  * Leaves to the home menu. Replacing the scene runs onExit, which stops the music.
	  */
	 public void backHomeMenuCallback(Object obj){
		((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_HOMEMENU;
		baseNode.removeChildByTag(1000000, true);
		baseNode.removeChildByTag(999999, true);
		CCDirector.sharedDirector().replaceScene(MakeMoneyHomeMenuLayer.getScene());
	 }
	 
	 /**
	  * Deals the first three notes again for a restart at the saved stack position, reusing tags
	  * 10000 to 9998. The previous notes must already be removed. cashCount is read again, because
	  * the level may have changed with the last reward.
	  */
	 public void initLayoutRmb(){
			if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_RELAXATION){
				cashCount=MakeMoneyAssist.getModeRmbNumber(MakeMoneyAssist.MAKEMONEY_MODE_RELAXATION,MakeMoneyConstant.treasureLv);
			}else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
				cashCount=MakeMoneyAssist.getModeRmbNumber(MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE,MakeMoneyConstant.treasureLv);
			}else{
				cashCount=MakeMoneyAssist.getModeRmbNumber(MakeMoneyAssist.MAKEMONEY_MODE_TIME,MakeMoneyConstant.treasureLv);
			}
			for(int i=0;i<initShowRMBNumber;i++){
				int cash=MakeMoneyAssist.getCashRandom(isRemoveFakeRMB);
				if(cash!=0){
					rmbAllValue+=cash;
				}else{
					isHasFakeRMB=true;
				}
				String cashStr=MakeMoneyAssist.getCashStrName(cash);
				if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
					CCSprite rmbSprite=CCSprite.sprite(cashStr);
					rmbSprite.setPosition(CGPoint.make(rmbX, rmbY));
					rmbSprite.setUserData(cash);
					baseNode.addChild(rmbSprite,10000-i,10000-i);
					spriteRmb.add(rmbSprite);
					addRmbValueLabel(cash,rmbSprite);
				}else{
					CCMenuItemImage cashItem=CCMenuItemImage.item(cashStr, cashStr, this, "countCashCallback");
					cashItem.setPosition(CGPoint.make(rmbX, rmbY));
					cashItem.setUserData(cash);
					addRmbValueLabel(cash,cashItem);
					if(i==0){
						cashItem.setIsEnabled(true);
					}else{
						cashItem.setIsEnabled(false);
					}
					CCMenu cashMenu=CCMenu.menu();
					cashMenu.setPosition(CGPoint.make(0, 0));
					baseNode.addChild(cashMenu, 10000-i,10000-i);
					cashMenu.addChild(cashItem, 0, 1);
					menuRmb.add(cashMenu);
				}
			}
	 }
	 
	 /**
	  * Resets the round in place without building a new layer. The counters are cleared and the
	  * leftover notes removed before the new deal, so the reused tags do not collide.
	  */
	 public void startoverGameCallback(Object obj){
		((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		 rmbAllValue=0;
		 isHasFakeRMB=false;
		 isRemoveFakeRMB=false;
		 cashCounting=0;
		 cashCount=0;
		if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_RELAXATION){
			if(!menuRmb.isEmpty()){
				for(CCMenu menu:menuRmb){
					menu.removeFromParentAndCleanup(true);
				}
				menuRmb.clear();
			}
		}else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			if(!spriteRmb.isEmpty()){
				for(CCSprite sprite:spriteRmb){
					sprite.removeFromParentAndCleanup(true);
				}
				spriteRmb.clear();
			}
			pauseCashCount=0;
		}else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
			if(!menuRmb.isEmpty()){
				for(CCMenu menu:menuRmb){
					menu.removeFromParentAndCleanup(true);
				}
				menuRmb.clear();
			}
			timeModeCountRMB=0;
			timeSecond=MakeMoneyAssist.TIME_SECOND;
		}
		 
		 // Dropping both overlay tags works from either the pause panel or the result panel.
		 if(baseNode.getChildByTag(999999)!=null){
			 baseNode.removeChildByTag(999999, true);
		 }
		 if(baseNode.getChildByTag(1000000)!=null){
			 baseNode.removeChildByTag(1000000, true);
		 }
		 
		 MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_GAMEGOING;
		 
		 initLayoutRmb();
		 
		 pauseGameItem.setIsEnabled(true);
		 pauseGameItem.setVisible(true);
		 
		 if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
				timeSecond=MakeMoneyAssist.TIME_SECOND;
				if(clockSp!=null){
					clockSp.setVisible(true);
				}
				if(timeLabel!=null){
					timeLabel.setVisible(true);
				}
		}
		 if(gameMode!=MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			if(MakeMoneyConstant.treasureAmount>=MakeMoneyAssist.REMOVE_FAKERMB_COST){
				if(baseNode.getChildByTag(777777)!=null){
					// Uses isHasFakeRMB from the new deal, which was reset above.
					if(isHasFakeRMB){
						baseNode.getChildByTag(777777).setVisible(true);
						removeMoneyMenu.setIsTouchEnabled(true);
					}
				}
			}
		}
		 if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			cashcountStart();
		 }else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
			timeLabel.setString(String.valueOf(timeSecond));
			// Each shown path to this panel in the time mode unschedules timeSchedule first:
			// pauseGameCallback, timeSchedule at zero, and continueCashCountCallback on the last
			// note. So this starts a single fresh timer.
			schedule("timeSchedule",1.0f);
		 }
	 }
	 
	 /**
	  * Closes the pause panel and resumes the round. The removal button comes back only if it is
	  * affordable, not yet bought, and a zero-value note was dealt.
	  */
	 public void continueGameCallback(Object obj){
		 ((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		 baseNode.removeChildByTag(1000000, true);
		 baseNode.removeChildByTag(999999, true);
		 // A tapped note that flew off while paused may have ended the round and opened the keypad.
		 if(MakeMoneyActivity.makeMoneyGameState==MakeMoneyConstant.MAKEMONEY_GAMEOVER){
			 return;
		 }
		 
		 MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_GAMEGOING;
		 pauseGameItem.setVisible(true);
		 pauseGameItem.setIsEnabled(true);
		 
		 if(gameMode!=MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			if(MakeMoneyConstant.treasureAmount>=MakeMoneyAssist.REMOVE_FAKERMB_COST){
				if(baseNode.getChildByTag(777777)!=null){
					if(!isRemoveFakeRMB){
						if(isHasFakeRMB){
							baseNode.getChildByTag(777777).setVisible(true);
							removeMoneyMenu.setIsTouchEnabled(true);
						}
					}
				}
			}
		}
		 if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE){
			 // Put the parked count back before restarting the chain, or cashcountStart would
			 // return at once. A note still flying (tag 10001-cashCounting) goes on with the
			 // chain from its own callback.
			 cashCounting=pauseCashCount;
			 pauseCashCount=0;
			 // The note in flight has tag 10001 minus the restored count, because the count was
			 // raised before it flew. After 4 counts it is tag 9997.
			 if(baseNode.getChildByTag(10001-cashCounting)==null){
				 if(cashCounting<cashCount){
					 cashcountStart();
				 }else{
					 MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_GAMEOVER;
					 cashCountFinish();
				 }
			 }
		 }else if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
			 schedule("timeSchedule",1.0f);
		 }
	 }
	 
	 /**
	  * Taps are refused with the error sound unless the round is running. While paused or over,
	  * the note menus can still be touched.
	  */
	 public void countCashCallback(Object obj){
		 if(MakeMoneyActivity.makeMoneyGameState!=MakeMoneyConstant.MAKEMONEY_GAMEGOING){
			 ((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_ERROR);
		 }else{
			 // Counted at tap time, so a later pause or game-over check already includes this
			 // note.
			 cashCounting++;
			 CCMenuItemImage cashItem=(CCMenuItemImage)obj;
			 int cashValue=(Integer)cashItem.getUserData();
			 if(cashValue!=0){
				 if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
					 timeModeCountRMB+=cashValue;
				 }
			 }else{
				((MakeMoneyActivity)CCDirector.sharedDirector().getActivity()).playEffect(MakeMoneyConstant.EFFECT_FAKEMONEY);
			 }
			 String cashStr=MakeMoneyAssist.getCashStrName(cashValue);
			 // A plain sprite copy flies off in place of the menu, so the menu can leave the stack
			 // list and the scene at once.
			 CCSprite cashSp=CCSprite.sprite(cashStr);
			 cashSp.setPosition(cashItem.getPosition());
			 final CGPoint point=cashItem.getPosition();
			 baseNode.addChild(cashSp,cashItem.getParent().getZOrder());
			 
			 menuRmb.remove(cashItem.getParent());
			 cashItem.getParent().removeFromParentAndCleanup(true);
			 
			 CCMoveTo leftLeave=CCMoveTo.action(0.3f, CGPoint.make(-cashSp.getPosition().x,cashSp.getPosition().y));
			 CCSpawn spawn=CCSpawn.actions(leftLeave, CCCallFuncN.action(this, "playMoneyFlipEffect"));
			 // The tapped position goes along, so continueCashCountCallback deals the replacement
			 // in the same place.
			 cashSp.runAction(CCSequence.actions(spawn,
					 CCCallFuncND.action(MakeMoneyGameLayer.this,"continueCashCountCallback",point) 
					 ));
		 }
	 }
	 
	 /**
	  * Runs when a tapped note has left the screen. It enables the next note, deals a replacement
	  * when more remain, and ends the round once the last note is counted.
	  */
	 public void continueCashCountCallback(Object obj,Object position){
		 CCSprite cash=(CCSprite)obj;
		 // Menus have tag equal to z-order, so the flown sprite's z minus one is the next note.
		 // For a flown note at 10000, note 9999 is enabled, and any new note goes to 9997.
		 int zorder=cash.getZOrder()-1;
		 CCMenu menu=(CCMenu)baseNode.getChildByTag(zorder);
		 if(menu!=null){
			 CCMenuItemImage item=(CCMenuItemImage)menu.getChildByTag(1);
			 if(item!=null){
				 item.setIsEnabled(true);
				 if(cashCounting+initShowRMBNumber-1<cashCount){
					 int cashValue=MakeMoneyAssist.getCashRandom(isRemoveFakeRMB);
					 if(cashValue!=0){
						 rmbAllValue+=cashValue;
					 }else{
						 isHasFakeRMB=true;
					 }
					 String cashStr=MakeMoneyAssist.getCashStrName(cashValue);
						CCMenuItemImage cashItem=CCMenuItemImage.item(cashStr, cashStr, this, "countCashCallback");
						cashItem.setPosition((CGPoint)position);
						cashItem.setUserData(cashValue);
						cashItem.setIsEnabled(false);
						addRmbValueLabel(cashValue,cashItem);
						CCMenu cashMenu=CCMenu.menu();
						cashMenu.setPosition(CGPoint.make(0, 0));
						// Three below the flown note, under the two notes still stacked, which
						// keeps the tag chain unbroken.
						baseNode.addChild(cashMenu, zorder-2,zorder-2);
						cashMenu.addChild(cashItem, 0, 1);
						menuRmb.add(cashMenu);
						// offer the remove button again once an empty packet shows up
						if(gameMode!=MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE&&MakeMoneyConstant.treasureAmount>=MakeMoneyAssist.REMOVE_FAKERMB_COST&&!isRemoveFakeRMB&&removeMoneyMenu.getVisible()==false){
							if(isHasFakeRMB){
								removeMoneyMenu.setVisible(true);
								removeMoneyMenu.setIsTouchEnabled(true);
							}
						}
				 }
			 }
		 }
		 // The flown copy is removed only after the lookup, because its z-order is what locates
		 // the next note.
		 cash.removeFromParentAndCleanup(true);
		 // The round ends once every dealt note is counted, unless the mode 3 timer has ended it
		 // already. The timer must stop here, or timeSchedule would finish the round a second time.
		 if(cashCount==cashCounting&&MakeMoneyActivity.makeMoneyGameState!=MakeMoneyConstant.MAKEMONEY_GAMEOVER){
			 if(gameMode==MakeMoneyAssist.MAKEMONEY_MODE_TIME){
					unschedule("timeSchedule");
			 }
			 MakeMoneyActivity.makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_GAMEOVER;
			 cashCountFinish();
		 }
		 
	 }

	 /**
	  * Shows a pause-screen ad through the imported manager, with the listener below.
	  */
	 public void openInterstitialAdViewMenuCallback(Object obj){
			SsjjPauseScreenManager.show(MakeMoneyActivity.makeMoneyActivity, mOnSsjjAdsListener);
	 }

		
		private OnSsjjAdsListener mOnSsjjAdsListener = new OnSsjjAdsListener() {

			@Override
			public void onShow() {
			}
			@Override
			public void onShowFailed() {
			}
			@Override
			public void onDismiss() {
			}
			
		};
	 
	 /**
	  * Picks one of ten values at random. Tracks 0, 1, 4 and 5 each get a one-in-ten chance, while
	  * tracks 3, 7 and 9 each cover two values, for two in ten.
	  */
	 public void playBgmusic(){
			Random bgMusicRandom=new Random();
			int bgMusicId = 0;
			int nextInt = bgMusicRandom.nextInt(10);
			switch(nextInt){
			case 0:
				bgMusicId=R.raw.bgmusic_0;
				break;
			case 1:
				bgMusicId=R.raw.bgmusic_1;
				break;
			case 2:
			case 3:
				bgMusicId=R.raw.bgmusic_3;
				break;
			case 4:
				bgMusicId=R.raw.bgmusic_4;
				break;
			case 5:
				bgMusicId=R.raw.bgmusic_5;
				break;
			case 6:
			case 7:
				bgMusicId=R.raw.bgmusic_7;
				break;
			case 8:
			case 9:
				bgMusicId=R.raw.bgmusic_9;
				break;
			}
			MakeMoneyActivity.makeMoneyActivity.startBgMusic(bgMusicId);
	 }
		
	 @Override
	 public void onEnter() {
	 	// Music starts whenever this layer enters the stage, which includes each new scene from
	 	// getScene.
	 	playBgmusic();
	 	super.onEnter();
	 }
	 
	 @Override
	 public void onExit() {
	 	// Stops the music the layer started when the scene is replaced, such as by
	 	// backHomeMenuCallback.
	 	MakeMoneyActivity.makeMoneyActivity.stopBgMusic();
	 	super.onExit();
	 }
	 
}
