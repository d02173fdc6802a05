// Stand-in for the ad service SDK's AdChoicesView (com.facebook.ads): a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		setText("AdChoices");
		setTextSize(11);
		setTextColor(0xFF444444);
	}
}
