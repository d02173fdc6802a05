package com.sm.gameplay;

import android.graphics.Canvas;
import android.os.Bundle;

/**
 * The press above the grid. In a puzzle it lowers the grid one row (28) each time it moves down;
 * in arcade it drives the scrolling: the grid slides down a little every frame.
 */
public class Compressor
{
	/** Arcade scrolling per frame, in game units. */
	public static final double SCROLL_SPEED = 0.5;
	public static final int ROW_HEIGHT = 28;

	private BmpWrap compressorHead;
	private BmpWrap compressor;
	private int steps;
	private double moveDown;

	public Compressor(BmpWrap compressorHead, BmpWrap compressor)
	{
		this.compressorHead = compressorHead;
		this.compressor = compressor;
		init();
	}

	public void init()
	{
		steps = 0;
		moveDown = 0;
	}

	public void moveDown()
	{
		steps++;
		moveDown += ROW_HEIGHT;
	}

	public int getSteps()
	{
		return steps;
	}

	/** How far the grid has been lowered or scrolled since its rows were last shifted. */
	public double getMoveDown()
	{
		return moveDown;
	}

	/** Advances arcade scrolling by one frame's worth; true when the bubbles must follow. */
	public boolean checkScroll()
	{
		moveDown += SCROLL_SPEED;
		return true;
	}

	public void moveDownSubtract(double value)
	{
		moveDown -= value;
	}

	public void saveState(Bundle map, int id)
	{
		map.putInt(String.format("%d-compressor-steps", id), steps);
		map.putDouble(String.format("%d-compressor-moveDown", id), moveDown);
	}

	public void restoreState(Bundle map, int id)
	{
		steps = map.getInt(String.format("%d-compressor-steps", id));
		moveDown = map.getDouble(String.format("%d-compressor-moveDown", id));
	}

	public void paint(Canvas c, double scale, int dx, int dy)
	{
		// The head is 20 high and rests on the top row.
		int headY = 44 + steps * ROW_HEIGHT - 20;
		for (int y = headY - ROW_HEIGHT; y > -ROW_HEIGHT; y -= ROW_HEIGHT)
			c.drawBitmap(compressor.bmp, (float)(190 * scale + dx), (float)(y * scale + dy), null);
		c.drawBitmap(compressorHead.bmp, (float)(190 * scale + dx), (float)(headY * scale + dy), null);
	}
}
