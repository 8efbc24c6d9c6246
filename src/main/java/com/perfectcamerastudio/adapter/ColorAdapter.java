/*
 * Supplies a grid of colour swatches, one per entry of the colours array. getView makes a square
 * view only when no recycled one is passed in, and otherwise just repaints the background with
 * that position's colour.
 */
package com.perfectcamerastudio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One square swatch per text colour.
 */
public class ColorAdapter extends BaseAdapter {

	private final Activity activity;
	private final int[] colors;

	public ColorAdapter(Activity activity, int[] colors) {
		this.activity = activity;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View swatch = convertView;
		if (swatch == null) {
			// 36 dp in pixels, so at density 2 each swatch is 72 px square; the size is set only
			// when a new view is made.
			int size = (int) (36 * activity.getResources().getDisplayMetrics().density);
			swatch = new View(activity);
			swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		}
		swatch.setBackgroundColor(colors[position]);
		return swatch;
	}
}
