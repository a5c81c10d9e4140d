// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk;

import android.content.Context;
import android.view.View;

/** The banner: an empty view. */
public class SsjjAdsView extends View {
	public SsjjAdsView(Context context) {
		super(context);
	}

	public void setSsjjAdsSize(SsjjAdsSize size) {
	}

	public void show() {
	}
}
