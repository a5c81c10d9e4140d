/*
 * Runs the game in a full-screen cocos2d GL view and acts as the bridge between the game scenes
 * and Android. onCreate sets up the director, copies saved settings from shared preferences into
 * the MakeMoneyConstant statics, and computes the screen scale. It then preloads audio and picks
 * the story scene or the home-menu scene. With a network it shows ads and starts the scene after a
 * delay on a background thread; without one it starts the scene at once. Other code reaches the
 * instance through the static makeMoneyActivity to play music and effects. The statics are written
 * back to preferences on destroy and when exit is confirmed, and exit also starts
 * MakeMoneyService.
 */
package com.qualevo.iamrich;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.qualevo.layer.MakeMoneyHomeMenuLayer;
import com.qualevo.layer.MakeMoneyListenStory;
import com.unionsy.sdk.OnExitScreenListener;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.SsjjAdsManager;
import com.unionsy.sdk.SsjjAdsSize;
import com.unionsy.sdk.SsjjAdsView;
import com.unionsy.sdk.SsjjExitScreenManager;
import com.unionsy.sdk.SsjjFullScreenManager;
import com.unionsy.sdk.SsjjPauseScreenManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class MakeMoneyActivity extends Activity {

	/**
	 * Passed to the full-screen ad; its callbacks are empty, so showing or dismissing the ad has
	 * no effect on when the scene starts, which is driven by the timed thread in onCreate.
	 */
	private OnSsjjAdsListener mOnSsjjAdsListener = new OnSsjjAdsListener() {
		public void onShow() {
		}
		public void onShowFailed() {
		}
		public void onDismiss() {
		}
	};
	
	
    /**
     * The director renders into this view; it becomes the content view before the ad layout is
     * laid over it.
     */
    private CCGLSurfaceView mGLSurfaceView;
    /**
     * Assigned in onCreate, so it always refers to the most recently created activity; scenes use
     * it to call the music, effect and save methods.
     */
    public static MakeMoneyActivity makeMoneyActivity;
    /**
     * Raw pixel size from the display metrics, passed both to the director and to
     * calcScreenDimensions.
     */
    private float DEVICE_HEIGHT;
    private float DEVICE_WIDTH;
    /**
     * Set in onCreate to the listen-story or home-menu state; handleBackKey reads it to decide
     * what the back key does.
     */
    public static int makeMoneyGameState;
    
    private SharedPreferences sharedPreferences;
    /**
     * The file name and the TREASUREAMOUNT key must match the ones in MakeMoneyService, which
     * reads and increments the same coin count while the game is closed.
     */
    private final String SHARE_EXHIBITION_TAG="SHARE_EXHIBITION_TAG";
    private final String SHARE_MUSIC_BG="SHARE_MUSIC_BG";
    private final String SHARE_MUSIC_SOUND="SHARE_MUSIC_SOUND";
    private final String LISTENSTORY="LISTENSTORY";
    private final String TREASUREAMOUNT="TREASUREAMOUNT";
    private final String TREASURELV="TREASURELV";
    
    /**
     * Sampled once in onCreate, so it reflects connectivity at launch only; onDestroy uses it to
     * decide whether to clear the ad cache.
     */
    public static boolean isNetwork=false;
    
    /**
     * Always returns true, so the back key never finishes the activity by default; leaving goes
     * only through the exit screen in handleBackKey.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
			// The event goes to the director first, so scenes see every key-up, including back,
			// before handleBackKey runs.
			CCDirector.sharedDirector().onKeyUp(event);	
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			handleBackKey();
    		}
		return true;
	}
    
    /**
     * Kept as a field so that goGameCallback, called later from the delay thread, can run the
     * scene chosen here.
     */
    CCScene scene;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        //创建GL视图
        mGLSurfaceView = new CCGLSurfaceView(this);
        setContentView(mGLSurfaceView);
        
        //---------------------初始化导演---------------------
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);		
        CCDirector.sharedDirector().setDeviceOrientation(1); // 竖屏
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DEVICE_WIDTH = dm.widthPixels;
        DEVICE_HEIGHT = dm.heightPixels;
        // 初始化变量
        makeMoneyActivity = this;
        // The director works in raw pixels; the layers size their content from
        // MakeMoneyConstant.SCALE instead.
        CCDirector.sharedDirector().setScreenSize(DEVICE_WIDTH, DEVICE_HEIGHT);
        CCDirector.sharedDirector().setDisplayFPS(false); // 不显示FPS
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60); // 帧率
        // Must run before the scene choice below, because it sets listenStory, and before any
        // music call, because it sets MUSIC_BG and MUSIC_SOUND.
        loadData();//读取储存的数据
        calcScreenDimensions();
        preloadMusicAndSound();
        
        isNetwork=isNetworkOk();
        if(isNetwork)
        {
        	// 初始化
			 SsjjAdsManager.init(this);
			 // 预加载全屏广告
			 SsjjFullScreenManager.preLoad(this);
			 // 显示全屏广告，停留10000毫秒
			 SsjjFullScreenManager.show(this, mOnSsjjAdsListener, 10000);
			 
			 	
				// listenStory defaults to false, so the first launch shows the story; once the
				// saved flag is true, the game opens on the home menu.
				if(!MakeMoneyConstant.listenStory)
				{
					makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_LISTENSTORY;
					scene=MakeMoneyListenStory.getScene();
				}
				else
				{
					 makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_HOMEMENU;
					scene=MakeMoneyHomeMenuLayer.getScene();
				}
				//等待全屏广告后，导演类开始渲染场景
				if(scene!=null)
				{
					// The thread sleeps 5000 ms and then calls goGameCallback, so runWithScene
					// runs on this background thread while the full-screen ad, shown for up to
					// 10000 ms, is on screen.
					new Thread(
							  new Runnable() {
							   @Override
							   public void run() {
							  //这个是在子线程中运行
								   try {
										Thread.sleep(5000);
										} catch (InterruptedException e) {
										e.printStackTrace();
										}
								   goGameCallback();
									
							   }
							   }).start();
				}	
			
				// The banner sits in a wrap-content layout added with addContentView, so it
				// overlays the GL view instead of replacing it.
				RelativeLayout parentLayout = new RelativeLayout(this);
			      LayoutParams parentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			      parentLayoutParams.topMargin = 0;
			      // 创建广告view
			      SsjjAdsView adView = new SsjjAdsView(this);

			      adView.setSsjjAdsSize(SsjjAdsSize.SIZE_MATCH_PARENT);
			      addContentView(parentLayout, parentLayoutParams);// 添加广告view达到activity里

			      parentLayout.addView(adView);
			      // 显示广告
			      adView.show();
			      
				// 预加载暂停界面
			     SsjjPauseScreenManager.preLoad(this);
				//预加载退出界面
				SsjjExitScreenManager.preLoad(this);
			
        }
        else
        {
        	
        
			// Same scene choice as in the network branch, but the scene runs at once because there
			// is no ad to wait for.
			if(!MakeMoneyConstant.listenStory)
			{
				makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_LISTENSTORY;
				scene=MakeMoneyListenStory.getScene();
			}
			else
			{
				 makeMoneyGameState=MakeMoneyConstant.MAKEMONEY_HOMEMENU;
				scene=MakeMoneyHomeMenuLayer.getScene();
			}
			//导演类开始渲染场景
			if(scene!=null)
			{
				CCDirector.sharedDirector().runWithScene(scene);
			}
        }
    }
    
    public void goGameCallback()
    {
    	if(scene!=null)
    	{
    		CCDirector.sharedDirector().runWithScene(scene);		
    	}
    }

    /**
     * Returns true only when an active network exists and reports itself available; it does not
     * check whether any host can be reached.
     */
    public boolean isNetworkOk()
    {
     
      boolean isOK = false;
     
      ConnectivityManager connectMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
      if(connectMgr != null){
      NetworkInfo networkinfo = connectMgr.getActiveNetworkInfo();
      if(networkinfo != null && networkinfo.isAvailable()){
      isOK = true;
      }
      }
      return isOK;
     }
    
    /**
	 * 读取保存的数据
	 */
	public void loadData()
	{
		sharedPreferences=this.getSharedPreferences(SHARE_EXHIBITION_TAG,Activity.MODE_PRIVATE);
		// Defaults when nothing is saved: music and sound on, story not heard, 200 coins, level 1.
		MakeMoneyConstant.MUSIC_BG=sharedPreferences.getBoolean(SHARE_MUSIC_BG, true);
		MakeMoneyConstant.MUSIC_SOUND=sharedPreferences.getBoolean(SHARE_MUSIC_SOUND, true);
		MakeMoneyConstant.listenStory=sharedPreferences.getBoolean(LISTENSTORY, false);
		MakeMoneyConstant.treasureAmount=sharedPreferences.getInt(TREASUREAMOUNT, 200);
		MakeMoneyConstant.treasureLv=sharedPreferences.getInt(TREASURELV, 1);
	}
	
	/**
	 * 保存数据
	 */
	public void saveData()
	{
		sharedPreferences=this.getSharedPreferences(SHARE_EXHIBITION_TAG,Activity.MODE_PRIVATE);
        // Each put is committed at once on the same editor, so saving makes five synchronous
        // writes to the preferences file.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(SHARE_MUSIC_BG, MakeMoneyConstant.MUSIC_BG).commit();
		editor.putBoolean(SHARE_MUSIC_SOUND, MakeMoneyConstant.MUSIC_SOUND).commit();
		editor.putBoolean(LISTENSTORY, MakeMoneyConstant.listenStory).commit();
		editor.putInt(TREASUREAMOUNT, MakeMoneyConstant.treasureAmount).commit();
		editor.putInt(TREASURELV, MakeMoneyConstant.treasureLv).commit();

	}

	/**
	 * Uses the smaller of the two ratios so the 480x800 design fits inside the screen. For
	 * example, 720x1280 gives SCALE_W 1.5 and SCALE_H 1.6, so SCALE is 1.5; when the two ratios
	 * are equal, SCALE_H is taken.
	 */
	private void calcScreenDimensions()
	{
		MakeMoneyConstant.SCALE_W = DEVICE_WIDTH/MakeMoneyConstant.SUPPOSED_WIN_WIDTH;
		MakeMoneyConstant.SCALE_H = DEVICE_HEIGHT/MakeMoneyConstant.SUPPOSED_WIN_HEIGHT;

		if(MakeMoneyConstant.SCALE_W < MakeMoneyConstant.SCALE_H)
		{
			MakeMoneyConstant.SCALE = MakeMoneyConstant.SCALE_W;
		}
		else
		{
			MakeMoneyConstant.SCALE = MakeMoneyConstant.SCALE_H;
		}
	}
	
    
	@Override
	protected void onDestroy() {
		 //结束activity的时将存储
		if(isNetwork)
		{
			// 清除缓存 
			 SsjjAdsManager.clearCache(this);
		}
		 // Saving happens before the director ends, so the coin and settings values from the
		 // running game are written out.
		 saveData();
		 SoundEngine.sharedEngine().realesAllSounds();
		 SoundEngine.sharedEngine().realesAllEffects();
		 CCDirector.sharedDirector().end();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(bgMusic != null  &&  bgMusic.isPlaying())
		{
			bgMusic.pause();
		}
		CCDirector.sharedDirector().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restarts whenever a player exists and background music is enabled, whether or not it was
		// playing before the pause.
		if(bgMusic != null  &&  MakeMoneyConstant.MUSIC_BG)
		{
			bgMusic.start();
		}
		CCDirector.sharedDirector().onResume();
		super.onResume();
	}
	/**
	 * Preloads the eleven background tracks as sounds and the nine raw effects that playEffect
	 * plays.
	 */
	public void preloadMusicAndSound()
    {
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_menu);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_0);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_1);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_2);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_3);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_4);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_5);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_6);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_7);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_8);
    	SoundEngine.sharedEngine().preloadSound(this, R.raw.bgmusic_9);

    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.menu_clik);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.error);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.fail);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.fakemoney);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.ling);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.money);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.moneyflip);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.win);
    	SoundEngine.sharedEngine().preloadEffect(this, R.raw.reward_coins);
    }
	 /**
	  * Called on confirmed exit, so that coins keep accruing in the service after the game closes.
	  */
	 public void startMakeService()
	 {
		    Intent intent = new Intent();
	        intent.setClass(this,MakeMoneyService.class);
			startService(intent);
	 }
	 private MediaPlayer bgMusic;
	 private int resId;
		/**
		 * Does nothing when MUSIC_BG is false; otherwise it creates a new player for the resource
		 * and loops it until stopBgMusic.
		 */
		public void startBgMusic(int musicResId)
		{
			if(MakeMoneyConstant.MUSIC_BG)
			{
				resId=musicResId;
				bgMusic = MediaPlayer.create(this, resId);
				bgMusic.start();
				bgMusic.setLooping(true);
			}
			
		}
		/**停止播放bgMusic*/
		public void stopBgMusic()
		{
			// The player is stopped, released and cleared only if it is currently playing; resId
			// is reset to -1 whenever a player exists.
			if(bgMusic!=null)
			{
				if(bgMusic.isPlaying())
				{
					bgMusic.stop();
					bgMusic.release();
					bgMusic=null;
				}
				resId=-1;
			}
		}
		public void playEffect(int seType)
		{
			// Maps MakeMoneyConstant effect ids to raw resources; an id with no case plays
			// nothing, and sound engine exceptions are swallowed so a failed effect never
			// interrupts the game.
			if(MakeMoneyConstant.MUSIC_SOUND)
			{
			switch(seType)
			{
				case MakeMoneyConstant.EFFECT_ERROR:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.error);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_FAIL:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.fail);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_FAKEMONEY:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.fakemoney);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_MENU_CLICK:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.menu_clik);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_MONEY:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.money);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_MONEYFLIP:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.moneyflip);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_REWARD_COINS:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.reward_coins);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_TIME_LING:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.ling);
					}
					catch (Exception e) {
					}
					break;
				case MakeMoneyConstant.EFFECT_WIN:
					try
					{
						SoundEngine.sharedEngine().playEffect(this, R.raw.win);
					}
					catch (Exception e) {
					}
					break;
			}
			}
		}
		/**返回键按当前游戏状态处理：主菜单时显示退出界面*/
		public void handleBackKey()
		{
			// Only the home-menu state acts on back; in every other state the key is left to the
			// scenes through the director's onKeyUp.
			switch (makeMoneyGameState)
			{
			case MakeMoneyConstant.MAKEMONEY_HOMEMENU:
			SsjjExitScreenManager.show(this, new OnExitScreenListener() {
			
			// Music stops first, then the save, so the service started next reads the coin count
			// just written; the director ends before the activity finishes.
			public void onExit() {
			stopBgMusic();

			 //结束activity的时将存储
			saveData();
			startMakeService();
			CCDirector.sharedDirector().end();	
			finish();
			}
			
			public void onCancel() {
			}
			}, "您确定退出么？", "退出", "取消");
				break;
			}
			
		}
}
