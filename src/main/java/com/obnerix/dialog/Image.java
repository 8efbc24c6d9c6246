package com.obnerix.dialog;

import android.graphics.Bitmap;

/**
 * An image or interstitial ad: its picture and the store link a tap opens.
 */
public class Image {

	private Bitmap imageBitmap;
	private String imageStoreLink;

	/**
	 * The name is not kept: every caller passes null.
	 */
	public Image(Bitmap bitmap, String name, String storeLink) {
		imageBitmap = bitmap;
		imageStoreLink = storeLink;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public String getImageStoreLink() {
		return imageStoreLink;
	}
}
