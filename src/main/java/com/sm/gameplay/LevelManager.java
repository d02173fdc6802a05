package com.sm.gameplay;

import android.os.Bundle;

import java.util.Random;
import java.util.Vector;

/**
 * The puzzle levels, read from the text of assets/levels.txt, and the rows arcade scrolls in.
 * A level is a block of lines, one line per row from the top, blocks apart by a blank line.
 * A row lists its cells apart by spaces: '-' is empty, a digit is a bubble colour. Even rows
 * (the 1st, 3rd, ...) hold 8 cells, odd rows 7, as they sit half a bubble in. Lines starting
 * with '#' are comments.
 */
public class LevelManager
{
	/** Rows of bubbles an arcade game starts with. */
	public static final int ARCADE_ROWS = 5;

	private Vector<byte[][]> levelList = new Vector<byte[][]>();
	private int currentLevel;
	private boolean arcade;
	private int rowOffset;
	private Random random = new Random();

	public LevelManager(String levels, int startingLevel, boolean arcade)
	{
		this.arcade = arcade;
		currentLevel = startingLevel;
		// In arcade the first row asked for turns this to 0, the parity of the level's rows.
		rowOffset = arcade ? 1 : 0;

		byte[][] level = null;
		int row = 0;
		String[] lines = levels.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i].trim();
			if (line.startsWith("#"))
				continue;
			if (line.length() == 0)
			{
				level = null;
				continue;
			}
			if (level == null)
			{
				level = emptyGrid();
				levelList.addElement(level);
				row = 0;
			}
			String[] cells = line.split("\\s+");
			int first = row % 2;
			for (int c = 0; c < cells.length && first + c < 8; c++)
			{
				if (!cells[c].equals("-"))
					level[first + c][row] = Byte.parseByte(cells[c]);
			}
			row++;
		}
	}

	private byte[][] emptyGrid()
	{
		byte[][] grid = new byte[8][17];
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 17; j++)
				grid[i][j] = -1;
		return grid;
	}

	/** The chosen level's position; past the file's last level the levels start again. */
	public int getLevelIndex()
	{
		return currentLevel;
	}

	public byte[][] getCurrentLevel()
	{
		if (arcade)
		{
			byte[][] grid = emptyGrid();
			for (int j = 0; j < ARCADE_ROWS; j++)
				for (int i = j % 2; i < 8; i++)
					grid[i][j] = (byte)random.nextInt(FrozenBubble.getDifficulty());
			return grid;
		}
		byte[][] level = levelList.elementAt(currentLevel % levelList.size());
		byte[][] copy = new byte[8][];
		for (int i = 0; i < 8; i++)
			copy[i] = level[i].clone();
		return copy;
	}

	/** A full row for arcade to scroll in; the rows alternate between 8 and 7 bubbles. */
	public byte[] getNewRow(BubbleSprite[][] grid)
	{
		rowOffset = (rowOffset + 1) % 2;
		byte[] row = new byte[8];
		for (int i = 0; i < 8; i++)
			row[i] = (byte)random.nextInt(FrozenBubble.getDifficulty());
		return row;
	}

	/** 1 when the grid's rows have shifted by an odd number, so row 0 is then a row of 7. */
	public int getRowOffset()
	{
		return rowOffset;
	}

	public void saveState(Bundle map)
	{
		map.putInt("LevelManager-rowOffset", rowOffset);
	}

	public void restoreState(Bundle map)
	{
		rowOffset = map.getInt("LevelManager-rowOffset");
	}
}
