package com.obnerix.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A WebView for the promotion's HTML pages, with DOM storage on, held in the layout that the web
 * dialog shows.
 */
public class HTML5WebView extends WebView {

	private FrameLayout layout;

	public HTML5WebView(Context context) {
		super(context);
		layout = new FrameLayout(context);
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		getSettings().setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient());
	}

	public FrameLayout getLayout() {
		return layout;
	}
}
