/*
 * Builds each pager page on demand as an ImageView filled by the shared image loader, and removes
 * it when the pager drops it; the page view itself is the key object the pager tracks.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages of the more-apps dialog's banner pager: one image per banner URL, loaded with the image
 * loader, that opens the banner's store link when tapped.
 */
public class ViewPagerAdapter2 extends PagerAdapter {

	private Activity activity;
	private ArrayList<String> bannerImageList, bannerStoreLink;
	private DisplayImageOptions options;

	/**
	 * The second list is not used: the pages load their pictures from bannerImageList.
	 */
	public ViewPagerAdapter2(Context context, ArrayList<String> bannerNameList,
			ArrayList<String> bannerImageList, ArrayList<String> bannerStoreLink) {
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		this.bannerImageList = bannerImageList;
		this.bannerStoreLink = bannerStoreLink;
		// RGB_565 uses two bytes per pixel instead of four, with no alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return bannerImageList == null ? 0 : bannerImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(bannerImageList.get(position), image, options);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position indexes both lists, so bannerStoreLink needs at least as many entries
				// as bannerImageList.
				CommanUtils.openURL(bannerStoreLink.get(position), activity);
			}
		});
		// The page must be added to the container before it is returned.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
