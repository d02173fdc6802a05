// Stand-in for the ad service SDK's NativeAd (com.facebook.ads). loadAd reports the ad as loaded
// to the listener, so the ad-unit code runs; it carries no real ad, only plain placeholder texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

	/** Placeholder icon reference; the stand-in has no image to download. */
	public static class Image {
	}

	private AdListener adListener;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd() {
		adListener.onAdLoaded(this);
	}

	public String getAdTitle() {
		return "Sample ad";
	}

	public String getAdBody() {
		return "Placeholder ad text";
	}

	public String getAdSocialContext() {
		return "No real ad";
	}

	public String getAdCallToAction() {
		return "Open";
	}

	public Image getAdIcon() {
		return new Image();
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}

	public void registerViewForInteraction(View view) {
	}
}
