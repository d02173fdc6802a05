// Stand-in for the ad service SDK's AdListener (com.facebook.ads): the callbacks the end screens implement.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
