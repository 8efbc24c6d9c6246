/*
 * Shows a list of HomeAd entries in a sized dialog with a close button. showDialog creates a new
 * dialog from the same list and shows it only when this instance is not showing. onCreate fills a
 * ListView through HomeAdapter, tints it with the first entry's headerColor and sizes the window
 * by orientation. Close and back both dismiss after notifying the static listener, passing true
 * only for back.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;

public class AISHomeDialog extends Dialog {
	public Activity context;
	private ListView gameGrid;
	static ImageButton close;
	ArrayList<HomeAd> homeDataList;

	public AISHomeDialog(Context context, ArrayList<HomeAd> homeDataList) {
		super(context);
		this.context = (Activity) context;
		this.homeDataList = homeDataList;
	}

	/**
	 * Static, so one listener is shared by every home dialog.
	 */
	static OnHomeDialogBackPressedListener listener = null;

	// Below method will register listener event on back pressed button
	public static void setOnHomeDialogBackPressedListener(OnHomeDialogBackPressedListener listener) {
		AISHomeDialog.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ais_dialog_home);
		setCancelable(false);
		close = (ImageButton) findViewById(R.id.closeAdBtn);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog(false);
			}
		});
		gameGrid = (ListView) findViewById(R.id.homeGridview);
		// An empty list or an unparsable colour string throws here and is ignored, so the list
		// keeps its layout background.
		try {
			gameGrid.setBackgroundColor(Color.parseColor(homeDataList.get(0).headerColor));
		} catch (Exception e) {

		}
		gameGrid.setAdapter(new HomeAdapter(context, homeDataList));
		AISCommon common = new AISCommon(context);
		int[] screenSize = common.getScreenSizeInPixels();
		Window window = this.getWindow();
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(window.getAttributes());

		// In landscape the width is derived from screenSize[1], at 4/3 of it: {1920, 1080} gives
		// width 1080 + 360 = 1440 and height 1080 - 54 = 1026. In portrait the window is 98% wide
		// and 90% tall.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = screenSize[1] + (screenSize[1] / 3);
			lp.height = screenSize[1] - (screenSize[1] / 20);
		} else {
			lp.width = screenSize[0] - (screenSize[0] / 50);
			lp.height = screenSize[1] - (screenSize[1] / 10);
		}
		window.setAttributes(lp);
	}

	boolean showDialog(Context context) {
		AISHomeDialog home = new AISHomeDialog(context, homeDataList);
		if (!isShowing()) {
			home.show();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}

	void dismissDialog(boolean isbackPressed) {
		if (listener != null) {
			listener.onHomeDialogBackPressed(isbackPressed);
		}
		dismiss();
	}

	/**
	 * True only for a non-null, non-empty list.
	 */
	public boolean getStatus() {
		return (homeDataList != null && homeDataList.size() != 0);
	}

	/**
	 * Below interface is used for home dialog back pressed
	 */
	public interface OnHomeDialogBackPressedListener {
		public void onHomeDialogBackPressed(boolean isbackPressed);
	}

}
