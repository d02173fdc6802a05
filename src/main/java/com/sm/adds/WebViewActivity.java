/*
 * Shows the web page passed in the "urlToOpen" extra in a JavaScript-enabled WebView, after
 * clearing stored cookies. The inner WebViewClient keeps http and https links in the view. It
 * hands any other scheme to an external ACTION_VIEW handler and closes. While the activity is in
 * the foreground, it shows a loading dialog from page start to page finish. The close button and
 * the back key both return to FrozenBubble at the passed level when the caller extra is
 * "frozenbubble", and otherwise just finish.
 */
package com.sm.adds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.sm.gameplay.FrozenBubble;
import com.drarerex.witchbubblecrushsoda.R;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class WebViewActivity extends Activity {

	// Set to the most recent instance in onCreate; nothing here clears it.
	public static WebViewActivity webViewActivity;

	private WebView webView;

	// Created in onPageStarted only when null and in the foreground, then dismissed and nulled in
	// onPageFinished, so one dialog covers one load.
	public ProgressDialog pd = null;
	boolean isInForeground = false;
	// Defaults to "" when the extra is missing, so the equalsIgnoreCase checks cannot throw.
	String caller = "";

	private Button close;
	int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// Create cookie sync manager which controls the cookies
			CookieSyncManager.createInstance(WebViewActivity.this);
			// Get cookie manager object and expire all the existing cookies
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();

		} catch (Exception e) {

		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview);

		WebViewActivity.webViewActivity = this;

		Intent intent = getIntent();
		// The launching intent must carry extras; getExtras() returns null otherwise and this line
		// throws.
		String url = intent.getExtras().getString("urlToOpen");
		level = intent.getIntExtra("levelnumber", 0);
		caller = intent.getExtras().getString("caller");

		if (caller == null) {
			caller = "";

		}

		webView = (WebView) findViewById(R.id.webView);

		webView.loadUrl(url);

		// Enable Javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient());

		close = (Button) findViewById(R.id.button);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pd != null && pd.isShowing()) {
					pd.dismiss();

				}

				if (caller.equalsIgnoreCase("frozenbubble")) {
					Intent i = new Intent(WebViewActivity.this, FrozenBubble.class);
					i.putExtra("levelposition", level);
					i.putExtra("fortouch", true);
					startActivity(i);
					finish();
				} else {
					finish();

				}

			}
		});

	}

	@Override
	protected void onResume() {
		isInForeground = true;
		super.onResume();

	}

	@Override
	protected void onPause() {
		isInForeground = false;
		super.onPause();

	}

	@Override
	public void onBackPressed() {

		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onBackPressed();

		// super.onBackPressed has already finished this activity; FrozenBubble is still started
		// with levelposition and fortouch.
		if (caller.equalsIgnoreCase("frozenbubble")) {
			Intent i = new Intent(WebViewActivity.this, FrozenBubble.class);
			i.putExtra("levelposition", level);
			i.putExtra("fortouch", true);
			startActivity(i);
			finish();
		} else {
			finish();

		}

	}

	private class WebViewClient extends android.webkit.WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d("shouldOverrideUrlLoading", url);

			boolean result = false;

			try {

				if (url.startsWith("http://") || url.startsWith("https://")) {

					Log.d("shouldOverrideUrlLoading opening ", url);
					view.loadUrl(url);
					result = false;
				} else {
					Log.d("shouldOverrideUrlLoading passing ", url);

					// A non-web link such as "mailto:" goes to another app. If no app can handle
					// it, startActivity throws before result is set, so false is returned and the
					// activity stays open.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					result = true;
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
						pd = null;
					}

					finish();

				}

				return result;

			} catch (Exception e) {
				e.printStackTrace();

			}
			return result;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// If the page finishes while paused, the dialog stays showing and pd stays set, so
			// onPageStarted will not open another.
			if (pd != null && pd.isShowing() && isInForeground) {
				pd.dismiss();
				pd = null;
			}

			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (pd == null && isInForeground) {
				pd = ProgressDialog.show(WebViewActivity.this, "", "Loading...", true);
			}
			super.onPageStarted(view, url, favicon);
		}
	}

}
