// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk.offers;

public interface OnPointsChangeListener {
	void onFail(int code);

	void onPointsChange(int oldPoints, int nowPoints);
}
