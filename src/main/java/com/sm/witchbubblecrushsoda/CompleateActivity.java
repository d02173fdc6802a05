/*
 * Shows the level-complete screen after a puzzle level is won. On creation it advances the unlock
 * and world counters in the "frozenbubble" preferences, records the level's score in the
 * DatabaseHandler table, and submits new bests through Sm_utility when connected. It then fills
 * and animates the views and, when ads are on, loads a native ad. The score, level and level
 * position come from static fields of FrozenGame and FrozenBubble, not from the intent. Steps in
 * onCreate run in a fixed order because innitilizeView displays the high score computed earlier
 * and slideUpDown uses a button that innitilizeView finds; every button press is handled in
 * onClick.
 */
package com.sm.witchbubblecrushsoda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.dortavex.moreapps.MoreAppsListView;
import com.sm.LeaderBoard.Activities.LeaderBoard;
import com.sm.LeaderBoard.utility.Sm_utility;
import com.sm.adds.WebViewActivity;
import com.sm.analytics.Analytics;
import com.sm.gameplay.FrozenBubble;
import com.sm.gameplay.FrozenGame;
import com.drarerex.witchbubblecrushsoda.R;

import java.util.Timer;

/**
 * Implements View.OnClickListener so the five targets registered in setListener share the single
 * onClick dispatcher.
 */
public class CompleateActivity extends Activity implements View.OnClickListener {
	public static WebView bottamAdd;
	TextView complete, textbestscore, textscore;
	/**
	 * Set on each creation from Settings.Secure.ANDROID_ID and passed to every Analytics.sendEvent
	 * call in this class.
	 */
	public static String android_id = null;
	private AdChoicesView adChoicesView;
	private LinearLayout adView;
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	
	private ViewGroup hiddenPanel, hiddenPanel1,hiddenPanel3;
	private ViewGroup relativeLayoutfortwomoves;
	private boolean isPanelShown;
	EditText userInput;
	private static Timer timer;
	/**
	 * Static, so a best score made offline stays flagged across instances of this screen until a
	 * later creation finds a connection.
	 */
	private static boolean scorePending;
	Button retry, home,moregames,next;
	
	DatabaseHandler db;
	int unlockedLevel;
	int setscore;
	TextView score, highscoretext,level,freegift;
	int highscore;
	HighscoreDO highscoreDO;
	DatabaseHandler highscoreDB;
	boolean nextvalue;
	int playerid;
	boolean arcadeGame;
	String sethighscore;
	String setscorevalue;
	ProgressDialog dialog;
	boolean isAppFirst;
	int valueforlock=150;
	
	int positionforWorld;
	int pos;
	private int kforworldcheck;
	
	String name;
	/**
	 * Ad height in pixels, recomputed in onCreate from screen height and density; 75 holds only
	 * until the first creation.
	 */
	public static int addHeight=75;
	boolean retrybutton;
	LinearLayout  linforhome,linforreplay,linfornext;
	boolean valueforhome;
	boolean exit;
	int id;
	public static String moreAppId = "YOUR_MORE_APPS_ID";
	public static String moreAppcategory = "Casual,Puzzle,Entertainment,Adventure,Action,Brain%20&%20Puzzle";
	public static String sm_id = "YOUR_SM_ID"; 
	public static int currIndex = 0;
	private static int j=0;
	/**
	 * Counts showings of this screen across instances within the process; slideUpDown resets it
	 * when the more-games blink fires.
	 */
	private static int counter = 0;
	
	private static int offlineHighscore;
	ImageView level_failed;
	ImageView leaderboard;
	/**
	 * Number of worlds unlocked by this creation (0 or 1), added to the incoming world position
	 * for whichever screen is started next.
	 */
	int temppositon;
	
/**
 * Static reference to the live instance, set in onCreate and cleared in onDestroy.
 */
public static CompleateActivity compleateActivity;
	AlertDialog alertDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compleate_dialog);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		db = new DatabaseHandler(this);
		compleateActivity = this;
		MovePoolController.addMovesinPool(this, 2);
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.maincomplete);
		
		// Without ads the panel is centred in the parent; with ads it is pinned to the bottom
		// edge.
		if (!HomeScreen.AdsEnabled) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mainLayout.setLayoutParams(p);
		}

		else {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			mainLayout.setLayoutParams(p);
		}
	
		Intent i = getIntent();
		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		arcadeGame = i.getBooleanExtra("arcadeGame", false);
		playerid = i.getIntExtra("myPlayerId", 0);
		// World position handed over by the caller, 0 when absent.
		positionforWorld = i.getIntExtra("pos",0);
		
		SharedPreferences sp = getSharedPreferences("frozenbubble", MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		// Keeps the value read before the update below, so the world and database checks that
		// follow compare against the old unlock level.
		unlockedLevel = sp.getInt("UnlockLEvel",0);
		
		linforhome = (LinearLayout) findViewById(R.id.linforbuttonhome);
		linforreplay = (LinearLayout) findViewById(R.id.linforbuttonreplay);
		linfornext = (LinearLayout) findViewById(R.id.linforbuttonnext);
		
	// Unlocks the played level only when it is the next one: finishing level 5 with 4 stored
	// writes 5, while replaying level 3 with 4 stored writes nothing.
	if(unlockedLevel ==  FrozenGame.level-1)
		{
			editor.putInt("UnlockLEvel", FrozenGame.level);
            editor.commit();
		}
	
		// Defaults to 499, so the first world unlock happens when the stored unlock level reaches
		// 499.
		kforworldcheck = sp.getInt("kforworldcheck", 499);
		pos = sp.getInt("positionforworld",0);
		
		int worldunlockedLevel = sp.getInt("worldUnlockLEvel", 0);

		// Example: stored unlock 499 and threshold 499 raise the world count and pos by one and
		// store 999 as the next threshold; with pos 0 and positionforWorld 0 beforehand,
		// temppositon becomes 1.
		if(unlockedLevel==kforworldcheck)
		{
			kforworldcheck=kforworldcheck+500;
			worldunlockedLevel++;
			pos++;
		
			temppositon=pos-positionforWorld;
			
			editor.putInt("worldUnlockLEvel",worldunlockedLevel);
			editor.putInt("kforworldcheck", unlockedLevel + 500);
			editor.putInt("positionforworld",pos);
			editor.commit();
		}

		 SharedPreferences spr1 = getSharedPreferences("savename",MODE_PRIVATE);
  		 // Null until a name has been saved from the leaderboard prompt.
  		 name=spr1.getString("name", null);
  		
  		 
  		 // This default object is the one written by updateHighScore below unless a branch
  		 // replaces it, so its name goes into the row as well.
  		 highscoreDO=new HighscoreDO();
		 highscoreDO.setLevel(FrozenGame.level);
		 highscoreDO.setName("alex");
		 setscore=FrozenGame.leveltextscore;
		 
		 
		 // Tests the static FrozenBubble.arcadeGame, not the intent extra stored in arcadeGame.
		 if(!FrozenBubble.arcadeGame){
			 
			 // Inserts a row with star 0; as level is the table's primary key, an existing row for
			 // this level makes the insert fail and leaves that row unchanged.
			 if (unlockedLevel < FrozenGame.level - 1) {
				 highscoreDB = new DatabaseHandler(this);
		    		
		    	 highscoreDO=new HighscoreDO();
		    	 highscoreDO.setLevel(FrozenGame.level);
		    	 highscoreDO.setName("");
	    	 	 highscoreDO.setShots(setscore);
	    	 	 highscoreDO.setStar(0);
	    	 	 
	    	 	 highscoreDB.insertAllHighScore(highscoreDO);
	
			} else if (unlockedLevel==FrozenGame.level-1) {
				highscoreDB = new DatabaseHandler(this);
				boolean levelPresent = highscoreDB.isLevelPeresent(FrozenGame.level);
				if (!levelPresent) {
					highscoreDB = new DatabaseHandler(this);
		    		
			    	 highscoreDO=new HighscoreDO();
			    	 highscoreDO.setLevel(FrozenGame.level);
			    	 highscoreDO.setName("");
		    	 	 highscoreDO.setShots(setscore);
		    	 	 highscoreDO.setStar(0);
		    	 	 highscoreDB.insertAllHighScore(highscoreDO);
		    	 	
		    	 	 if(isNetworkAvailable()){
		    	 		 Sm_utility.saveScore(name, String.valueOf(setscore),String.valueOf(FrozenGame.level));
		    	 	 }
				}
			}
			
		}
	// Finds the stored best by list position level-1, so it relies on the table holding one row
	// per level from 1 upward in level order.
	if(setscore > db.getHighScore().get(FrozenGame.level-1).getShots())
	  {
		 System.out.println("sam"+ db.getHighScore().get(FrozenGame.level-1).getShots());
		 		 
	 	 // Offline, the submission is deferred by setting scorePending; the local row is updated
	 	 // either way.
	 	 if(isNetworkAvailable()){
	 		 Sm_utility.saveScore(name, String.valueOf(setscore),String.valueOf(FrozenGame.level));
	 	 }else{
	 		 scorePending=true;
	 	 }
	 	  highscoreDO.setShots(setscore);
		  db.updateHighScore(highscoreDO,FrozenGame.level);
	  }
		// Read again after the update, so the displayed best includes this run when it beat the
		// old one.
		highscore =	db.getHighScore().get(FrozenGame.level-1).getShots();
		if (!isNetworkAvailable()) {
			offlineHighscore = db.getHighScore().get(FrozenGame.level - 1).getShots();
		}
  if(isNetworkAvailable()){
	  // Submits the current run's score and level, not the values that were pending.
	  if (scorePending) {
		  Sm_utility.saveScore(name, String.valueOf(setscore),String.valueOf(FrozenGame.level));
		  scorePending=false;
	  }
  }
	
  
		innitilizeView();
		setListener();
		
		slideUpDown();
		
		
		// Example: at density 2.0 most screens get 61 × 2.0 = 122 px; only a height of at most 400
		// px with density at most 1.0 gets 38 × density.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		final float scale = metrics.density;

		int height=metrics.heightPixels;
		
		if(height <= 400)
		{
			if(scale <= 1.0){
				addHeight = (int) (38 * metrics.density);
			}
			else{
				addHeight = (int) (61 * metrics.density);					
			}						
		}else{
			addHeight = (int) (61 * metrics.density);				
		}

		if(HomeScreen.AdsEnabled){
			showNativeAd();
		}
		
	}
	
	/**
	 * Starts an asynchronous load; views are built only in callOnAdload after onAdLoaded, and on
	 * error the container stays empty with just a console line.
	 */
	private void showNativeAd() {

		nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");

		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onLoggingImpression(Ad arg0) {
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
				System.out.println("onError");
			}

			@Override
			public void onAdLoaded(Ad loadedAd) {
				
				callOnAdload(loadedAd);
			}

			@Override
			public void onAdClicked(Ad arg0) {
				System.out.println("onAdClicked");
			}
		});

		nativeAd.loadAd();

	}

	/**
	 * Ignores callbacks for any ad other than the one held in nativeAd, then inflates ad_unit into
	 * native_ad_container, fills it from the loaded ad and registers the whole unit for
	 * interaction.
	 */
	private void callOnAdload(Ad ad) {
		if (ad == nativeAd) {
			nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

			LayoutInflater inflater = LayoutInflater.from(this);
			adView = (LinearLayout) inflater.inflate(R.layout.ad_unit,
					nativeAdContainer, false);
			nativeAdContainer.addView(adView);
			ImageView nativeAdIcon = (ImageView) adView
					.findViewById(R.id.native_ad_icon);
			ImageView adConverView = (ImageView) adView
					.findViewById(R.id.adconver);
			TextView nativeAdTitle = (TextView) adView
					.findViewById(R.id.native_ad_title);
			TextView nativeAdBody = (TextView) adView
					.findViewById(R.id.native_ad_body);
			TextView nativeAdSocialContext = (TextView) adView
					.findViewById(R.id.native_ad_social_context);
			Button nativeAdCallToAction = (Button) adView
					.findViewById(R.id.native_ad_call_to_action);
			nativeAdCallToAction.setTextColor(Color.rgb(0, 0, 0));

			nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
			nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
			nativeAdTitle.setText(nativeAd.getAdTitle());
			nativeAdBody.setText(nativeAd.getAdBody());

			/*
			 * Download and display the ad icon.
			 */
			final NativeAd.Image adIcon = nativeAd.getAdIcon();
			NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
			nativeAd.registerViewForInteraction(adView);

			// Adds the AdChoices badge once, at index 0 so it comes first in the unit.
			if (adChoicesView == null) {
				adChoicesView = new AdChoicesView(this, nativeAd, true);
				adView.addView(adChoicesView, 0);
			}

			// Returning false leaves the touch unconsumed, so the button's normal touch handling
			// still runs.
			nativeAdCallToAction.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
	}
	
	protected void onPause() { 
		
		super.onPause();
	}
protected void onResume() {

	
	super.onResume();
}
protected void onDestroy() {
	// Clears the static reference only if it still points at this instance, so an older screen
	// being destroyed late does not clear a newer one.
	if (compleateActivity == this)
		compleateActivity = null;
	super.onDestroy();
}

/**
 * Loads four entry animations and overrides their durations: 300 ms for the leaderboard and score
 * rows, 500 ms for the button row, 1000 ms for the reward layout.
 */
public void slideUpDown() {
	if (!isPanelShown) {
		hiddenPanel = (ViewGroup) findViewById(R.id.linforbutton);
		hiddenPanel1 = (ViewGroup) findViewById(R.id.linforleaderboardbutton);
		hiddenPanel3 = (ViewGroup) findViewById(R.id.linforscoretext);
		relativeLayoutfortwomoves = (ViewGroup)findViewById(R.id.rewardimagelayout);

		Animation lefttoright = AnimationUtils.loadAnimation(this,R.anim.move_in_left);
		
		Animation bottomDown = AnimationUtils.loadAnimation(this,R.anim.move_in_bottom);
		
		Animation righttoleft = AnimationUtils.loadAnimation(this,R.anim.move_in_right);
		
		Animation blink = AnimationUtils.loadAnimation(this,R.anim.blink);
		
		lefttoright.setDuration(300);
		bottomDown.setDuration(500);
		righttoleft.setDuration(1000);
		
		hiddenPanel.startAnimation(bottomDown);
		hiddenPanel1.startAnimation(lefttoright);
		hiddenPanel3.startAnimation(lefttoright);
		relativeLayoutfortwomoves.startAnimation(righttoleft);
		
		
		 // From 0, calls one to ten only increment counter and the eleventh resets it and blinks
		 // the more-games button if online, so the blink comes on every eleventh showing; an
		 // offline eleventh showing still resets the count. Needs innitilizeView to have run,
		 // since moregames is found there.
		 if (counter == 10 ) {
			 counter = 0;
			 if(isNetworkAvailable()){
				 moregames.startAnimation(blink);
			 }
	  	  }else{
	  		  counter++;
	  	  }
	}
}
/**
 * Returns to LevelScreen at the incoming world position plus any world unlocked here, after super
 * has finished this activity.
 */
@Override
   public void onBackPressed()
   {
    super.onBackPressed();
   Intent intent=new Intent(this,LevelScreen.class);
   intent.putExtra("pos",positionforWorld+temppositon);
   intent.putExtra("startLevelScreen",true);
   startActivity(intent);
   finish();
   }

	/**
	 * Must run after onCreate has computed highscore and setscore, since both are turned into text
	 * here; freegift and moregames are found by the same id and refer to one view.
	 */
	void innitilizeView() {
		home = (Button) findViewById(R.id.home_button);
		retry = (Button) findViewById(R.id.retry);
		level_failed=(ImageView) findViewById(R.id.exit_text);
		
		score=(TextView)findViewById(R.id.score);
		highscoretext=(TextView)findViewById(R.id.highscore);
		moregames = (Button)findViewById(R.id.moregames);
		
		next=(Button)findViewById(R.id.next);
		leaderboard=(ImageView)findViewById(R.id.leaderboardbutton);
		sethighscore=String.valueOf(highscore);
		setscorevalue=String.valueOf(setscore);
		score.setText(setscorevalue);
		highscoretext.setText(sethighscore);
		level=(TextView)findViewById(R.id.level);
		
		complete=(TextView)findViewById(R.id.compleate);
		textscore=(TextView)findViewById(R.id.forscore);
		textbestscore=(TextView)findViewById(R.id.forbestscore);
		freegift=(TextView)findViewById(R.id.moregames);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BRITANIC.TTF");
		level.setTypeface(font);
		complete.setTypeface(font);
		freegift.setTypeface(font); 
		Typeface font_name = Typeface.createFromAsset(getAssets(),"fonts/BRITANIC.TTF");
		textscore.setTypeface(font_name);
		textbestscore.setTypeface(font_name);
		score.setTypeface(font_name);
		highscoretext.setTypeface(font_name);
		
	}

	void setListener() {

		home.setOnClickListener(this);
		next.setOnClickListener(this);
		retry.setOnClickListener(this);
		leaderboard.setOnClickListener(this);
		moregames.setOnClickListener(this);

	}

public boolean isNetworkAvailable() {
	 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // if no network is available activeNetwork will be null, otherwise check if we are connected
    if (activeNetwork != null && activeNetwork.isConnected()) {
        return true;
    } 
    return false;
}
	
	/**
	 * Name prompt shown on the first leaderboard press. Ok and Cancel both submit the typed name
	 * and open the leaderboard when online; Ok also keeps the name for later submissions. The
	 * dialog cannot be dismissed without a button.
	 */
	private void showAlertDialog() {

		Context mContext = CompleateActivity.this;
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompts, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Ok stores the name even when offline, but does not update the name
						// field, so onCreate's submissions only pick it up on a later creation.
						String name = userInput.getText().toString();
						SharedPreferences.Editor editor = getSharedPreferences("savename",MODE_PRIVATE).edit();
						editor.putString("name", name);
						editor.commit();
						if (isNetworkAvailable()) {
							Sm_utility.saveScore(name,String.valueOf(setscore),String.valueOf(FrozenGame.level));
							startLeaderBoard(); 
						} else {
							Toast.makeText(CompleateActivity.this, "Check Your Connection",Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (isNetworkAvailable()) {
							String name = userInput.getText().toString();
							Sm_utility.saveScore(name,String.valueOf(setscore),String.valueOf(FrozenGame.level));
							startLeaderBoard();

						} else {
							Toast.makeText(CompleateActivity.this, "Check Your Connection",Toast.LENGTH_SHORT).show();
						}

					}
				});

		alertDialog = alertDialogBuilder.create();

		// runOnUiThread runs the show at once when already on the main thread, as it is when
		// called from onClick.
		runOnUiThread(new Runnable() {
			public void run() {

				alertDialog.show();

			}
		});

	}	 
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.leaderboardbutton:
			Analytics.sendEvent("leaderboard_puzzle", "leaderboard", "puzzle",sm_id, android_id);
			SharedPreferences spr = getSharedPreferences("savename",MODE_PRIVATE);
			name = spr.getString("name", null);
			// False means the name prompt has not appeared yet; the flag is set before the prompt
			// opens, so the prompt comes once, and offline presses never use it up.
			isAppFirst = spr.getBoolean("isAppFirst", false);
			if (isNetworkAvailable()) {

				if (!isAppFirst) {
					SharedPreferences.Editor editor = spr.edit();
					editor.putBoolean("isAppFirst", true);
					editor.commit();

					showAlertDialog();
				} else {
					startLeaderBoard();
				}

			} else {
				Toast.makeText(this, "Check Your Connection",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.home_button:
			linforhome.setPressed(true);
			LooseActivity.booleanhome = true;
			finish();
			
			Intent intent=new Intent(this,HomeScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.retry:
			Analytics.sendEvent("Replay_puzzle", "Level-" + String.valueOf(FrozenGame.level),"puzzle", sm_id, android_id);
			linforreplay.setPressed(true);
			Intent retry=new Intent(this, FrozenBubble.class);
			// Replays the same level position, with the world position carrying any world unlocked
			// on this screen.
			retry.putExtra("levelposition",FrozenBubble.levelposition);
			retry.putExtra("pos",positionforWorld+temppositon);
			retry.putExtra("caller", "LooseActivity");
			startActivity(retry); 
			finish();
			
			break;
		case R.id.next:
			Analytics.sendEvent("Next_puzzle", "Level-" + String.valueOf(FrozenGame.level), "puzzle", sm_id, android_id);
			linfornext.setPressed(true);
			// Example: levelposition 7 starts level position 8.
			int nextdlevel = FrozenBubble.levelposition + 1;
			Intent next = new Intent(this, FrozenBubble.class);
			next.putExtra("caller", "LooseActivity");
			next.putExtra("pos",positionforWorld+temppositon);
			next.putExtra("levelposition", nextdlevel);
			startActivity(next);
			finish();
			
			break; 
		case R.id.moregames:
			Analytics.sendEvent("moregames_puzzle", "moregames","puzzle", sm_id, android_id);
			if(isNetworkAvailable()){
				callFreeGift(this);
			}else{
				Toast.makeText(this, "Check Your Connection",Toast.LENGTH_SHORT).show();
			}
			break;

	  default:
		 	break;
		}
	}

	/**
	 * An empty string opens nothing; otherwise WebViewActivity receives it as urlToOpen in a new
	 * task.
	 */
	public void StartWebView(String str) {
		if (str.length() > 0) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("urlToOpen", str);
			startActivity(intent);
		}
	}
	
	/**
	 * Shows a fixed message whose OK button only raises a toast, built on the given context rather
	 * than on this activity.
	 */
	public void showEarnDialog( final Context context)
	    {
	        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
	 
	        builder1.setMessage("Please Press Ok");
	        builder1.setNeutralButton("OK",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	               Toast.makeText(context, "Ok is pressed", Toast.LENGTH_LONG).show();
	            }
	        });
	        builder1.create().show();
	    }
	 
/**
 * Hands MoreAppsListView the category list, the more-apps id and a count of "100" passed as a
 * string.
 */
private void callFreeGift(Activity activity) {
	Intent i = new Intent(activity, MoreAppsListView.class);
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	i.putExtra("cat",moreAppcategory);
	i.putExtra("id", moreAppId);
	i.putExtra("count", "100");
	activity.startActivity(i);
}
 
    /**
     * Only the level is passed to LeaderBoard, as a string under "level".
     */
    public void startLeaderBoard() {

		Intent intent = new Intent(this, LeaderBoard.class);
		Bundle b = new Bundle();
		b.putString("level", String.valueOf(FrozenGame.level));
		intent.putExtras(b);
		startActivity(intent);
		
	}

}
