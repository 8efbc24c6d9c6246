/*
 * Wraps an ImageView in a MovableView. The sticker is decoded synchronously from its URI on the
 * calling thread and shown fitted in a 100 dp square. Resizing changes that view's layout size.
 */
package com.perfectcamerastudio.customviews;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker on the picture, loaded from its URI, which the user drags into place and sizes by the
 * corner handle.
 */
public class ClipArt extends MovableView {

	private final ImageView image;

	public ClipArt(Activity activity, DisplayImageOptions options, String imageUri) {
		// Chaining to the private constructor lets the ImageView be created before super runs and
		// then kept in the field.
		this(activity, new ImageView(activity));
		image.setImageBitmap(ImageLoader.getInstance().loadImageSync(imageUri, options));
	}

	private ClipArt(Activity activity, ImageView image) {
		super(activity, image);
		this.image = image;
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// These params are the ones MovableView's constructor attached when it added the content,
		// so they are never null here.
		params.width = params.height = dp(100);
	}

	@Override
	protected void resizeBy(float dx, float dy) {
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// Each side follows the handle but never drops below 24 dp; at density 2 that minimum is
		// 48 px.
		params.width = Math.max(dp(24), params.width + Math.round(dx));
		params.height = Math.max(dp(24), params.height + Math.round(dy));
		// Setting the params again requests a new layout at the new size.
		image.setLayoutParams(params);
	}
}
