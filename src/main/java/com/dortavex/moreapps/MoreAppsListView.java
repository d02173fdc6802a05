/*
 * Shows a full-screen list of promoted apps downloaded as JSON from a feed whose query is built
 * from the launching intent's "id", "count" and "cat" extras. onCreate checks connectivity, then
 * starts GetXMLTask, which reads the feed's first line off the UI thread through
 * getTextFromServer. Back on the UI thread, the task parses the "apps" array into the static
 * appsList of string maps. LazyAdapter displays that list, and the row click handler reads it
 * again to open the row's click URL with an ACTION_VIEW intent. Failures end in openAlert dialogs,
 * and the screen finishes itself on pause or on a touch of the close button.
 */
package com.dortavex.moreapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppsListView extends Activity {
     LazyAdapter adapter;
    private AlertDialog alertDialog;
    ListView list;
    /**
     * Set to the current instance in onCreate; LazyAdapter is built with it as its context,
     * including from the task's onPostExecute callback.
     */
    public static MoreAppsListView moreAppsListView;
    /**
     * Filled from the "cat" extra in onCreate and spliced into URL; it stays empty when reading
     * the extras fails.
     */
    private  String cat="";
    
    private  String appId="";
    /**
     * Static so the row click handlers can read it by position; each element maps the KEY_
     * constants below to one app's feed values.
     */
    public static ArrayList<HashMap<String, String>> appsList;

    // Feed keys
    static final String KEY_APP = "banner";
    static final String KEY_TITLE = "title";
    static final String KEY_ID = "idx";
    static final String KEY_DISCRIPTION = "desc";
    /**
     * Used only as a map key: the value stored under it comes from the feed's "storeRating" field,
     * not from a field with this key's name.
     */
    static final String KEY_STAR = "categories";
    static final String KEY_ICON_URL = "urlImg";
    static final String KEY_CLICK_URL = "urlApp";
    static final String KEY_PKG_URL = "androidPackage";
    /**
     * Default feed query, replaced in onCreate when the intent's extras can be read; otherwise
     * this default is what the task requests.
     */
    static String URL="http://admin.appnext.com/offerWallApi.aspx?id=YOUR_APPNEXT_ID&cnt=100&type=json&cat=Entertainment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp_layout);
        moreAppsListView = this;
        try{
        	// getExtras returns null when the intent has no extras, so getString throws here and
        	// the empty catch keeps the default URL and empty cat.
        	Bundle bundle = getIntent().getExtras();
        	cat = bundle.getString("cat");
        	appId=bundle.getString("id");
        	String count=bundle.getString("count");
        	// Example: id "abc", count "20" and cat "Games" give a query ending in
        	// id=abc&cnt=20&type=json&cat=Games.
        	URL="http://admin.appnext.com/offerWallApi.aspx?id="+appId+"&cnt="+count+"&type=json&cat="+cat;
        }catch (Exception e) {
		}
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Button close = (Button) findViewById(R.id.close);
        // A touch listener closes the screen as soon as the finger goes down rather than on
        // release, and returning true consumes every touch event on the button.
        close.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        finish();
                        break;
                }
                return true;
            }

        });
        // Without an active connection no request is made and only the alert is shown, leaving the
        // list empty.
        if (isNetworkAvailable(getApplicationContext())) {
            try {
                
               // appsList is static and may still hold entries from an earlier instance; setting
               // it to null here means the fetch branch below is the one taken.
               appsList=null;
                
                if (appsList != null) {
                    list = (ListView) findViewById(R.id.list);

                    adapter = new LazyAdapter(moreAppsListView, appsList);
                    list.setAdapter(adapter);
                    // Click event for single list row
                    list.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            try {
                                String URLApp = ((MoreAppsListView.appsList
                                        .get(position).get(KEY_CLICK_URL)));
                                try {
                                    Intent myIntent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(URLApp));
                                    startActivity(myIntent);
                                } catch (ActivityNotFoundException anfe) {
                                }

                            } catch (Exception e) {
                            }
                        }
                    });

                } else {

                    try {
                        // list is looked up and a fresh appsList created before the task starts,
                        // because onPostExecute appends to appsList and sets the adapter on list.
                        list = (ListView) findViewById(R.id.list);
                        appsList = new ArrayList<HashMap<String, String>>();
                        GetXMLTask task = new GetXMLTask(this);
                        task.execute(new String[] { URL });
                    } catch (Exception e) {
                    }
                }

            } catch (Exception e) {
                openAlert("Unexpected error !!!");
            }

        } else {

            openAlert("Please check internet connection");
        }

    }

    /**
     * Returns true only when the system reports an active network that is also connected; no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());

    }

    /**
     * Builds a dialog titled with the app name whose single button just cancels it; show is posted
     * through runOnUiThread so the call is made on the UI thread, and failures while building are
     * ignored.
     */
    private void openAlert(String message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this);
            // set title
            alertDialogBuilder.setTitle(R.string.app_name);
            // set dialog message
            alertDialogBuilder
                    .setMessage(message)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {

                                    dialog.cancel();
                                }
                            });
            alertDialog = alertDialogBuilder.create();
            runOnUiThread(new Runnable() {
                public void run() {
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The activity finishes whenever it loses the foreground, including when a row click opens
     * another app.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
  
    /**
     * The progress dialog created with the task is shown before the request and dismissed after
     * parsing, whether parsing succeeds or fails.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {

        private Activity context;
        private ProgressDialog dialog;

        XMLParser parser;

        public GetXMLTask(Activity context) {
            this.context = context;
            dialog = new ProgressDialog(context);
            parser = new XMLParser();

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading....");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // With several URLs only the last response is kept; onCreate passes exactly one.
            String json = null;
            for (String urlString : params) {
               
                json = getTextFromServer(urlString);
            }
            return json;
          } 

        @Override
        protected void onPostExecute(String json) {
            	   // getTextFromServer yields "0" on failure and null for an empty body; neither
            	   // parses as a JSON object, so the catch dismisses the progress dialog and shows
            	   // the error alert.
            	   try{  
                       JSONObject jObject = new JSONObject(json);
                       JSONArray jsonArray = jObject.getJSONArray("apps");
                       // A missing field in any entry makes getString throw out of the loop, so
                       // later entries are dropped while earlier ones stay in appsList.
                       int size=jsonArray.length();
                     for (int j = 0; j < size; j++) {
                            JSONObject dataObject = jsonArray.getJSONObject(j);
                            
                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
                            
                            
                            map.put(KEY_ID, dataObject.getString(KEY_ID));
                  	    	map.put(KEY_TITLE, dataObject.getString(KEY_TITLE));
                  	    	map.put(KEY_DISCRIPTION,
                  	    			dataObject.getString(KEY_DISCRIPTION));
                  	    	map.put(KEY_STAR, dataObject.getString("storeRating"));
                  	    	map.put(KEY_ICON_URL, dataObject.getString(KEY_ICON_URL));
                  	    	map.put(KEY_CLICK_URL,dataObject.getString(KEY_CLICK_URL));
                  	    	
                  	    	
                  	    	// With more than 7 feed entries, apps already installed are skipped as
                  	    	// well as any app titled like this app; with 7 or fewer, only the
                  	    	// same-title app is skipped. Example: a feed of 5 keeps installed
                  	    	// apps, a feed of 8 drops them.
                  	    	if(size>7){
                  	    		String pkg=dataObject.getString(KEY_PKG_URL);
                  	    		if (!map.get(KEY_TITLE).equalsIgnoreCase(
                  	                    getString(R.string.app_name))
                  	                    && !appInstalledOrNot(pkg)) {
                  	    		 appsList.add(map);
                  	    	}	   
                  	    	
                              }else{
                           	   
                           	   if (!map.get(KEY_TITLE).equalsIgnoreCase(
                                          getString(R.string.app_name))
                                          ) {
                           	   appsList.add(map);
                           }
                           	   
                              }
                     }   
                       
                       
                       
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
            	   }catch (Exception e) {
            		   
            		   try{
            		   if (dialog.isShowing()) {
                           dialog.dismiss();
                       }
            		   }catch (Exception e2) {
				}   
                       
                       openAlert("Unexpected error !!!");
            	}
            // The adapter is bound even after a parse error, so the list shows whatever entries
            // were added before it.
            try {

                // Getting adapter by passing the loaded list data
                adapter = new LazyAdapter(moreAppsListView, appsList);
                list.setAdapter(adapter);
                // Click event for single list row
                list.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        try {
                            // position indexes the same static list given to the adapter, so each
                            // row and its entry line up.
                            String URLApp = ((MoreAppsListView.appsList
                                    .get(position).get(KEY_CLICK_URL)));
                            try {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(URLApp));
                                startActivity(myIntent);
                            } catch (ActivityNotFoundException anfe) {
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns only the first line of the response body, so the feed must arrive as one line of
     * JSON; "0" is returned when connecting or reading fails before that line is read.
     */
    private String getTextFromServer(String url) {
      
        String response = "0";
      
        try {

            URL feedUrl = new URL(url);
            
            URLConnection urlConnection = feedUrl.openConnection();
            // Waits up to 25 seconds to connect and 10 seconds for data; a timeout lands in the
            // SocketTimeoutException branch.
            urlConnection.setConnectTimeout(25000);
            urlConnection.setReadTimeout(10000);

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream()));

            response = in.readLine();

            in.close();
        } catch (SocketTimeoutException e) {
            response = "0";
            System.out.println("ads_v2 getVesrionOnServer SocketTimeoutException");
        } catch (MalformedURLException e) {
            System.out.println("ads_v2 getVesrionOnServer MalformedURLException");
        } catch (IOException e) {
            System.out.println("ads_v2 getVesrionOnServer IOException");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("ads_v2 getVesrionOnServer Exception");
            e.printStackTrace();
        }

        return response;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which falls through to
     * the final return false; other exceptions also give false, so only a successful lookup
     * returns true.
     */
    private boolean appInstalledOrNot(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            return false;
        }

        return false;
    }

}
