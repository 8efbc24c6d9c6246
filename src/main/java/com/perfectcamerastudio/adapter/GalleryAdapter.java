/*
 * Backs the gallery grid with a list of CustomGallery items that addAll replaces wholesale.
 * Selection lives on each item's isSelected flag. changeSelection and cleardata move
 * ActivityGallery.count together with those flags. getView redraws the mark from the flag, so a
 * recycled cell never keeps another picture's mark. Thumbnails load through the ImageLoader passed
 * in, from each item's file path.
 */
package com.perfectcamerastudio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.perfectcamerastudio.ActivityGallery;
import com.obnerix.perfectcamerastudio.R;
import com.perfectcamerastudio.customviews.CustomGallery;

import java.util.ArrayList;

/**
 * The gallery grid: each cell shows a picture's thumbnail and, when it is selected, a mark.
 * ActivityGallery.count always holds the number selected.
 */
public class GalleryAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	private final ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	private boolean isActionMultiplePick;
	/**
	 * Thumbnails are cached in memory and turned upright by their EXIF data. They decode as
	 * RGB_565, two bytes a pixel instead of four, and show a loading icon meanwhile.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).showImageOnLoading(R.drawable.icon_loading)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public GalleryAdapter(Context context, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		isActionMultiplePick = isMultiplePick;
	}

	public void addAll(ArrayList<CustomGallery> files) {
		// Replaces rather than appends: the previous items are dropped before the new files go in.
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	/**
	 * Builds a new list in grid order on every call; it is empty when nothing is marked.
	 */
	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		for (CustomGallery item : data) {
			if (item.isSelected)
				selected.add(item);
		}
		return selected;
	}

	public boolean isSelected(int position) {
		return data.get(position).isSelected;
	}

	/**
	 * Toggles the picture (only in multiple pick) and its mark in the given cell.
	 */
	public void changeSelection(View v, int position) {
		// In single pick the tap changes nothing, neither the flag nor the count.
		if (!isActionMultiplePick)
			return;
		CustomGallery item = data.get(position);
		item.isSelected = !item.isSelected;
		// The shared count moves with the flag: with two marked, toggling a third on gives 3, and
		// toggling it off again gives 2.
		ActivityGallery.count += item.isSelected ? 1 : -1;
		// Only this cell is updated, not the whole grid, so the caller must pass the view
		// currently shown at that position.
		v.findViewById(R.id.imgQueueMultiSelected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clears the selection.
	 */
	public void cleardata() {
		for (CustomGallery item : data) {
			item.isSelected = false;
		}
		// Set straight to 0 because every flag was just cleared.
		ActivityGallery.count = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);
		}
		CustomGallery item = data.get(position);
		// The loader expects a URI, so the plain path gets a file scheme prefix.
		imageLoader.displayImage("file://" + item.sdcardPath,
				(ImageView) convertView.findViewById(R.id.imgQueue), options);
		convertView.findViewById(R.id.imgQueueMultiSelected)
				.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
