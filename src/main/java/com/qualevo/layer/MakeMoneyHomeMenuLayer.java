/*
 * Builds the home menu scene and sends the player into a game mode. The constructor makes a base
 * node at the design size, scaled by SCALE_W and SCALE_H, so every position below is in design
 * coordinates. initLayout then adds the background, three stacked mode buttons, music and sound
 * toggles, and a more-games button only when MakeMoneyActivity.isNetwork is set. A mode button
 * sets the shared game state and replaces the scene with MakeMoneyGameLayer for that mode. The
 * toggles flip static flags in MakeMoneyConstant, and onEnter and onExit start and stop the menu
 * music.
 */
package com.qualevo.layer;

import android.view.MotionEvent;

import com.qualevo.iamrich.MakeMoneyActivity;
import com.qualevo.iamrich.MakeMoneyConstant;
import com.qualevo.iamrich.R;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.offers.OnPointsChangeListener;
import com.unionsy.sdk.offers.SsjjOffersManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class MakeMoneyHomeMenuLayer extends CCLayer {
	CCMenuItemImage settingMenu;
	/**
	 * Font size for the three mode labels.
	 */
	private float modeNameFont = 50;
	/**
	 * Parent of all content; scaling this one node scales the whole layout to the screen.
	 */
	CCNode baseNode = null;
	
	/**
	 * Kept as fields so initLayout can set their starting image from the current flags.
	 */
	private CCMenuItemToggle musicItemToggle;
	private CCMenuItemToggle soundItemToggle;
	
	//积分管理器回调
	private OnPointsChangeListener onPointsChangeListener = new OnPointsChangeListener() {
		@Override
		public void onFail(int code) {}
		//积分改变
		@Override
		public void onPointsChange( int oldPoints, int nowPoints) {}
		};
	//推广列表回调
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
	 * Protected; other code gets an instance through getScene, which wraps it in a CCScene.
	 */
	protected MakeMoneyHomeMenuLayer() {
		// 建立底层容器
		baseNode = CCNode
				.node();
		baseNode.setContentSize(
				MakeMoneyConstant.SUPPOSED_WIN_WIDTH,
				MakeMoneyConstant.SUPPOSED_WIN_HEIGHT);
		baseNode.setScaleX(MakeMoneyConstant.SCALE_W);
		baseNode.setScaleY(MakeMoneyConstant.SCALE_H);

		baseNode.setPosition(CGPoint.make(0,0));
		
		addChild(baseNode);
		
		initLayout();
		setIsTouchEnabled(true);
	}

	private void initLayout() {
		CCSprite bj = CCSprite.sprite("bj.png");
		bj.setPosition(CGPoint.make(
				MakeMoneyConstant.SUPPOSED_WIN_WIDTH / 2,
				MakeMoneyConstant.SUPPOSED_WIN_HEIGHT / 2));
		baseNode.addChild(bj, 0);

		// The last argument names a public method that is called by reflection, so renaming a
		// callback without changing this string breaks the button.
		CCMenuItemImage cashcountingmachineModeItem = CCMenuItemImage.item(
				"mode_count.png", "mode_count.png", this,
				"cashcountingmachineModeItemCallback");
		float cashcountingmachineModeItem_x = MakeMoneyConstant.SUPPOSED_WIN_WIDTH / 2;
		float cashcountingmachineModeItem_y = MakeMoneyConstant.SUPPOSED_WIN_HEIGHT / 2;
		cashcountingmachineModeItem.setPosition(CGPoint.make(
				cashcountingmachineModeItem_x, cashcountingmachineModeItem_y));
		
		// The label's centre is half the item's bounding box, in the item's own coordinates, which
		// centres the text on the button.
		CCLabel modeName = CCLabel.makeLabel("点钞机", "", modeNameFont);
		modeName.setColor(ccColor3B.ccc3(255, 255, 255));
		float modeName_x = cashcountingmachineModeItem.getBoundingBox().size.width / 2;
		float modeName_y = cashcountingmachineModeItem.getBoundingBox().size.height / 2;
		modeName.setPosition(CGPoint.make(modeName_x, modeName_y));
		cashcountingmachineModeItem.addChild(modeName, 1);

		CCMenuItemImage relaxationModeItem = CCMenuItemImage.item(
				"mode_infinite.png", "mode_infinite.png", this,
				"relaxationModeItemCallback");
		float relaxationModeItem_x = MakeMoneyConstant.SUPPOSED_WIN_WIDTH / 2;
		// Stacks this button above the middle one with a 20-unit gap: middle centre plus both half
		// heights plus 20. If both buttons are 100 high and the middle one sits at y 400, this
		// gives 400+50+50+20 = 520.
		float relaxationModeItem_y = cashcountingmachineModeItem.getBoundingBox().size.height / 2 
				+ cashcountingmachineModeItem_y
				+ relaxationModeItem.getBoundingBox().size.height / 2
				+ 20;
		relaxationModeItem.setPosition(CGPoint.make(
			relaxationModeItem_x, relaxationModeItem_y));
		
		CCLabel modeName1 = CCLabel.makeLabel("休闲", "", modeNameFont);
		modeName1.setColor(ccColor3B.ccc3(255, 255, 255));
		float modeName1_x = relaxationModeItem.getBoundingBox().size.width / 2;
		float modeName1_y = relaxationModeItem.getBoundingBox().size.height / 2;
		modeName1.setPosition(CGPoint.make(modeName1_x, modeName1_y));
		relaxationModeItem.addChild(modeName1, 1);

		CCMenuItemImage timeModeItem = CCMenuItemImage.item(
				"mode_time.png", "mode_time.png", this,
				"timeModeItemCallback");
		float timeModeItem_x = MakeMoneyConstant.SUPPOSED_WIN_WIDTH / 2;
		// Mirrors the step above, placing the countdown button below the middle one with the same
		// 20-unit gap.
		float timeModeItem_y = cashcountingmachineModeItem_y
				- cashcountingmachineModeItem.getBoundingBox().size.height / 2
				- timeModeItem.getBoundingBox().size.height / 2
				- 20;
		timeModeItem.setPosition(CGPoint.make(
				timeModeItem_x, timeModeItem_y));
		
		CCLabel modeName2 = CCLabel.makeLabel("倒计时", "", modeNameFont);
		modeName2.setColor(ccColor3B.ccc3(255, 255, 255));
		float modeName2_x = timeModeItem.getBoundingBox().size.width / 2;
		float modeName2_y = timeModeItem.getBoundingBox().size.height / 2;
		modeName2.setPosition(CGPoint.make(modeName2_x, modeName2_y));
		timeModeItem.addChild(modeName2, 1);

		CCMenu menu = CCMenu.menu(relaxationModeItem,cashcountingmachineModeItem,
				timeModeItem);
		// Setting the menu to the origin makes the item positions above read as baseNode
		// coordinates instead of being offset by the menu's own position.
		menu.setPosition(CGPoint.make(0, 0));
		baseNode.addChild(menu, 1);

		/**
		 * 音效
		 */
		CCMenuItemImage musicBgOpen = CCMenuItemImage.item(
				"music_on.png", "music_on.png", this, "musicBgOpenCallback");
		CCMenuItemImage musicBgClose = CCMenuItemImage.item(
				"music_off.png", "music_off.png", this, "musicBgCloseCallback");
		//状态转换
		musicItemToggle = CCMenuItemToggle.item(this,
				"musicOpenOrClose", musicBgOpen, musicBgClose); 
		
		// Places the toggle near the bottom-left corner: x at two thirds of its width, y at half
		// its height.
		float musicItemToggle_x = musicItemToggle.getBoundingBox().size.width/3*2;
		float musicItemToggle_y = musicItemToggle.getBoundingBox().size.height/2;
		musicItemToggle.setPosition(musicItemToggle_x, musicItemToggle_y);
		
		// The starting image follows the shared flag, so the icon matches the current music state.
		if (MakeMoneyConstant.MUSIC_BG) {
			musicItemToggle.setSelectedIndex(0);
		} else
			musicItemToggle.setSelectedIndex(1);
			
		
		CCMenuItemImage soundOpen = CCMenuItemImage.item("sound_on.png",
				"sound_on.png", this, "soundOpenCallback");
		CCMenuItemImage soundClose = CCMenuItemImage.item("sound_off.png",
				"sound_off.png", this, "soundCloseCallback");
		soundItemToggle = CCMenuItemToggle.item(this,
				"soundOpenOrClose", soundOpen, soundClose); 
		
		// Sits right of the music toggle with a 20-unit gap between edges: music centre plus both
		// half widths plus 20.
		float soundItemToggle_x = musicItemToggle.getPosition().x
				+musicItemToggle.getBoundingBox().size.width/2+20
				+soundItemToggle.getBoundingBox().size.width/2;
		float soundItemToggle_y = musicItemToggle.getPosition().y;
		soundItemToggle.setPosition(soundItemToggle_x, soundItemToggle_y);
		
		if (MakeMoneyConstant.MUSIC_SOUND) {
			soundItemToggle.setSelectedIndex(0);
			} else
				soundItemToggle.setSelectedIndex(1);
			

		CCMenu setAndStoreMenu = CCMenu.menu(musicItemToggle, soundItemToggle);
		setAndStoreMenu.setPosition(CGPoint.make(0, 0));
		baseNode.addChild(setAndStoreMenu,2);
		
		//打开推广列表
		if (MakeMoneyActivity.isNetwork) {
			CCMenuItemImage moregameItem = CCMenuItemImage.item(
					"btn_more_1.png", "btn_more_2.png", this,
					"moreGameItemCallback");
			// x is the design width minus one full button width, leaving half a button's width of
			// space at the right edge; y puts the button's bottom on the base node's bottom.
			float moregameItem_x = MakeMoneyConstant.SUPPOSED_WIN_WIDTH
					- moregameItem.getBoundingBox().size.width;
			float moregameItem_y = moregameItem.getBoundingBox().size.height / 2;
			moregameItem.setPosition(CGPoint
					.make(moregameItem_x, moregameItem_y));

			CCMenu moreMenu = CCMenu.menu(moregameItem);
			moreMenu.setPosition(CGPoint.make(0, 0));
			baseNode.addChild(moreMenu, 2);
		}
		
	}
	
	//推广列表回调 
	public void moreGameItemCallback(Object sender) {
		// Opens the offers list on the shared activity with the empty listeners above; the last
		// two arguments are passed as they stand.
		SsjjOffersManager.show(
				MakeMoneyActivity.makeMoneyActivity, 
				onPointsChangeListener, mOnSsjjAdsListener, false, 2);
	}
	
	//休闲模式回调
	public void relaxationModeItemCallback(Object sender) {
		// The three mode callbacks differ only in the mode constant handed to
		// MakeMoneyGameLayer.getScene. Each sets the game state and plays the click before
		// switching scenes.
		MakeMoneyActivity.makeMoneyGameState = MakeMoneyConstant.MAKEMONEY_GAMEGOING;
		((MakeMoneyActivity) CCDirector.sharedDirector()
				.getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		CCDirector.sharedDirector().replaceScene(
				MakeMoneyGameLayer.getScene(MakeMoneyAssist.MAKEMONEY_MODE_RELAXATION));
	}
	
	//点钞机模式回调
	public void cashcountingmachineModeItemCallback(Object sender) {
		MakeMoneyActivity.makeMoneyGameState = MakeMoneyConstant.MAKEMONEY_GAMEGOING;
		((MakeMoneyActivity) CCDirector.sharedDirector()
				.getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		CCDirector.sharedDirector().replaceScene(
				MakeMoneyGameLayer.getScene(MakeMoneyAssist.MAKEMONEY_MODE_CASHCOUNTINGMACHINE));
	}
	
	//倒计时模式
	public void timeModeItemCallback(Object sender) {
		MakeMoneyActivity.makeMoneyGameState = MakeMoneyConstant.MAKEMONEY_GAMEGOING;
		((MakeMoneyActivity) CCDirector.sharedDirector()
				.getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		CCDirector.sharedDirector().replaceScene(
				MakeMoneyGameLayer.getScene(MakeMoneyAssist.MAKEMONEY_MODE_TIME));
	}
	
	/**
	 * Left empty; the state change happens in musicOpenOrClose and soundOpenOrClose, which the
	 * toggles call.
	 */
	public void musicBgOpenCallback(Object sender) {
		
	}

	public void musicBgCloseCallback(Object sender) {
		
	}

	public void soundOpenCallback(Object sender) {
		
	}
	
	public void soundCloseCallback(Object sender) {
		
	}

	public void musicOpenOrClose(Object sender){
		((MakeMoneyActivity) CCDirector.sharedDirector()
				.getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		// Flips the shared MUSIC_BG flag and stops or restarts the menu track to match.
		if (MakeMoneyConstant.MUSIC_BG) {
			MakeMoneyConstant.MUSIC_BG = false;
			((MakeMoneyActivity) CCDirector.sharedDirector()
					.getActivity()).stopBgMusic();

		}
		else {
			MakeMoneyConstant.MUSIC_BG = true;
			((MakeMoneyActivity) CCDirector.sharedDirector()
					.getActivity()).startBgMusic(R.raw.bgmusic_menu);

		}
	}
	
	public void soundOpenOrClose(Object sender){
		((MakeMoneyActivity) CCDirector.sharedDirector()
				.getActivity()).playEffect(MakeMoneyConstant.EFFECT_MENU_CLICK);
		// Only the flag changes here; the click above plays before the flip.
		if (MakeMoneyConstant.MUSIC_SOUND) {
			MakeMoneyConstant.MUSIC_SOUND = false;
		}
		else
			MakeMoneyConstant.MUSIC_SOUND = true;
	}
	

	public static CCScene getScene() {
		CCScene scene = CCScene.node();
		scene.addChild(new MakeMoneyHomeMenuLayer());
		return scene;
	}

	@Override
	public void onEnter(){
		// Starts the menu track before super.onEnter each time this layer enters the stage.
		MakeMoneyActivity.makeMoneyActivity.startBgMusic(R.raw.bgmusic_menu);
		super.onEnter();
	}
	
	@Override
	public void onExit(){
		super.onExit();
		// Stopping after super.onExit means the track ends whenever a mode button replaces this
		// scene.
		MakeMoneyActivity.makeMoneyActivity.stopBgMusic();
	}
	
	@Override
	public boolean ccTouchesBegan(final MotionEvent event) {
		// These touch handlers pass straight to CCLayer; touch is turned on in the constructor.
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(final MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(final MotionEvent event) {
		return super.ccTouchesEnded(event);
	}
	
}
