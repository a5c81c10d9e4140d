/*
 * Adds coins while the game is closed. onCreate reads the stored coin count from the same
 * preferences file the activity uses, and starts a one-second timer if the count is below 200.
 * Every 60 ticks the task adds one coin directly in preferences. Once the count reaches 200, it
 * cancels the timer and posts a notification that opens NotifyingActivity.
 */
package com.qualevo.iamrich;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MakeMoneyService  extends Service{
	Timer timer;
    TimerTask timerTask;
    private MyBinder mBinder;
    /**
     * Public static gate, set to true in onStart; while it is false, ticks are still counted but
     * no coin is added and no notification is posted.
     */
    public static boolean sysAddRMBFlag=true;
    Notification mNotification;     // 新建Notification  
    NotificationManager nm; 
    private SharedPreferences share;
    private final String TREASUREAMOUNT="TREASUREAMOUNT";
    private final String SHARE_EXHIBITION_TAG="SHARE_EXHIBITION_TAG";
    public MakeMoneyService()
    {
    	mBinder = new MyBinder();
    	timerTask = new MyTimerTask();
    }
    public long getSystemTime()
	{
		return System.currentTimeMillis();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public class MyBinder extends Binder
	{
		MakeMoneyService getService()
		{
			return MakeMoneyService.this;
		}
	}
	
	@Override
	public void onCreate()
	{
		share = getSharedPreferences(SHARE_EXHIBITION_TAG,Context.MODE_PRIVATE);
		int treasureAmount=share.getInt(TREASUREAMOUNT, 200);
		// At 200 or more no timer starts, and nm and mNotification stay null; showIcon is reached
		// only from the timer task, so it never sees them null.
		if(treasureAmount<200)
		{
	        timer = new Timer("MakeMoney");
	        // Ticks every 1000 ms, starting after 1 ms; tickCount counts the ticks.
	        timer.schedule(timerTask, 1, 1000);
	        nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        mNotification = new Notification();
		}
		
		super.onCreate();
	}
	
	public void showIcon()
	{
		if(timer!=null)
		{
			timer.cancel();	
		}	       
        mNotification.icon = R.drawable.icon;	//设置通知图标
        mNotification.defaults = Notification.DEFAULT_SOUND;
        Intent intent = new Intent(this, NotifyingActivity.class);//点击通知打开的界面
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // The title is picked at random from notifyString; id 0 is the id that NotifyingActivity
        // cancels.
        mNotification.setLatestEventInfo(getApplicationContext(), notifyString[new Random().nextInt(notifyString.length)],"快去看看吧！", pendingIntent);
        nm.notify(0, mNotification);
	}
	
	public void onDestroy()
	{
		if(timer!=null)
		{
			timer.cancel();		
		}
		
		super.onDestroy();
	}
	
	int tickCount;
	@Deprecated
	public void onStart(Intent intent, int startId) {
        tickCount=0;
        sysAddRMBFlag=true;
		super.onStart(intent, startId);
	}
	
	// 每60秒增加一个游戏币，满200时发出通知
	private class MyTimerTask extends TimerTask
	{
		public void run()
		{
			// The first coin comes on the 61st tick. tickCount is then reset to 0 and incremented
			// to 1, so later coins come every 60 ticks, about once a minute.
			if(tickCount>=60)
			{
				tickCount=0;
				if(sysAddRMBFlag)
				{
					// The count is re-read on each reward, so values saved by the activity are
					// picked up; a missing value is treated as 200 and posts the notification.
					final int treasureAmount=share.getInt(TREASUREAMOUNT, 200);
					if(treasureAmount<200)
					{
						SharedPreferences.Editor editor=share.edit();
						editor.putInt(TREASUREAMOUNT, treasureAmount+1).commit();
					}
					else
					{
						showIcon();
					}
				}
			}
			tickCount++;
		}
	}
	
	String [] notifyString={"发放福利喽","红包拿来","有钱啦有钱啦","有新消息"};
	
}
