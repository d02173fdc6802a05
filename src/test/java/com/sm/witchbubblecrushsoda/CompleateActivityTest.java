/*
 * Tests the level-complete screen, built with Robolectric after setting the statics a won level
 * leaves: position, level number and score. It checks the score and per-level best shown, the
 * unlock progress and move pool written to shared preferences, the intents of the next, retry and
 * home buttons, the move from one world to the next, and the native ad. Setup turns ads and both
 * arcade flags off and removes the active network.
 */
package com.sm.witchbubblecrushsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.gameplay.FrozenBubble;
import com.sm.gameplay.FrozenGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompleateActivityTest {

	@Before
	public void offline() {
		HomeScreen.AdsEnabled = false;
		FrozenBubble.arcadeGame = false;
		FrozenBubble.arcadeGameforarcadeMode = false;
		Context app = RuntimeEnvironment.getApplication();
		// With no active network info the device reads as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@After
	public void adsBackOn() {
		HomeScreen.AdsEnabled = true;
	}

	/** The statics as the game leaves them after winning the level at grid position levelposition. */
	static CompleateActivity win(int levelposition, int score) {
		FrozenBubble.levelposition = levelposition;
		FrozenGame.level = levelposition + 1;
		FrozenGame.leveltextscore = score;
		return Robolectric.buildActivity(CompleateActivity.class).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void winningLevelOneUnlocksLevelTwoAddsMovesAndNextStartsLevelTwo() {
		CompleateActivity a = win(0, 1234);

		assertEquals("1234", text(a, R.id.score));
		assertEquals("1234", text(a, R.id.highscore));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(1, app.getSharedPreferences("frozenbubble", 0).getInt("UnlockLEvel", 0));
		assertEquals(2, MovePoolController.movesCount(app));

		a.findViewById(R.id.next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("levelposition", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void replayKeepsTheHigherBestAndTheUnlockFrontier() {
		// Each win builds a new screen over the same preferences, so the best and the unlock
		// progress carry across calls.
		win(0, 900);
		win(1, 700);
		CompleateActivity lower = win(0, 400);
		assertEquals("400", text(lower, R.id.score));
		// The 400 replay keeps 900 as the best, and 1500 then replaces it.
		assertEquals("900", text(lower, R.id.highscore));
		CompleateActivity higher = win(0, 1500);
		assertEquals("1500", text(higher, R.id.highscore));

		Context app = RuntimeEnvironment.getApplication();
		// Winning position 1 moved the unlock to 2, and the later replays of position 0 do not
		// lower it.
		assertEquals(2, app.getSharedPreferences("frozenbubble", 0).getInt("UnlockLEvel", 0));
		// every showing of the screen adds 2 moves, replays included
		assertEquals(8, MovePoolController.movesCount(app));
	}

	@Test
	public void retryReplaysTheLevelAndHomeOpensTheHomeScreen() {
		CompleateActivity a = win(0, 300);
		a.findViewById(R.id.retry).performClick();
		Intent retry = shadowOf(a).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), retry.getComponent().getClassName());
		// Retry restarts the same position, 0, rather than the next.
		assertEquals(0, retry.getIntExtra("levelposition", -1));

		a = win(0, 300);
		a.findViewById(R.id.home_button).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void unlockingTheThirdWorldFromTheSecondOpensTheThird() {
		Context app = RuntimeEnvironment.getApplication();
		// a player on world 1 (the second) who has just passed level 999
		app.getSharedPreferences("frozenbubble", 0).edit().putInt("UnlockLEvel", 999)
				.putInt("kforworldcheck", 999).putInt("positionforworld", 1).commit();
		// Stores a row with 100 shots and an empty name for each of levels 1 to 999 before the
		// screen opens.
		DatabaseHandler db = new DatabaseHandler(app);
		for (int level = 1; level <= 999; level++) {
			HighscoreDO row = new HighscoreDO();
			row.setLevel(level);
			row.setName("");
			row.setShots(100);
			db.insertAllHighScore(row);
		}
		FrozenBubble.levelposition = 999;
		FrozenGame.level = 1000;
		FrozenGame.leveltextscore = 500;
		// The world arrives in the extra "pos", 1 here; the screen must store 2 as
		// positionforworld and pass 2 on to the next screen.
		Intent onWorld1 = new Intent(app, CompleateActivity.class).putExtra("pos", 1);
		CompleateActivity a = Robolectric.buildActivity(CompleateActivity.class, onWorld1).setup().get();

		assertEquals(2, app.getSharedPreferences("frozenbubble", 0).getInt("positionforworld", 0));
		a.findViewById(R.id.next).performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("pos", -1));
	}

	@Test
	public void nativeAdUnitIsFilledOnlyWhileAdsAreOn() {
		HomeScreen.AdsEnabled = true;
		CompleateActivity a = win(0, 100);
		LinearLayout container = (LinearLayout) a.findViewById(R.id.native_ad_container);
		// With ads on the container holds one ad view with a title; with ads off a new screen
		// leaves it empty.
		assertEquals(1, container.getChildCount());
		assertTrue(text(a, R.id.native_ad_title).length() > 0);

		HomeScreen.AdsEnabled = false;
		a = win(0, 100);
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.native_ad_container)).getChildCount());
	}
}
