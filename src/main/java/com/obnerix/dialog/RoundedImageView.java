/*
 * Clips the image to a rounded rectangle the size of the view, rebuilding the clip path on each
 * draw so it follows size changes.
 */
package com.obnerix.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners, for the logos in the promotion lists.
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float radius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 dp in pixels: 24 at a density of 2.
		radius = 12 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Save and restore keep the clip from reaching later drawing on this canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
