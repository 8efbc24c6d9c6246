/*
 * Lays adapter items out side by side inside onLayout, shifted left by scrollOffset. A data change
 * only sets a flag and requests layout. The next layout then rebuilds every child from the
 * adapter, offering the old child at the same index for reuse. All touches go to the gesture
 * detector instead of normal dispatch. Drags change scrollOffset, and taps become item clicks,
 * while children get no touches of their own.
 */
package com.perfectcamerastudio.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A strip of the adapter's items side by side, scrolled by dragging sideways. A tap on an item
 * calls the OnItemClickListener with that item's own view. Every item is made once per data
 * change, its old view handed back to the adapter for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels scrolled from the left edge; onLayout clamps it to between 0 and the total child
	 * width minus the view width.
	 */
	private int scrollOffset;
	private boolean dataChanged;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Children are rebuilt at the next layout rather than here.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves the items left with it.
				scrollOffset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only x is checked; the child index equals the adapter position because every
					// item is a child.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Old views belong to the previous adapter, so none are offered for reuse.
		removeAllViewsInLayout();
		scrollOffset = 0;
		dataObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		if (dataChanged) {
			dataChanged = false;
			// Kept so the adapter can recycle them by position.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, i < old.length ? old[i] : null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// A view without params fills the strip's height and takes its width from its
					// content.
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout adds the child without requesting another layout while this one
				// runs.
				addViewInLayout(child, -1, params, true);
			}
		}
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A fixed width is measured exactly; match or wrap is measured unbounded, so each item
			// takes its natural width.
			int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = params.height == ViewGroup.LayoutParams.WRAP_CONTENT
					? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(params.height >= 0 ? params.height : height, MeasureSpec.EXACTLY);
			child.measure(widthSpec, heightSpec);
			totalWidth += child.getMeasuredWidth();
		}
		// Children 900 px wide in a 400 px strip allow offsets 0 to 500; when they fit, the bound
		// goes negative and the outer max turns it into 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, totalWidth - (right - left)));
		int x = -scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is centred vertically in the strip.
			int childTop = (height - child.getMeasuredHeight()) / 2;
			child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector takes every event, so child views never receive touches directly.
		return gestureDetector.onTouchEvent(event);
	}
}
