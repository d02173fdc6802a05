/*
 * Holds one app listing: title, description, image URL, app URL, package, categories and index.
 * Setting the image URL starts a background download whose result is stored in bitmapIcon. geticon
 * therefore returns null until that download finishes, or if it fails.
 */
package com.sm.adds;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class ModelClass {

	String title;
	String desc;
	String urlImg;
	Bitmap bitmapIcon;
	String urlApp;
	String androidPackage;
	String categories;
	String idx;

	public ModelClass() {

	}

	/**
	 * Stores urlImg without downloading it; only setImageUrl fetches the icon.
	 */
	public ModelClass(String title, String desc, String urlImg, String urlApp, String androidPackage,
			String categories, String idx) {

		this.title = title;
		this.desc = desc;
		this.urlImg = urlImg;
		this.urlApp = urlApp;
		this.androidPackage = androidPackage;
		this.categories = categories;
		this.idx = idx;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public Bitmap geticon() {
		return bitmapIcon;

	}

	public void setImageUrl(String urlImg) {
		this.urlImg = urlImg;

		// Each call starts a new download; if calls overlap, whichever finishes last sets the
		// icon.
		new ImageDownloader().execute(urlImg);

	}

	public String getImageUrl() {
		return urlImg;

	}

	public void setUrlApp(String urlApp) {
		this.urlApp = urlApp;
	}

	public String getUrlApp() {
		return urlApp;
	}

	public void setAndroidPackage(String androidPackage) {
		this.androidPackage = androidPackage;
	}

	public String getAndroidPackage() {
		return androidPackage;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getCategories() {
		return categories;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getIdx() {
		return idx;
	}

	/**
	 * An inner, not static, class, so onPostExecute can write the enclosing object's bitmapIcon.
	 */
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

		public ImageDownloader() {

		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String url = urls[0];
			Bitmap mIcon = null;
			// Any failure, including a bad URL or a stream BitmapFactory cannot decode, leaves the
			// result null.
			try {
				InputStream in = new URL(url).openStream();
				mIcon = BitmapFactory.decodeStream(in);
				in.close();

			} catch (Exception e) {
			}

			return mIcon;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			bitmapIcon = result;

		}
	}

}
