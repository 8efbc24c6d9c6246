/*
 * Runs a photo editor: it loads one image named by the launching intent, holds the committed
 * result in bitmap, and lets the user change it through tool panels for filters, text, stickers,
 * stretch, adjustments, mosaic, crop and rotation. SetPanelVisibility opens a panel and its
 * preview view. Done copies that preview back into bitmap through SetImage, then SetAllPanelGone
 * returns to the main footer. With no panel open, Done saves bitmap to the gallery once per
 * change. Back closes the open panel or asks before leaving. SetLayoutParams sizes the overlay
 * containers to the image's aspect ratio.
 */
package com.obnerix.perfectcamerastudio;

import ais.application.AdApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jalbevia.aispromotion.AisPromotion;
import com.arthisoftlib.AISCommon;
import com.arthisoftlib.JalbeviaActivity;
import com.edmodo.cropper.CropImageView;
import com.gc.materialdesign.views.Slider;
import com.gc.materialdesign.views.Slider.OnValueChangedListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.perfectcamerastudio.adapter.ColorAdapter;
import com.perfectcamerastudio.adapter.FilterAdapter;
import com.perfectcamerastudio.adapter.FontAdapter;
import com.perfectcamerastudio.adapter.MosaicAdapter;
import com.perfectcamerastudio.adapter.StickerAdapter;
import com.perfectcamerastudio.customviews.ClipArt;
import com.perfectcamerastudio.customviews.DrawingView;
import com.perfectcamerastudio.customviews.HorizontalListView;
import com.perfectcamerastudio.customviews.StretchImageView;
import com.perfectcamerastudio.customviews.StretchVerticalImageView;
import com.perfectcamerastudio.customviews.TextArtView;
import com.perfectcamerastudio.util.GPUImageFilterTools.FilterAdjuster;
import com.perfectcamerastudio.util.RotateFlip;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class ActivityEdit extends JalbeviaActivity implements OnClickListener {
	/**
	 * Set in onCreate and used as the Context for dialogs, views, colours and the ad helper
	 * throughout. Being static, it holds the most recently created instance.
	 */
	static Activity act_edit;
	private LinearLayout ll_edit_back, ll_edit_done, ll_edit_share;
	private ImageView ivEditDone;
	private TextView tv_edit_header;
	/**
	 * Id of the view that text colour and font clicks act on. It is 0 until set, then either a
	 * text view's counter-based id or the image container's id. Being static, it is shared by
	 * every instance.
	 */
	static int selectedView;

	private LinearLayout ll_edit_filter, ll_edit_text, ll_edit_sticker,
			ll_edit_stretch, ll_edit_adjust, ll_edit_mosaic, ll_edit_crop,
			ll_edit_rotate;
	private LinearLayout ll_edit_panel_filter, ll_edit_panel_text,
			ll_edit_panel_sticker, ll_edit_panel_stretch,
			ll_edit_panel_adjust, ll_edit_panel_mosaic, ll_edit_panel_crop,
			ll_edit_panel_rotate;
	private LinearLayout ll_edit_brightness, ll_edit_contrast,
			ll_edit_sharpness, ll_edit_saturation, ll_edit_lomo, ll_edit_blur;
	private LinearLayout ll_edit_crop_free, ll_edit_crop_1_1, ll_edit_crop_3_2,
			ll_edit_crop_4_3, ll_edit_crop_4_6, ll_edit_crop_5_7,
			ll_edit_crop_8_10, ll_edit_crop_16_9;
	private LinearLayout ll_edit_mosaic_size_1, ll_edit_mosaic_size_2,
			ll_edit_mosaic_size_3, ll_edit_mosaic_size_4, ll_edit_mosaic_size_5,
			ll_edit_mosaic_eraser, ll_edit_mosaic_undo;
	private LinearLayout ll_edit_stretch_wide, ll_edit_stretch_long,
			ll_edit_stretch_reset;

	private HorizontalListView hl_edit_filter, hl_edit_color, hl_edit_font;
	private HorizontalListView hl_edit_sticker, hl_edit_mosaic;

	private FilterAdapter adapterFilter;
	private StickerAdapter adapterSticker;
	private MosaicAdapter adapterMosaic;

	private RelativeLayout rl_edit_image_gpu, rl_edit_imageView,
			rl_edit_gpuView, rl_edit_cropView, rl_edit_mosaicView,
			rl_edit_adjuster_lookup, rl_edit_adjuster_adjust, rl_edit_stretch;
	private ImageView edit_imageView;
	private GPUImageView edit_gpuimage;
	private CropImageView edit_cropImageView;
	private DrawingView edit_mosaicImage;
	/**
	 * onClick replaces both stretch objects several times. DefineStretch must be called after each
	 * replacement because its listeners are registered on the objects, not on these fields.
	 */
	private StretchImageView edit_stretchable;
	private StretchVerticalImageView edit_stretchable_vertical;
	private Slider sbAdjusterLookup, sbAdjusterAdjust, sbAdjusterStretch;

	private final static String FILE_URI = "file://";
	/**
	 * Displayed image size in pixels and the container and image aspect ratios, all filled by the
	 * SetLayoutParams runnable. The crop panel reuses width and height to size the crop view.
	 */
	private float width, height, ratio, imgRatio;
	private Bitmap bitmap;
	private GPUImageFilter mFilter;
	private FilterAdjuster mFilterAdjuster;
	/**
	 * False after any committed edit and true once bitmap has been written to the gallery. Done
	 * uses it to avoid saving the same image twice, and ShowBackDialog uses it to pick its
	 * message.
	 */
	private boolean saved;
	/**
	 * Working image for the rotate panel. Each rotate or flip button assigns its result here, and
	 * only Done copies it into bitmap.
	 */
	private Bitmap temp_bitmap;
	/**
	 * Scratch array reused by the three adapter builders. Each one assigns a fresh asset listing
	 * before constructing its adapter, so a later reassignment does not change an adapter already
	 * built.
	 */
	private String[] basiclist;
	/**
	 * Incremented before every new text or sticker overlay and used as that overlay's view id. The
	 * ids are therefore 1, 2, 3 and so on for this instance, shared between both overlay kinds.
	 */
	int counter;
	int[] screenSize;
	AISCommon aisCommon;
	boolean FLAG_TEXT = false;

	/**
	 * Hides the soft keyboard for whatever view has focus. When nothing has focus, getCurrentFocus
	 * returns null and the catch-all absorbs the resulting exception, so the call simply does
	 * nothing.
	 */
	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager
					.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}

	}

	/**
	 * Composites bmp1 on top of bmp2 at bmp2's size. bmp1 is scaled first, so a 1080x810 snapshot
	 * drawn over a 4000x3000 photo becomes 4000x3000 before drawing. The photo is drawn first, so
	 * transparent parts of bmp1 leave it showing. The output takes the scaled bitmap's config.
	 */
	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bitmapResize = Bitmap.createScaledBitmap(bmp1, bmp2.getWidth(),
				bmp2.getHeight(), true);
		Bitmap bmOverlay = Bitmap.createBitmap(bitmapResize.getWidth(),
				bitmapResize.getHeight(), bitmapResize.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		canvas.drawBitmap(bitmapResize, new Matrix(), null);
		return bmOverlay;
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Called here as well as from DefineViews, so the ad layout is filled again whenever the
		// screen returns to the foreground.
		loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On Android 9 and later the window is kept out of the display cutout area.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {

			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;

		}
		
		setContentView(R.layout.activity_edit);

		// Must be set before DefineViews, whose first step, loadAd, passes act_edit as a Context.
		act_edit = ActivityEdit.this;
		
		// Index 0, the screen width, is used by DefineViews to size the footer buttons, so this
		// must be read before it runs.
		screenSize = new AISCommon(ActivityEdit.this).getScreenSizeInPixels();

		aisCommon = new AISCommon(act_edit);

		// DefineViews must run before SetOnClickListener and before the image arrives, because
		// both the listeners and SetImage use the view fields it fills.
		DefineViews();
		SetOnClickListener();

		// Builds the leave dialog once. ShowBackDialog later only sets its message and shows it.
		DialogBack();

		if (getIntent().getExtras().getInt("FROM") == 0) {
			String imagepath = getIntent().getExtras().getString("IMAGEPATH");
			ImageLoader.getInstance().loadImage(imagepath, options,
					new ImageLoadingListener() {

						ProgressDialog progressDialog;
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							// Blocking spinner shown while the image loads; onLoadingComplete
							// dismisses it.
							progressDialog = ProgressDialog
									.show(act_edit,
											"",
											getResources()
													.getString(
															R.string.alt_please_wait),
											false);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Failure goes through the completion path with a null image, which
							// finishes the activity.
							onLoadingComplete(imageUri, view, null);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// A null image ends the screen. Otherwise SetImage pushes the bitmap
							// into every preview view, and SetLayoutParams sizes the containers to
							// it.
							bitmap = loadedImage;
							if (bitmap == null) {
								finish();
							} else {
								SetImage(bitmap);
								SetLayoutParams();
							}
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

		} else {
			String imagepath = getIntent().getExtras().getString("IMAGEPATH");
			ImageLoader.getInstance().loadImage(FILE_URI + imagepath, options,
					new ImageLoadingListener() {
						ProgressDialog progressDialog;

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							progressDialog = ProgressDialog
									.show(act_edit,
											"",
											getResources()
													.getString(
															R.string.alt_please_wait),
											false);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							onLoadingComplete(imageUri, view, null);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							bitmap = loadedImage;
							if (bitmap == null) {
								finish();
							} else {
								SetImage(bitmap);
								SetLayoutParams();
							}
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
		
	    Typeface font;
	    // Applies the bundled display font to the header and to every footer label listed in
	    // tvEditID. Field initializers have already run by now, so that array is filled even
	    // though it is declared below.
	    font = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf"); 
	    for(int i=0;i<tvEditID.length;i++){
	    	TextView tv = (TextView) findViewById(tvEditID[i]);
	    	tv.setTypeface(font);
	    }
	}
	/**
	 * Ids of the text views that receive the custom font in onCreate.
	 */
	private final int[] tvEditID = new int[]{R.id.tv_edit_header, R.id.tvFilter, R.id.tvText, R.id.tvSticker, R.id.tvStretch,
			R.id.tvAdjust, R.id.tvMosaic, R.id.tvCrop, R.id.tvRotate, R.id.tvFlipHorizontal, R.id.tvFlipVertical, R.id.tvRotateLeft,
			R.id.tvRotateRight, R.id.tvBrightness, R.id.tvContrast, R.id.tvSharpness, R.id.tvSaturation, R.id.tvLomo,
			R.id.tvBlur};
	

	LinearLayout adLayout;
	AdApplication myApp;

	private void DefineViews() {

		// adLayout and myApp must be looked up before loadAd, which uses both.
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		myApp = (AdApplication) getApplication();
		loadAd();

		ll_edit_back = (LinearLayout) findViewById(R.id.ll_edit_back);

		ll_edit_done = (LinearLayout) findViewById(R.id.ll_edit_done);
		ll_edit_share = (LinearLayout) findViewById(R.id.ll_edit_share);

		tv_edit_header = (TextView) findViewById(R.id.tv_edit_header);

		ll_edit_filter = (LinearLayout) findViewById(R.id.ll_edit_filter);
		ll_edit_text = (LinearLayout) findViewById(R.id.ll_edit_text);
		ll_edit_sticker = (LinearLayout) findViewById(R.id.ll_edit_sticker);
		ll_edit_stretch = (LinearLayout) findViewById(R.id.ll_edit_stretch);
		ll_edit_adjust = (LinearLayout) findViewById(R.id.ll_edit_adjust);
		ll_edit_mosaic = (LinearLayout) findViewById(R.id.ll_edit_mosaic);
		ll_edit_crop = (LinearLayout) findViewById(R.id.ll_edit_crop);
		ll_edit_rotate = (LinearLayout) findViewById(R.id.ll_edit_rotate);

		ll_edit_brightness = (LinearLayout) findViewById(R.id.ll_edit_brightness);
		ll_edit_contrast = (LinearLayout) findViewById(R.id.ll_edit_contrast);
		ll_edit_sharpness = (LinearLayout) findViewById(R.id.ll_edit_sharpness);
		ll_edit_saturation = (LinearLayout) findViewById(R.id.ll_edit_saturation);
		ll_edit_lomo = (LinearLayout) findViewById(R.id.ll_edit_lomo);
		ll_edit_blur = (LinearLayout) findViewById(R.id.ll_edit_blur);


		ll_edit_crop_free = (LinearLayout) findViewById(R.id.ll_edit_crop_free);
		ll_edit_crop_1_1 = (LinearLayout) findViewById(R.id.ll_edit_crop_1_1);
		ll_edit_crop_3_2 = (LinearLayout) findViewById(R.id.ll_edit_crop_3_2);
		ll_edit_crop_4_3 = (LinearLayout) findViewById(R.id.ll_edit_crop_4_3);
		ll_edit_crop_4_6 = (LinearLayout) findViewById(R.id.ll_edit_crop_4_6);
		ll_edit_crop_5_7 = (LinearLayout) findViewById(R.id.ll_edit_crop_5_7);
		ll_edit_crop_8_10 = (LinearLayout) findViewById(R.id.ll_edit_crop_8_10);
		ll_edit_crop_16_9 = (LinearLayout) findViewById(R.id.ll_edit_crop_16_9);

		ll_edit_flip_horizontal = (LinearLayout) findViewById(R.id.ll_edit_flip_horizontal);
		ll_edit_flip_vertical = (LinearLayout) findViewById(R.id.ll_edit_flip_vertical);
		ll_edit_rotate_left = (LinearLayout) findViewById(R.id.ll_edit_rotate_left);
		ll_edit_rotate_right = (LinearLayout) findViewById(R.id.ll_edit_rotate_right);

		// Each footer button is one fifth of the screen width, so five items fill it; on a 1080 px
		// wide screen each is 216 px. The same params object is reused for every tool, adjust and
		// crop button below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenSize[0] / 5,
				LinearLayout.LayoutParams.MATCH_PARENT);

		ll_edit_filter.setLayoutParams(lp);
		ll_edit_text.setLayoutParams(lp);
		ll_edit_sticker.setLayoutParams(lp);
		ll_edit_stretch.setLayoutParams(lp);
		ll_edit_adjust.setLayoutParams(lp);
		ll_edit_mosaic.setLayoutParams(lp);
		ll_edit_crop.setLayoutParams(lp);
		ll_edit_rotate.setLayoutParams(lp);

		ll_edit_brightness.setLayoutParams(lp);
		ll_edit_contrast.setLayoutParams(lp);
		ll_edit_sharpness.setLayoutParams(lp);
		ll_edit_saturation.setLayoutParams(lp);
		ll_edit_lomo.setLayoutParams(lp);
		ll_edit_blur.setLayoutParams(lp);

		ll_edit_crop_free.setLayoutParams(lp);
		ll_edit_crop_1_1.setLayoutParams(lp);
		ll_edit_crop_3_2.setLayoutParams(lp);
		ll_edit_crop_4_3.setLayoutParams(lp);
		ll_edit_crop_4_6.setLayoutParams(lp);
		ll_edit_crop_5_7.setLayoutParams(lp);
		ll_edit_crop_8_10.setLayoutParams(lp);
		ll_edit_crop_16_9.setLayoutParams(lp);

		ll_edit_panel_filter = (LinearLayout) findViewById(R.id.ll_edit_panel_filter);
		ll_edit_panel_text = (LinearLayout) findViewById(R.id.ll_edit_panel_text);
		ll_edit_panel_sticker = (LinearLayout) findViewById(R.id.ll_edit_panel_sticker);
		ll_edit_panel_stretch = (LinearLayout) findViewById(R.id.ll_edit_panel_stretch);
		ll_edit_panel_adjust = (LinearLayout) findViewById(R.id.ll_edit_panel_adjust);
		ll_edit_panel_mosaic = (LinearLayout) findViewById(R.id.ll_edit_panel_mosaic);
		ll_edit_panel_crop = (LinearLayout) findViewById(R.id.ll_edit_panel_crop);
		ll_edit_panel_rotate = (LinearLayout) findViewById(R.id.ll_edit_panel_rotate);
		ll_edit_mosaic_size_1 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_1);
		ll_edit_mosaic_size_2 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_2);
		ll_edit_mosaic_size_3 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_3);
		ll_edit_mosaic_size_4 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_4);
		ll_edit_mosaic_size_5 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_5);

		ll_edit_mosaic_eraser = (LinearLayout) findViewById(R.id.ll_edit_mosaic_eraser);
		ll_edit_mosaic_undo = (LinearLayout) findViewById(R.id.ll_edit_mosaic_undo);

		ll_edit_stretch_wide = (LinearLayout) findViewById(R.id.ll_edit_stretch_wide);
		ll_edit_stretch_long = (LinearLayout) findViewById(R.id.ll_edit_stretch_long);
		ll_edit_stretch_reset = (LinearLayout) findViewById(R.id.ll_edit_stretch_reset);

		hl_edit_filter = (HorizontalListView) findViewById(R.id.hl_edit_filter);
		hl_edit_color = (HorizontalListView) findViewById(R.id.hl_edit_color);
		hl_edit_font = (HorizontalListView) findViewById(R.id.hl_edit_font);
		hl_edit_sticker = (HorizontalListView) findViewById(R.id.hl_edit_sticker);
		hl_edit_mosaic = (HorizontalListView) findViewById(R.id.hl_edit_mosaic);

		// These adapter builders need the horizontal lists found just above.
		DefineTextPanelItems();
		FilterAdapter();
		MosaicAdapter();
		StickerAdapter();

		rl_edit_image_gpu = (RelativeLayout) findViewById(R.id.rl_edit_image_gpu);
		rl_edit_imageView = (RelativeLayout) findViewById(R.id.rl_edit_imageView);
		rl_edit_gpuView = (RelativeLayout) findViewById(R.id.rl_edit_gpuView);
		rl_edit_cropView = (RelativeLayout) findViewById(R.id.rl_edit_cropView);
		rl_edit_mosaicView = (RelativeLayout) findViewById(R.id.rl_edit_mosaicView);
		rl_edit_adjuster_lookup = (RelativeLayout) findViewById(R.id.rl_edit_adjuster_lookup);
		rl_edit_adjuster_adjust = (RelativeLayout) findViewById(R.id.rl_edit_adjuster_adjust);
		rl_edit_stretch = (RelativeLayout) findViewById(R.id.rl_edit_stretch);

		sbAdjusterLookup = (Slider) findViewById(R.id.sbAdjusterLookup);
		sbAdjusterAdjust = (Slider) findViewById(R.id.sbAdjusterAdjust);
		sbAdjusterStretch = (Slider) findViewById(R.id.sbAdjusterStretch);

		// The lookup slider drives whichever adjuster mFilterAdjuster holds when it moves.
		// ResetFilter and a filter list click each replace that adjuster with one for the opacity
		// or lookup filter they install.
		sbAdjusterLookup.setOnValueChangedListener(new OnValueChangedListener() {

			@Override
			public void onValueChanged(int value) {
				mFilterAdjuster.adjust(value);
				edit_gpuimage.requestRender();

			}
		});

		edit_imageView = (ImageView) findViewById(R.id.edit_imageView);
		edit_gpuimage = (GPUImageView) findViewById(R.id.edit_gpuimage);
		edit_cropImageView = (CropImageView) findViewById(R.id.edit_cropImageView);
		edit_mosaicImage = (DrawingView) findViewById(R.id.edit_mosaicImage);
		edit_stretchable = (StretchImageView) findViewById(R.id.edit_stretchable);
		edit_stretchable_vertical = (StretchVerticalImageView) findViewById(R.id.edit_stretchable_vertical);

		ivEditDone = (ImageView) findViewById(R.id.ivEditDone);
		// Needs the stretch views and sbAdjusterStretch found above. It selects long mode and
		// wires the stretch slider for the first session.
		DefineStretch(0);
	}

	/**
	 * Routes every tool, option and image-area tap to onClick, which tells them apart by view id.
	 */
	private void SetOnClickListener() {
		ll_edit_back.setOnClickListener(this);

		ll_edit_done.setOnClickListener(this);
		ll_edit_share.setOnClickListener(this);

		ll_edit_filter.setOnClickListener(this);
		ll_edit_text.setOnClickListener(this);
		ll_edit_sticker.setOnClickListener(this);
		ll_edit_stretch.setOnClickListener(this);
		ll_edit_adjust.setOnClickListener(this);
		ll_edit_mosaic.setOnClickListener(this);
		ll_edit_crop.setOnClickListener(this);
		ll_edit_rotate.setOnClickListener(this);

		ll_edit_brightness.setOnClickListener(this);
		ll_edit_contrast.setOnClickListener(this);
		ll_edit_sharpness.setOnClickListener(this);
		ll_edit_saturation.setOnClickListener(this);
		ll_edit_lomo.setOnClickListener(this);
		ll_edit_blur.setOnClickListener(this);


		ll_edit_crop_free.setOnClickListener(this);
		ll_edit_crop_1_1.setOnClickListener(this);
		ll_edit_crop_3_2.setOnClickListener(this);
		ll_edit_crop_4_3.setOnClickListener(this);
		ll_edit_crop_4_6.setOnClickListener(this);
		ll_edit_crop_5_7.setOnClickListener(this);
		ll_edit_crop_8_10.setOnClickListener(this);
		ll_edit_crop_16_9.setOnClickListener(this);

		ll_edit_mosaic_size_1.setOnClickListener(this);
		ll_edit_mosaic_size_2.setOnClickListener(this);
		ll_edit_mosaic_size_3.setOnClickListener(this);
		ll_edit_mosaic_size_4.setOnClickListener(this);
		ll_edit_mosaic_size_5.setOnClickListener(this);
		ll_edit_mosaic_eraser.setOnClickListener(this);
		ll_edit_mosaic_undo.setOnClickListener(this);
		rl_edit_imageView.setOnClickListener(this);

		ll_edit_stretch_wide.setOnClickListener(this);
		ll_edit_stretch_long.setOnClickListener(this);
		ll_edit_stretch_reset.setOnClickListener(this);
		ll_edit_flip_horizontal.setOnClickListener(this);
		ll_edit_flip_vertical.setOnClickListener(this);
		ll_edit_rotate_left.setOnClickListener(this);
		ll_edit_rotate_right.setOnClickListener(this);
	}

	int[] stretch_id = { R.id.ll_edit_stretch_long,
			R.id.ll_edit_stretch_wide };

	/**
	 * Tool buttons open panels, and option buttons inside a panel change that tool's setting on
	 * its preview. Back and Done close panels, but only Done commits a preview into bitmap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_edit_back:
			// Re-enables both stretch mode buttons, which the stretch cases leave with one of them
			// disabled.
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(true);
			onBackPressed();
			break;

		case R.id.ll_edit_done:
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(true);
			Done();
			// The interstitial is requested after Done has finished its commit or gallery save.
			AisPromotion.showInterstitialAd(act_edit);
			break;

		case R.id.ll_edit_share:
			Share();
			break;

		case R.id.ll_edit_filter:
			SetPanelVisibility(v.getId());
			break;

		case R.id.ll_edit_text:
			SetPanelVisibility(v.getId());
			break;

		case R.id.ll_edit_sticker:
			SetPanelVisibility(v.getId());
			break;

		case R.id.ll_edit_stretch:

			// Each visit builds a fresh StretchImageView, so no stretch state survives from a
			// previous session. DefineStretch must follow because it registers listeners on the
			// new object.
			rl_edit_stretch.removeAllViews();
			edit_stretchable = null;
			edit_stretchable = new StretchImageView(this);
			edit_stretchable.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable);

			DefineStretch(0);
			// Stretching starts from a snapshot of the image container at its on-screen size. Text
			// and sticker overlays drawn in that container are included in the snapshot.
			edit_stretchable.setStretchImage(getSnap(rl_edit_imageView));
			SetPanelVisibility(v.getId());
			// "long" is the mode on, so only "wide" can be tapped.
			ll_edit_stretch_long.setEnabled(false);
			ll_edit_stretch_wide.setEnabled(true);
			break;

		case R.id.ll_edit_stretch_wide:
			Log.e("ActivityEdit", "Horizontal");

			// The current horizontal result is captured before its view is removed, then fed into
			// a new vertical stretcher, so switching modes stacks the two stretches.
			Bitmap bitmap_horizontal = edit_stretchable.saveImage();

			rl_edit_stretch.removeAllViews();
			ll_edit_stretch_long.setSelected(false);
			ll_edit_stretch_wide.setSelected(true);
			edit_stretchable_vertical = null;

			edit_stretchable_vertical = new StretchVerticalImageView(this);
			edit_stretchable_vertical.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable_vertical);

			DefineStretch(1);
			edit_stretchable_vertical.setStretchImage(bitmap_horizontal);
			// StretchSelectorEffect decides which stretch field is visible, and Done later reads
			// that visibility to choose which one to save.
			StretchSelectorEffect(v.getId());

			// Only the mode not currently in use can be tapped, so wide and long alternate.
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(false);
			break;

		case R.id.ll_edit_stretch_long:
			Log.e("ActivityEdit", "Verticle");
			// Mirror of the wide case: the vertical result becomes the source image of a new
			// horizontal stretcher.
			Bitmap bitmap_vertical = edit_stretchable_vertical.saveImage();
			rl_edit_stretch.removeAllViews();
			ll_edit_stretch_long.setSelected(true);
			ll_edit_stretch_wide.setSelected(false);
			edit_stretchable = null;

			edit_stretchable = new StretchImageView(this);
			edit_stretchable.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable);

			DefineStretch(1);
			edit_stretchable.setStretchImage(bitmap_vertical);
			StretchSelectorEffect(v.getId());

			ll_edit_stretch_long.setEnabled(false);
			ll_edit_stretch_wide.setEnabled(true);
			break;

		case R.id.ll_edit_stretch_reset:
			rl_edit_stretch.removeAllViews();
			edit_stretchable = null;

			edit_stretchable = new StretchImageView(this);
			edit_stretchable.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable);

			DefineStretch(0);
			// Reset starts again from the committed bitmap at full size, not from the container
			// snapshot used when the panel opened. Any stretches made in this session are dropped
			// with the removed views.
			edit_stretchable.setStretchImage(bitmap);
			ll_edit_stretch_long.setEnabled(false);
			ll_edit_stretch_wide.setEnabled(true);
			break;

		case R.id.ll_edit_adjust:
			SetPanelVisibility(v.getId());
			// Opening the panel has already reset the values and selected brightness. This call
			// loads brightness onto the slider again and reattaches its listener.
			GroupFilterChange(R.id.ll_edit_brightness);
			break;

		case R.id.ll_edit_mosaic:
			// Hands the committed bitmap, at its full size, to the mosaic view before the panel
			// opens.
			SetImage(bitmap);
			SetPanelVisibility(v.getId());
			MosaicSizeSelectorEffect(R.id.ll_edit_mosaic_size_1);
			break;

		case R.id.ll_edit_crop:
			// As for mosaic. The crop view is then given the full-size bitmap.
			SetImage(bitmap);
			SetPanelVisibility(v.getId());
			edit_cropImageView.setImageBitmap(bitmap);
			CropSelectorEffect(R.id.ll_edit_crop_free);
			break;

		case R.id.ll_edit_rotate:
			SetPanelVisibility(v.getId());
			// The containers are made to fill their parent, so a rotated preview is not squeezed
			// into the old aspect box. SetAllPanelGone restores the aspect-sized layout
			// afterwards.
			SetLayoutParamsMP();
			// Rotation starts from the committed image. Each rotate or flip assigns its result to
			// temp_bitmap, and bitmap is reassigned only when Done commits.
			temp_bitmap = bitmap;
			break;

		// adjust panel

		case R.id.ll_edit_brightness:
			AdjustSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_contrast:
			AdjustSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_sharpness:
			AdjustSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_saturation:
			AdjustSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_lomo:
			AdjustSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_blur:
			AdjustSelectorEffect(v.getId());
			break;


		// crop panel

		case R.id.ll_edit_crop_free:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_1_1:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_3_2:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_4_3:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_4_6:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_5_7:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_8_10:
			CropSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_crop_16_9:
			CropSelectorEffect(v.getId());
			break;

		// mosaic panel

		case R.id.ll_edit_mosaic_size_1:
			MosaicSizeSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_mosaic_size_2:
			MosaicSizeSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_mosaic_size_3:
			MosaicSizeSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_mosaic_size_4:
			MosaicSizeSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_mosaic_size_5:
			MosaicSizeSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_mosaic_eraser:
			// Highlights the eraser, hides the pattern selection in the list, and tells the mosaic
			// view to erase. Picking a pattern afterwards switches erasing off again.
			EraserSelector();
			adapterMosaic.showSelector(false);
			adapterMosaic.notifyDataSetChanged();

			edit_mosaicImage.setErase(true);
			break;

		case R.id.ll_edit_mosaic_undo:
			edit_mosaicImage.setColor("BLUR");
			break;

		case R.id.rl_edit_imageView:
			// Tapping the bare image selects the container itself. Colour clicks are then ignored,
			// and the next font click creates a new text view. All overlays are deselected and the
			// keyboard is hidden.
			selectedView = rl_edit_imageView.getId();
			DisableAll();
			hideKeyboard(act_edit);

			break;

		case R.id.ll_edit_flip_horizontal:
			FlipHorizontal();
			break;

		case R.id.ll_edit_flip_vertical:
			FlipVertical();
			break;

		case R.id.ll_edit_rotate_left:
			RotateLeft();
			break;

		case R.id.ll_edit_rotate_right:
			RotateRight();
			break;			
		}
	}

	/**
	 * Opens the panel for the given button id, using header_id, button_id and panel_id as parallel
	 * arrays. The matching index gets its header text and panel shown. Every other panel is
	 * hidden, including the main footer at index 0. The done button switches to icon_done, and
	 * share is hidden while a panel is open.
	 */
	private void SetPanelVisibility(int ll_id) {
		ivEditDone.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_done));
		ll_edit_share.setVisibility(View.INVISIBLE);
		for (int i = 0; i < button_id.length; i++) {
			if (button_id[i] == ll_id) {
				tv_edit_header.setText(getResources().getString(header_id[i]));
				findViewById(panel_id[i])
						.setVisibility(View.VISIBLE);

				// Per-tool setup: shows the preview container the tool edits and resets that
				// tool's state.
				switch (ll_id) {
				case R.id.ll_edit_filter:
					hl_edit_filter.setAdapter(adapterFilter);
					// Reopening filters always starts from no filter, with the first list item
					// selected.
					ResetFilter();
					rl_edit_gpuView.setVisibility(View.VISIBLE);
					break;

				case R.id.ll_edit_adjust:
					ResetAdjust();
					rl_edit_gpuView.setVisibility(View.VISIBLE);
					rl_edit_adjuster_adjust.setVisibility(View.VISIBLE);
					break;

				case R.id.ll_edit_mosaic:
					rl_edit_mosaicView.setVisibility(View.VISIBLE);

					// The mosaic view is cleared each time the panel opens.
					edit_mosaicImage.clear();
					break;

				case R.id.ll_edit_crop:
					// The crop view takes the width and height computed by the last
					// SetLayoutParams run, for example 1080x810, and is centred.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							(int) width, (int) height);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					edit_cropImageView.setLayoutParams(lp);
					rl_edit_cropView.setVisibility(View.VISIBLE);
					break;

				case R.id.ll_edit_stretch:
					// Stretch replaces the image area instead of overlaying it, so the image
					// container is hidden while stretching.
					rl_edit_imageView.setVisibility(View.INVISIBLE);
					rl_edit_stretch.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				findViewById(panel_id[i])
						.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Set true by onBackPressed and cleared by SetAllPanelGone when it actually closed a tool
	 * panel. One Back press therefore closes a panel, and the next one asks to leave.
	 */
	private boolean flag_finish = true;

	private void SetAllPanelGone() {
		// Starts at 1 because index 0 is the main footer, which is shown below. Only tool panels
		// count as something Back closed.
		for (int i = 1; i < panel_id.length; i++) {
			if (findViewById(panel_id[i]).getVisibility() == View.VISIBLE) {
				findViewById(panel_id[i])
						.setVisibility(View.GONE);
				flag_finish = false;
			}

		}

		ll_edit_share.setVisibility(View.VISIBLE);
		ivEditDone.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_edit_save));
		tv_edit_header.setText(getResources().getString(header_id[0]));
		findViewById(panel_id[0])
				.setVisibility(View.VISIBLE);
		rl_edit_imageView.setVisibility(View.VISIBLE);
		rl_edit_gpuView.setVisibility(View.INVISIBLE);
		rl_edit_cropView.setVisibility(View.INVISIBLE);
		rl_edit_adjuster_lookup.setVisibility(View.INVISIBLE);
		rl_edit_adjuster_adjust.setVisibility(View.INVISIBLE);

		rl_edit_mosaicView.setVisibility(View.INVISIBLE);
		rl_edit_stretch.setVisibility(View.INVISIBLE);
		// Discards any uncommitted preview shown in the image view, such as a rotation not
		// confirmed with Done.
		edit_imageView.setImageBitmap(bitmap);
		// Removes text and sticker overlays. For the text or sticker panel, Done has already drawn
		// them into bitmap before this runs, so only Back loses them.
		DeleteAll();
		DeleteAll();
		DisableAll();
		SetLayoutParams();
	}

	/**
	 * Commits the open panel's preview into bitmap. Branches are tested in order, so the first
	 * visible panel wins, and every commit sets saved to false. With no tool panel open, the last
	 * branch saves to the gallery instead. In every case the result is pushed to all views and the
	 * panels close.
	 */
	private void Done() {
		if ((ll_edit_panel_filter.getVisibility() == View.VISIBLE)
				|| (ll_edit_panel_adjust.getVisibility() == View.VISIBLE)) {
			try {
				// Reads the filtered frame back from the GPU view. If the read is interrupted,
				// bitmap keeps its previous value.
				bitmap = edit_gpuimage.capture();
			} catch (InterruptedException e) {
			}
			saved = false;
		} else if ((ll_edit_panel_text.getVisibility() == View.VISIBLE)
				|| (ll_edit_panel_sticker.getVisibility() == View.VISIBLE)) {
			// Deselects overlays and removes empty text views before the container is drawn. The
			// snapshot becomes the new bitmap at on-screen size.
			DisableAll();
			bitmap = getSnap(rl_edit_imageView);
			saved = false;
		} else if (ll_edit_panel_rotate.getVisibility() == View.VISIBLE) {
			bitmap = temp_bitmap;
			saved = false;
		} else if (ll_edit_panel_mosaic.getVisibility() == View.VISIBLE) {
			bitmap = overlay(getSnap(rl_edit_mosaicView), bitmap);// adding
																	// bitmap
																	// bottom
																	// mosaic
																	// bitmap top
			saved = false;
		} else if (ll_edit_panel_crop.getVisibility() == View.VISIBLE) {
			bitmap = edit_cropImageView.getCroppedImage();
			saved = false;
		} else if (ll_edit_panel_stretch.getVisibility() == View.VISIBLE) {
			// The view to save is chosen by the visibility StretchSelectorEffect set. Right after
			// the stretch panel opens, only the new horizontal view exists, and it is visible.
			if (edit_stretchable.getVisibility() == View.VISIBLE) {
				bitmap = edit_stretchable.saveImage();
			} else {

				bitmap = edit_stretchable_vertical.saveImage();
			}

			saved = false;
			// Puts the mode buttons back to long selected for the next stretch session.
			ll_edit_stretch_long.setSelected(true);
			ll_edit_stretch_wide.setSelected(false);

		} else {
			// Saves only once: a second Done without further edits only shows the already-saved
			// toast.
			if (!saved) {
				aisCommon.saveBitmapToGallery(bitmap);
				
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.toast_image_saved),
						Toast.LENGTH_LONG).show();
				saved = true;
			} else
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.toast_image_already_saved),
						Toast.LENGTH_LONG).show();
		}

		// Pushes the new bitmap to all preview views, then closes panels and sizes the containers
		// to the new dimensions, which crop and stretch may have changed.
		SetImage(bitmap);
		SetAllPanelGone();
		SetLayoutParams();
	}

	@Override
	public void onBackPressed() {
		flag_finish = true;
		SetAllPanelGone();
		if (flag_finish)
			ShowBackDialog();
	}

	/**
	 * Palette for the text colour list, held as packed colour ints written as signed values. A
	 * position in the colour list indexes this array directly.
	 */
	int[] color = new int[] { -3323318, -3381658, -4432552, -44215,
			-172461, -164754, -148300, -37302, -24439, -1409443, -4954291,
			-5936817, -35528, -32951, -2255755, -32189, -23436, -6323856,
			-3304075, -1061448, -2717095, -2184568, -350356, -12373, -17016,
			-140875, -23741, -1057851, -18861, -1587561, -7702179, -333899,
			-12472, -202621, -989039, -1250626, -4540308, -103, -3808380,
			-5051299, -7886485, -5708640, -14812908, -8978566, -9589119,
			-6298945, -14898056, -12865393, -14888030, -15368072, -14692661,
			-12498356, -15098179, -14898743, -6631701, -15054730, -15108910,
			-13931324, -14715394, -3813146, -5195834, -10651957, -6115888,
			-6841686, -5394986, -9214275, -9157944, -8891991, -6454854,
			-7180626, -3300130, -7384931, -3971899, -232195, -7453307, -57906,
			-1660713, -4176753, -9547424, -2276206, -48220, -629585, -17191,
			-568428, -21812, -1890965, -141340, -3524761, -2204285, -556895,
			-3655590, -1171379, -46740, -1075030, -234363, -251833, -25686,
			-3456684, -1184275, -3291710, -6975092, -14474461 };

	/**
	 * header_id, button_id and panel_id are parallel: one index names a tool's header string, its
	 * footer button and its panel, and index 0 is the main screen. A new tool needs an entry at
	 * the same position in all three.
	 */
	private int[] header_id = { R.string.edit_edit, R.string.edit_filter,
			R.string.edit_text, R.string.edit_sticker, R.string.edit_stretch,
			R.string.edit_adjust, R.string.edit_mosaic, R.string.edit_crop,
			R.string.edit_rotate };
	private int[] button_id = { R.id.ll_edit_back, R.id.ll_edit_filter,
			R.id.ll_edit_text, R.id.ll_edit_sticker, R.id.ll_edit_stretch,
			R.id.ll_edit_adjust, R.id.ll_edit_mosaic, R.id.ll_edit_crop,
			R.id.ll_edit_rotate };
	private int[] panel_id = { R.id.ll_edit_panel_footer,
			R.id.ll_edit_panel_filter, R.id.ll_edit_panel_text,
			R.id.ll_edit_panel_sticker, R.id.ll_edit_panel_stretch,
			R.id.ll_edit_panel_adjust, R.id.ll_edit_panel_mosaic,
			R.id.ll_edit_panel_crop, R.id.ll_edit_panel_rotate };
	/**
	 * Option buttons in the adjust panel; AdjustSelectorEffect highlights one at a time.
	 */
	private int[] adjust_panel_id = { R.id.ll_edit_brightness,
			R.id.ll_edit_contrast, R.id.ll_edit_sharpness,
			R.id.ll_edit_saturation, R.id.ll_edit_lomo, R.id.ll_edit_blur};
	/**
	 * Stored adjustment values, in the units noted above FilterGroup. ResetAdjust sets them again
	 * each time the adjust panel opens, setting lomo to 75.
	 */
	private int brightValue = 50;
	private int contrastValue = 50;
	private int satuValue = 50;
	private int sharpValue = 50;
	private int lomoValue = 0;
	private int blurValue = 0;
	/**
	 * Lower bound of the brightness and contrast scale. With the upper bound 80, slider 0..100
	 * maps onto 20..80.
	 */
	private int minvalue = 20;
	private int selectedAdjust = R.id.ll_edit_brightness;
	private int[] crop_panel_id = { R.id.ll_edit_crop_free,
			R.id.ll_edit_crop_1_1, R.id.ll_edit_crop_3_2,
			R.id.ll_edit_crop_4_3, R.id.ll_edit_crop_4_6,
			R.id.ll_edit_crop_5_7, R.id.ll_edit_crop_8_10,
			R.id.ll_edit_crop_16_9 };
	private int[] mosaic_size_panel_id = { R.id.ll_edit_mosaic_size_1,
			R.id.ll_edit_mosaic_size_2, R.id.ll_edit_mosaic_size_3,
			R.id.ll_edit_mosaic_size_4, R.id.ll_edit_mosaic_size_5 };

	/**
	 * Builds the colour and font lists for the text panel. A colour click recolours the selected
	 * text view only. A font click restyles the selected text view, or creates, adds and selects a
	 * new one when none is selected.
	 */
	private void DefineTextPanelItems() {
		ColorAdapter colorAdapter = new ColorAdapter(ActivityEdit.this, color);
		hl_edit_color.setAdapter(colorAdapter);
		hl_edit_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The colour applies only when the selected id resolves to a text view. With the
				// image or nothing selected, the click does nothing.
				if (findViewById(selectedView) instanceof TextArtView) {
					((TextArtView) findViewById(selectedView))
							.setTextColor(color[position]);

				}
			}
		});

		AssetManager assetFont = getAssets();
		try {
			// Asset names under Font feed the font list. A clicked item's tag is then loaded as
			// Font/ plus that name.
			fontList = assetFont.list("Font");
		} catch (IOException e) {
			e.printStackTrace();
		}
		FontAdapter fontAdapter = new FontAdapter(ActivityEdit.this, fontList);

		hl_edit_font.setAdapter(fontAdapter);
		hl_edit_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final TextArtView textArtView;

				if (!(findViewById(selectedView) instanceof TextArtView)) {

					// A new text view gets the next counter value as its id and becomes the
					// selected view. It selects itself again whenever it is tapped.
					counter++;
					textArtView = new TextArtView(act_edit);
					textArtView.setId(counter);

					rl_edit_imageView.addView(textArtView);
					selectedView = (counter);

					textArtView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.e("SelectId", "" + v.getId());
							// Deselects every overlay first, then makes this text view the target
							// of colour and font clicks.
							DisableAll();
							selectedView = (textArtView.getId());
						}
					});
				} else {
					textArtView = (TextArtView) findViewById(selectedView);
				}

				RelativeLayout layout_list = (RelativeLayout) view;
				TextView textView_font = (TextView) layout_list
						.findViewById(R.id.itemfont);
				String strFontName = textView_font.getTag().toString();
				// The typeface is created from assets on every click and set on the new or
				// selected text view.
				textArtView.setFont(Typeface.createFromAsset(getAssets(),
						"Font/" + strFontName));
			}
		});
	}

	private String[] fontList;

	/**
	 * Lists the Filter assets for the filter strip, then installs the click handler that maps a
	 * list position to a lookup table.
	 */
	private void FilterAdapter() {

		AssetManager assetManager = getAssets();
		try {
			// On an IOException the trace is printed, and basiclist keeps whatever value it held
			// before.
			basiclist = assetManager.list("Filter");
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapterFilter = new FilterAdapter(ActivityEdit.this, basiclist);
		hl_edit_filter.setAdapter(adapterFilter);

		GPUImageViewFilters();
		
	}

	private void StickerAdapter() {

		AssetManager assetManager = getAssets();
		try {
			basiclist = assetManager.list("Sticker");
		} catch (IOException e) {
			e.printStackTrace();
		}

		adapterSticker = new StickerAdapter(ActivityEdit.this, basiclist);

		hl_edit_sticker.setAdapter(adapterSticker);
		// Each tap adds a new ClipArt loaded from the Sticker asset named by the item's tag, with
		// the next counter id. Tapping a sticker later deselects all overlays and raises it above
		// the others.
		hl_edit_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						RelativeLayout layout_list = (RelativeLayout) view;
						ImageView itmimg1 = (ImageView) layout_list
								.findViewById(R.id.itmimg1);
						String strUrl = itmimg1.getTag().toString();
						DisableAll();

						counter++;

						final ClipArt ca = new ClipArt(act_edit, options,
								"assets://Sticker/" + strUrl);
						ca.setId(counter);

						rl_edit_imageView.addView(ca);
						ca.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								DisableAll();
								ca.bringToFront();
							}
						});
					}
				});
		
	}

	/**
	 * Makes the given bitmap the committed image and loads it into every preview view, so each
	 * tool starts from it. SetLayoutParams is called before the assignment but runs later from the
	 * UI queue, so it reads the bitmap stored here.
	 */
	private void SetImage(Bitmap bitmap) {
		SetLayoutParams();
		this.bitmap = bitmap;
		edit_imageView.setImageBitmap(bitmap);
		edit_gpuimage.setImage(bitmap);
		edit_cropImageView.setImageBitmap(bitmap);
		edit_mosaicImage.setImageBitmap(bitmap);

		edit_stretchable.setStretchImage(bitmap);
		edit_stretchable_vertical.setStretchImage(bitmap);
	}

	private void SetLayoutParams() {

		// Posted so the container has been laid out and reports its real size before the ratios
		// are taken.
		rl_edit_image_gpu.post(new Runnable() {

			@Override
			public void run() {
				ratio = (1.0f * rl_edit_image_gpu.getWidth())
						/ rl_edit_image_gpu.getHeight();
				imgRatio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
				// Fits the image inside the container: a relatively wider container limits by
				// height, otherwise by width. A 1080x1440 area (0.75) and a 4000x3000 photo (1.33)
				// give width 1080 and height 1080*3000/4000 = 810. A 1000x2000 photo (0.5) gives
				// height 1440 and width 720.
				if (ratio > imgRatio) {
					height = rl_edit_image_gpu.getHeight();
					width = height * bitmap.getWidth() / bitmap.getHeight();
				} else {
					width = rl_edit_image_gpu.getWidth();
					height = width * bitmap.getHeight() / bitmap.getWidth();
				}

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) width, (int) height);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// The GPU, crop, image and mosaic containers share one size, so their contents
				// line up over the same pixels.
				rl_edit_gpuView.setLayoutParams(lp);
				rl_edit_cropView.setLayoutParams(lp);
				rl_edit_imageView.setLayoutParams(lp);
				rl_edit_mosaicView.setLayoutParams(lp);
			}
		});

	}

	/**
	 * Returns to no filter: selects item 0, renders through an opacity filter, points
	 * mFilterAdjuster at it, and hides the strength slider.
	 */
	private void ResetFilter() {
		adapterFilter.setSel(0);
		adapterFilter.notifyDataSetChanged();
		GPUImageOpacityFilter filter = new GPUImageOpacityFilter();
		edit_gpuimage.setFilter(filter);
		edit_gpuimage.requestRender();
		mFilter = filter;
		mFilterAdjuster = new FilterAdjuster(mFilter);
		rl_edit_adjuster_lookup.setVisibility(View.GONE);

	}

	/**
	 * Indexed by filter list position. Position 0 never reaches this array because it resets
	 * instead. Position 1 uses lookup_00, position 2 uses lookup_01, and position 22 uses
	 * lookup_21. Positions above 22 have no entry here.
	 */
	private int[] lookup_id = new int[] { R.drawable.lookup_00,
			R.drawable.lookup_00,
			R.drawable.lookup_01, R.drawable.lookup_02, R.drawable.lookup_03,
			R.drawable.lookup_04, R.drawable.lookup_05, R.drawable.lookup_06,
			R.drawable.lookup_07, R.drawable.lookup_08, R.drawable.lookup_09,
			R.drawable.lookup_10, R.drawable.lookup_11, R.drawable.lookup_12,
			R.drawable.lookup_13, R.drawable.lookup_14, R.drawable.lookup_15,
			R.drawable.lookup_16, R.drawable.lookup_17, R.drawable.lookup_18,
		R.drawable.lookup_19,
		R.drawable.lookup_20,R.drawable.lookup_21};

	private void GPUImageViewFilters() {

		hl_edit_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						adapterFilter.setSel(position);
						adapterFilter.notifyDataSetChanged();

						// Each non-zero pick builds a new lookup filter from its table and shows
						// the strength slider. Both the slider and the adjuster are set to full
						// strength, 100.
						if (position == 0) {
							ResetFilter();
						} else {
							rl_edit_adjuster_lookup.setVisibility(View.VISIBLE);

							GPUImageLookupFilter filter = new GPUImageLookupFilter();
							filter.setBitmap(BitmapFactory.decodeResource(
									getResources(), lookup_id[position]));

							edit_gpuimage.setFilter(filter);
							edit_gpuimage.requestRender();
							mFilter = filter;
							mFilterAdjuster = new FilterAdjuster(mFilter);
							sbAdjusterLookup.setValue(100);
							mFilterAdjuster.adjust(100);

						}
					}
				});
	}

	/**
	 * Highlights the chosen adjustment button with the selector colour and restores the normal
	 * background on the others. It then loads that adjustment onto the shared slider.
	 */
	private void AdjustSelectorEffect(int vSelector) {
		for (int i = 0; i < adjust_panel_id.length; i++) {
			if (vSelector == adjust_panel_id[i]) {

				findViewById(adjust_panel_id[i])
						.setBackgroundColor(ContextCompat.getColor(act_edit,
								R.color.edit_footer_item_selector));
			} else {
				Drawable d = ContextCompat.getDrawable(act_edit,
						R.drawable.select_edit_footer_item);
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
					findViewById(adjust_panel_id[i])
							.setBackgroundDrawable(d);
				else
					findViewById(adjust_panel_id[i])
							.setBackground(d);
			}
		}

		GroupFilterChange(vSelector);

	}

	/**
	 * Runs each time the adjust panel opens, so adjustments never carry over between sessions.
	 * Lomo 75 is the end of its 75..1 range that shows as 0 on the slider.
	 */
	private void ResetAdjust() {
		sbAdjusterAdjust.setValue(50);
		brightValue = 50;
		contrastValue = 50;
		satuValue = 50;
		sharpValue = 50;
		lomoValue = 75;
		blurValue = 0;

		FilterGroup();
		AdjustSelectorEffect(R.id.ll_edit_brightness);
	}

	// brightValue //20-80
	// contrastValue //20-80
	// satuValue //0-100
	// sharpValue //0-100
	// lomoValue //75-1
	// blurValue //0-100
	private void FilterGroup() {
		// Rebuilds the whole chain on every slider move. Each filter gets a fresh adjuster that
		// applies its stored value, and then the group is rendered. Afterwards mFilter is the
		// group, while mFilterAdjuster still refers to the last adjuster built, the blur filter's.
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
		mFilter = new GPUImageBrightnessFilter(1.5f);
		mFilterAdjuster = new FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(brightValue);
		filters.add(mFilter);

		mFilter = new GPUImageContrastFilter(2.0f);
		mFilterAdjuster = new FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(contrastValue);
		filters.add(mFilter);

		GPUImageSharpenFilter sharpenEffect = new GPUImageSharpenFilter();
		sharpenEffect.setSharpness(2.0f);
		mFilter = sharpenEffect;
		mFilterAdjuster = new FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(sharpValue);
		filters.add(mFilter);

		mFilter = new GPUImageSaturationFilter(1.5f);
		mFilterAdjuster = new FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(satuValue);
		filters.add(mFilter);

		// The vignette is centred in the image with a zero RGB colour, and lomoValue drives it
		// through its adjuster.
		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;
		mFilter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f,
				0.0f, 0.0f }, 0.3f, 0.75f);

		mFilterAdjuster = new FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(lomoValue);
		filters.add(mFilter);

		mFilter = new GPUImageGaussianBlurFilter();
		mFilterAdjuster = new FilterAdjuster(mFilter);
		// Blur receives three times the stored value, so slider 100 is passed as 300.
		mFilterAdjuster.adjust(blurValue * 3);
		filters.add(mFilter);

		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
		edit_gpuimage.setFilter(filterGroup);
		edit_gpuimage.requestRender();
		mFilter = filterGroup;

	}

	/**
	 * Converts the chosen adjustment's stored value to the 0..100 slider scale and attaches a
	 * listener that converts back. Brightness 50 shows as 10*(50-20)/6 = 50, and slider 50 stores
	 * range(50, 20, 80) = 50. Lomo 38 shows as (75-38)*100/74 = 50, and slider 50 stores range(50,
	 * 75, 1) = 38.
	 */
	private void GroupFilterChange(int vSelector) {
		selectedAdjust = vSelector;
		int value = 0;
		switch (selectedAdjust) {
		case R.id.ll_edit_brightness:
			value = 10 * (brightValue - minvalue) / 6;
			break;
		case R.id.ll_edit_contrast:
			value = 10 * (contrastValue - minvalue) / 6;
			break;
		case R.id.ll_edit_sharpness:
			value = sharpValue;
			break;
		case R.id.ll_edit_saturation:
			value = satuValue;
			break;
		case R.id.ll_edit_lomo:
			value = (int) ((75 - lomoValue) * 100 / 74.0);
			break;
		case R.id.ll_edit_blur:
			value = blurValue;
			break;
		}
		sbAdjusterAdjust.setValue(value);

		// The listener is replaced on every call but reads selectedAdjust when it fires. It
		// therefore always updates the adjustment currently selected, then rebuilds the filter
		// chain.
		sbAdjusterAdjust.setOnValueChangedListener(new OnValueChangedListener() {

			@Override
			public void onValueChanged(int value) {
				switch (selectedAdjust) {
				case R.id.ll_edit_brightness:
					brightValue = (int) range(value, minvalue, 80);
					break;
				case R.id.ll_edit_contrast:
					contrastValue = (int) range(value, minvalue, 80);
					break;
				case R.id.ll_edit_sharpness:
					sharpValue = value;
					break;
				case R.id.ll_edit_saturation:
					satuValue = value;
					break;
				case R.id.ll_edit_lomo:
					lomoValue = (int) range(value, 75, 1);
					break;
				case R.id.ll_edit_blur:
					blurValue = value;
					break;
				}
				FilterGroup();
			}
		});

	}

	/**
	 * Linear map of a 0..100 percentage onto start..end, where start may be greater than end.
	 * range(25, 20, 80) = 60*25/100 + 20 = 35, and range(100, 75, 1) = 1.
	 */
	protected float range(int percentage, float start, float end) {
		return (end - start) * percentage / 100.0f + start;
	}

	/**
	 * Highlights the chosen ratio button and configures the crop view. Free turns the fixed ratio
	 * off. Every other button fixes the ratio named in its id, width first.
	 */
	private void CropSelectorEffect(int vSelector) {
		for (int i = 0; i < crop_panel_id.length; i++) {
			if (vSelector == crop_panel_id[i]) {

				findViewById(crop_panel_id[i])
						.setBackgroundColor(ContextCompat.getColor(act_edit,
								R.color.edit_footer_item_selector));
			} else {
				Drawable d = ContextCompat.getDrawable(act_edit,
						R.drawable.select_edit_footer_item);
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
					findViewById(crop_panel_id[i])
							.setBackgroundDrawable(d);
				else
					findViewById(crop_panel_id[i])
							.setBackground(d);
			}
		}

		switch (vSelector) {
		case R.id.ll_edit_crop_free:
			edit_cropImageView.setFixedAspectRatio(false);
			break;

		case R.id.ll_edit_crop_1_1:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(1, 1);
			break;

		case R.id.ll_edit_crop_3_2:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(3, 2);
			break;

		case R.id.ll_edit_crop_4_3:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(4, 3);
			break;

		case R.id.ll_edit_crop_4_6:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(4, 6);
			break;

		case R.id.ll_edit_crop_5_7:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(5, 7);
			break;

		case R.id.ll_edit_crop_8_10:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(8, 10);
			break;

		case R.id.ll_edit_crop_16_9:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(16, 9);
			break;
		}

	}

	/**
	 * Lists the Pattern assets for the mosaic strip and installs its click handler.
	 */
	private void MosaicAdapter() {

		AssetManager assetManager = getAssets();
		try {
			basiclist = assetManager.list("Pattern");
		} catch (IOException e) {
			e.printStackTrace();
		}


		adapterMosaic = new MosaicAdapter(ActivityEdit.this, basiclist);
		hl_edit_mosaic.setAdapter(adapterMosaic);
		MosaicViewPatterns();
		
	}

	private void MosaicViewPatterns() {

		hl_edit_mosaic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapterMosaic.setSel(position);
						adapterMosaic.showSelector(true);
						adapterMosaic.notifyDataSetChanged();

						edit_mosaicImage.setErase(false);

						RelativeLayout layout_list = (RelativeLayout) view;
						ImageView itmimg = (ImageView) layout_list
								.findViewById(R.id.itmimg);
						String filename = itmimg.getTag().toString();

						Log.e("FILENAME", filename);

						edit_mosaicImage.setColor("assets://Pattern/"
								+ filename);

						EraserNonSelector();

					}

				});
	}

	private void EraserSelector() {
		ll_edit_mosaic_eraser.setBackgroundColor(ContextCompat.getColor(this,
				R.color.edit_footer_item_selector));
	}

	private void EraserNonSelector() {
		Drawable d = ContextCompat.getDrawable(act_edit,
				R.drawable.select_edit_footer_item);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			ll_edit_mosaic_eraser.setBackgroundDrawable(d);
		else
			ll_edit_mosaic_eraser.setBackground(d);
	}

	/**
	 * Highlights one size button and sets the brush size: 5 for the first button up to 25 for the
	 * fifth, in steps of 5.
	 */
	private void MosaicSizeSelectorEffect(int vSelector) {
		for (int i = 0; i < mosaic_size_panel_id.length; i++) {
			if (vSelector == mosaic_size_panel_id[i]) {

				findViewById(mosaic_size_panel_id[i])
						.setBackgroundColor(ContextCompat.getColor(this,
								R.color.edit_footer_item_selector));
			} else {
				findViewById(mosaic_size_panel_id[i]).setBackgroundResource(
						R.drawable.select_edit_footer_item);
			}
		}

		switch (vSelector) {
		case R.id.ll_edit_mosaic_size_1:
			edit_mosaicImage.setBrushSize(5f);
			break;

		case R.id.ll_edit_mosaic_size_2:
			edit_mosaicImage.setBrushSize(10f);
			break;

		case R.id.ll_edit_mosaic_size_3:
			edit_mosaicImage.setBrushSize(15f);
			break;

		case R.id.ll_edit_mosaic_size_4:
			edit_mosaicImage.setBrushSize(20f);
			break;

		case R.id.ll_edit_mosaic_size_5:
			edit_mosaicImage.setBrushSize(25f);
			break;
		}

	}

	/**
	 * Draws a view and its children into a new ARGB_8888 bitmap at the view's on-screen size, not
	 * the source image size. The view must already be laid out with non-zero width and height,
	 * because createBitmap rejects zero sizes.
	 */
	private Bitmap getSnap(View rl_imageView) {
		Bitmap returnedBitmap = Bitmap.createBitmap(rl_imageView.getWidth(),
				rl_imageView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(returnedBitmap);
		rl_imageView.draw(c);
		return returnedBitmap;
	}

	/**
	 * Calls disableAll on every ClipArt and TextArtView in the image container. Text views whose
	 * text is empty are removed from it.
	 */
	private void DisableAll() {

		for (int i = 0; i < rl_edit_imageView.getChildCount(); i++) {

			if (rl_edit_imageView.getChildAt(i) instanceof ClipArt) {
				final ClipArt ca = (ClipArt) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				ca.disableAll();
			} else if (rl_edit_imageView.getChildAt(i) instanceof TextArtView) {
				final TextArtView ta = (TextArtView) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				ta.disableAll();

				if (ta.textViewArt.getText().toString().isEmpty()) {
					rl_edit_imageView.removeView(ta);
					i--; // the next child has moved into this place
				}
				hideKeyboard(ActivityEdit.this);
			}
		}

	}

	/**
	 * Removes sticker and text overlays from the image container and hides the keyboard whenever a
	 * text view is removed.
	 */
	private void DeleteAll() {

		for (int i = 0; i < rl_edit_imageView.getChildCount(); i++) {

			if (rl_edit_imageView.getChildAt(i) instanceof ClipArt) {
				final ClipArt ca = (ClipArt) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				rl_edit_imageView.removeView(ca);
			} else if (rl_edit_imageView.getChildAt(i) instanceof TextArtView) {
				final TextArtView ta = (TextArtView) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				rl_edit_imageView.removeView(ta);

				if (ta.textViewArt.getText().toString().isEmpty())
					rl_edit_imageView.removeView(ta);
				hideKeyboard(ActivityEdit.this);

			}
			if (i >= 2)
				i = 1;
		}

	}

	/**
	 * Resets the stretch slider to 0 and marks long selected when flag is 0. It hooks both current
	 * stretch views so the slider is zeroed and disabled while a view reports an event, then
	 * enabled again when the event finishes.
	 */
	private void DefineStretch(int flag) {
		sbAdjusterStretch.setValue(0);

		if (flag == 0) {
			ll_edit_stretch_long.setSelected(true);
			ll_edit_stretch_wide.setSelected(false);
		}

		edit_stretchable.setCustomEventListener(new StretchImageView.OnCustomEventListener() {

			@Override
			public void onEvent() {
				sbAdjusterStretch.setValue(0);
				sbAdjusterStretch.setEnabled(false);
			}

			@Override
			public void onEventFinish() {
				sbAdjusterStretch.setEnabled(true);
			}
		});

		edit_stretchable_vertical
				.setCustomEventListener(new StretchVerticalImageView.OnCustomEventListener() {

					@Override
					public void onEvent() {
						sbAdjusterStretch.setValue(0);
						sbAdjusterStretch.setEnabled(false);
					}

					@Override
					public void onEventFinish() {
						sbAdjusterStretch.setEnabled(true);
					}
				});

		sbAdjusterStretch.setOnValueChangedListener(new OnValueChangedListener() {

			@Override
			public void onValueChanged(int value) {
				// The slider drives whichever stretch view is visible, offset by one, so slider 0
				// gives progress 1.
				if (edit_stretchable.getVisibility() == View.VISIBLE)
					edit_stretchable.setStretchProgress(value + 1);
				if (edit_stretchable_vertical.getVisibility() == View.VISIBLE)
					edit_stretchable_vertical.setStretchProgress(value + 1);

			}
		});
	}

	/**
	 * Exactly one stretch field is left visible; the one set to GONE is the one Done skips.
	 */
	private void StretchSelectorEffect(int vSelector) {
		switch (vSelector) {
		case R.id.ll_edit_stretch_long:
			edit_stretchable.setVisibility(View.VISIBLE);
			edit_stretchable_vertical.setVisibility(View.GONE);
			break;

		case R.id.ll_edit_stretch_wide:
			edit_stretchable.setVisibility(View.GONE);
			edit_stretchable_vertical.setVisibility(View.VISIBLE);
			break;


		}

	}

	/**
	 * Disables the share button for 1.5 s, so repeated taps do not start several shares. A toast
	 * appears when shareBitmap returns false.
	 */
	private void Share() {
		ll_edit_share.setEnabled(false);

		String checkThisApp = getString(R.string.share_check_this_app);
		String shareWith = getString(R.string.share_with);
		if (!myApp.shareBitmap(act_edit, bitmap, "", checkThisApp, shareWith,
				12))
			Toast.makeText(act_edit, getString(R.string.share_app_not_installed), Toast.LENGTH_SHORT).show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ll_edit_share.setEnabled(true);
			}
		}, 1500);// 1.5sec
	}


	private Dialog dialog_alert;
	TextView tvAlertMessage;
	private WindowManager.LayoutParams lp_dialog_alert;

	/**
	 * Builds the leave dialog once with the bundled font. Yes finishes the activity, and No only
	 * closes the dialog. The window size computed here is applied each time ShowBackDialog shows
	 * the dialog.
	 */
	private void DialogBack() {

		dialog_alert = new Dialog(this);
		dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_alert.setContentView(R.layout.dialog_alert);

		tvAlertMessage = (TextView) dialog_alert
				.findViewById(R.id.tvAlertMessage);
		LinearLayout btnYes = (LinearLayout) dialog_alert
				.findViewById(R.id.btnYes);
		LinearLayout btnNo = (LinearLayout) dialog_alert
				.findViewById(R.id.btnNo);


	    Typeface font1 = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf"); 
	    int[] tv_id = new int[]{R.id.tvAlertMessage, R.id.tvYes, R.id.tvNo};
	    for(int i = 0; i<tv_id.length;i++){
	    	((TextView)dialog_alert.findViewById(tv_id[i])).setTypeface(font1);
	    	
	    }

		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				dialog_alert.cancel();
			}
		});

		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_alert.cancel();

			}
		});

		lp_dialog_alert = new WindowManager.LayoutParams();
		lp_dialog_alert
				.copyFrom(dialog_alert.getWindow().getAttributes());
		int[] size = new AISCommon(act_edit).getScreenSizeInPixels();

		// Width is three quarters of the screen width and height is half of it: 810 by 540 on a
		// 1080 px wide screen.
		lp_dialog_alert.width = size[0] - size[0] / 4;
		lp_dialog_alert.height = size[0] / 2;
	}


	/**
	 * Shows a different warning depending on whether the current bitmap has been saved. The
	 * transparent background and the stored size are applied after show.
	 */
	private void ShowBackDialog() {


		if (!saved)
			tvAlertMessage.setText(getResources().getString(
					R.string.alt_go_back_msg));
		else if (saved)
			tvAlertMessage.setText(getResources().getString(
					R.string.alt_go_back_msg_with_save));
		dialog_alert.show();
		dialog_alert.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_alert.getWindow().setAttributes(lp_dialog_alert);
	}

	void loadAd(){
		// Places the ad in adLayout; the loaded callback does nothing.
		myApp.setAdToLayout(adLayout, act_edit);
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
			@Override
			public void onAdLoaded(boolean isAdLoaded) {

			}
		});

	}

	private LinearLayout ll_edit_flip_horizontal, ll_edit_flip_vertical,
			ll_edit_rotate_left, ll_edit_rotate_right;

	/**
	 * Each rotate or flip works on the previous result in temp_bitmap, so taps accumulate. The
	 * image view alone shows the result until Done commits it.
	 */
	private void RotateLeft() {
		temp_bitmap = RotateFlip.createAntiRotateImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void RotateRight() {
		temp_bitmap = RotateFlip.createRotateImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void FlipHorizontal() {
		temp_bitmap = RotateFlip.createHFlipImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void FlipVertical() {
		temp_bitmap = RotateFlip.createVFlipImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void SetLayoutParamsMP() {

		// Posted to run after layout, like SetLayoutParams. Only the GPU and image containers are
		// made to fill their parent.
		rl_edit_gpuView.post(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_edit_gpuView.setLayoutParams(lp);
				rl_edit_imageView.setLayoutParams(lp);

			}
		});
	}

	/**
	 * Loader settings shared by the image load in onCreate and every sticker: memory and disk
	 * caching, EXIF orientation applied, ARGB_8888 decoding and a placeholder while loading.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()

	.cacheInMemory(true).showImageOnLoading(R.drawable.icon_loading)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
}
