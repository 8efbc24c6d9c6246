package com.perfectcamerastudio.adapter;

import android.app.Activity;

import com.obnerix.perfectcamerastudio.R;

/**
 * The glass frame styles, one thumbnail from assets/Glass_Thumb each.
 */
public class GlassAdapter extends AssetAdapter {

	public GlassAdapter(Activity activity, String[] thumbNames) {
		super(activity, thumbNames, "Glass_Thumb", R.layout.item_thumb, R.id.itmimg);
	}
}
