// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk.offers;

import android.app.Activity;

import com.unionsy.sdk.OnSsjjAdsListener;

public class SsjjOffersManager {
	/** The offers wall. */
	public static void show(Activity activity, OnPointsChangeListener pointsListener, OnSsjjAdsListener adsListener, boolean flag, int type) {
		adsListener.onShowFailed();
	}
}
