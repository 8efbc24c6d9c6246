/*
 * Lists font samples built from item_font rows. Each position's Typeface is loaded from the assets
 * Font folder the first time that row is shown. It is then kept in a parallel array, so scrolling
 * back reuses it instead of reading the file again. The row's tag carries the file name so a click
 * listener can tell which font was picked.
 */
package com.perfectcamerastudio.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnerix.perfectcamerastudio.R;

/**
 * One sample word per font file of assets/Font, drawn in that font and tagged with the file name.
 */
public class FontAdapter extends BaseAdapter {

	private final Activity activity;
	private final String[] fontFiles;
	private final Typeface[] typefaces;

	public FontAdapter(Activity activity, String[] fontFiles) {
		this.activity = activity;
		this.fontFiles = fontFiles;
		// Same length as fontFiles; each entry stays null until getView first needs that font.
		typefaces = new Typeface[fontFiles.length];
	}

	@Override
	public int getCount() {
		return fontFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return fontFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_font, parent, false);
		}
		if (typefaces[position] == null) {
			typefaces[position] = Typeface.createFromAsset(activity.getAssets(), "Font/" + fontFiles[position]);
		}
		TextView sample = (TextView) convertView.findViewById(R.id.itemfont);
		sample.setTypeface(typefaces[position]);
		// The tag holds the file name, not the Typeface, so a listener can rebuild or look up the
		// font by name.
		sample.setTag(fontFiles[position]);
		return convertView;
	}
}
