/*
 * Fetches leaderboard data and stores it in static fields of Constants, then hands over to
 * MainActivity. onCreate takes the "level" extra, saves it in Constants.Value_level and starts
 * serverData. Its background step clears Constants.list, posts the game name, app id, user id and
 * a type value to Constants.getdataURL, and parses the JSON reply into the current user's fields
 * plus one map per ranked row. When the task completes, MainActivity is started and this activity
 * finishes, so this screen stays up only while the request runs.
 */
package com.sm.LeaderBoard.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import com.sm.LeaderBoard.utility.Constants;
import com.sm.demo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoard extends Activity {
	serverData serverTask;	
	LinearLayout progressLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leader_board);
		progressLayout = (LinearLayout)findViewById(R.id.progressbar_view);
		
		Bundle b = getIntent().getExtras();
		// With no extras no request starts and the activity stays on this layout.
		if(b != null){
			String level = b.getString("level");
			Constants.Value_level= level;
			serverTask = new serverData();
			serverTask.execute(level);
		}
	}
	public static void printValue(String sys){
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public void onBackPressed() {
		// A running task is cancelled with interruption and the activity finished before normal
		// back handling; a cancelled AsyncTask does not reach onPostExecute, so MainActivity is
		// not opened.
		if(serverTask != null){
			if (serverTask.getStatus() == AsyncTask.Status.RUNNING) {
				serverTask.cancel(true);
				finish();
			}	
		}		
		super.onBackPressed();
	}
	public class serverData extends AsyncTask<String, Integer, Boolean> {
		String response = "";
		@Override
		protected Boolean doInBackground(String... params) {
			// Clearing first keeps rows from an earlier request out of the new result; the
			// returned value is always null.
			try {
				Constants.list.clear();
				postData(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Runs whether or not the request or parsing succeeded, so MainActivity sees whatever
			// Constants holds at that point.
			Intent intent = new Intent(LeaderBoard.this,MainActivity.class);
			startActivity(intent);
			finish();
		}
		public void postData(String level) throws JSONException {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Constants.getdataURL);
			try {
				// Add your data
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Spaces are removed from the game name, so "Space Run" is sent as "SpaceRun".
				String gameName = Constants.value_gamename.replace(" ", "");
				nameValuePairs.add(new BasicNameValuePair(Constants.Tag_gamename, gameName));
				nameValuePairs.add(new BasicNameValuePair(Constants.Tag_smAppId,Constants.Value_smAppId));
				nameValuePairs.add(new BasicNameValuePair(Constants.Tag_userId, Constants.Value_userId));
				// The leaderboard type is sent as the fixed value "7".
				nameValuePairs.add(new BasicNameValuePair(Constants.Tag_leaderBordTypeget, "7"));
				printValue( "nameValuePairs GET "+nameValuePairs);
				printValue(  "URL GET "+Constants.getdataURL);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				HttpResponse Httpresponse = httpclient.execute(httppost);
				InputStream content = Httpresponse.getEntity().getContent();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
				String s = "";
				// Lines are joined without separators into the task's response field, which starts
				// empty.
				while ((s = buffer.readLine()) != null) {
					
					response += s;
				}
				buffer.close();
				printValue("score GET response "+response );

				if (response != null) {
					JSONObject json = new JSONObject(response);
					Constants.totalUsers = Integer.parseInt(json.getString("totaluser"));
					
					// The reply marks a missing user entry with the text "null"; in that case
					// yourPosition becomes -1 instead of a rank.
					if(!json.getString("userInfo").equalsIgnoreCase("null")){
						printValue("get this user info ");
						JSONObject j_object = json.getJSONObject("userInfo");
						printValue("get this user info  1");
						Constants.User_pic = j_object.getString("pic");

						Constants.User_name = j_object.getString("name");

						printValue("get this user info 2");

						SharedPreferences prefs = getSharedPreferences("myData",MODE_PRIVATE);

						// The name is saved to the "myData" preferences only when none is stored
						// yet, so a saved name is not overwritten.
						String name=prefs.getString( "userName",null );

						if(name==null){

							SharedPreferences.Editor editor =  getSharedPreferences("myData",MODE_PRIVATE).edit();
							editor.putString("userName",Constants.User_name );
							editor.commit();

						}
						
						
						
						printValue("get this user info 3"+ Constants.Value_leaderBordType);
						// The level is read only for leaderboard type "4", matching the extra
						// per-row column filled below.
						if(Constants.Value_leaderBordType.equalsIgnoreCase("4"))
							Constants.User_level = j_object.getString("level");

						printValue("get this user info 4");

						Constants.User_score = j_object.getString("score");

						printValue("get this user info 5");
						Constants.User_flag = j_object.getString("flag");

						printValue("get this user info 6");
						Constants.yourPosition = Integer.parseInt(j_object.getString("userposition"));
						printValue("get this user info end");
					}else{
						Constants.yourPosition=-1;
					}
					JSONArray array = json.getJSONArray("data");
					printValue("get this user info 222"+array.length());
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						printValue("get this user info 222");
						HashMap<String, String> temp = new HashMap<String, String>();
						// Ranks are 1-based in array order, so the first entry gets "1".
						temp.put(Constants.FIRST_COLUMN, ""+(i+1));

						String str =obj.getString("name");
						printValue("get this user info str"+str);
						// Names longer than 7 characters are cut to their first 7, so "Alexander"
						// becomes "Alexand".
						if(str.length()>7){

							temp.put(Constants.SECOND_COLUMN,str.substring(0, 7));

						}else{
							temp.put(Constants.SECOND_COLUMN,str );	
						}						
						printValue("get this user info 8");
						temp.put(Constants.THIRD_COLUMN, obj.getString("score"));
						temp.put(Constants.FOURTH_COLUMN, obj.getString("pic"));								
						temp.put(Constants.Fifth_COLUMN,obj.getString("flag"));	
						printValue("get this user info 9");
						if(Constants.Value_leaderBordType.equalsIgnoreCase("4"))
							temp.put(Constants.Sixth_COLUMN, obj.getString("level"));
						printValue("get this user info 10");
						Constants.list.add(temp);
						
					}


				}
						
			} catch (ClientProtocolException e) {
				// Network failures are only passed to printValue; the task still completes and
				// opens MainActivity with the list left empty.
				printValue( "ClientProtocolException "+e);
			} catch (IOException e){
				printValue( "IOException "+e );
			}
			}
		} // End of Server Data

	}
