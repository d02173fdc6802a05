/*
 * Shows a 500-cell level grid and scrolls it to the highest unlocked level read from preferences.
 * Tapping a cell at or below that level opens the game activity. The player id and arcade flag
 * that came in with this screen's own intent are passed on, along with the tapped position.
 * addHeight is worked out from the display metrics and stored statically. Pressing back leads to
 * the home screen.
 */
package com.sm.witchbubblecrushsoda;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.adds.WebViewActivity;
import com.sm.gameplay.FrozenBubble;
import com.drarerex.witchbubblecrushsoda.R;

public class LevelScreen extends Activity
{
	int playerid;
	boolean arcadeGame;
	public static LevelScreen levelScreen;
	public static String caller = "";
	ImageView skip;
	DatabaseHandler db;
	HighscoreDO highscoreDO;
	TextView textView;
	public static int addHeight = 75;
	int valueforlock = 500;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.levelscreen );
		levelScreen=this;
		final Intent gameintent = getIntent();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Small low-density screens, with a height of at most 400 px and a density of at most 1.0,
		// get 38 scaled by density. All other screens get 61 scaled by density. For example, a
		// density of 2.0 gives 122 pixels.
		if(dm.heightPixels<=400 && dm.density<=1.0){
			addHeight=(int)(38*dm.density);
		}else{
			addHeight=(int)(61*dm.density);
		}
		final SharedPreferences prefs = getSharedPreferences("frozenbubble",MODE_PRIVATE);
		
		boolean isAppFirst = prefs.getBoolean("isAppFirst", false);
		
		arcadeGame = gameintent.getBooleanExtra("arcadeGame", false);
		
		playerid=gameintent.getIntExtra("myPlayerId", 0);
		
		int unlockedLevel=prefs.getInt("UnlockLEvel", 0);
		System.out.println("skg"+unlockedLevel);
	    GridView gridview = (GridView) findViewById(R.id.gridview);
	    gridview.setAdapter(new ImageAdapter(this,valueforlock));
	    // The grid opens at the current level, so the player does not have to scroll down from the
	    // top.
	    gridview.setSelection(unlockedLevel);
	    
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	        public void onItemClick(AdapterView<?> parent, View v, 
	                int position, long id) { 
	          // unlockedLevel is read only once, when the activity is created. Positions after it
	          // are locked cells, and tapping them does nothing.
	          if(position<=unlockedLevel)	{ 
	        	  Intent gridIntent=new Intent(LevelScreen.this,FrozenBubble.class);
	        	  
	  	   		gridIntent.putExtra("myPlayerId", playerid);
	  	   		gridIntent.putExtra("arcadeGame", arcadeGame);
	  	        gridIntent.putExtra("levelposition", position);
	  	   		startActivity(gridIntent);
	  	   		// The level screen is finished after the game starts, so it does not stay on the
	  	   		// back stack.
	  	   		finish();
	          }
	        } 
	    }); 
}

	public void StartWebView(String urlToOpen){

		// An empty URL starts nothing. A null URL would throw when length() is called.
		if (urlToOpen.length() > 0){
			Intent webgameintent = new Intent(this, WebViewActivity.class);
			webgameintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webgameintent.putExtra("urlToOpen", urlToOpen);
			
			startActivity(webgameintent);
		}
	}
	
	static int k=500,j=0;
	
	static boolean isAppFirst=false;
	
	
	public void onBackPressed() {

		// After the default back handling, HomeScreen is started and this screen is finished, so
		// leaving with back opens the home screen.
		super.onBackPressed();
 		Intent intent=new Intent(LevelScreen.this,HomeScreen.class);
		startActivity(intent);
		finish();
		
	}

	
	
}
