/*
 * Checks LevelScreen.StartWebView. An empty address starts nothing. A real address starts
 * WebViewActivity, which loads exactly that address and finishes when its button is pressed.
 */
package com.sm.adds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.witchbubblecrushsoda.LevelScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void startWebViewOpensPageAndCloseLeavesIt() {
		LevelScreen screen = Robolectric.buildActivity(LevelScreen.class).setup().get();

		screen.StartWebView("");
		// getNextStartedActivity also removes what it returns; null means the empty call started
		// nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.StartWebView("http://127.0.0.1/help.html");
		Intent opened = shadowOf(screen).getNextStartedActivity();
		// Built from the very intent LevelScreen sent, so the address reaches the page only
		// through that intent.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
		WebView page = (WebView) web.findViewById(R.id.webView);
		assertEquals("http://127.0.0.1/help.html", shadowOf(page).getLastLoadedUrl());

		web.findViewById(R.id.button).performClick();
		assertTrue(web.isFinishing());
	}

}
