package com.perfectcamerastudio.adapter;

import android.app.Activity;

import com.obnerix.perfectcamerastudio.R;

/**
 * The mosaic brush patterns from assets/Pattern. None is marked until one is chosen.
 */
public class MosaicAdapter extends AssetAdapter {

	public MosaicAdapter(Activity activity, String[] patternNames) {
		super(activity, patternNames, "Pattern", R.layout.item_thumb, R.id.itmimg);
		showSelector(false);
	}
}
