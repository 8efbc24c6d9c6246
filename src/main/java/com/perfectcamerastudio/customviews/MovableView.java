package com.perfectcamerastudio.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A box on the picture around one view, which the user drags into place and sizes by the handle
 * at its lower right corner. Touching it shows its frame and handle; disableAll hides them, so a
 * snap shows only the content. A tap that moves nothing is a click, after which the box stays
 * framed, so the tapped box shows its handle.
 */
public abstract class MovableView extends FrameLayout {

	private final View handle;
	private final Drawable frame;
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging, resizing;

	protected MovableView(Context context, View content) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int handleSize = dp(24);
		// The box wraps the content with room for the handle; the handle sits on its corner.
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
		addView(content, contentParams);

		ShapeDrawable knob = new ShapeDrawable(new OvalShape());
		knob.getPaint().setColor(Color.rgb(0, 137, 123));
		handle = new View(context);
		handle.setBackground(knob);
		addView(handle, new LayoutParams(handleSize, handleSize, Gravity.RIGHT | Gravity.BOTTOM));

		// White dashes on a dark line, so the frame shows on light and dark pictures alike.
		GradientDrawable line = new GradientDrawable(), dashes = new GradientDrawable();
		line.setStroke(dp(2), Color.DKGRAY);
		dashes.setStroke(dp(2), Color.WHITE, dp(6), dp(4));
		frame = new LayerDrawable(new Drawable[] { line, dashes });
		showFrame(true);
	}

	protected int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/**
	 * Grows the content by the handle's move, in pixels.
	 */
	protected abstract void resizeBy(float dx, float dy);

	private void showFrame(boolean shown) {
		setBackground(shown ? frame : null);
		handle.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Hides the frame and the handle.
	 */
	public void disableAll() {
		showFrame(false);
	}

	private void onDown(MotionEvent event) {
		downX = lastX = event.getRawX();
		downY = lastY = event.getRawY();
		dragging = false;
		resizing = handle.getVisibility() == View.VISIBLE && event.getX() >= handle.getLeft()
				&& event.getY() >= handle.getTop();
		showFrame(true);
	}

	/**
	 * The click listener may hide every frame (the app deselects all on a tap); the tapped box is
	 * framed again after it.
	 */
	private void click() {
		performClick();
		showFrame(true);
	}

	private boolean movedPastSlop(MotionEvent event) {
		return Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
	}

	/**
	 * Taps go on to the content; a drag or a touch on the handle is taken here.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(event);
			return resizing;
		case MotionEvent.ACTION_MOVE:
			dragging = movedPastSlop(event);
			return dragging;
		case MotionEvent.ACTION_UP:
			click();
			return false;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging |= movedPastSlop(event);
			float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
			if (resizing) {
				resizeBy(dx, dy);
			} else if (dragging) {
				setX(getX() + dx);
				setY(getY() + dy);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging && !resizing)
				click();
			return true;
		}
		return true;
	}
}
