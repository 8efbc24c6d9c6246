package com.perfectcamerastudio.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture with two handles that mark a band across it. setStretchProgress(1..101)
 * stretches that band up to twice its length, so the picture grows taller (wider in
 * StretchVerticalImageView). Moving a handle keeps the stretch made so far and moves that edge of
 * the band; the listener hears onEvent while it moves and onEventFinish after.
 */
public class StretchImageView extends View {

	private final boolean alongWidth;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF shown = new RectF();
	private Bitmap source, stretched;
	/**
	 * The band, in pixels along the axis: start and end in source, and its end in stretched.
	 */
	private int bandStart, bandEnd, stretchedBandEnd;
	private int activeHandle = -1;
	private OnCustomEventListener listener;

	public StretchImageView(Context context) {
		this(context, null);
	}

	public StretchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, false);
	}

	protected StretchImageView(Context context, AttributeSet attrs, boolean alongWidth) {
		super(context, attrs);
		this.alongWidth = alongWidth;
		handlePaint.setColor(Color.rgb(0, 137, 123));
		handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setCustomEventListener(OnCustomEventListener listener) {
		this.listener = listener;
	}

	public void setStretchImage(Bitmap bitmap) {
		source = stretched = bitmap;
		if (bitmap != null) {
			bandStart = length(bitmap) / 3;
			bandEnd = stretchedBandEnd = 2 * length(bitmap) / 3;
		}
		invalidate();
	}

	private int length(Bitmap bitmap) {
		return alongWidth ? bitmap.getWidth() : bitmap.getHeight();
	}

	private Rect span(Bitmap bitmap, int from, int to) {
		return alongWidth ? new Rect(from, 0, to, bitmap.getHeight()) : new Rect(0, from, bitmap.getWidth(), to);
	}

	/**
	 * 1 leaves the band as it is, 101 doubles it.
	 */
	public void setStretchProgress(int progress) {
		if (source == null) {
			return;
		}
		int band = bandEnd - bandStart;
		int newBand = Math.round(band * (1 + (progress - 1) / 100f));
		int newLength = length(source) - band + newBand;
		stretched = alongWidth ? Bitmap.createBitmap(newLength, source.getHeight(), Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(source.getWidth(), newLength, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(stretched);
		canvas.drawBitmap(source, span(source, 0, bandStart), span(stretched, 0, bandStart), bitmapPaint);
		canvas.drawBitmap(source, span(source, bandStart, bandEnd), span(stretched, bandStart, bandStart + newBand),
				bitmapPaint);
		canvas.drawBitmap(source, span(source, bandEnd, length(source)), span(stretched, bandStart + newBand, newLength),
				bitmapPaint);
		stretchedBandEnd = bandStart + newBand;
		invalidate();
	}

	/**
	 * The picture as it is now stretched.
	 */
	public Bitmap saveImage() {
		return stretched;
	}

	/**
	 * Fits the stretched picture into the view, centred, and tells whether there is any.
	 */
	private boolean fit() {
		if (stretched == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		float scale = Math.min((float) getWidth() / stretched.getWidth(), (float) getHeight() / stretched.getHeight());
		float w = stretched.getWidth() * scale, h = stretched.getHeight() * scale;
		shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!fit()) {
			return;
		}
		canvas.drawBitmap(stretched, null, shown, bitmapPaint);
		for (int edge : new int[] { bandStart, stretchedBandEnd }) {
			float at = toView(edge);
			if (alongWidth)
				canvas.drawLine(at, shown.top, at, shown.bottom, handlePaint);
			else
				canvas.drawLine(shown.left, at, shown.right, at, handlePaint);
		}
	}

	private float toView(int pixel) {
		return alongWidth ? shown.left + pixel * shown.width() / stretched.getWidth()
				: shown.top + pixel * shown.height() / stretched.getHeight();
	}

	private int toPixel(MotionEvent event) {
		float at = alongWidth ? (event.getX() - shown.left) * stretched.getWidth() / shown.width()
				: (event.getY() - shown.top) * stretched.getHeight() / shown.height();
		return Math.round(at);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!fit()) {
			return false;
		}
		float reach = 24 * getResources().getDisplayMetrics().density;
		float at = alongWidth ? event.getX() : event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (Math.abs(at - toView(bandStart)) <= reach) {
				activeHandle = 0;
			} else if (Math.abs(at - toView(stretchedBandEnd)) <= reach) {
				activeHandle = 1;
			} else {
				return false;
			}
			// The stretch made so far becomes the picture the band now lies on.
			source = stretched;
			bandEnd = stretchedBandEnd;
			if (listener != null)
				listener.onEvent();
			return true;
		case MotionEvent.ACTION_MOVE:
			int pixel = Math.max(0, Math.min(toPixel(event), length(source)));
			if (activeHandle == 0)
				bandStart = Math.min(pixel, bandEnd - 1);
			else
				bandEnd = stretchedBandEnd = Math.max(pixel, bandStart + 1);
			if (listener != null)
				listener.onEvent();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activeHandle = -1;
			if (listener != null)
				listener.onEventFinish();
			return true;
		}
		return true;
	}

	public interface OnCustomEventListener {
		void onEvent();

		void onEventFinish();
	}
}
