/*
 * Tests the level list reached from Home's Play button: which grid cells show a number or a lock
 * for a stored unlock progress, that only an unlocked cell starts a game at its position, and that
 * back returns to Home.
 */
package com.sm.witchbubblecrushsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.gameplay.FrozenBubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

	static LevelScreen fromHome() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.play).performClick();
		Intent levels = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(LevelScreen.class, levels).setup().get();
	}

	static String label(View cell) {
		return ((TextView) cell.findViewById(R.id.textforlevel)).getText().toString();
	}

	/**
	 * A cell counts as locked only when its lock image is drawn from R.drawable.lock.
	 */
	static boolean locked(View cell) {
		ImageView lock = (ImageView) cell.findViewById(R.id.imagelock);
		return lock.getDrawable() != null && shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.lock;
	}

	/**
	 * Checks the 500-cell grid from cell 0 through unlocked + 1: cells up to unlocked show
	 * position plus one and the next is locked with an empty label. For unlocked 3, cells 0 to 3
	 * read 1 to 4 and cell 4 is locked.
	 */
	static void checkGrid(LevelScreen levels, int unlocked) {
		GridView grid = (GridView) levels.findViewById(R.id.gridview);
		assertEquals(500, grid.getCount());
		for (int i = 0; i <= unlocked + 1; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (i > unlocked) {
				assertTrue(locked(cell));
				assertEquals("", label(cell));
			} else {
				assertFalse(locked(cell));
				assertEquals(String.valueOf(i + 1), label(cell));
				// Only the current level is drawn pressed.
				assertEquals(i == unlocked, cell.findViewById(R.id.imageView1).isPressed());
			}
		}
	}

	/**
	 * Clicks the cell at position and returns the activity it started, or null when it started
	 * none.
	 */
	static Intent tap(LevelScreen levels, int position) {
		GridView grid = (GridView) levels.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(levels).getNextStartedActivity();
	}

	@Test
	public void newPlayerSeesLevelOneOpenAndCanPlayIt() {
		LevelScreen levels = fromHome();
		checkGrid(levels, 0);
		// Tapping locked cell 1 starts nothing and leaves the list open.
		assertNull(tap(levels, 1));
		assertFalse(levels.isFinishing());
		Intent game = tap(levels, 0);
		assertEquals(FrozenBubble.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("levelposition", -1));
		assertFalse(game.getBooleanExtra("arcadeGame", true));
		assertTrue(levels.isFinishing());
	}

	@Test
	public void backReturnsHome() {
		LevelScreen levels = fromHome();
		levels.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
		assertTrue(levels.isFinishing());
	}

	@Test
	public void unlockProgressOpensEarlierLevelsAndLocksLaterOnes() {
		// The progress is written before fromHome, since the list reads it from the frozenbubble
		// preferences as it opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", 0).edit().putInt("UnlockLEvel", 3).commit();
		LevelScreen levels = fromHome();
		checkGrid(levels, 3);
		assertNull(tap(levels, 4));
		assertEquals(2, tap(levels, 2).getIntExtra("levelposition", -1));
	}
}
