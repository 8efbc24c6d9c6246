package com.obnerix.dialog;

import android.graphics.Bitmap;

/**
 * One of the promotion's own banners: its picture, the store link a tap opens and how long it
 * shows before the next one.
 */
public class Banner {

	private Bitmap bannerBitmap;
	private String bannerStoreLink;
	private long bannerInterval;

	public Banner(Bitmap bitmap, String storeLink, long interval) {
		bannerBitmap = bitmap;
		bannerStoreLink = storeLink;
		bannerInterval = interval;
	}

	public Bitmap getBannerBitmap() {
		return bannerBitmap;
	}

	public String getBannerStoreLink() {
		return bannerStoreLink;
	}

	public long getBannerInterval() {
		return bannerInterval;
	}
}
