/*
 * Paints finger strokes onto an off-screen ARGB layer the size of the view, which onDraw draws
 * over the picture. The brush paint's shader decides what a stroke reveals. updateShader rebuilds
 * it whenever the picture, the brush or the layout changes. The shader is either a blurred copy
 * aligned with the shown picture or a repeating pattern loaded synchronously. Touches count only
 * after onSizeChanged has made the layer, and every new size starts an empty layer.
 */
package com.perfectcamerastudio.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the picture and lets the user paint over it with a finger, on a layer of its own: with a
 * pattern, tiled (setColor("assets://Pattern/...")), or with a blurred copy of the picture
 * (setColor("BLUR"), the brush it starts with). In erase mode strokes take paint off the layer.
 */
public class DrawingView extends ImageView {

	private static final String BLUR = "BLUR";
	/**
	 * The blurred copy is the picture shrunk by this factor and stretched back.
	 */
	private static final int BLUR_FACTOR = 16;

	/**
	 * Draws with the current shader; eraserPaint gets the same stroke settings but uses CLEAR,
	 * which turns covered layer pixels transparent so the picture shows through.
	 */
	private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap layer;
	private Canvas layerCanvas;
	/**
	 * Starts on the blur brush, whose shader can only be built once both a picture and a size
	 * exist.
	 */
	private String brush = BLUR;
	private boolean erase;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		for (Paint paint : new Paint[] { brushPaint, eraserPaint }) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// Both paints start at 5 px wide until setBrushSize changes them together.
			paint.setStrokeWidth(5f);
		}
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateShader();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// A fresh layer replaces the old one, so anything painted before a resize is lost.
			layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			layerCanvas = new Canvas(layer);
		}
	}

	public void setBrushSize(float size) {
		brushPaint.setStrokeWidth(size);
		eraserPaint.setStrokeWidth(size);
	}

	public void setErase(boolean erase) {
		this.erase = erase;
	}

	/**
	 * "BLUR" or the URI of a pattern image.
	 */
	public void setColor(String brush) {
		this.brush = brush;
		updateShader();
	}

	/**
	 * Removes all paint.
	 */
	public void clear() {
		if (layer != null) {
			// 0 is fully transparent, so only the picture remains visible.
			layer.eraseColor(0);
		}
		invalidate();
	}

	private void updateShader() {
		if (BLUR.equals(brush)) {
			Drawable drawable = getDrawable();
			// Without a bitmap, or before the view has a width, the shown rectangle is unknown;
			// onLayout calls this again once the view is laid out.
			if (!(drawable instanceof BitmapDrawable) || getWidth() == 0) {
				return;
			}
			Bitmap picture = ((BitmapDrawable) drawable).getBitmap();
			if (picture == null) {
				return;
			}
			// A 1600x1200 picture becomes 100x75 here; the max(1, …) keeps a picture under 16 px
			// from giving a zero size.
			Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / BLUR_FACTOR),
					Math.max(1, picture.getHeight() / BLUR_FACTOR), true);
			// The blurred copy lies exactly where the picture is drawn.
			RectF shown = new RectF(0, 0, picture.getWidth(), picture.getHeight());
			// Maps the picture's bounds through the FIT_CENTER image matrix to the rectangle it
			// actually occupies inside the padding.
			getImageMatrix().mapRect(shown);
			// Stretching the tiny copy back up to that rectangle, with filtering, is what produces
			// the blur.
			Bitmap blurred = Bitmap.createScaledBitmap(small, Math.max(1, Math.round(shown.width())),
					Math.max(1, Math.round(shown.height())), true);
			BitmapShader shader = new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			// The image matrix works inside the padding, so padding is added to put the shader in
			// view coordinates, the ones the layer and the touches use.
			matrix.setTranslate(shown.left + getPaddingLeft(), shown.top + getPaddingTop());
			shader.setLocalMatrix(matrix);
			brushPaint.setShader(shader);
		} else {
			// Loaded on the calling thread; if loading gives null, the previous shader stays in
			// use.
			Bitmap pattern = ImageLoader.getInstance().loadImageSync(brush);
			if (pattern != null) {
				brushPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the blur depends on where the picture lies; a pattern tiles from the view's origin
		// wherever the picture is.
		if (changed && BLUR.equals(brush)) {
			updateShader();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (layer != null) {
			canvas.drawBitmap(layer, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A null canvas means the view has no size yet, so the touch is refused.
		if (layerCanvas == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			// The zero-length segment makes a single tap leave a round dot, thanks to the round
			// cap.
			path.lineTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			path.lineTo(x, y);
			break;
		// Other actions, such as a second finger going down, draw nothing but keep the gesture.
		default:
			return true;
		}
		// The whole path since ACTION_DOWN is drawn again on every event, not only the newest
		// segment.
		layerCanvas.drawPath(path, erase ? eraserPaint : brushPaint);
		invalidate();
		return true;
	}
}
