/*
 * Base of the drawn game objects: each holds its rectangle and an index for the current save pass.
 * saveState gives a sprite the next position in the shared savedSprites list and writes its box
 * and type under keys "id-index-field". A sprite that already has an index is skipped, so one
 * reachable from several places is saved once. A later pass writes nothing for it until
 * clearSavedId sets the index back to -1.
 */
package com.sm.gameplay;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Vector;

public abstract class Sprite
{
	public static final int TYPE_BUBBLE = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_LAUNCH_BUBBLE = 3;
	public static final int TYPE_MALUS_BAR = 4;

	private Rect spriteArea;
	/**
	 * -1 when not saved in the current pass, else its position in savedSprites.
	 */
	private int savedId;

	public Sprite(Rect spriteArea)
	{
		this.spriteArea = spriteArea;
		savedId = -1;
	}

	public void saveState(Bundle map, Vector<Sprite> savedSprites, int id)
	{
		if (savedId != -1)
			return;
		// Taken before adding, so the index equals the sprite's position in the list.
		savedId = savedSprites.size();
		savedSprites.addElement(this);
		map.putInt(String.format("%d-%d-left", id, savedId), spriteArea.left);
		map.putInt(String.format("%d-%d-right", id, savedId), spriteArea.right);
		map.putInt(String.format("%d-%d-top", id, savedId), spriteArea.top);
		map.putInt(String.format("%d-%d-bottom", id, savedId), spriteArea.bottom);
		map.putInt(String.format("%d-%d-type", id, savedId), getTypeId());
	}

	public final int getSavedId()
	{
		return savedId;
	}

	public final void clearSavedId()
	{
		savedId = -1;
	}

	public abstract int getTypeId();

	public final void absoluteMove(Point p)
	{
		// Moves the top-left corner and keeps the width and height.
		spriteArea.offsetTo(p.x, p.y);
	}

	public final Point getSpritePosition()
	{
		// A new Point, so changing it does not move the sprite.
		return new Point(spriteArea.left, spriteArea.top);
	}

	public abstract void paint(Canvas c, double scale, int dx, int dy);
}
