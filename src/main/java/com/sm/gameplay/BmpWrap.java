/*
 * Holds a bitmap with its index. The bitmap can be replaced while holders keep the same wrapper.
 */
package com.sm.gameplay;

import android.graphics.Bitmap;

public class BmpWrap
{
	public Bitmap bmp;
	public int id;

	public BmpWrap(int id)
	{
		this.id = id;
	}
}
