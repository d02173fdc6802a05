/*
 * Draws the launcher: a white arrow from a fixed pivot pointing along the current direction, with
 * the bubble of the current colour drawn over its base. The caller sets colour and direction, and
 * paint reads both on every frame. During a swap, each move() call slides the bubble 5 down.
 * saveState adds colour and direction to what the base Sprite writes, under the same id-index key
 * scheme.
 */
package com.sm.gameplay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Vector;

/** The launcher: the bubble ready to go at (302, 490) and the arrow showing the direction. */
public class LaunchBubbleSprite extends Sprite
{
	/**
	 * Index into bubbles, so it must stay between 0 and bubbles.length - 1 or paint fails.
	 */
	private int currentColor;
	private double currentDirection;
	private BmpWrap[] bubbles;
	/**
	 * Pixels the bubble has sunk below its rest position; starts at 0 and only move() changes it.
	 */
	private int swapShift;
	private Paint arrowPaint;

	public LaunchBubbleSprite(int initialColor, double initialDirection, BmpWrap[] bubbles)
	{
		super(new Rect(302, 490, 334, 522));
		currentColor = initialColor;
		currentDirection = initialDirection;
		this.bubbles = bubbles;
		arrowPaint = new Paint();
		arrowPaint.setColor(Color.WHITE);
		arrowPaint.setAntiAlias(true);
	}

	@Override
	public void saveState(Bundle map, Vector<Sprite> savedSprites, int id)
	{
		// A sprite that already has an index in this save pass is written once only; super then
		// assigns the index that the keys below use.
		if (getSavedId() != -1)
			return;
		super.saveState(map, savedSprites, id);
		// With id 0 and saved index 3 the key is "0-3-currentColor".
		map.putInt(String.format("%d-%d-currentColor", id, getSavedId()), currentColor);
		map.putDouble(String.format("%d-%d-currentDirection", id, getSavedId()), currentDirection);
	}

	@Override
	public int getTypeId()
	{
		return Sprite.TYPE_LAUNCH_BUBBLE;
	}

	public void changeColor(int newColor)
	{
		currentColor = newColor;
	}

	public void changeDirection(double newDirection)
	{
		currentDirection = newDirection;
	}

	/** One step of the swap: the bubble sinks 5 toward the next bubble's place. */
	public void move()
	{
		swapShift += 5;
	}

	@Override
	public void paint(Canvas c, double scale, int dx, int dy)
	{
		// Direction 1..39 sweeps from left to right, 20 points straight up.
		double angle = currentDirection * Math.PI / 40.0;
		double cx = 318;
		double cy = 526;
		arrowPaint.setStrokeWidth((float)(4 * scale));
		// The pivot x of 318 is the box centre (302 + 16). For direction 20 the angle is pi/2, so
		// the arrow ends at (318, 466), 60 straight up; direction 10 ends near (276, 484).
		c.drawLine((float)(cx * scale + dx), (float)(cy * scale + dy),
				(float)((cx - 60 * Math.cos(angle)) * scale + dx),
				(float)((cy - 60 * Math.sin(angle)) * scale + dy), arrowPaint);
		// swapShift is added to the top, so after six move() calls the bubble is drawn at 520, 30
		// lower.
		c.drawBitmap(bubbles[currentColor].bmp, (float)(302 * scale + dx),
				(float)((490 + swapShift) * scale + dy), null);
	}
}
