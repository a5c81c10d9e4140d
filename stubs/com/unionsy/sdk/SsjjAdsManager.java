// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk;

import android.content.Context;

public class SsjjAdsManager {
	public static void init(Context context) {
	}

	public static void clearCache(Context context) {
	}
}
