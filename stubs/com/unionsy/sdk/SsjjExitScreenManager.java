// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SsjjExitScreenManager {
	public static void preLoad(Context context) {
	}

	/** A plain confirmation: the exit button calls onExit(), the cancel button onCancel(). */
	public static void show(Activity activity, final OnExitScreenListener listener, String message, String exitText, String cancelText) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(exitText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				})
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.show();
	}
}
