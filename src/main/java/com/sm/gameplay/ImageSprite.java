/*
 * Draws one bitmap at the sprite's position, scaled and offset for the canvas, and can nudge
 * itself upward. saveState writes the image id once per sprite, under a key built from the save
 * id. paint rebuilds a bitmap shrunk to 99% on each call before drawing. move shifts the sprite up
 * 5 pixels once it passes a threshold that depends on the screen class.
 */
package com.sm.gameplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Vector;

public class ImageSprite extends Sprite {
	private BmpWrap displayedImage;

	public ImageSprite(Rect area, BmpWrap img) {
		super(area);
		this.displayedImage = img;
	}

	@Override
	public void saveState(Bundle map, Vector<Sprite> savedSprites, int id) {
		// Only unsaved sprites (saved id -1) are written; the key reads the saved id after
		// super.saveState runs.
		if (getSavedId() == -1) {
			super.saveState(map, savedSprites, id);
			String key = String.format("%d-%d-imageId", id, getSavedId());
			map.putInt(key, displayedImage.id);
		}
	}

	@Override
	public int getTypeId() {
		return Sprite.TYPE_IMAGE;
	}

	public void changeImage(BmpWrap img) {
		this.displayedImage = img;
	}

	int dxx, dyy;

	@Override
	public final void paint(Canvas c, double scale, int dx, int dy) {
		Point p = super.getSpritePosition();
		dxx = p.x;
		dyy = p.y;
		int width = displayedImage.bmp.getWidth();
		int height = displayedImage.bmp.getHeight();

		
		// Example: a 100x50 bitmap is drawn at 99x49, because the int casts truncate 49.5.
		float scaleWidth = 0.99f * width;
		float scaleHeight =  0.99f * height;

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(displayedImage.bmp,
				(int) scaleWidth, (int) scaleHeight, false);

		c.drawBitmap(resizedBitmap, (float) (dxx * scale + dx),
				(float) (dyy * scale + dy), null);
	}

	public void move() {

		Point p = super.getSpritePosition();

		dxx = p.x;
		dyy = p.y;
		
		// Threshold position depends on the detected screen size
		int thresholdX = 307;
		// These defaults apply when checkScreen matches none of the branches below.
		int thresholdY = 511;
		
		if(GameView.checkScreen == GameView.LOW_LEVEL)
		{
			thresholdX = 302;
			thresholdY = 513;
		}
		else if(GameView.checkScreen == GameView.HIGH_LEVEL)
		{
			thresholdX = 307;
			thresholdY = 511;
		}
		else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL || GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
		{
			thresholdX = 300;
			thresholdY = 513;
		}
		else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
		{
			thresholdX = 307;
			thresholdY = 473;
		}

		// Example on a MEDIUM_LEVEL screen: at (310, 480) both thresholds are met, so y becomes
		// 475; at (300, 480) the sprite stays put.
		if (p.x >= thresholdX && p.y >= thresholdY)
			dyy -= 5;

		super.absoluteMove(new Point(dxx, dyy));

	}
}
