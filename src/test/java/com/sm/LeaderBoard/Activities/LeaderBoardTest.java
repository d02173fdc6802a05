/*
 * Tests the leaderboard flow against a local server whose save and fetch URLs are written into
 * Constants. send posts a score under a chosen device id and waits until the server's score count
 * grows. openLeaderBoard starts LeaderBoard for a level and waits for it to start MainActivity and
 * finish. It then builds MainActivity from that intent. The tests read the ranked rows and the
 * line giving the player's own position.
 */
package com.sm.LeaderBoard.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.LeaderBoard.utility.Constants;
import com.sm.LeaderBoard.utility.LeaderboardInit;
import com.sm.LeaderBoard.utility.Sm_utility;
import com.sm.demo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LeaderBoardServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

	LeaderBoardServer server;
	String me;

	@Before
	public void setUp() throws Exception {
		server = new LeaderBoardServer();
		String base = "http://127.0.0.1:" + server.start(0) + "/LeaderBoard/";
		Constants.saveDataURL = base + "index.php";
		Constants.getdataURL = base + "json.php";
		new LeaderboardInit(RuntimeEnvironment.getApplication());
		// Read after LeaderboardInit, so it holds the id this set-up produced; send restores it
		// after posting as another device.
		me = Constants.Value_userId;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void send(String device, String name, String score) throws Exception {
		// Counted before posting, so the wait ends as soon as this one score arrives.
		int before = server.scoreCount();
		// saveScore reads the static id, so swapping it posts as another device; restoring it
		// right after keeps later calls on the own id.
		Constants.Value_userId = device;
		Sm_utility.saveScore(name, score, "3");
		// About 10 s at most; on timeout it returns quietly and the later assertions fail.
		for (int i = 0; i < 400 && server.scoreCount() == before; i++) {
			Thread.sleep(25);
		}
		Constants.Value_userId = me;
	}

	private MainActivity openLeaderBoard() throws Exception {
		Intent intent = new Intent().putExtra("level", "3");
		LeaderBoard board = Robolectric.buildActivity(LeaderBoard.class, intent).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(25);
			// Idling runs the work LeaderBoard posts back to the main thread before it starts
			// MainActivity.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(board).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(board.isFinishing());
		// MainActivity is built from the intent LeaderBoard sent, so it gets the extras that
		// intent carries.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	private String row(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(position, null, list);
		// A row reads as rank, name and score joined by spaces, such as "1 ... 900".
		return ((TextView) row.findViewById(R.id.TextFirst)).getText() + " "
				+ ((TextView) row.findViewById(R.id.TextSecond)).getText() + " "
				+ ((TextView) row.findViewById(R.id.TextThird)).getText();
	}

	private String position(MainActivity main) {
		return ((TextView) main.findViewById(R.id.yourPosition)).getText().toString();
	}

	@Test
	public void scoresOfTwoPlayersComeBackRankedWithOwnPosition() throws Exception {
		send("other-phone", "Bob", "900");
		send(me, "Ann", "500");

		MainActivity main = openLeaderBoard();

		assertEquals(2, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("1 Bob 900", row(main, 0));
		assertEquals("2 Ann 500", row(main, 1));
		// The own device sent the lower of the two scores, so it ranks 2 of 2.
		assertEquals("Your position: 2 of 2", position(main));
	}

	@Test
	public void playerWithoutScoreIsNotRankedAndLongNamesAreCut() throws Exception {
		send("other-phone", "Bartholomew", "700");

		MainActivity main = openLeaderBoard();

		// The 11-letter name shows as its first 7 letters.
		assertEquals("1 Barthol 700", row(main, 0));
		// The own device sent nothing in this test, so its rank shows as "-".
		assertEquals("Your position: - of 1", position(main));
	}

}
