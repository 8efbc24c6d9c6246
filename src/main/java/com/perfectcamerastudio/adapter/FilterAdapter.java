package com.perfectcamerastudio.adapter;

import android.app.Activity;

import com.obnerix.perfectcamerastudio.R;

/**
 * The editor's filters, one thumbnail from assets/Filter each; the first is "no filter".
 */
public class FilterAdapter extends AssetAdapter {

	public FilterAdapter(Activity activity, String[] filterNames) {
		super(activity, filterNames, "Filter", R.layout.item_thumb, R.id.itmimg);
	}
}
