/*
 * Tests the dialog the game opens when its shots run out: firing the last shot opens it, the move
 * pool is seeded once with 50 and can be spent into the game, an empty pool is hidden, cancel
 * loses the level and starts the loss screen, and buy opens BuyMoves. Its static helpers start
 * level one and open or tap the dialog, and PurchaseTest reuses them.
 */
package com.sm.witchbubblecrushsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.gameplay.BuyMoves;
import com.sm.gameplay.FrozenBubble;
import com.sm.gameplay.FrozenGame;
import com.sm.gameplay.GameScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OutOfMovesTest {
	FrozenBubble activity;

	@Before
	public void start() {
		activity = startLevelOne();
	}

	/** Level 1 from its start, with no moves left. */
	public static FrozenBubble startLevelOne() {
		// Starts position 0 through the same extra the level list uses, then zeroes the shot count
		// after setup, so the game is out of moves whatever the level began with.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class);
		i.putExtra("levelposition", 0);
		FrozenBubble game = Robolectric.buildActivity(FrozenBubble.class, i).setup().get();
		FrozenGame.nooffiringbubbles = 0;
		return game;
	}

	/** Taps a view of the dialog and lets its dismiss listener run. */
	public static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs out of moves the way the game does, and returns the dialog it opens. */
	public static OutOfMoves outOfMoves() {
		// Calls the game's own out-of-moves method, then takes the newest dialog as the one it
		// showed.
		FrozenGame._instance.outofmovesDialog();
		return (OutOfMoves) ShadowDialog.getLatestDialog();
	}

	@Test
	public void firingTheLastMoveOpensTheDialog() {
		// One shot left, so this touch fires the last one.
		FrozenGame.nooffiringbubbles = 1;
		View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Aims at mid width and a quarter of the height of the game view, the first child of the
		// content view.
		float x = game.getWidth() / 2f, y = game.getHeight() / 4f;
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Ten seconds of idle time let the shot travel and the dialog open.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(ShadowDialog.getLatestDialog() instanceof OutOfMoves);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void firstTimeSeedsFiftyMovesAndThePoolAddsThemToTheGame() {
		OutOfMoves d = outOfMoves();
		assertEquals("50", ((TextView) d.findViewById(R.id.movesfree)).getText().toString());

		tap(d, R.id.imagemoveinpool);
		assertFalse(d.isShowing());
		// Taking the pool closed the dialog and gave its 50 moves to the game.
		assertEquals(50, FrozenGame.nooffiringbubbles);

		// the pool is seeded only once
		outOfMoves();
		assertEquals(50, MovePoolController.movesCount(activity));
	}

	@Test
	public void anEmptyPoolCannotBeChosen() {
		Context c = activity;
		// With isAppFirst already stored as true the dialog skips seeding, so the pool opens
		// empty.
		c.getSharedPreferences("poolcontrooler", 0).edit().putBoolean("isAppFirst", true).commit();
		OutOfMoves d = outOfMoves();
		assertEquals(View.GONE, d.findViewById(R.id.imagemoveinpool).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.movesfree).getVisibility());
	}

	@Test
	public void cancelLosesTheGame() {
		tap(outOfMoves(), R.id.cancelbutton);
		assertEquals(GameScreen.gameEnum.LOST, FrozenGame._instance.getGameResult());
		// Five seconds of idle time let the game start LooseActivity after the loss.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LooseActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void buyOpensBuyMoves() {
		OutOfMoves d = outOfMoves();
		tap(d, R.id.buy);
		Dialog buy = ShadowDialog.getLatestDialog();
		assertTrue(buy instanceof BuyMoves);
		assertTrue(buy.isShowing());
	}
}
