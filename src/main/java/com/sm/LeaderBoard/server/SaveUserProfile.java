/*
 * Uploads a player's name, email and picture value to the profile endpoint through Volley. The
 * constructor stores the three values, and requestUrls enqueues a POST whose form fields come from
 * getParams. Volley calls getParams when it builds the body, so the Constants values are read
 * then, not at construction. The reply is only logged and errors are ignored.
 */
package com.sm.LeaderBoard.server;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sm.LeaderBoard.Activities.LeaderBoard;
import com.sm.LeaderBoard.utility.Constants;

import java.util.HashMap;
import java.util.Map;

public class SaveUserProfile {
	/**
	 * Created from the Context on the first requestUrls call and reused by later calls on this
	 * instance.
	 */
	RequestQueue requestQueue;
	String name = "";
	String email = "";
	String profilePic = "";

	public SaveUserProfile(String name, String email, String img) {

		this.name = name;
		this.email = email;
		this.profilePic = img;

	}

	public void requestUrls(Context context) {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.saveProfileURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String res) {
						try {
							LeaderBoard.printValue("set profile res " + res);

						} catch (Exception e) {
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}

				}) {
			@Override
			protected Map<String, String> getParams() {

				String gameName = Constants.value_gamename.replace(" ", "");

				Map<String, String> params = new HashMap<String, String>();
				params.put(Constants.Tag_smAppId, Constants.Value_smAppId);
				params.put(Constants.Tag_gamename, gameName);
				params.put(Constants.Tag_userId, Constants.Value_userId);
				// Tag_profile_name is the same key, "name", that SaveScore sends the player name
				// under.
				params.put(Constants.Tag_profile_name, name);
				params.put(Constants.Tag_email, email);
				params.put(Constants.Tag_profile_pic, profilePic);

				LeaderBoard.printValue("set profile params" + params);

				return params;
			}

		};
		requestQueue.add(stringRequest);

	}

}
