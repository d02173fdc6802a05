/*
 * Adapts a list of string maps to list rows. Each row shows one map's title, description and
 * rating, read under the keys MoreAppsListView defines. A row view passed back by the list is
 * reused; otherwise a new one is inflated.
 */
package com.dortavex.moreapps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.data = data;
		inflater = activity.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position doubles as the row id.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only inflates list_row when no recycled view is passed in, but looks up all three TextViews
	 * again on each call. A map with no star value shows "Rating: null".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.list_row, parent, false);
		}
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView desc = (TextView) vi.findViewById(R.id.artist);
		TextView rating = (TextView) vi.findViewById(R.id.duration);

		HashMap<String, String> app = data.get(position);
		title.setText(app.get(MoreAppsListView.KEY_TITLE));
		desc.setText(app.get(MoreAppsListView.KEY_DISCRIPTION));
		rating.setText("Rating: " + app.get(MoreAppsListView.KEY_STAR));
		return vi;
	}

}
