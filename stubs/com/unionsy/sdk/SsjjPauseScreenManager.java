// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk;

import android.app.Activity;
import android.content.Context;

public class SsjjPauseScreenManager {
	public static void preLoad(Context context) {
	}

	public static void show(Activity activity, OnSsjjAdsListener listener) {
		listener.onShowFailed();
	}
}
