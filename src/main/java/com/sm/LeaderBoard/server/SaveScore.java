/*
 * Sends one player's score to the leaderboard server off the main thread. Callers execute the task
 * with name, score and level, and doInBackground hands them to postData. postData builds a
 * form-encoded POST from those three values plus the app id, game name and user id held in
 * Constants. LeaderboardInit fills those Constants values, and they stay empty strings until it
 * has run. The reply body is read into the response field and logged; protocol and IO failures are
 * caught and nothing is reported to the caller.
 */
package com.sm.LeaderBoard.server;

import android.os.AsyncTask;

import com.sm.LeaderBoard.Activities.LeaderBoard;
import com.sm.LeaderBoard.utility.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SaveScore extends AsyncTask<String, Integer, Double> {

	/**
	 * Collects the reply body across postData calls on this instance; it is only appended to and
	 * never cleared.
	 */
	String response = "";

	@Override
	protected Double doInBackground(String... params) {

		// Needs at least three params in the order name, score, level; fewer throws
		// ArrayIndexOutOfBoundsException. The task always yields null.
		postData(params[0], params[1], params[2]);

		return null;
	}

	public void postData(String name, String score, String level) {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Constants.saveDataURL);
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// Spaces are stripped, so "BUBBLE CRUSH SODA 2" is sent as "BUBBLECRUSHSODA2".
			String gameName = Constants.value_gamename.replace(" ", "");

			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_smAppId, Constants.Value_smAppId));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_gamename, gameName));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_userId, Constants.Value_userId));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_name, name));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_score, score));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_level, level));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_move, ""));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_rank, ""));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_duration, ""));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_leaderBordTypesave, "7"));
			nameValuePairs.add(new BasicNameValuePair(Constants.Tag_comment, ""));

			LeaderBoard.printValue("nameValuePairs " + nameValuePairs);
			LeaderBoard.printValue("URL " + Constants.saveDataURL);

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse res = httpclient.execute(httppost);
			InputStream content = res.getEntity().getContent();
			BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
			String s = "";
			// Lines are joined with no separator, so a reply of "ok" then "1" becomes "ok1".
			while ((s = buffer.readLine()) != null) {

				response += s;

			}
			buffer.close();
			if (response != null) {
				System.out.println(response);

				LeaderBoard.printValue("inside post data response" + response);

			}
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}

	}

}
