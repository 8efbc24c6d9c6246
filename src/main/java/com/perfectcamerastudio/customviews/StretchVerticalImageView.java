package com.perfectcamerastudio.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * StretchImageView across the other axis: its band is a column, and stretching makes the picture
 * wider.
 */
public class StretchVerticalImageView extends StretchImageView {

	public StretchVerticalImageView(Context context) {
		this(context, null);
	}

	public StretchVerticalImageView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}
}
