/*
 * Drives the game through Robolectric on a paused main looper. frames(n) advances the clock by n
 * frame delays so the game's posted steps run. Touches are mapped from game coordinates to screen
 * pixels with the view's scale and offsets, and a shot is a press, a frame, then a release. Tests
 * reach the running game through the static FrozenGame._instance and its static counters to set
 * launch colours, grids and shot counts. They then check scores, bubble counts, started activities
 * and dialogs, and some save screenshots to target/screens.
 */
package com.sm.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.witchbubblecrushsoda.CompleateActivity;
import com.sm.witchbubblecrushsoda.LevelScreen;
import com.sm.witchbubblecrushsoda.LooseActivity;
import com.sm.witchbubblecrushsoda.OutOfMoves;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrozenBubbleTest
{
	static void frames(int n)
	{
		// frames(5) advances 5 * FRAME_DELAY ms and runs every task that falls due in that time.
		ShadowLooper.idleMainLooper(n * GameView.FRAME_DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	static void save(View v, String name) throws Exception
	{
		// The view must already be laid out; a zero size makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void levelOneFromLevelScreenShowsItsBubbles() throws Exception
	{
		LevelScreen levels = Robolectric.buildActivity(LevelScreen.class).setup().get();
		GridView grid = (GridView)levels.findViewById(R.id.gridview);
		// Position 0 is the first grid cell; the click only needs the position, so the view is
		// null.
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(levels).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), started.getComponent().getClassName());

		FrozenBubble game = Robolectric.buildActivity(FrozenBubble.class, started).setup().get();
		frames(5);
		save(game.getWindow().getDecorView(), "level1.png");
		// Grid position 0 plays level 1.
		assertEquals(1, FrozenGame.level);
		assertEquals(25, FrozenGame._instance.bubbleManager.countBubbles());
	}

	static ActivityController<FrozenBubble> start(int level, boolean arcade)
	{
		Intent i = new Intent();
		i.putExtra("levelposition", level);
		i.putExtra("arcadeGame", arcade);
		return Robolectric.buildActivity(FrozenBubble.class, i).setup();
	}

	static GameView view(FrozenBubble a)
	{
		// The game view is the first child of the window's content frame.
		return (GameView)((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch at game point (x, y), turned into screen pixels as the view maps them. */
	static void touch(FrozenBubble a, int action, double x, double y)
	{
		GameView v = view(a);
		// Inverse of the view's mapping: game x 318 becomes 318 * mScale + mDisplayDX on screen.
		MotionEvent ev = MotionEvent.obtain(0, 0, action, (float)(x * v.mScale + v.mDisplayDX),
				(float)(y * v.mScale + v.mDisplayDY), 0);
		v.dispatchTouchEvent(ev);
	}

	/** Press, wait a frame, lift: a shot toward (x, y). */
	static void shoot(FrozenBubble a, double x, double y)
	{
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		// The frame between press and release lets the game take the aim before the shot.
		frames(1);
		touch(a, MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	@Test
	public void aShotAtAGroupPopsItAndTheScoreRises() throws Exception
	{
		FrozenBubble a = start(0, false).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		// Green, straight up: it sticks under the five greens of the first two rows
		g.setLaunchBubbleColors(1, 2, 2);
		// 318 is the launcher's centre x (302 + 16), so a touch there aims straight up.
		touch(a, MotionEvent.ACTION_DOWN, 318, 300);
		frames(2);
		save(a.getWindow().getDecorView(), "aiming.png");
		touch(a, MotionEvent.ACTION_UP, 318, 300);
		frames(8);
		save(a.getWindow().getDecorView(), "popping.png");
		frames(60);
		assertEquals(300, FrozenGame.leveltextscore);
		// 25 bubbles plus the shot, less the 6 that popped, leaves 20.
		assertEquals(20, g.bubbleManager.countBubbles());
		// One shot used from a starting 30.
		assertEquals(29, FrozenGame.nooffiringbubbles);
		assertEquals(null, g.bubblePlay[4][1]);
	}

	@Test
	public void clearingTheLevelReachesCompleateActivity()
	{
		FrozenBubble a = start(2, false).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		// Indexed [column][row], 8 by 17, with -1 as empty.
		byte[][] grid = new byte[8][17];
		for (byte[] column : grid)
			java.util.Arrays.fill(column, (byte)-1);
		// Two colour-5 bubbles at the top centre; a colour-5 shot straight up meets them and the
		// board empties.
		grid[3][0] = 5;
		grid[4][0] = 5;
		g.setGrid(grid, (byte)0);
		g.setLaunchBubbleColors(5, 5, 5);
		shoot(a, 318, 300);
		// Enough frames for the pop and the hand-off to the next screen.
		frames(120);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CompleateActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, FrozenGame.level);
		assertTrue(a.isFinishing());
	}

	@Test
	public void runningOutOfMovesOpensTheDialogOnceAndCancelLoses()
	{
		FrozenBubble a = start(0, false).get();
		frames(2);
		FrozenGame.nooffiringbubbles = 1;
		FrozenGame._instance.setLaunchBubbleColors(7, 7, 7);
		shoot(a, 318, 300);
		frames(60);
		// Still exactly one dialog after 60 frames, so it is not opened again on every frame.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		OutOfMoves dialog = (OutOfMoves)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancelbutton).performClick();
		frames(200);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LooseActivity.class.getName(), next.getComponent().getClassName());
		// Still one after cancelling and 200 more frames: losing does not show it again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void arcadeOutOfMovesDialogOpensOnce()
	{
		// The controller is not kept; the game runs on its own.
		start(0, true);
		frames(2);
		// Setting zero moves directly puts arcade into the out-of-moves state.
		FrozenGame.nooffiringbubbles = 0;
		frames(20);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void arcadeRowsScrollDownUntilGameOver() throws Exception
	{
		FrozenBubble a = start(0, true).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		int top = g.bubblePlay[0][0].getSpritePosition().y;
		frames(60);
		// Either a new row pushed the old row 0 down into row 1, or the rows slid down by pixels.
		assertTrue(g.bubblePlay[0][1] != null || g.bubblePlay[0][0].getSpritePosition().y > top);
		save(a.getWindow().getDecorView(), "arcade.png");
		Intent next = null;
		// At most 40 * 30 = 1200 frames before giving up.
		for (int i = 0; i < 40 && next == null; i++)
		{
			frames(30);
			next = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(LooseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(GameScreen.gameEnum.NEXT_LOST, g.getGameResult());
	}

	@Test
	public void aRecreatedGameGoesOnWithTheSameBoardAndScore()
	{
		ActivityController<FrozenBubble> c = start(0, false);
		frames(2);
		// Set to 20 so the restored count, 19 after one shot, can be checked.
		FrozenGame.nooffiringbubbles = 20;
		FrozenGame._instance.setLaunchBubbleColors(1, 2, 2);
		shoot(c.get(), 318, 300);
		frames(70);
		FrozenGame before = FrozenGame._instance;
		String board = board(before);
		// recreate destroys the activity and builds a new one from its saved state, so
		// FrozenGame._instance is replaced.
		c.recreate();
		frames(2);
		FrozenGame after = FrozenGame._instance;
		assertTrue(after != before);
		assertEquals(board, board(after));
		assertEquals(300, FrozenGame.leveltextscore);
		assertEquals(19, FrozenGame.nooffiringbubbles);
		assertEquals(20, after.bubbleManager.countBubbles());
		// and it plays on: red at the reds on the left
		after.setLaunchBubbleColors(0, 2, 2);
		// x 180 lies left of the launcher centre, so the shot goes up and left.
		shoot(c.get(), 180, 300);
		frames(60);
		assertEquals(18, FrozenGame.nooffiringbubbles);
	}

	@Test
	public void aRecreatedArcadeGameKeepsItsRowParityAndItsShotsStickInTheRightRow()
	{
		ActivityController<FrozenBubble> c = start(0, true);
		// Waits up to 400 frames for the first scrolled row to set the offset to 1.
		for (int i = 0; i < 40 && FrozenGame._instance.getRowOffset() == 0; i++)
			frames(10);
		assertEquals(1, FrozenGame._instance.getRowOffset());
		c.recreate();
		frames(1);
		FrozenGame g = FrozenGame._instance;
		assertEquals(1, g.getRowOffset());
		g.setLaunchBubbleColors(7, 7, 7);
		shoot(c.get(), 318, 300);
		frames(30);
		int stuck = 0;
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 17; j++)
				if (g.bubblePlay[i][j] != null)
				{
					if (g.bubblePlay[i][j].getColor() == 7)
						stuck++;
					// Column i sits 32 px apart from 190, and 16 px further left when row plus
					// offset is odd: i 0, j 0, offset 1 gives 174.
					int x = i * 32 + 190 - ((j + g.getRowOffset()) % 2) * 16;
					assertEquals(x, g.bubblePlay[i][j].getSpritePosition().x);
				}
		// Exactly one colour-7 bubble is expected: the shot, stuck in place.
		assertEquals(1, stuck);
	}

	static String board(FrozenGame g)
	{
		StringBuilder s = new StringBuilder();
		// Rows outer and columns inner, with "-" for empty, so two boards match only if every cell
		// matches.
		for (int j = 0; j < 17; j++)
			for (int i = 0; i < 8; i++)
				s.append(g.bubblePlay[i][j] == null ? "-" : String.valueOf(g.bubblePlay[i][j].getColor()));
		return s.toString();
	}
}
