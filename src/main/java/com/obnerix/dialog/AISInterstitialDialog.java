/*
 * Shows an image ad in a borderless dialog and rotates through a list of images, one image per
 * showing. A caller keeps one instance and calls showDialog, which advances a round-robin index,
 * builds a fresh dialog carrying that index and shows it. That dialog's onCreate loads the image
 * at the index and, once the view is laid out, resizes the view to the image's aspect ratio.
 * Tapping the image opens its store link, and each way of closing tells the one static listener
 * whether the back key caused it.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;

public class AISInterstitialDialog extends Dialog {

	/**
	 * Cast from the constructor's Context, so callers must pass an Activity or construction fails
	 * with ClassCastException.
	 */
	public Activity context;
	private ImageButton closeAdBtn;
	String imageStoreLink;
	ArrayList<Image> interstitialAdList;
	ImageView adImage;
	AISInterstitialDialog shown;
	/**
	 * -1 means nothing has been shown yet, so the first showDialog call moves it to 0; onCreate
	 * passes it to setupImageDialog, so it must be a valid list index by the time show() runs.
	 */
	int indexToShow = -1;
	int imageWidth, imageHeight;

	/**
	 * Static, so one listener serves every instance and each setOnBackPressedListener call
	 * replaces the previous one.
	 */
	static OnBackPressedListener listener;

	public interface OnBackPressedListener {
		void onBackPressed(boolean isBackPressed);
	}

	public static void setOnBackPressedListener(OnBackPressedListener newListener) {
		listener = newListener;
	}

	/**
	 * The list must be non-null with at least one image, because the first bitmap is read at once.
	 */
	public AISInterstitialDialog(final Context context, ArrayList<Image> imageList) {
		super(context);
		this.context = (Activity) context;
		interstitialAdList = imageList;

		// Each image is fitted using its own aspect ratio; setupImageDialog updates these.
		imageWidth = imageList.get(0).getImageBitmap().getWidth();
		imageHeight = imageList.get(0).getImageBitmap().getHeight();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The animation and the no-title feature are set before super.onCreate and setContentView,
		// since window features must be requested before content is added.
		getWindow().getAttributes().windowAnimations = R.style.ImageAnimation;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
	
		/** Selecting a transparent background for the dialog window */
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		/** Setting the main view for our dialog as defined in XML */
		setContentView(R.layout.ais_dialog_image);

		adImage = (ImageView) findViewById(R.id.adImage);

		adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageStoreLink)));
				dismissDialog(false);
			}
		});

		closeAdBtn = (ImageButton) findViewById(R.id.closeAdBtn);
		/** Here we assign the event of our close image button which tells Android to close this dialog */
		closeAdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});

		int[] screenSize = new AISCommon(context).getScreenSizeInPixels();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());

		// Landscape fills the height minus one twentieth and lets width wrap, e.g. 1080 px high
		// gives 1080 - 54 = 1026; portrait fills the width minus one fiftieth by integer division,
		// e.g. 1080 px wide gives 1080 - 21 = 1059.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = screenSize[1] - screenSize[1] / 20;
		} else {
			lp.width = screenSize[0] - screenSize[0] / 50;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		// Posted so it runs after layout, when getWidth and getHeight return measured sizes, and
		// after setupImageDialog below has stored this image's dimensions.
		adImage.post(new Runnable() {

			@Override
			public void run() {

				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					int viewHeight = adImage.getHeight();
					// Multiplying before dividing keeps integer precision: a 1000 px high view
					// showing a 480x800 image gets 1000 * 480 / 800 = 600 px width, so FIT_XY
					// below stretches without distortion.
					int viewWidth = viewHeight * imageWidth / imageHeight;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImage.getLayoutParams();
					layoutParams.width = viewWidth;
					layoutParams.height = viewHeight;
					adImage.setLayoutParams(layoutParams);
				} else {
					int viewWidth = adImage.getWidth();
					int viewHeight = viewWidth * imageHeight / imageWidth;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImage.getLayoutParams();
					layoutParams.width = viewWidth;
					layoutParams.height = viewHeight;
					adImage.setLayoutParams(layoutParams);
				}
				adImage.setScaleType(ImageView.ScaleType.FIT_XY);

			}
		});

		if (interstitialAdList != null && interstitialAdList.size() > 0) {
			setupImageDialog(indexToShow);
		}
		getWindow().setAttributes(lp);
		setCancelable(false);

	}

	void setupImageDialog(int index) {

			imageStoreLink = interstitialAdList.get(index).getImageStoreLink();
			imageWidth = interstitialAdList.get(index).getImageBitmap().getWidth();
			imageHeight = interstitialAdList.get(index).getImageBitmap().getHeight();
			adImage.setImageBitmap(interstitialAdList.get(index).getImageBitmap());

	}
	
	boolean getStatus() {
		if ((interstitialAdList == null) || (interstitialAdList.size() != 0))

		{
			return true;

		} else
			return false;
	}

	/**
	 * With three images, successive calls show indices 0, 1, 2, 0. A new dialog object is built on
	 * every call, but while the last one is still showing nothing is shown and false is returned.
	 */
	boolean showDialog(Context con) {

		AISInterstitialDialog mDialog = new AISInterstitialDialog(con, interstitialAdList);
		if (shown == null || !shown.isShowing()) {
			indexToShow++;
			if (indexToShow == interstitialAdList.size())
				indexToShow = 0;
			mDialog.indexToShow = indexToShow;
			// adImage is only found in onCreate, so any failure here is ignored; onCreate loads
			// the image at the same index again.
			try {
				mDialog.setupImageDialog(indexToShow);
			} catch (Exception e) {

			}
			mDialog.show();
			shown = mDialog;
			return true;
		}
		return false;

	}

	@Override
	public void onBackPressed() {
		// Reports true, unlike the image and close button, which report false.
		dismissDialog(true);
	}

	void dismissDialog(boolean isBackPressed) {
		if (listener != null) {
			listener.onBackPressed(isBackPressed);
		}
		this.dismiss();
	}
}
