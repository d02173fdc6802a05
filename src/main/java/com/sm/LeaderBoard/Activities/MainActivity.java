/*
 * Shows the leaderboard screen: the player's position out of the total and a three-column list.
 * All of it is read from static fields of Constants, which must be filled before this activity
 * starts.
 */
package com.sm.LeaderBoard.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sm.LeaderBoard.utility.Constants;
import com.sm.demo.R;

public class MainActivity extends Activity {

	ListView listView;
	TextView yourPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		yourPosition = (TextView) findViewById(R.id.yourPosition);
		listView = (ListView) findViewById(R.id.listView1);

		// LeaderBoard sets yourPosition to -1 when the server knows nothing of this player.
		if (Constants.yourPosition > 0) {
			yourPosition.setText("Your position: " + Constants.yourPosition + " of " + Constants.totalUsers);
		} else {
			// Any position of zero or below, not only -1, shows a dash.
			yourPosition.setText("Your position: - of " + Constants.totalUsers);
		}

		// Each map in Constants.list feeds one colmn_row, and the three column keys map in order
		// to TextFirst, TextSecond and TextThird.
		SimpleAdapter adapter = new SimpleAdapter(this, Constants.list, R.layout.colmn_row,
				new String[] { Constants.FIRST_COLUMN, Constants.SECOND_COLUMN, Constants.THIRD_COLUMN },
				new int[] { R.id.TextFirst, R.id.TextSecond, R.id.TextThird });
		listView.setAdapter(adapter);
	}

}
