/*
 * Shows a more-games dialog with a message, a close button, a banner ViewPager that moves forward
 * every three seconds, and a grid of game entries. The constructor keeps the lists and creates the
 * timer that advances the pager. showDialog builds a new dialog from the same lists, starts the
 * timer and shows that dialog. onCreate sizes the window from the screen size and orientation and
 * sets the banner height from the window width. pager, gameGrid, close, the timer and the listener
 * are static, so they belong to whichever dialog was created or inflated last.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;

public class AISDialog2 extends Dialog {
	public Activity context;
	/**
	 * Static and set in onCreate; the timer advances whichever pager was inflated most recently.
	 */
	static ViewPager pager;
	static GridView gameGrid;
	static ImageButton close;
	ArrayList<String> bannerImageList, gameNameList, gameLogoList, bannerStoreLink, gameStoreLink;
	TextView enjoyView;
	String enjoyMessage;
	static public ArrayList<Integer> orderByList;
	private static CountDownTimer myTimer;

	public AISDialog2(Context context, ArrayList<String> bannerImageList, ArrayList<String> bannerList,
			ArrayList<String> nameList, ArrayList<String> logoList, ArrayList<String> linkList, String enjoyMessage) {
		super(context);
		this.context = (Activity) context;
		this.bannerStoreLink = bannerList;
		this.bannerImageList = bannerImageList;
		this.gameStoreLink = linkList;
		this.gameNameList = nameList;
		this.gameLogoList = logoList;
		this.enjoyMessage = enjoyMessage;
		// A new timer is made on every construction and replaces the static one. Every 3 s it
		// moves one page forward, goes back to page 0 after the last banner, and restarts itself,
		// so it runs until cancelled.
		myTimer = new CountDownTimer(3000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				int currentPage = pager.getCurrentItem();
				// The last index wraps to 0; with an empty banner list no page index equals -1, so
				// the pager keeps moving forward.
				if (currentPage == bannerImageList.size() - 1) {
					currentPage = 0;
					pager.setCurrentItem(currentPage);
				} else {
					currentPage++;
					pager.setCurrentItem(currentPage);
				}
				myTimer.start();
			}
		};
	}

	static OnDialogBackPressedListener listener = null;

	// Below method will register listener event on back pressed button
	public static void setOnDialogBackPressedListener(OnDialogBackPressedListener listener) {
		AISDialog2.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before setContentView, as Dialog requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ais_dialog_more);
		setCancelable(false);

		enjoyView = (TextView) findViewById(R.id.enjoyView);
		enjoyView.setText(enjoyMessage);
		close = (ImageButton) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog(false);
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
		gameGrid = (GridView) findViewById(R.id.gameGrid);
		gameGrid.setAdapter(new GridAdapter2(context, gameNameList, gameLogoList, gameStoreLink));
		// With no banners the pager is hidden, but it still gets an adapter, and the timer keeps
		// calling it.
		if (bannerImageList == null || bannerImageList.size() == 0) {
			pager.setVisibility(View.GONE);
		}
		pager.setAdapter(new ViewPagerAdapter2(context, null, bannerImageList, bannerStoreLink));
		AISCommon common = new AISCommon(context);
		int[] screenSize = common.getScreenSizeInPixels();
		Window window = this.getWindow();
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(window.getAttributes());
		// In landscape the window is 90% wide and 95% tall with three columns; screenSize {1920,
		// 1080} gives 1728 x 1026. In portrait it is 98% wide and 90% tall with two columns;
		// {1080, 1920} gives 1059 x 1728.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = screenSize[0] - (screenSize[0] / 10);
			lp.height = screenSize[1] - (screenSize[1] / 20);
			gameGrid.setNumColumns(3);
		} else {
			lp.width = screenSize[0] - (screenSize[0] / 50);
			lp.height = screenSize[1] - (screenSize[1] / 10);
			gameGrid.setNumColumns(2);
		}
		// The banner height is 22% of the window width, so 1728 gives (int) 380.16 = 380.
		pager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (lp.width * 0.22)));
		window.setAttributes(lp);
	}

	boolean showDialog(Context context) {
		// Constructing this dialog replaces the static timer, so the start call below runs the new
		// dialog's timer.
		AISDialog2 more = new AISDialog2(context, bannerImageList, bannerStoreLink, gameNameList, gameLogoList,
				gameStoreLink, enjoyMessage);
		// Checks whether this instance is showing, not the new dialog.
		if (!isShowing()) {
			myTimer.start();
			more.show();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}

	/**
	 * Cancels the static timer, that is, the one from the most recent construction.
	 */
	void dismissDialog(boolean isbackPressed) {
		if (listener != null) {
			listener.onDialogBackPressed(isbackPressed);
		}
		dismiss();
		myTimer.cancel();
	}

	/**
	 * Below interface is used for MoreAppsDialog back pressed
	 */
	public interface OnDialogBackPressedListener {
		public void onDialogBackPressed(boolean isbackPressed);
	}

}
