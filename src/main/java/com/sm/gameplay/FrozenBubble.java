/*
 * Hosts the game view full-screen without a title bar. It reads the level and mode from the
 * launching intent into static fields and forwards lifecycle events to the view. Resume and pause
 * start and stop the frame loop, saving writes game state into the bundle, and destroy releases
 * sounds and the billing helper. Static getters give the game its fixed settings. appContext is
 * only set in onCreate, so the static sound and offer-wall helpers need onCreate to have run
 * first.
 */
package com.sm.gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dortavex.moreapps.MoreAppsListView;
import com.drarerex.inappbilling.util.IabHelper;
import com.drarerex.inappbilling.util.IabResult;

/**
 * The game screen. Extras: levelposition (the zero-based level cell) and arcadeGame.
 */
public class FrozenBubble extends Activity
{
	public static boolean arcadeGame;
	public static boolean arcadeGameforarcadeMode;
	public static int levelposition;
	public static IabHelper mHelper;

	static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/** Colours of the arcade rows, also the arcade high-score slot. */
	private static final int DIFFICULTY = 6;

	/**
	 * Application context kept statically so the static helpers can read preferences and start
	 * activities without an activity instance.
	 */
	private static Context appContext;
	private GameView mGameView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		levelposition = intent.getIntExtra("levelposition", 0);
		arcadeGame = intent.getBooleanExtra("arcadeGame", false);
		arcadeGameforarcadeMode = arcadeGame;

		// The setup result is only logged; nothing waits for it before play starts.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result)
			{
				Log.d("Tag", "IAP setup finished: " + result.getMessage());
			}
		});

		// The saved bundle goes straight to GameView, which restores a running game from it.
		mGameView = new GameView(this, savedInstanceState);
		setContentView(mGameView);
		mGameView.requestFocus();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mGameView.saveState(outState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mGameView.resume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mGameView.pause();
	}

	@Override
	protected void onDestroy()
	{
		// The view is cleaned up before the helper is disposed. mHelper is then nulled, so later
		// results fall through to the default handling.
		mGameView.cleanUp();
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results the billing helper handles are consumed. All others, and every result once the
		// helper is gone, go to the default handling.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	public static int getDifficulty()
	{
		return DIFFICULTY;
	}

	/** 0: the next bubble is shown. */
	public static int getMode()
	{
		return 0;
	}

	/** The sound switch the home screen keeps: "flagaudio" 0 is on. */
	public static boolean getSoundOn()
	{
		SharedPreferences mConfig = appContext.getSharedPreferences("MyPREFERENCESforflag", 0);
		// A missing preference reads as 0, so sound is on by default.
		return mConfig.getInt("flagaudio", 0) == 0;
	}

	/** false: pressing aims, lifting fires. */
	public static boolean getAimThenShoot()
	{
		return false;
	}

	public static boolean getCompressor()
	{
		return true;
	}

	/** The offers list, where moves can be earned. */
	public static void showOfferWall()
	{
		Intent i = new Intent(appContext, MoreAppsListView.class);
		// NEW_TASK is required because the start comes from an application context rather than an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("cat", FrozenGame.moreAppcategory);
		i.putExtra("id", FrozenGame.moreAppId);
		i.putExtra("count", "100");
		appContext.startActivity(i);
	}
}
