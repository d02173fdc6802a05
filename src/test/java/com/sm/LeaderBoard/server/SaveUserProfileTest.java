/*
 * Checks that SaveUserProfile sends name, email, picture and game name to the profile URL. The URL
 * points at a local server, and the test polls that server for up to about 10 s until it holds a
 * profile for the device id LeaderboardInit set up.
 */
package com.sm.LeaderBoard.server;

import static org.junit.Assert.assertEquals;

import com.sm.LeaderBoard.utility.Constants;
import com.sm.LeaderBoard.utility.LeaderboardInit;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LeaderBoardServer;

@RunWith(RobolectricTestRunner.class)
public class SaveUserProfileTest {

	@Test
	public void profileReachesServer() throws Exception {
		LeaderBoardServer server = new LeaderBoardServer();
		Constants.saveProfileURL = "http://127.0.0.1:" + server.start(0) + "/LeaderBoard/profile.php";
		new LeaderboardInit(RuntimeEnvironment.getApplication());

		new SaveUserProfile("Ann", "ann@mail.test", "ann.png").requestUrls(RuntimeEnvironment.getApplication());

		Map<String, String> profile = null;
		for (int i = 0; i < 400 && profile == null; i++) {
			Thread.sleep(25);
			profile = server.profile(Constants.Value_userId);
		}
		// Stopped before the asserts so a failure does not leave the server running.
		server.stop();
		assertEquals("Ann", profile.get("name"));
		assertEquals("ann@mail.test", profile.get("email"));
		assertEquals("ann.png", profile.get("pic"));
		// The game name is not passed to SaveUserProfile; the request adds it itself.
		assertEquals("BUBBLECRUSHSODA2", profile.get("gamename"));
	}

}
