/*
 * Keeps a count of bubbles per colour plus a running total. Bubbles are added when they join the
 * grid and removed when they pop or fall. The counts bias the next bubble toward a colour still on
 * the board. State is saved and restored under keys prefixed by the given id.
 */
package com.sm.gameplay;

import android.os.Bundle;

import java.util.Random;

/** Counts the bubbles of each colour on the board. */
public class BubbleManager
{
	private int bubblesLeft;
	private int[] countBubbles;

	public BubbleManager(BmpWrap[] bubbles)
	{
		// One counter per bubble image, so every colour index must be below bubbles.length.
		countBubbles = new int[bubbles.length];
		bubblesLeft = 0;
	}

	public void initialize()
	{
		for (int i = 0; i < countBubbles.length; i++)
			countBubbles[i] = 0;
		bubblesLeft = 0;
	}

	public void addBubble(int color)
	{
		countBubbles[color]++;
		bubblesLeft++;
	}

	public void removeBubble(int color)
	{
		countBubbles[color]--;
		bubblesLeft--;
	}

	public int countBubbles()
	{
		return bubblesLeft;
	}

	/** A colour still on the board, each present colour as likely; any colour once it is empty. */
	public int nextBubbleIndex(Random rand)
	{
		// Example: counts {0,2,0,1} give present = 2. If rand gives pick = 1, colour 1 decrements
		// pick to 0 and colour 3 is returned.
		int present = 0;
		for (int i = 0; i < countBubbles.length; i++)
			if (countBubbles[i] > 0)
				present++;
		if (present == 0)
			return rand.nextInt(countBubbles.length);

		int pick = rand.nextInt(present);
		for (int i = 0; i < countBubbles.length; i++)
		{
			if (countBubbles[i] > 0)
			{
				if (pick == 0)
					return i;
				pick--;
			}
		}
		// Not reached while the counts are unchanged, because pick is always below the number of
		// present colours.
		return 0;
	}

	public void saveState(Bundle map, int id)
	{
		map.putInt(String.format("%d-BubbleManager-bubblesLeft", id), bubblesLeft);
		map.putIntArray(String.format("%d-BubbleManager-countBubbles", id), countBubbles);
	}

	public void restoreState(Bundle map, int id)
	{
		bubblesLeft = map.getInt(String.format("%d-BubbleManager-bubblesLeft", id));
		// Replaces the array with the saved one, so its length comes from the saved state.
		countBubbles = map.getIntArray(String.format("%d-BubbleManager-countBubbles", id));
	}
}
