/*
 * Starts a level under Robolectric with the start, frames, shoot and touch helpers of
 * FrozenBubbleTest, then checks the rules through FrozenGame's statics and its live _instance.
 * Tests set cells or launch colours on that instance before shooting, so each check rests on a
 * known board. Score, shot count and the pop streak in BubbleSprite.checkcontinuity are statics
 * shared between tests, so a test that reads one sets it first.
 */
package com.sm.gameplay;

import static com.sm.gameplay.FrozenBubbleTest.frames;
import static com.sm.gameplay.FrozenBubbleTest.shoot;
import static com.sm.gameplay.FrozenBubbleTest.start;
import static com.sm.gameplay.FrozenBubbleTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	/**
	 * Builds an 8 by 17 grid for setGrid with every cell at -1; tests then put colours only into
	 * the cells they need.
	 */
	static byte[][] emptyGrid()
	{
		byte[][] grid = new byte[8][17];
		for (byte[] column : grid)
			Arrays.fill(column, (byte)-1);
		return grid;
	}

	@Test
	public void aPopDropsWhatNoLongerHangsAndTheThirdPopInARowCountsTriple()
	{
		FrozenBubble a = start(0, false).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		byte[][] grid = emptyGrid();
		grid[3][0] = 0;
		grid[4][0] = 0;
		grid[5][1] = 3;	// hangs from the red at (4, 0) only
		grid[5][2] = 4;	// hangs from the yellow
		grid[0][0] = 6;
		g.setGrid(grid, (byte)0);
		// Presets the streak so that this shot's pop is the third in a row.
		BubbleSprite.checkcontinuity = 2;
		g.setLaunchBubbleColors(0, 6, 6);
		shoot(a, 318, 300);
		frames(40);
		// 3 popped and 2 fell, 50 each, times 3
		assertEquals(750, FrozenGame.leveltextscore);
		// Only the bubble at (0, 0) is left, since the pop and the drop cleared the other four.
		assertEquals(1, g.bubbleManager.countBubbles());
		assertNull(g.bubblePlay[5][2]);
		assertTrue(g.getGameResult() == GameScreen.gameEnum.PLAYING);

		// Two of a colour stick and end the run of pops
		g.setLaunchBubbleColors(6, 6, 6);
		shoot(a, 180, 100);
		frames(40);
		assertEquals(2, g.bubbleManager.countBubbles());
		assertEquals(0, BubbleSprite.checkcontinuity);
		assertEquals(750, FrozenGame.leveltextscore);
	}

	@Test
	public void aNewGameStartsItsRunOfPopsAfreshAndARecreatedOneKeepsIt()
	{
		BubbleSprite.checkcontinuity = 9;	// as the last game left it
		org.robolectric.android.controller.ActivityController<FrozenBubble> c = start(0, false);
		frames(2);
		FrozenGame.nooffiringbubbles = 20;
		FrozenGame._instance.setLaunchBubbleColors(1, 2, 2);
		shoot(c.get(), 318, 300);
		frames(60);
		assertEquals(300, FrozenGame.leveltextscore);
		// Starting the game reset the streak from 9, so this pop counts as the first; recreating
		// the activity then leaves it at 1.
		assertEquals(1, BubbleSprite.checkcontinuity);
		c.recreate();
		assertEquals(1, BubbleSprite.checkcontinuity);
	}

	@Test
	public void aShotReboundsOffTheSideWallAndSticks()
	{
		FrozenBubble a = start(0, false).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		byte[][] grid = emptyGrid();
		grid[7][0] = 2;
		g.setGrid(grid, (byte)0);
		g.setLaunchBubbleColors(1, 1, 1);
		touch(a, MotionEvent.ACTION_DOWN, 200, 440);
		frames(1);
		touch(a, MotionEvent.ACTION_UP, 200, 440);
		frames(1);
		int minX = 1000;
		int lastX = 0;
		// Follows the shot frame by frame, for at most 80 frames, keeping its leftmost and its
		// last x.
		for (int i = 0; i < 80 && g.movingBubble != null; i++)
		{
			frames(1);
			if (g.movingBubble != null)
			{
				lastX = g.movingBubble.getSpritePosition().x;
				minX = Math.min(minX, lastX);
			}
		}
		// The shot must get at least as far left as x 206, then end more than 32 pixels right of
		// that, one column's spacing in the layout below, which is the rebound.
		assertTrue(minX <= 206);
		assertTrue(lastX > minX + 32);
		assertNull(g.movingBubble);
		assertEquals(2, g.bubbleManager.countBubbles());
	}

	@Test
	public void theEighthFixedShotLowersTheGridOneRow()
	{
		FrozenBubble a = start(0, false).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		// Seven shots are counted as already fixed, so this shot is the eighth.
		g.fixedBubbles = 7;
		g.setLaunchBubbleColors(7, 7, 7);
		shoot(a, 318, 300);
		frames(40);
		assertEquals(1, g.getCompressorSteps());
		// Cell (0, 0) now sits at y 72, one 28-pixel row below 44.
		assertEquals(72, g.bubblePlay[0][0].getSpritePosition().y);

		// The next shot sticks under the lowered rows, in the right cell
		g.setLaunchBubbleColors(7, 7, 7);
		shoot(a, 318, 300);
		frames(40);
		int found = 0;
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 17; j++)
				if (g.bubblePlay[i][j] != null)
				{
					found++;
					// Columns are 32 apart from x 190 with odd rows shifted 16 left, and rows 28
					// apart from 44 plus one lowered row; cell (1, 1) is expected at x 32 + 190 -
					// 16 = 206, y 28 + 44 + 28 = 100.
					int x = i * 32 + 190 - (j % 2) * 16;
					assertEquals(x, g.bubblePlay[i][j].getSpritePosition().x);
					assertEquals(j * 28 + 44 + 28, g.bubblePlay[i][j].getSpritePosition().y);
				}
		assertEquals(27, found);
	}

	@Test
	public void aTapOnTheNextBubbleSwapsItWithTheLauncher()
	{
		FrozenBubble a = start(0, false).get();
		frames(2);
		FrozenGame g = FrozenGame._instance;
		g.setLaunchBubbleColors(1, 4, 4);
		touch(a, MotionEvent.ACTION_DOWN, 323, 596);
		touch(a, MotionEvent.ACTION_UP, 323, 596);
		frames(30);
		assertEquals(4, g.getCurrentColor());
		assertEquals(1, g.getNextColor());
		assertEquals(30, FrozenGame.nooffiringbubbles);
	}

	@Test
	public void levelPositionsPastTheLastLevelStartAgainFromTheFirst()
	{
		start(5, false);
		// Position 5 gives level 6, the position plus one.
		assertEquals(6, FrozenGame.level);
		assertEquals(25, FrozenGame._instance.bubbleManager.countBubbles());
		assertEquals(FrozenBubbleTest.board(FrozenGame._instance).substring(0, 32),
				"00011122-0011222333--444-33---44");
	}
}
