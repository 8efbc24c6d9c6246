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
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows one random image ad. Tapping the image opens its store link and closes the dialog.
 */
public class AISImageDialog2 extends Dialog {
	public Activity context;
	ArrayList<Image> imageAdList;
	ImageView adImage;
	String imageStoreLink;
	private ImageButton closeAdBtn;
	int pos;
	AISImageDialog2 shown;
	int imageHeight;
	int imageWidth;

	public AISImageDialog2(Context context, ArrayList<Image> imageAdList) {
		super(context);
		this.context = (Activity) context;
		this.imageAdList = imageAdList;
		// The aspect ratio starts as the first image's; setupImageDialog takes the shown one's. The
		// list must be non-empty.
		imageHeight = imageAdList.get(0).getImageBitmap().getHeight();
		imageWidth = imageAdList.get(0).getImageBitmap().getWidth();
	}

	static OnImageBackPressedListener listener = null;

	// Below method will register listener event on back pressed button
	public static void setOnImageBackPressedListener(OnImageBackPressedListener listener) {
		AISImageDialog2.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().getAttributes().windowAnimations = R.style.ImageAnimation;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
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
		closeAdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog(false);
			}
		});

		AISCommon common = new AISCommon(context);
		int[] screenSize = common.getScreenSizeInPixels();
		Window window = this.getWindow();
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(window.getAttributes());
		
		// Landscape uses 95% of the height with wrap-content width. Portrait uses 98% of the width
		// with wrap-content height.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = screenSize[1] - (screenSize[1] / 20);
		} else {
			lp.width = screenSize[0] - (screenSize[0] / 50);
			lp.height = LayoutParams.WRAP_CONTENT;
		}
		// Posted so it runs after layout, when adImage has a measured size. The measured side is
		// kept and the other is scaled by the shown image's ratio. For example, a 1200x800 image
		// shown 600 px tall becomes 900 px wide.
		adImage.post(new Runnable() {
			@Override
			public void run() {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					
					int height = adImage.getHeight();
					int width = imageWidth * height / imageHeight; 
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImage.getLayoutParams();
					layoutParams.width = width;
					layoutParams.height = height;
					adImage.setLayoutParams(layoutParams);
				}else{
					int width = adImage.getWidth();
					int height = imageHeight * width / imageWidth; 
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImage.getLayoutParams();
					layoutParams.width = width;
					layoutParams.height = height;
					adImage.setLayoutParams(layoutParams);
				}
				// FIT_XY stretches the bitmap to those bounds, which already match the ratio.
				adImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		});
		setupImageDialog(pos);
		window.setAttributes(lp);
		this.setCancelable(false);
	}

	void setupImageDialog(int pos){
		imageStoreLink = imageAdList.get(pos).getImageStoreLink();
		imageHeight = imageAdList.get(pos).getImageBitmap().getHeight();
		imageWidth = imageAdList.get(pos).getImageBitmap().getWidth();
		adImage.setImageBitmap(imageAdList.get(pos).getImageBitmap());
	}
	
	boolean getStatus() {
		return (imageAdList == null || imageAdList.size() != 0);
	}

	
	/**
	 * Runs only when the dialog it showed last is not showing. The random index is stored in the
	 * new dialog so that its onCreate can use it.
	 */
	boolean showDialog(Context context) {
		AISImageDialog2 image = new AISImageDialog2(context, imageAdList);
		if (shown == null || !shown.isShowing()) {
			Random random = new Random();
			// the new dialog reads its own pos in onCreate
			pos = image.pos = random.nextInt(imageAdList.size());
			// adImage is still null before show(), so this call throws after storing the link.
			// onCreate repeats it with the same pos.
			try{
				image.setupImageDialog(pos);
			}catch (Exception e) {}
			image.show();
			shown = image;
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}

	/**
	 * Notifies the listener before dismissing. The flag is true only for a back press.
	 */
	void dismissDialog(boolean isbackPressed) {
		if (listener != null) {
			listener.onImageBackPressed(isbackPressed);
		}
		dismiss();
	}

	/**
	 * Below interface is used for image dialog back pressed
	 */
	public interface OnImageBackPressedListener {
		public void onImageBackPressed(boolean isbackPressed);
	}
}
