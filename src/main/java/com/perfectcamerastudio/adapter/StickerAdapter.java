/*
 * Sets up the shared asset adapter for the Sticker folder, using the item_sticker row and the
 * itmimg1 image, with the selection mark off.
 */
package com.perfectcamerastudio.adapter;

import android.app.Activity;

import com.obnerix.perfectcamerastudio.R;

/**
 * The stickers from assets/Sticker; none is marked.
 */
public class StickerAdapter extends AssetAdapter {

	public StickerAdapter(Activity activity, String[] stickerNames) {
		super(activity, stickerNames, "Sticker", R.layout.item_sticker, R.id.itmimg1);
		showSelector(false);
	}
}
