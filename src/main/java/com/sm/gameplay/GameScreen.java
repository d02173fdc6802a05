/*
 * Base for a game screen that owns an ordered sprite list. Sprites paint in list order, so later
 * ones appear on top. The list is saved and restored as indexes into a shared table of saved
 * sprites.
 */
package com.sm.gameplay;

import android.graphics.Canvas;
import android.os.Bundle;

import java.util.Vector;

public abstract class GameScreen
{
	public enum gameEnum {
		PLAYING,
		WON,
		LOST,
		NEXT_WON,
		NEXT_LOST
	}

	private Vector<Sprite> sprites = new Vector<Sprite>();

	/**
	 * Each sprite saves itself first, which sets the saved id read next. That id is stored under
	 * the sprite's list position, and the count is written last.
	 */
	public final void saveSprites(Bundle map, Vector<Sprite> savedSprites, int id)
	{
		for (int i = 0; i < sprites.size(); i++)
		{
			sprites.elementAt(i).saveState(map, savedSprites, id);
			map.putInt(String.format("%d-game-%d", id, i), sprites.elementAt(i).getSavedId());
		}
		map.putInt(String.format("%d-numGameSprites", id), sprites.size());
	}

	public final void restoreSprites(Bundle map, Vector<Sprite> savedSprites, int id)
	{
		// Rebuilds the list from scratch; savedSprites must already hold the restored sprites at
		// the saved indexes.
		sprites = new Vector<Sprite>();
		int numSprites = map.getInt(String.format("%d-numGameSprites", id));
		for (int i = 0; i < numSprites; i++)
		{
			int spriteIdx = map.getInt(String.format("%d-game-%d", id, i));
			sprites.addElement(savedSprites.elementAt(spriteIdx));
		}
	}

	public final void addSprite(Sprite sprite)
	{
		// Removing first keeps a sprite in the list at most once and moves a re-added one to the
		// top.
		sprites.removeElement(sprite);
		sprites.addElement(sprite);
	}

	public final void removeSprite(Sprite sprite)
	{
		sprites.removeElement(sprite);
	}

	public final void removeAllBubbleSprites()
	{
		// Keeps every non-bubble sprite, in its existing order.
		Vector<Sprite> keep = new Vector<Sprite>();
		for (int i = 0; i < sprites.size(); i++)
		{
			if (sprites.elementAt(i).getTypeId() != Sprite.TYPE_BUBBLE)
				keep.addElement(sprites.elementAt(i));
		}
		sprites = keep;
	}

	public final void spriteToBack(Sprite sprite)
	{
		sprites.removeElement(sprite);
		// Index 0 paints first, so the sprite ends up beneath all others.
		sprites.insertElementAt(sprite, 0);
	}

	public final void spriteToFront(Sprite sprite)
	{
		sprites.removeElement(sprite);
		sprites.addElement(sprite);
	}

	public void paint(Canvas c, double scale, int dx, int dy)
	{
		for (int i = 0; i < sprites.size(); i++)
			sprites.elementAt(i).paint(c, scale, dx, dy);
	}
}
