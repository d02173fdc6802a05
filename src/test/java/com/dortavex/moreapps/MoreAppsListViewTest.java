/*
 * Tests the more-apps list against a local feed server. setUp starts the server on a free port and
 * sends plain HTTP through it by setting the JVM's proxy properties; tearDown clears them and
 * stops it. Each test opens the list with a category, id and count, pumps the main looper until an
 * adapter appears, then reads the row titles. The tests expect the app's own entry and installed
 * packages to be left out. A tapped row should open a market view intent. With no network, a
 * dialog should show and no adapter be set.
 */
package com.dortavex.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.MoreAppsFeedServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsListViewTest {

	MoreAppsFeedServer feed;
	MoreAppsListView activity;

	@Before
	public void setUp() throws Exception {
		feed = new MoreAppsFeedServer(MoreAppsFeedServer.DATA);
		// With the proxy set, HTTP requests made through the default proxy selection reach the
		// local server, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start(0) lets the system choose a free port; its return value is used as the port.
		System.setProperty("http.proxyPort", String.valueOf(feed.start(0)));
	}

	@After
	public void tearDown() {
		// Clearing the proxy keeps later tests from sending requests to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		feed.stop();
	}

	private ListView open(String count) throws Exception {
		Intent intent = new Intent().putExtra("cat", "Games").putExtra("id", "test").putExtra("count", count);
		activity = Robolectric.buildActivity(MoreAppsListView.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Up to 400 rounds of 25 ms, about 10 s; sleeping gives background work time, and idling
		// the looper runs what it posts to the main thread.
		for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// May return a list with no adapter once the wait runs out; the offline test relies on
		// that.
		return list;
	}

	private List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time.
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
			titles.add(title.getText().toString());
		}
		return titles;
	}

	@Test
	public void listsFeedAppsButOwnAndInstalledOnesAndOpensTappedApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.gardenblocks";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		// Registers the package with the shadow package manager, so the activity sees it as
		// installed.
		shadowOf(app.getPackageManager()).installPackage(installed);

		ListView list = open("100");

		// The installed app's title, listed in the short-feed test, is absent here.
		assertEquals("[Jewel Cave Match, Space Runner, Candy Farm, Word Tower, Ocean Solitaire, Pixel Racer, "
				+ "Mahjong Garden]", titles(list).toString());
		// Clicks the second row, position 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.example.spacerunner", opened.getDataString());
	}

	@Test
	public void shortFeedDropsOnlyOwnTitle() throws Exception {
		// Count "4" yields three rows: of the first four feed entries, only the app's own is
		// dropped.
		assertEquals("[Jewel Cave Match, Garden Blocks, Space Runner]", titles(open("4")).toString());
	}

	@Test
	public void withoutNetworkSaysCheckConnection() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		ListView list = open("100");

		assertEquals("Please check internet connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No adapter, so open waited out its whole loop.
		assertNull(list.getAdapter());
	}

}
