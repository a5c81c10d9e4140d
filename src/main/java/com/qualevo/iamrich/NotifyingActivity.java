/*
 * Opened from the coin notification. Its button relaunches MakeMoneyActivity, cancels notification
 * id 0 posted by MakeMoneyService, and closes this screen.
 */
package com.qualevo.iamrich;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NotifyingActivity extends Activity {
	
	NotificationManager m_NotificationManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifying);
       Button button=findViewById(R.id.notifystart);
       button.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent;
  			intent=new Intent(NotifyingActivity.this,MakeMoneyActivity.class);
  			startActivity(intent);
  			m_NotificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);    		   
  			m_NotificationManager.cancel(0);
  			finish();
		}
	});
	}


}
