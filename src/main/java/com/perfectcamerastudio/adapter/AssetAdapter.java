/*
 * Backs a list or strip view with one item per asset file name, binding each through getView into
 * a reused or newly inflated layout and loading the picture with the shared image loader. setSel
 * and showSelector only store state that getView reads the next time it binds an item.
 */
package com.perfectcamerastudio.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.perfectcamerastudio.R;

/**
 * A strip of pictures from one assets folder. Each item's image is tagged with its file name, and
 * the selected item is framed while the selector is shown.
 */
public class AssetAdapter extends BaseAdapter {

	private final Activity activity;
	private final String[] names;
	private final String folder;
	private final int layoutId, imageId;
	/**
	 * Item 0 is framed until setSel chooses another.
	 */
	private int selected = 0;
	private boolean selectorShown = true;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public AssetAdapter(Activity activity, String[] names, String folder, int layoutId, int imageId) {
		this.activity = activity;
		this.names = names;
		this.folder = folder;
		this.layoutId = layoutId;
		this.imageId = imageId;
	}

	public void setSel(int position) {
		selected = position;
	}

	public void showSelector(boolean shown) {
		selectorShown = shown;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(imageId);
		// The tag is the same file name getItem returns for this position.
		image.setTag(names[position]);
		ImageLoader.getInstance().displayImage("assets://" + folder + "/" + names[position], image, options);
		// Set in both cases, so a recycled view never keeps another item's frame.
		convertView.setBackgroundColor(selectorShown && position == selected
				? activity.getResources().getColor(R.color.edit_footer_item_selector) : Color.TRANSPARENT);
		return convertView;
	}
}
