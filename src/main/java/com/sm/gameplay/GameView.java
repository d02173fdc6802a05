/*
 * Loads and scales the art, reads levels.txt and builds the FrozenGame. With a saved bundle, it
 * restores the game, moves and score. A Handler loop then drives the game; resume starts it and
 * pause stops it. Touches are converted to game units and held in fields that the next frame
 * passes to FrozenGame.play and then clears. Each frame draws into an offscreen bitmap that onDraw
 * copies to the screen. When play reports NEXT_WON or NEXT_LOST, the loop stops once and the
 * matching result activity starts; mEnded keeps an ended game from restarting on resume.
 */
package com.sm.gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.witchbubblecrushsoda.CompleateActivity;
import com.sm.witchbubblecrushsoda.LooseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Shows a game. The game area is 320 x 640 units (x 158..478, the grid between 190 and 446);
 * it is scaled to fit the view. A frame runs every FRAME_DELAY ms on the main looper: the game
 * plays with the touch input of the last frame, then is painted.
 */
public class GameView extends View
{
	public static final int LOW_LEVEL = 1;
	public static final int MEDIUM_LEVEL = 2;
	public static final int HIGH_LEVEL = 3;
	public static final int Extra_HIGH_LEVEL = 4;
	public static final int More_Extra_HIGH_LEVEL = 5;

	/** The screen class, from the display height; FrozenGame places the next bubble by it. */
	public static int checkScreen = HIGH_LEVEL;

	public static final int GAME_LEFT = 158;
	public static final int GAME_WIDTH = 320;
	public static final int GAME_HEIGHT = 640;
	/** The moves every game starts with. */
	public static final int START_MOVES = 30;
	/**
	 * 40 ms per frame is about 25 frames a second.
	 */
	public static final int FRAME_DELAY = 40;

	private static final int[] BUBBLE_IDS = { R.drawable.bubble_1, R.drawable.bubble_2,
		R.drawable.bubble_3, R.drawable.bubble_4, R.drawable.bubble_5, R.drawable.bubble_6,
		R.drawable.bubble_7, R.drawable.bubble_8 };
	private static final int[] FROZEN_IDS = { R.drawable.frozen_1, R.drawable.frozen_2,
		R.drawable.frozen_3, R.drawable.frozen_4, R.drawable.frozen_5, R.drawable.frozen_6,
		R.drawable.frozen_7, R.drawable.frozen_8 };
	private static final int[] COMBO_IDS = { R.drawable.combo_1, R.drawable.combo_2,
		R.drawable.combo_3 };

	private Activity mActivity;
	private FrozenGame mFrozenGame;
	private SoundManager mSoundManager;
	private LevelManager mLevelManager;

	/**
	 * Every loaded image, indexed by its BmpWrap id. mOriginals holds the unscaled bitmap at the
	 * same index, so each rescale starts from the source art.
	 */
	private Vector<BmpWrap> mImageList = new Vector<BmpWrap>();
	private Vector<Bitmap> mOriginals = new Vector<Bitmap>();
	private BmpWrap mBackground;
	private BmpWrap[] mBubbles = new BmpWrap[8];
	private BmpWrap[] mFrozenBubbles = new BmpWrap[8];
	private BmpWrap[] mTargetedBubbles = new BmpWrap[1];
	private BmpWrap mBubbleBlink;
	private BmpWrap mCompressorHead;
	private BmpWrap mCompressor;
	private BmpWrap[] mCombo = new BmpWrap[3];

	/**
	 * Starts at -1, which no real scale equals, so the first resize always scales the art.
	 */
	double mScale = -1;
	/**
	 * Game point (x, y) paints at screen (x*mScale + mDisplayDX, y*mScale + mDisplayDY).
	 */
	int mDisplayDX;
	int mDisplayDY;
	/**
	 * Offscreen frame that step draws into and onDraw copies out.
	 */
	private Bitmap mBuffer;
	private Paint mTextPaint;

	private Handler mHandler;
	private Runnable mFrame;
	private boolean mRunning;
	/**
	 * Set once the result screen has started; it blocks any later resume.
	 */
	private boolean mEnded;

	// Touch input waiting for the next frame
	private boolean mTouchFire;
	private boolean mAtsTouchFire;
	private boolean mSwap;
	private boolean mDownOnNext;
	private double mTouchX;
	private double mTouchY;

	public GameView(Context context, Bundle savedState)
	{
		super(context);
		mActivity = (Activity)context;
		setFocusable(true);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		// Classes by pixel height: 800 gives MEDIUM_LEVEL, 1280 gives HIGH_LEVEL and 2400 gives
		// More_Extra_HIGH_LEVEL.
		if (height <= 480)
			checkScreen = LOW_LEVEL;
		else if (height <= 854)
			checkScreen = MEDIUM_LEVEL;
		else if (height <= 1280)
			checkScreen = HIGH_LEVEL;
		else if (height <= 1920)
			checkScreen = Extra_HIGH_LEVEL;
		else
			checkScreen = More_Extra_HIGH_LEVEL;

		// Loading order fixes each image's index in mImageList.
		Resources res = context.getResources();
		mBackground = newBmpWrap(res, R.drawable.background);
		for (int i = 0; i < 8; i++)
			mBubbles[i] = newBmpWrap(res, BUBBLE_IDS[i]);
		for (int i = 0; i < 8; i++)
			mFrozenBubbles[i] = newBmpWrap(res, FROZEN_IDS[i]);
		mTargetedBubbles[0] = newBmpWrap(res, R.drawable.bubble_targeted);
		mBubbleBlink = newBmpWrap(res, R.drawable.bubble_blink);
		mCompressorHead = newBmpWrap(res, R.drawable.compressor_head);
		mCompressor = newBmpWrap(res, R.drawable.compressor_body);
		for (int i = 0; i < 3; i++)
			mCombo[i] = newBmpWrap(res, COMBO_IDS[i]);
		// Sizes the art to the whole display first; onSizeChanged resizes again once the view
		// knows its own size.
		resize(dm.widthPixels, dm.heightPixels);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BRITANIC.TTF"));

		mSoundManager = new SoundManager(context);
		mLevelManager = new LevelManager(readLevels(context), FrozenBubble.levelposition,
				FrozenBubble.arcadeGame);
		// A new game starts with START_MOVES moves and no score. A saved bundle supplies both,
		// falling back to the same defaults for missing keys.
		int moves = START_MOVES;
		int score = 0;
		// The shot streak is static, so it is reset only for a new game and kept across a restore.
		if (savedState != null)
		{
			moves = savedState.getInt("GameView-moves", START_MOVES);
			score = savedState.getInt("GameView-score", 0);
		}
		else
			BubbleSprite.checkcontinuity = 0;
		mFrozenGame = new FrozenGame(context, mBackground, mBubbles, mFrozenBubbles,
				mTargetedBubbles, mBubbleBlink, mCompressorHead, mCompressor, null,
				mSoundManager, mLevelManager, null, null, mCombo, moves);
		if (savedState != null)
		{
			mFrozenGame.restoreState(savedState, mImageList);
			mFrozenGame.addScore(score);
			// after FrozenGame: its constructor's arcade row turns the row parity over
			mLevelManager.restoreState(savedState);
		}

		// Frames run on the main looper, the same thread that delivers touch events, so the input
		// fields are never touched from two threads.
		mHandler = new Handler(Looper.getMainLooper());
		mFrame = new Runnable() {
			public void run()
			{
				if (!mRunning)
					return;
				step();
				// step can end the game and clear mRunning, so the flag is checked again before
				// the next frame is posted.
				if (mRunning)
					mHandler.postDelayed(this, FRAME_DELAY);
			}
		};
	}

	private BmpWrap newBmpWrap(Resources res, int resId)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Loads the art at its own pixel size, without density scaling, because resize does all
		// the scaling.
		opts.inScaled = false;
		// The wrap's id is its index in mImageList, which matches its original in mOriginals.
		BmpWrap wrap = new BmpWrap(mImageList.size());
		mImageList.addElement(wrap);
		mOriginals.addElement(BitmapFactory.decodeResource(res, resId, opts));
		return wrap;
	}

	private static String readLevels(Context context)
	{
		try
		{
			// Reads the whole asset into memory and decodes it as UTF-8. An I/O failure becomes an
			// unchecked exception, so the view cannot be built without the levels file.
			InputStream in = context.getAssets().open("levels.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Fits the game area into w x h and scales the art to match. */
	private void resize(int w, int h)
	{
		// The smaller ratio fits the whole 320 x 640 area. On 1080 x 1920, scale = min(3.375, 3.0)
		// = 3.0, mDisplayDX = (1080 - 960)/2 - 474 = -414 and mDisplayDY = 0, so game x 158 lands
		// at screen x 60.
		double scale = Math.min((double)w / GAME_WIDTH, (double)h / GAME_HEIGHT);
		mDisplayDX = (int)((w - GAME_WIDTH * scale) / 2 - GAME_LEFT * scale);
		mDisplayDY = (int)((h - GAME_HEIGHT * scale) / 2);
		// The buffer is rebuilt for every size change, even when the scale stays the same.
		mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		if (scale == mScale)
			return;
		mScale = scale;
		for (int i = 0; i < mImageList.size(); i++)
		{
			Bitmap orig = mOriginals.elementAt(i);
			// Each image is scaled from its original, never from an earlier scaled copy, and kept
			// at least 1 pixel per side.
			int bw = Math.max(1, (int)Math.round(orig.getWidth() * scale));
			int bh = Math.max(1, (int)Math.round(orig.getHeight() * scale));
			mImageList.elementAt(i).bmp = Bitmap.createScaledBitmap(orig, bw, bh, true);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips zero sizes, which Bitmap.createBitmap rejects.
		if (w > 0 && h > 0)
			resize(w, h);
	}

	/** One frame: play with the input since the last frame, then paint. */
	void step()
	{
		// The fire, swap and aim flags are one-shot: they are cleared right after play, so a touch
		// acts in a single frame. mTouchX and mTouchY keep their last values.
		GameScreen.gameEnum result = mFrozenGame.play(false, false, false, mSwap, 0,
				mTouchFire, mTouchX, mTouchY, mAtsTouchFire, 0);
		mSwap = false;
		mTouchFire = false;
		mAtsTouchFire = false;

		if (result == GameScreen.gameEnum.NEXT_WON || result == GameScreen.gameEnum.NEXT_LOST)
		{
			// Guards against starting the result screen twice.
			if (mEnded)
				return;
			mEnded = true;
			mRunning = false;
			Intent intent;
			if (result == GameScreen.gameEnum.NEXT_WON)
				intent = new Intent(mActivity, CompleateActivity.class);
			else
				intent = new Intent(mActivity, LooseActivity.class);
			// The result screen learns the mode through the arcadeGame extra.
			intent.putExtra("arcadeGame", FrozenBubble.arcadeGame);
			mActivity.startActivity(intent);
			mActivity.finish();
			return;
		}

		// Drawing goes into mBuffer; invalidate then has onDraw copy it to the screen.
		Canvas c = new Canvas(mBuffer);
		// The art is already scaled to the view: no density scaling on top
		c.setDensity(Bitmap.DENSITY_NONE);
		doDraw(c);
		invalidate();
	}

	private void doDraw(Canvas c)
	{
		c.drawColor(Color.BLACK);
		c.drawBitmap(mBackground.bmp, (float)(GAME_LEFT * mScale + mDisplayDX),
				(float)mDisplayDY, null);
		mFrozenGame.paint(c, mScale, mDisplayDX, mDisplayDY);

		// Text size and positions are in game units and scale like the art.
		mTextPaint.setTextSize((float)(18 * mScale));
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		String level = FrozenBubble.arcadeGame ? "Arcade" : "Level " + FrozenGame.level;
		drawText(c, level, 166, 575);
		drawText(c, "Score " + FrozenGame.leveltextscore, 166, 605);
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		drawText(c, "Moves", 470, 575);
		drawText(c, String.valueOf(FrozenGame.nooffiringbubbles), 470, 605);
	}

	private void drawText(Canvas c, String text, int x, int y)
	{
		c.drawText(text, (float)(x * mScale + mDisplayDX), (float)(y * mScale + mDisplayDY),
				mTextPaint);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(mBuffer, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Converts screen to game units, the inverse of the paint mapping. On the 1080 x 1920
		// example, a touch at (60, 0) maps to game (158, 0).
		double x = (event.getX() - mDisplayDX) / mScale;
		double y = (event.getY() - mDisplayDY) / mScale;
		// The next bubble sits around (307, 580) to (339, 613)
		boolean onNext = x >= 298 && x <= 348 && y >= 570 && y <= 622;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A touch that starts on the next bubble never aims or fires. It only swaps, and only
			// if it also ends there.
			mDownOnNext = onNext;
			if (!onNext)
				aim(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDownOnNext)
				aim(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (mDownOnNext)
			{
				if (onNext)
					mSwap = true;
			}
			else
			{
				// Lifting anywhere else fires toward the lift point on the next frame.
				mTouchFire = true;
				mTouchX = x;
				mTouchY = y;
			}
			mDownOnNext = false;
			break;
		}
		return true;
	}

	private void aim(double x, double y)
	{
		// Sets the aim flag and target point, which step hands to play as its aim input.
		mAtsTouchFire = true;
		mTouchX = x;
		mTouchY = y;
	}

	public void saveState(Bundle map)
	{
		// The aiming ray lasts only while a finger is down
		if (mFrozenGame.movingBubbleforRay != null)
		{
			mFrozenGame.removeSprite(mFrozenGame.movingBubbleforRay);
			mFrozenGame.movingBubbleforRay = null;
			mFrozenGame.readyToFireforRay = false;
		}
		mFrozenGame.saveState(map);
		mLevelManager.saveState(map);
		// Moves and score are static in FrozenGame, so they are saved here under GameView keys and
		// read back in the constructor.
		map.putInt("GameView-moves", FrozenGame.nooffiringbubbles);
		map.putInt("GameView-score", FrozenGame.leveltextscore);
	}

	public void pause()
	{
		// removeCallbacks drops the queued frame, and mRunning false keeps the loop from posting
		// another.
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
		mFrozenGame.pause();
	}

	public void resume()
	{
		// Returns early when a loop is already running, so two loops never run at once, and also
		// after the game has ended.
		if (mRunning || mEnded)
			return;
		mFrozenGame.resume();
		mRunning = true;
		mHandler.postDelayed(mFrame, FRAME_DELAY);
	}

	public void cleanUp()
	{
		// Pausing first means no frame runs after the sound manager is cleaned up.
		pause();
		mSoundManager.cleanUp();
	}
}
