/*
 * Tests the loss screen, built after setting the statics a lost level leaves, as
 * CompleateActivityTest does for a win. A puzzle loss reads "Level Failed" and shows the level's
 * best; an arcade loss reads "Game Over" and keeps a best per difficulty in its own preferences.
 * The retry, home, leaderboard and ad paths are checked too.
 */
package com.sm.witchbubblecrushsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.LeaderBoard.Activities.LeaderBoard;
import com.sm.LeaderBoard.utility.Constants;
import com.sm.gameplay.FrozenBubble;
import com.sm.gameplay.FrozenGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LooseActivityTest {

	@Before
	public void setUp() {
		// Ads and both arcade flags are statics, so each test starts in puzzle mode with ads off.
		HomeScreen.AdsEnabled = false;
		FrozenBubble.arcadeGame = false;
		FrozenBubble.arcadeGameforarcadeMode = false;
		// scores sent while online go to a closed local port
		Constants.saveDataURL = "http://127.0.0.1:9/LeaderBoard/index.php";
	}

	@After
	public void adsBackOn() {
		HomeScreen.AdsEnabled = true;
	}

	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Mirrors CompleateActivityTest.win: level is the position plus one and the screen is built
	 * after the statics.
	 */
	static LooseActivity lose(int levelposition, int score) {
		FrozenBubble.levelposition = levelposition;
		FrozenGame.level = levelposition + 1;
		FrozenGame.leveltextscore = score;
		return Robolectric.buildActivity(LooseActivity.class).setup().get();
	}

	@Test
	public void puzzleLossShowsTheLevelsBestAndRetryReplaysIt() {
		offline();
		// A win at 900 is stored first, so the 300 loss must show 900 as the level's best.
		CompleateActivityTest.win(0, 900);
		LooseActivity a = lose(0, 300);

		assertEquals("Level", CompleateActivityTest.text(a, R.id.level));
		assertEquals("Failed", CompleateActivityTest.text(a, R.id.failed));
		assertEquals("300", CompleateActivityTest.text(a, R.id.score));
		assertEquals("900", CompleateActivityTest.text(a, R.id.highscore));

		a.findViewById(R.id.retry).performClick();
		Intent retry = shadowOf(a).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), retry.getComponent().getClassName());
		assertEquals(0, retry.getIntExtra("levelposition", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void arcadeGameOverShowsTheBestForTheDifficulty() {
		FrozenBubble.arcadeGame = true;
		FrozenBubble.arcadeGameforarcadeMode = true;
		// The first loss at 3000 sets the arcade best; the second, lower one must not replace it.
		lose(0, 3000);
		LooseActivity a = lose(0, 2000);

		assertEquals("Game", CompleateActivityTest.text(a, R.id.level));
		assertEquals("Over", CompleateActivityTest.text(a, R.id.failed));
		assertEquals("2000", CompleateActivityTest.text(a, R.id.score));
		assertEquals("3000", CompleateActivityTest.text(a, R.id.highscore));
		Context app = RuntimeEnvironment.getApplication();
		// The arcade best is stored in MyPREFERENCESforsave under the current difficulty turned
		// into a string.
		assertEquals(3000, app.getSharedPreferences("MyPREFERENCESforsave", 0)
				.getInt(String.valueOf(FrozenBubble.getDifficulty()), 0));

		a.findViewById(R.id.retry).performClick();
		Intent retry = shadowOf(a).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), retry.getComponent().getClassName());
		// Retry after an arcade loss asks for an arcade game again through the arcadeGame extra.
		assertTrue(retry.getBooleanExtra("arcadeGame", false));
	}

	@Test
	public void anArcadeBestReachedOfflineIsKept() {
		offline();
		FrozenBubble.arcadeGame = true;
		FrozenBubble.arcadeGameforarcadeMode = true;
		lose(0, 3000);
		// The same best is kept with no network.
		LooseActivity a = lose(0, 2000);
		assertEquals("3000", CompleateActivityTest.text(a, R.id.highscore));
	}

	@Test
	public void theNameTypedAtTheFirstLeaderboardPressIsKeptForLaterScores() {
		LooseActivity a = lose(0, 100);
		// The first press asks for a name; the test types one, confirms, and idles the main looper
		// so whatever the confirm posted runs before LeaderBoard is looked for.
		a.findViewById(R.id.leaderboardbutton).performClick();
		android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Ann");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(LeaderBoard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A new loss screen built afterwards already holds the name, so it outlives the screen it
		// was typed on.
		assertEquals("Ann", lose(0, 100).name);
	}

	@Test
	public void firstLossOfANewLevelRecordsItsScoreAsBest() {
		offline();
		LooseActivity a = lose(0, 250);
		// With no earlier win the loss score itself becomes the best, while the unlock progress
		// stays at 0.
		assertEquals("250", CompleateActivityTest.text(a, R.id.highscore));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(0, app.getSharedPreferences("frozenbubble", 0).getInt("UnlockLEvel", 0));
	}

	@Test
	public void homeOpensTheHomeScreen() {
		offline();
		LooseActivity a = lose(0, 10);
		a.findViewById(R.id.home_button).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		// Home also sets the static LooseActivity.booleanhome.
		assertTrue(LooseActivity.booleanhome);
	}

	@Test
	public void nativeAdUnitIsFilledOnlyWhileAdsAreOn() {
		offline();
		HomeScreen.AdsEnabled = true;
		LooseActivity a = lose(0, 100);
		// Ads on fill the container with one view; ads off leave a new screen's container empty.
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.native_ad_container)).getChildCount());
		assertTrue(CompleateActivityTest.text(a, R.id.native_ad_title).length() > 0);

		HomeScreen.AdsEnabled = false;
		a = lose(0, 100);
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.native_ad_container)).getChildCount());
	}
}
