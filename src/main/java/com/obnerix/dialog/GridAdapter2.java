/*
 * Binds three parallel string lists (names, logo URLs and store links) to grid cells. Each cell
 * shows a rounded logo loaded by the shared image loader, a name and a button. Both the button and
 * the whole cell open the link at that position.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridAdapter2 extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater = null;
	private ArrayList<String> nameList;
	private ArrayList<String> logoList;

	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Read by the same position as nameList, which sets the count, so this list and logoList must
	 * be at least as long.
	 */
	ArrayList<String> gameStoreLink;

	private static class ViewHolder {

		RoundedImageView image;
		TextView nameView;
		ImageButton freeButton;
	}

	public GridAdapter2(Activity a, ArrayList<String> namelist,
			ArrayList<String> logolist, ArrayList<String> gameStoreLink) {

		activity = a;
		logoList = logolist;
		nameList = namelist;
		this.gameStoreLink = gameStoreLink;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha; decoded logos are
		// cached in memory and on disk and turned to match their EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public int getCount() {
		return nameList.size();

	}

	public Object getItem(int n) {
		// Returns the position itself, not the row's data.
		return n;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Recycled cells reuse the views cached in their tag, so findViewById runs only once per
		// cell.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ais_grid_item, null);
			holder = new ViewHolder();
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameView);
			holder.freeButton = (ImageButton) convertView
					.findViewById(R.id.free);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Clears a recycled cell's old logo so it does not show while the new one loads.
		holder.image.setImageBitmap(null);
		
		imageLoader.displayImage(logoList.get(position), holder.image,
				options);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.nameView.setText(nameList.get(position));
		// Listeners are set on every bind, so a recycled cell opens the link for its current
		// position.
		holder.freeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(gameStoreLink.get(position))));
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(gameStoreLink.get(position))));
			}
		});

		return convertView;
	}
}
