/*
 * Shows the level-failed or game-over screen after a round. It records the round's result, shows
 * the score and the best score, and routes to the leaderboard, replay, home or a more-apps list.
 * onCreate reads the round's score and mode from FrozenGame and FrozenBubble statics and updates
 * storage before innitilizeView puts highscore on screen, so that order matters. Puzzle bests come
 * from DatabaseHandler rows. Arcade bests live in the MyPREFERENCESforsave preferences keyed by
 * difficulty and are sent to the leaderboard through Sm_utility, with a static flag holding back a
 * send that had no connection.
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

public class LooseActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to true only by the home button, just before this screen finishes and HomeScreen starts.
	 */
	public static boolean booleanhome;

	private NativeAd nativeAd;
	// Native ads

	public static final String fbNativeAdsID = "YOUR_FB_PLACEMENT_ID";

	private ViewGroup hiddenPanel;
	private ViewGroup hiddenPanel1;
	private ViewGroup hiddenPanel3;
	private ViewGroup hiddenPanel4;
	private ViewGroup hiddenPanel5;
	private ViewGroup relativeLayout;
	private boolean isPanelShown;

	boolean exit;
	Button home, retry, next, moregames;
	TextView score;
	TextView highscoretext;
	EditText userInput;
	public static String android_id = null;
	public static int count = 0;
	public static int addHeight = 75;
	public static String moreAppId = "YOUR_MORE_APPS_ID";
	public static String moreAppcategory = "Entertainment";
	public static String sm_id = "YOUR_SM_ID";
	ProgressDialog dialog;
	AlertDialog alertDialog;

	public static WebView bottamAdd;

	int valueforlock = 150;
	DatabaseHandler db;
	DatabaseHandler highscoreDB;
	HighscoreDO highscoreDO;
	boolean isAppFirst;
	int highscore;
	int setscore;

	boolean nextvalue;
	/**
	 * One slot per arcade difficulty, sized 9, so getDifficulty() must return 0 to 8 or the
	 * indexing in onCreate throws.
	 */
	int[] savedhighscoreforarcade;
	/**
	 * True while an arcade best is stored locally but was not sent for lack of a connection.
	 */
	private static boolean scorePending;
	String setscorevalue, sethighscore;
	ImageView star1, star2, star3;
	static private Timer timer;
	/**
	 * Copy of the arcade best, taken only when onCreate runs without a connection.
	 */
	static private int offlineHighscore;
	public static int currIndex = 0;

	boolean arcadeGame, retrybutton;
	int playerid;
	String name;
	int id, unlockedLevel;
	boolean valueforhome;

	public static LooseActivity looseActivity;
	ImageView leaderboard, level_failed;
	private LinearLayout adView;
	private LinearLayout nativeAdContainer;

	LinearLayout linforhome, linforreplay;

	TextView level, failed, textscore, textbestscore, freegift;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loose_dialog);
		// Static handle to the most recently created instance, replaced on every onCreate and
		// cleared when that instance is destroyed.
		looseActivity = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainloose);
		// Without ads the dialog is centred. With ads it is pinned to the bottom of the parent.
		if (!HomeScreen.AdsEnabled) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mainLayout.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			mainLayout.setLayoutParams(params1);
		}
		db = new DatabaseHandler(this);
		savedhighscoreforarcade = new int[9];
		Intent intent = getIntent();

		linforhome = (LinearLayout) findViewById(R.id.linforbuttonhome);
		linforreplay = (LinearLayout) findViewById(R.id.linforbuttonreplay);

		// The score of the round that just ended, shown as the player's score and compared with
		// the stored best.
		setscore = FrozenGame.leveltextscore;

		SharedPreferences sp = getSharedPreferences("savename", MODE_PRIVATE);
		arcadeGame = intent.getBooleanExtra("arcadeGame", false);
		playerid = intent.getIntExtra("myPlayerId", 0);
		SharedPreferences sharedPrefs = getSharedPreferences("frozenbubble",
				Context.MODE_PRIVATE);
		unlockedLevel = sharedPrefs.getInt("UnlockLEvel", 0);
		name = sp.getString("name", null);
		highscoreDO = new HighscoreDO();
		highscoreDO.setLevel(FrozenGame.level);

		highscoreDO.setName("Player");
		// Puzzle mode: adds a zero-star row for the failed level so that getHighScore() has an
		// entry at index level - 1. If the level is past the unlocked one, a row is always added.
		// If it is exactly the next level, a row is added only when none exists yet.
		if (!FrozenBubble.arcadeGame) {
			if (unlockedLevel < FrozenGame.level - 1) {

				highscoreDB = new DatabaseHandler(this);
				highscoreDO = new HighscoreDO();
				highscoreDO.setLevel(FrozenGame.level);
				highscoreDO.setName("");
				highscoreDO.setShots(setscore);
				highscoreDO.setStar(0);
				highscoreDB.insertAllHighScore(highscoreDO);
			} else if (unlockedLevel == FrozenGame.level - 1) {
				highscoreDB = new DatabaseHandler(this);
				boolean isPresent = highscoreDB
						.isLevelPeresent(FrozenGame.level);
				if (!isPresent) {
					highscoreDB = new DatabaseHandler(this);
					highscoreDO = new HighscoreDO();
					highscoreDO.setLevel(FrozenGame.level);
					highscoreDO.setName("");
					highscoreDO.setShots(setscore);
					highscoreDO.setStar(0);
					highscoreDB.insertAllHighScore(highscoreDO);
				}
			}
		}
		if (FrozenBubble.arcadeGameforarcadeMode) {
			SharedPreferences preferences = getSharedPreferences(
					"MyPREFERENCESforsave", Context.MODE_PRIVATE);
			// Arcade best for the current difficulty, stored under the difficulty as a string key
			// with 0 as the default.
			savedhighscoreforarcade[FrozenBubble.getDifficulty()] = preferences
					.getInt(String.valueOf(FrozenBubble.getDifficulty()), 0);

			int arcadelevel = FrozenBubble.getDifficulty();

				// Only a strictly higher score replaces the best. For example, a stored 1200 and a
				// round of 1500 send 1500 when online and store it; a round of 1200 changes
				// nothing.
				if (setscore > savedhighscoreforarcade[FrozenBubble
						.getDifficulty()]) {

					System.out.println("arcadelevel" + arcadelevel);
					if (isNetworkAvailable()) {
						Sm_utility
								.saveScore(
										name,
										String.valueOf(setscore),
										String.valueOf(FrozenBubble
												.getDifficulty()));
						// the new best is sent: nothing is left pending
						scorePending = false;
					} else {
						scorePending = true;
					}
					// The new best is written locally whether or not the send happened, so a
					// pending send can later read it back as highscore.
					SharedPreferences.Editor editor = getSharedPreferences(
							"MyPREFERENCESforsave", Context.MODE_PRIVATE)
							.edit();
					editor.putInt(String.valueOf(FrozenBubble.getDifficulty()),
							setscore);
					editor.commit();
					// Re-read from preferences so that the array matches what was committed.
					savedhighscoreforarcade[FrozenBubble.getDifficulty()] = preferences
							.getInt(String.valueOf(FrozenBubble.getDifficulty()),
									0);
				}
			highscore = savedhighscoreforarcade[FrozenBubble.getDifficulty()];
			if (!isNetworkAvailable()) {
				offlineHighscore = savedhighscoreforarcade[FrozenBubble
						.getDifficulty()];
			}
			// scorePending is static, so a best that could not be sent outlives this instance. A
			// later round that has a connection sends the stored best, then clears the flag.
			if (isNetworkAvailable() && scorePending) {
				Sm_utility.saveScore(name, String.valueOf(highscore),
						String.valueOf(FrozenBubble.getDifficulty()));
				scorePending = false;
			}
		}
		if (!FrozenBubble.arcadeGameforarcadeMode) {
			// Rows are indexed from zero, so level 5 reads entry 4. This relies on the insert
			// above, or an earlier one, having created that row.
			highscore = db.getHighScore().get(FrozenGame.level - 1).getShots();
		}
		// Views are filled only after highscore and setscore are settled, since innitilizeView
		// copies both into text.
		innitilizeView();
		setListener();
		slideUpDown();
		// android_id is static and is sent with every Analytics event from onClick; if the lookup
		// throws, it keeps its earlier value.
		try {
			android_id = Settings.Secure.getString(
					this.getContentResolver(), Settings.Secure.ANDROID_ID);

		} catch (Exception e) {

			e.printStackTrace();
		}
		if(HomeScreen.AdsEnabled){
		showNativeAd();
		}

	}

	private AdChoicesView adChoicesView;

	/**
	 * Loads one native ad. The only visible effect comes from onAdLoaded, which builds the ad
	 * view; load errors are ignored and leave the container empty.
	 */
	private void showNativeAd() {
		nativeAd = new NativeAd(this, fbNativeAdsID);

		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onLoggingImpression(Ad arg0) {

			}

			@Override
			public void onError(Ad ad, AdError error) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				LooseActivity.this.callOnAdload(ad);

			}

			@Override
			public void onAdClicked(Ad ad) {
				System.out.println("onAdClicked");

			}
		});

		// Request an ad
		nativeAd.loadAd();

	}

	private void callOnAdload(Ad ad) {

		// Ignores callbacks for any ad other than the one most recently requested by showNativeAd.
		if (ad != nativeAd) {
			return;
		}

		// Create native UI using the ad metadata.
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with attachToRoot false and then added explicitly, so the container's layout
		// params apply without attaching twice.
		adView = (LinearLayout) inflater.inflate(R.layout.ad_unit,
				nativeAdContainer, false);

		nativeAdContainer.addView(adView);

		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.native_ad_icon);
		ImageView adConverView = (ImageView) adView.findViewById(R.id.adconver);

		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.native_ad_title);
		TextView nativeAdBody = (TextView) adView
				.findViewById(R.id.native_ad_body);
		TextView nativeAdSocialContext = (TextView) adView
				.findViewById(R.id.native_ad_social_context);

		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setTextColor(Color.rgb(0, 0, 0));
		// Setting the Text
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		// Fetches the icon and shows it in the icon view; adConverView is looked up but given no
		// content here.
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Lets the ad library handle taps and impressions on the whole ad view.
		nativeAd.registerViewForInteraction(adView);

		// Add the AdChoices icon
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(this, nativeAd, true);
			adView.addView(adChoicesView, 0);
		}
		
		
		nativeAdCallToAction.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the event unconsumed, so the button's normal click handling
			// still runs.
			return false;
			}
			});

	}

	public void slideUpDown() {
		// Runs only while isPanelShown is false. One lefttoright instance (300 ms) drives two panels
		// at once. The button row uses 500 ms.
		if (!isPanelShown) {
			// Show the panel
			hiddenPanel = (ViewGroup) findViewById(R.id.linforbutton);
			hiddenPanel1 = (ViewGroup) findViewById(R.id.linforleaderboardbutton);
			hiddenPanel3 = (ViewGroup) findViewById(R.id.linforscoretext);
			hiddenPanel5 = (ViewGroup) findViewById(R.id.linforexit_text);
			relativeLayout = (ViewGroup) findViewById(R.id.mainloose);

			Animation lefttoright = AnimationUtils.loadAnimation(this,
					R.anim.move_in_left);
			Animation bottomDown = AnimationUtils.loadAnimation(this,
					R.anim.move_in_bottom);
			Animation righttoleft = AnimationUtils.loadAnimation(this,
					R.anim.move_in_right);
			lefttoright.setDuration(300);
			bottomDown.setDuration(500);

			hiddenPanel.startAnimation(bottomDown);
			hiddenPanel1.startAnimation(lefttoright);
			hiddenPanel3.startAnimation(lefttoright);
			hiddenPanel5.startAnimation(righttoleft);
			relativeLayout.startAnimation(righttoleft);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points to this instance, so a newer instance's
		// handle survives.
		if (looseActivity == this)
			looseActivity = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity. LevelScreen is then opened with startLeaderBoard-unrelated
		// flag startLeaderBoard absent and startLevelScreen set to true.
		super.onBackPressed();

		Intent intent = new Intent(this, LevelScreen.class);
		intent.putExtra("startLevelScreen", true);
		startActivity(intent);
		this.finish();
	}

	// All view initialization for Loose Activity
	void innitilizeView() {

		moregames = (Button) findViewById(R.id.moregames);
		home = (Button) findViewById(R.id.home_button);
		retry = (Button) findViewById(R.id.retry);
		level_failed = (ImageView) findViewById(R.id.exit_text);
		score = (TextView) findViewById(R.id.score);
		highscoretext = (TextView) findViewById(R.id.highscore);
		leaderboard = (ImageView) findViewById(R.id.leaderboardbutton);
		// highscore and setscore must already be set by onCreate; both are shown as plain numbers.
		sethighscore = String.valueOf(highscore);

		setscorevalue = String.valueOf(setscore);
		score.setText(setscorevalue);
		highscoretext.setText(sethighscore);

		textscore = (TextView) findViewById(R.id.forscore);
		textbestscore = (TextView) findViewById(R.id.forbestscore);
		freegift = (TextView) findViewById(R.id.moregames);

		level = (TextView) findViewById(R.id.level);
		failed = (TextView) findViewById(R.id.failed);

		// Arcade mode swaps the puzzle's Level Failed wording for Game Over and labels the
		// numbers.
		if (FrozenBubble.arcadeGameforarcadeMode) {
			level.setText("Game");
			failed.setText("Over");
			textscore.setText("Score: ");
			textbestscore.setText("High Score: ");
		}

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/BRITANIC.TTF");

		level.setTypeface(font);

		failed.setTypeface(font);

		freegift.setTypeface(font);

		Typeface font_name = Typeface.createFromAsset(getAssets(),
				"fonts/BRITANIC.TTF");
		textscore.setTypeface(font_name);
		textbestscore.setTypeface(font_name);
		score.setTypeface(font_name);
		highscoretext.setTypeface(font_name);

	}

	// Listener for Loose Activity
	void setListener() {
		home.setOnClickListener(this);
		retry.setOnClickListener(this);
		leaderboard.setOnClickListener(this);
		moregames.setOnClickListener(this);
	}

	// Override OnClick for Loose Activity
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.leaderboardbutton:
			if (FrozenBubble.arcadeGameforarcadeMode)
				Analytics.sendEvent("leaderboard_arcade", "leaderboard",
						"arcade", sm_id, android_id);
			else
				Analytics.sendEvent("leaderboard_puzzle", "leaderboard",
						"puzzle", sm_id, android_id);
			SharedPreferences sp = getSharedPreferences("savename",
					MODE_PRIVATE);
			name = sp.getString("name", null);
			// Marks whether the name prompt has been shown. The flag is saved before the dialog
			// opens, so cancelling it still counts and later taps go straight to the leaderboard.
			// Offline taps leave the flag unchanged.
			isAppFirst = sp.getBoolean("isAppFirst", false);
			if (isNetworkAvailable()) {
				if (!isAppFirst) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isAppFirst", true);
					editor.commit();
					showAlertDialog();
				} else {
					startLeaderBoard();
				}
			} else {
				Toast.makeText(this, "Check Your Connection",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.home_button:
			linforhome.setPressed(true);
			// The flag is static, so other screens can read it after this activity has finished.
			booleanhome = true;
			this.finish();
			Intent home = new Intent(this, HomeScreen.class);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			break;

		case R.id.retry:

			linforreplay.setPressed(true);

			// Arcade replay relaunches the game with arcadeGame set. Puzzle replay passes the
			// current levelposition instead. Both tag the caller so the game knows it came from
			// here.
			if (FrozenBubble.arcadeGameforarcadeMode) {
				Analytics.sendEvent(
						"Replay_arcade",
						"Level-"
								+ String.valueOf(FrozenBubble
										.getDifficulty()), "arcade", sm_id,
						android_id);
				Intent retry = new Intent(this, FrozenBubble.class);
				retry.putExtra("arcadeGame", true);
				retry.putExtra("caller", "LooseActivity");
				startActivity(retry);

			} else {
				Analytics.sendEvent("Replay_puzzle", "Level-"
						+ String.valueOf(FrozenGame.level), "puzzle", sm_id,
						android_id);
				Intent retry = new Intent(this, FrozenBubble.class);
				retry.putExtra("caller", "LooseActivity");
				retry.putExtra("levelposition", FrozenBubble.levelposition);
				startActivity(retry);
			}
			// Finished after starting the game so that back from the new round does not return to
			// this screen.
			this.finish();
			break;
		case R.id.moregames:
			if (FrozenBubble.arcadeGameforarcadeMode)
				Analytics.sendEvent("moregames_arcade", "moregames", "arcade",
						sm_id, android_id);
			else
				Analytics.sendEvent("moregames_puzzle", "moregames", "puzzle",
						sm_id, android_id);

			// The more-apps list opens only with a connection; otherwise a toast is shown.
			if (isNetworkAvailable()) {
				callFreeGift(this);
			} else {
				Toast.makeText(this, "Check Your Connection",
						Toast.LENGTH_LONG).show();
			}
			break;

		}
	}

	/**
	 * Check for Internet Connectivity
	 */
	public boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network as well as when the active one is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Alert box for Set the Leader Board Player name for Loose Activity
	private void showAlertDialog() {
		LayoutInflater li = LayoutInflater.from(LooseActivity.this);
		View promptsView = li.inflate(R.layout.prompts, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								name = userInput.getText().toString();
								SharedPreferences.Editor editor = getSharedPreferences(
										"savename", MODE_PRIVATE).edit();
								editor.putString("name", name);
								editor.commit();

								if (isNetworkAvailable()) {

									// Both mode checks lead to startLeaderBoard, so the mode does
									// not change what Ok does.
									if (FrozenBubble.arcadeGameforarcadeMode) {
										startLeaderBoard();
									}
									if (!FrozenBubble.arcadeGameforarcadeMode) {
										startLeaderBoard();
									}
								} else {
									Toast.makeText(LooseActivity.this,
											"Check Your Connection",
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		alertDialog = alertDialogBuilder.create();
		// Shown through runOnUiThread, so the call is also valid from a background thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertDialog.show();
			}
		});
	}

	// Method for Open Web View in Separate Activity

	public void StartWebView(String url) {
		// An empty URL opens nothing.
		if (url.length() > 0) {

			Intent intent = new Intent(this, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("urlToOpen", url);
			this.startActivity(intent);

		}
	}

	/**
	 * Opens the more games list
	 */
	private void callFreeGift(Activity activity) {

		Intent intent = new Intent(activity, MoreAppsListView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("cat", moreAppcategory);
		intent.putExtra("id", moreAppId);
		// The count is passed as a string, not an int.
		intent.putExtra("count", "100");
		activity.startActivity(intent);
	}

	public void startLeaderBoard() {
		Intent intent = new Intent(LooseActivity.this,
				LeaderBoard.class);
		Bundle bundle = new Bundle();
		// The leaderboard's level key carries the puzzle level number, or the arcade difficulty
		// when in arcade mode, as a string.
		if (!FrozenBubble.arcadeGameforarcadeMode) {
			bundle.putString("level", String.valueOf(FrozenGame.level));
		} else {
			bundle.putString("level",
					String.valueOf(FrozenBubble.getDifficulty()));
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
