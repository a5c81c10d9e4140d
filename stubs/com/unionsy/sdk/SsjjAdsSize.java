// Stand-in for the ad SDK, which no registry serves; there is no ad server, so no ad is ever shown.
package com.unionsy.sdk;

public enum SsjjAdsSize {
	SIZE_MATCH_PARENT
}
