// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk;

public interface OnExitScreenListener {
	void onExit();

	void onCancel();
}
