package com.sm.gameplay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

/**
 * Bubbles waiting to be sent up from below. The game is built without it (a single player has
 * no opponent), so it only keeps the count FrozenGame reads.
 */
public class MalusBar extends Sprite
{
	public int releaseTime;
	private int attackBubbles;
	private int[] attackColors = new int[15];

	public MalusBar(Rect area)
	{
		super(area);
		releaseTime = 0;
		attackBubbles = 0;
	}

	public int getAttackBarBubbles()
	{
		return attackBubbles;
	}

	/** Takes off one line of at most 7 bubbles and returns how many it held. */
	public int removeLine()
	{
		int line = Math.min(attackBubbles, 7);
		attackBubbles -= line;
		return line;
	}

	public void setAttackBubble(int lane, int color)
	{
		attackColors[lane] = color;
	}

	public void clearAttackBubbles()
	{
		for (int i = 0; i < 15; i++)
			attackColors[i] = -1;
	}

	public void saveState(Bundle map, int id)
	{
		map.putInt(String.format("%d-malusBar-attackBubbles", id), attackBubbles);
		map.putInt(String.format("%d-malusBar-releaseTime", id), releaseTime);
	}

	public void restoreState(Bundle map, int id)
	{
		attackBubbles = map.getInt(String.format("%d-malusBar-attackBubbles", id));
		releaseTime = map.getInt(String.format("%d-malusBar-releaseTime", id));
	}

	@Override
	public int getTypeId()
	{
		return Sprite.TYPE_MALUS_BAR;
	}

	@Override
	public void paint(Canvas c, double scale, int dx, int dy)
	{
	}
}
