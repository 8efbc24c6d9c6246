/*
 * Binds a list of HomeAd records to grid cells showing a rounded logo from the shared image
 * loader, the game name and an underlined blue download label. The label and the whole cell both
 * open the record's store link through an ACTION_VIEW intent.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it and each constructor replaces it with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;

	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	ArrayList<HomeAd> homeDataList;

	private static class ViewHolder {

		RoundedImageView image;
		TextView nameView;
		TextView freeButton;
	}

	public HomeAdapter(Activity a, ArrayList<HomeAd> homeDataList) {

		activity = a;
		this.homeDataList = homeDataList;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public int getCount() {
		return homeDataList.size();

	}

	public Object getItem(int n) {
		// Returns the position itself, not the HomeAd.
		return n;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ais_home_grid_item, null);
			holder = new ViewHolder();
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameView);
			holder.freeButton = (TextView) convertView
					.findViewById(R.id.free);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Clears a recycled cell's old logo so it does not show while the new one loads.
		holder.image.setImageBitmap(null);
		// Captured as final so both click listeners open the link of the record bound to this cell
		// now.
		final HomeAd homeAd = homeDataList.get(position);
		imageLoader.displayImage(homeAd.homeGamesLogoUrl, holder.image, options);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.nameView.setText(homeAd.homeGamesName);
		holder.freeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(homeAd.homeGameStoreLink)));
			}
		});
		
		SpannableString content;
		// Uses downloadText unless it is null or empty, else "Download Now"; the span, text and
		// colour lines below run in both cases, as only the assignment belongs to else.
		if (homeAd.downloadText != null && !homeAd.downloadText.isEmpty())
			 content = new SpannableString(homeAd.downloadText);
		else
			 content = new SpannableString("Download Now");
			// The underline covers the whole label, from 0 to its length.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0); 
			holder.freeButton.setText(content);
			holder.freeButton.setTextColor(Color.BLUE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(homeAd.homeGameStoreLink)));
			}
		});

		return convertView;
	}
}
