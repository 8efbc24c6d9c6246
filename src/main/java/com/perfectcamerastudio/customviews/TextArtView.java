package com.perfectcamerastudio.customviews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * A text box on the picture: the user types into it, drags it into place and sizes its text by
 * the corner handle. It takes the keyboard's focus when it is made.
 */
public class TextArtView extends MovableView {

	public EditText textViewArt;

	public TextArtView(Activity activity) {
		this(activity, new EditText(activity));
	}

	private TextArtView(Activity activity, EditText editText) {
		super(activity, editText);
		textViewArt = editText;
		textViewArt.setBackground(null);
		textViewArt.setTextColor(Color.WHITE);
		textViewArt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
		textViewArt.setMinWidth(dp(80));
		textViewArt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		textViewArt.requestFocus();
	}

	public void setTextColor(int color) {
		textViewArt.setTextColor(color);
	}

	public void setFont(Typeface typeface) {
		textViewArt.setTypeface(typeface);
	}

	@Override
	protected void resizeBy(float dx, float dy) {
		textViewArt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(dp(12), textViewArt.getTextSize() + dy));
	}

	/**
	 * Also ends typing, so no cursor shows in a snap.
	 */
	@Override
	public void disableAll() {
		super.disableAll();
		textViewArt.clearFocus();
	}
}
