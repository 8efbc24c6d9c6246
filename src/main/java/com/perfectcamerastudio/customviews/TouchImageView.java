/*
 * Keeps its own Matrix as the ImageView's image matrix. fitImage resets it to cover and centre the
 * drawable, a pinch multiplies in zoom about the fingers' focus, and one-finger moves add
 * translations. Both a new drawable and a size change reset the matrix, dropping any zoom and pan.
 * activePointerId follows the finger that pans, so lifting one of two fingers does not make the
 * image jump.
 */
package com.perfectcamerastudio.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user drags with one finger and zooms with two. A new image starts
 * centred, filling the view.
 */
public class TouchImageView extends ImageView {

	private final Matrix imageMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(imageMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image to cover the view and centres it.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Drawables with no size, such as plain colours, report zero or negative intrinsic sizes
		// and cannot be fitted.
		if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The larger ratio makes the image cover the view: a 1000x500 image in a 400x400 view
		// scales by 0.8 to 800x400, then shifts −200 px so the centres line up.
		float scale = Math.max(getWidth() / image.width(), getHeight() / image.height());
		imageMatrix.setScale(scale, scale);
		imageMatrix.postTranslate((getWidth() - image.width() * scale) / 2, (getHeight() - image.height() * scale) / 2);
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// It is fed every event first, so isInProgress is current when ACTION_MOVE is handled.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(0);
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int index = event.findPointerIndex(activePointerId);
			// Panning pauses while more than one finger is down, yet lastX and lastY still update
			// so the image does not jump when a finger lifts.
			if (index >= 0 && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				imageMatrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
				setImageMatrix(imageMatrix);
			}
			if (index >= 0) {
				lastX = event.getX(index);
				lastY = event.getY(index);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int up = event.getActionIndex();
			if (event.getPointerId(up) == activePointerId) {
				// The pointer at index 1 or 0, whichever was not lifted, takes over, and its
				// position becomes the new reference.
				int other = up == 0 ? 1 : 0;
				activePointerId = event.getPointerId(other);
				lastX = event.getX(other);
				lastY = event.getY(other);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so a later move without a down event finds no pointer and does not pan.
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		}
		return true;
	}
}
