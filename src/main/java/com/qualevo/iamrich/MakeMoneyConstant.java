/*
 * Global game settings and ids shared as statics. It holds the game-state ids read by
 * handleBackKey and the effect ids passed to playEffect. It also holds the 480x800 design size
 * used for scaling and the persisted values that MakeMoneyActivity loads and saves.
 */
package com.qualevo.iamrich;

public class MakeMoneyConstant
{
	//游戏状态：主菜单
	public static final int MAKEMONEY_HOMEMENU=1;
	
	//点击后的音效
	public static final int EFFECT_MENU_CLICK=1;
	public static final int EFFECT_NEXT=2;
	public static final int EFFECT_ERROR=3;
	public static final int EFFECT_FAIL=4;
	public static final int EFFECT_FAKEMONEY=5;
	public static final int EFFECT_TIME_LING=6;
	public static final int EFFECT_MONEY=7;
	public static final int EFFECT_MONEYFLIP=8;
	public static final int EFFECT_WIN=9;
	public static final int EFFECT_REWARD_COINS=10;

	//设计时的屏幕宽高，用于计算缩放比例
    public static float SUPPOSED_WIN_WIDTH=480; 
	
	public static float SUPPOSED_WIN_HEIGHT=800;
	
	/**
	 * These stay 0 until MakeMoneyActivity.calcScreenDimensions runs in onCreate.
	 */
	public static float SCALE_W = 0;	
	public static float SCALE_H = 0;
	public static float SCALE = 0;
	
	//音乐效果
	public static boolean MUSIC_BG=true;
	
	public static boolean MUSIC_SOUND=true;
	
	//是否已经听过故事
	public static boolean listenStory=false;
	
	//游戏进行中
	public static final int MAKEMONEY_GAMEGOING=2;
	/**暂停*/
	public static final int MAKEMONEY_PAUSE=3;
	/**游戏结束*/
	public static final int MAKEMONEY_GAMEOVER=4;
	/**听故事界面*/
	public static final int MAKEMONEY_LISTENSTORY=5;
	
	//当前游戏币数量
	public static int treasureAmount=200;
	
	//财主等级
	public static int treasureLv=1;

}
