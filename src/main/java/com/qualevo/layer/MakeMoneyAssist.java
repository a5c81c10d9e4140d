/*
 * Static helpers and tables shared by the game layers: random red-packet amounts and their image
 * names, note targets for each mode that grow with level, a wealth title picked from a money
 * total, and random win or fail phrases. The amounts from getCashRandom feed getCashStrName, which
 * maps 100, 50, 20, 10 and 0 to image file names. The tables and base targets are static, so every
 * caller sees the same values.
 */
package com.qualevo.layer;

import java.util.Random;

public class MakeMoneyAssist {
	public static final int TIME_SECOND = 60;
	
	public static final int MAKEMONEY_MODE_RELAXATION = 1;
	public static final int MAKEMONEY_MODE_CASHCOUNTINGMACHINE = 2;
	public static final int MAKEMONEY_MODE_TIME = 3;
	
	/**
	 * Growth per level used by getModeRmbNumber; each level adds this fraction of the mode's base
	 * target.
	 */
	public static final float relax_grow_factor = 0.5F;
	public static final float cashcount_grow_factor = 0.2F;
	public static final float time_grow_factor = 0.1F;
	
	/**
	 * Base targets at level 0 for each mode. They are not final, so an assignment anywhere changes
	 * every later getModeRmbNumber result.
	 */
	public static float RELAX_MODE_RMB_NUMBER = 50;
	public static float CASHCOUNT_MODE_RMB_NUMBER = 50;
	public static float TIME_MODE_RMB_NUMBER = 100;
	
	public static final int REMOVE_FAKERMB_COST = 100;
	
	//富翁等级
	public static final String[] richLevel = new String[]{"乞丐","农民","小老板","大老板","百万富翁","千万富翁","亿万富豪","资本大鳄"};
	/**
	 * Eight titles, indexes 0 to 7, one for each of the eight branches in getRichLevel.
	 */
	public static final int RICHLEVEL_NUM = richLevel.length;
	
	//数钱日记主题
	public final static String tellStoryTheme = "小插曲";
	/**
	 * Each element holds a single character or punctuation mark, so the text can be read out by
	 * index one character at a time.
	 */
	public static String[] countMoneyEpisode = new String[]{
		"有","一","个","男","孩","还","没",
		"有","毕","业","就","独","自","一",
		"人","来","到","北","京","闯","荡",
		",","找","了","第","一","份","工",
		"作",",","一","份","推","销","喷",
		"码","机","设","备","的","工","作",
		",","幸","运","的","是","第","一",
		"个","月","就","有","了","一","份",
		"订","单",",","然","后","独","自",
		"一","人","带","着","一","位","设",
		"备","操","作","师","就","奔","赴",
		"了","山","西",",","一","切","都",
		"很","顺","利",",","只","是","在",
		"厂","家","付","钱","的","时","候",
		"我","糗","大","啦","。","因","为",
		"厂","家","付","现","金","需","要",
		"当","面","点","清",",","结","果",
		"我","数","了","好","长","时","间",
		",","相","当","的","费","劲",",","还",
		"好","大","家","嘻","嘻","哈","哈","就",
		"过","去","啦","。","回","到","北",
		"京","后",",","女","老","板","了",
		"解","到","我","数","钱","的","糗",
		"事",",","见","面","的","第","一",
		"件","事","就","是","给","我","十",
		"万","的","现","金",",","不","过",
		"是","假","币",",","从","今","以",
		"后","我","又","多","了","一","份",
		"工","作","就","是","每","天","用",
		"半","个","小","时","去","数","钱",
		"。","虽","说","是","假","钱",",",
		"不","过","数","的","挺","开","心",
		"。","。","。","。","。"
	};
	
	public static String[] winWord = new String[]{"恭喜发财！","财源滚滚！","你真棒！","爱拼才会赢！","奔跑吧兄弟！"};
	public static String[] failWord = new String[]{"忙中出错再接再厉！","没关系继续！","不经风雨哪来彩虹！","哼，有点意思！","数钱看花了眼！"};
	
	/**
	 * Draws one of five outcomes with equal chance. With noEmptyPacket false the fifth outcome
	 * gives 0. With noEmptyPacket true it draws again, so the result is always 100, 50, 20 or 10,
	 * each with chance 1/4.
	 */
	public static int getCashRandom(boolean noEmptyPacket){
		int cash = 100;
		
		Random cashRandom = new Random();
		switch(cashRandom.nextInt(5)){
		case 0:
			cash = 100;
			break;
		case 1:
			cash = 50;
			break;
		case 2:
			cash = 20;
			break;
		case 3:
			cash = 10;
			break;
		case 4:
			if (noEmptyPacket)
				cash = getCashRandom(noEmptyPacket);
			else cash = 0;
			break;
		}
		
		return cash;
	}
	
	/**
	 * Picks a random image name for an amount. Both 100 and 0 draw from the same twelve
	 * redpacket_N images, 50 draws from two, and 10 and 20 share two. Any other amount returns
	 * null, so callers must pass a value that getCashRandom can produce.
	 */
	public static String getCashStrName(int cash){
		String cashStr = null;
		int which;
		switch(cash){
		case 100:
			which = new Random().nextInt(12);
			cashStr = "redpacket_"+which+".png";
			break;
		case 50:
			which = new Random().nextInt(2);
			cashStr = "redpacket_50_"+which+".png";
			break;
		case 20:
		case 10:
			which = new Random().nextInt(2);
			cashStr = "redpacket_10_20_"+which+".png";
			break;
		case 0:
			which = new Random().nextInt(12);
			cashStr = "redpacket_"+which+".png";
			break;
		}
		
		return cashStr;
	}
	
	/**
	 * The target grows linearly with LV for each mode. Relaxation at LV 2 gives (1+2*0.5)*50 =
	 * 100, and time mode at LV 3 gives (1+3*0.1)*100 = 130. Modes outside 1 to 3 return 0. The
	 * result is rounded, as float factors such as 0.2F would give 60.000004 notes.
	 */
	public static float getModeRmbNumber(int mode,int LV){
		float rmbNumber = 0;
		switch(mode){
		case MAKEMONEY_MODE_RELAXATION:
			rmbNumber = (1+LV*relax_grow_factor)*RELAX_MODE_RMB_NUMBER;
			break;
		case MAKEMONEY_MODE_CASHCOUNTINGMACHINE:
			rmbNumber = (1+LV*cashcount_grow_factor)*CASHCOUNT_MODE_RMB_NUMBER;
			break;
		case MAKEMONEY_MODE_TIME:
			rmbNumber = (1+LV*time_grow_factor)*TIME_MODE_RMB_NUMBER;
			break;
		}
			
		return Math.round(rmbNumber);
	}
	/**
	 * Maps a money total to a title using bands that include their lower bound. For example, 99.9
	 * gives index 0, 100 gives 1, 50000 gives 2, and 1000000000 or more falls to the last branch,
	 * index 7.
	 */
	public static final String getRichLevel(float moneyAmount){
		int lv = 0;
		if ((moneyAmount >= 0) && (moneyAmount < 100)) {
		    lv = 0;
		} else if ((moneyAmount >= 100) && (moneyAmount < 50000)) {
		    lv = 1;
		} else if ((moneyAmount >= 50000) && (moneyAmount < 500000)) {
		    lv = 2;
		} else if ((moneyAmount >= 500000) && (moneyAmount < 1000000)) {
		    lv = 3;
		} else if ((moneyAmount >= 1000000) && (moneyAmount < 10000000)) {
		    lv = 4;
		} else if ((moneyAmount >= 10000000) && (moneyAmount < 100000000)) {
		    lv = 5;
		} else if ((moneyAmount >= 100000000) && (moneyAmount < 1000000000)) {
		    lv = 6;
		} else
		    lv = 7;
		return MakeMoneyAssist.richLevel[lv];
	}
	
	/**
	 * Picks uniformly over the whole array, so entries can be added to winWord or failWord without
	 * changing this code.
	 */
	public static String getWinWord(){
		Random ran=new Random();
		return winWord[ran.nextInt(winWord.length)];
	}
	public static String getFailWord(){
		Random ran=new Random();
		return failWord[ran.nextInt(failWord.length)];
	}
}
