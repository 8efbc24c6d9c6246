/*
 * Builds a framed picture from one photo: the photo fills the background blurred, and a sharp,
 * movable copy shows through a mask cut to the chosen frame's opening. The photo comes from the
 * IMAGEPATH extra. It is fed to the background image, the touch view and the GPU view, and
 * ImageBlur later swaps the background for the GPU view's blurred capture. Picking a frame in the
 * horizontal list swaps the frame image and the mask. The list position also picks a row of
 * arrays_params, which SetMaskLayoutSize scales from frame-bitmap pixels to content-view pixels to
 * place the mask. scaleBitmap, cnt_layset and FROM are shared across the posted runnables, timers,
 * dialogs and gallery results. Done draws the content view into a temporary PNG and opens
 * ActivityEdit with it.
 */
package com.obnerix.perfectcamerastudio;

import ais.application.AdApplication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.JalbeviaActivity;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.perfectcamerastudio.adapter.GlassAdapter;
import com.perfectcamerastudio.customviews.HorizontalListView;
import com.perfectcamerastudio.customviews.TouchImageView;
import com.perfectcamerastudio.util.GPUImageFilterTools;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Listens for clicks on the back, done and gallery buttons of the toolbar.
 */
public class ActivityGlass extends JalbeviaActivity implements View.OnClickListener {
    LinearLayout adLayout;
    AdApplication myApp;
    private ActivityGlass context;
    /**
     * File path of the last image picked from the gallery, read from the MediaStore DATA column.
     */
    private String imageFilename;
    /**
     * The single request code for every gallery pick. onActivityResult tells background from
     * foreground picks by FROM, not by this code.
     */
    private final int INTENT_GALLERY = 100;
    private HorizontalListView hl_glass_style;
    /**
     * Listings of the Glass_Thumb, Frame and Frame_mask asset folders. A list position indexes all
     * three, so their orders must line up with each other and with arrays_params.
     */
    private String[] basiclist, frameList, frameMaskList;
    private ImageView ivGlassBackBlur, ivGlassFrontFrame;
    private MaskableFrameLayout glass_maskable;
    private RelativeLayout rl_glass_content, rl_maskable, rl_glass_content_border;
    private String ASSET_FOLDER_GLASS_FRAME = "Frame";
    private String ASSET_FOLDER_GLASS_MASK = "Frame_mask";
    private TouchImageView glass_touch_image_view;
    private LinearLayout ll_glass_back, ll_glass_done, ll_glass_gallery, ll_glass_panel;
    /**
     * Holds in turn the loaded photo, any picked image, and the snapshot taken on Done.
     */
    private Bitmap bitmap;
    private float ratio, imgRatio, width, height;
    /**
     * Frame bitmap whose size defines the frame-bitmap pixels of arrays_params. It is reloaded
     * only at start and when the square/portrait group changes. Within a group, scaling uses the
     * frame last loaded for that group.
     */
    private Bitmap scaleBitmap;
    private WindowManager.LayoutParams lp;
    private Dialog dialog, dialog_alert;
    /**
     * Written by SetMaskLayoutSize on each run. They hold the frame size, the content size and the
     * scaled mask size of the last placement.
     */
    private int frameWidth = 0, frameHeight = 0, contentWidth = 0, contentHeight = 0, width_p = 0, height_p = 0;
    private GlassAdapter adapterGlass;
    private GPUImageView glass_gpuimage;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * One row per frame position 0 to 51 (52 rows): width, height, left margin and top margin of
     * the mask area, in frame-bitmap pixels. Each row is passed as is to SetMaskLayoutSize. Row 51
     * is the 600x600 area that position 51, masked by its own thumbnail, uses.
     */
    private int[][] arrays_params = {{286, 385, 251, 113}, {308, 374, 240, 180},
            {354, 356, 44, 191}, {322, 327, 181, 246}, {423, 441, 10, 159},
            {351, 409, 74, 191}, {480, 420, 60, 180}, {402, 403, 100, 99},
            {600, 600, 1, 1}, {403, 411, 140, 80}, {420, 530, 90, 70},
            {464, 525, 136, 75}, {294, 326, 240, 151}, {262, 560, 240, 40},
            {294, 291, 180, 275}, {441, 442, 60, 40}, {208, 162, 86, 500},
            {403, 417, 171, 100}, {465, 487, 60, 311}, {347, 539, 193, 91},
            {386, 270, 90, 170}, {324, 277, 221, 424}, {332, 392, 262, 158},
            {600, 800, 1, 1}, {299, 559, 33, 241}, {201, 263, 190, 131},
            {339, 348, 40, 200}, {472, 420, 56, 229}, {216, 213, 210, 360},
            {241, 231, 180, 451}, {426, 409, 120, 217}, {302, 290, 240, 249},
            {375, 599, 129, 1}, {473, 490, 1, 1}, {269, 302, 269, 178},
            {468, 414, 72, 61}, {445, 270, 78, 148}, {293, 322, 240, 220},
            {560, 479, 20, 71}, {493, 511, 55, 37}, {509, 505, 43, 49},
            {433, 437, 101, 57}, {305, 314, 231, 80}, {533, 519, 31, 55},
            {539, 419, 33, 117}, {259, 197, 175, 55}, {328, 337, 100, 99},
            {366, 367, 38, 48}, {414, 426, 89, 92}, {600, 600, 1, 1},
            {500, 387, 100, 118}, {600, 600, 1, 1}};


    private int cnt_layset = 0;

    /**
     * Which shape group the shown frame is in. SQ covers positions 0 to 15 and 32 up, PO covers 16
     * to 31, and after any click exactly one is true. SQ starts true because frame 0 is loaded
     * first.
     */
    private boolean FLAG_SQ = true, FLAG_PO = false;
    AISCommon aisCommon;
    private WindowManager.LayoutParams lp_dialog_alert;
    /**
     * Target of the next gallery pick: 0 replaces the background, 1 the foreground, and 2 both.
     */
    private int FROM = 0;
    //Default option for loading the image
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.icon_loading)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    /**
     * List position of the chosen frame. Below 32 the gallery button offers a
     * background/foreground choice; otherwise it picks a foreground straight away.
     */
    private int SELECTED_FRAME = 0;
    private FrameLayout.LayoutParams lp_maskable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the window out of any display cutout, so the content sizes measured later exclude
        // that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }

        setContentView(R.layout.activity_glass);
        context = ActivityGlass.this;
        // Restores the pick target, so a gallery result delivered to a recreated screen is still
        // routed to the right layer.
        if (savedInstanceState != null)
            FROM = savedInstanceState.getInt("FROM");
        aisCommon = new AISCommon(context);
        // Must run before the photo arrives. It loads frame 0 into scaleBitmap, which
        // SetLayoutParams reads in the load callback. The two dialogs are built here once and only
        // shown later.
        DefineViews();
        ChangeImageDialog();
        DialogBack();

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        TextView tvGlassHeader = (TextView) findViewById(R.id.tv_glass_header);
        tvGlassHeader.setTypeface(tf);

        String imagepath = getIntent().getExtras().getString("IMAGEPATH");
        ImageLoader.getInstance().loadImage(imagepath, options, new ImageLoadingListener() {

            // Shared between the start and completion callbacks, so the same dialog that was shown
            // is dismissed.
            ProgressDialog progressDialog;

            @Override
            public void onLoadingStarted(String s, View view) {

                // Hidden during loading. onLoadingComplete shows it again whether or not a photo
                // arrived.
                rl_glass_content_border.setVisibility(View.INVISIBLE);
                progressDialog = ProgressDialog.show(context, "",
                        getResources().getString(R.string.alt_please_wait), false);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failure goes through the completion path with a null bitmap, so finishing and
                // dismissing the dialog happen in one place.
                onLoadingComplete(s, view, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {

                bitmap = loadedImage;
                if (bitmap == null) {
                    finish();
                } else {
                    // A mask layout that ran before the photo came blurred nothing, so the next
                    // one blurs it.
                    cnt_layset = 0;
                    ivGlassBackBlur.setImageBitmap(bitmap);
                    glass_touch_image_view.setImageBitmap(bitmap);
                    // The GPU view needs the photo too, since ImageBlur captures its filtered
                    // rendering for the background.
                    glass_gpuimage.setImage(bitmap);
                    // Sizes the content box to the frame's aspect now that a photo is on screen.
                    SetLayoutParams();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                rl_glass_content_border.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets up the ad on every return to the screen. With the call in DefineViews, it runs
        // twice on first start.
        loadAd();
    }

    private void DefineViews() {

        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        // Must be set before loadAd, which calls through myApp.
        myApp = (AdApplication) getApplication();
        loadAd();

        ll_glass_back = (LinearLayout) findViewById(R.id.ll_glass_back);
        ll_glass_done = (LinearLayout) findViewById(R.id.ll_glass_done);
        ll_glass_gallery = (LinearLayout) findViewById(R.id.ll_glass_gallery);
        ll_glass_panel = (LinearLayout) findViewById(R.id.ll_glass_panel);
        ll_glass_back.setOnClickListener(this);
        ll_glass_done.setOnClickListener(this);
        ll_glass_gallery.setOnClickListener(this);

        rl_glass_content_border = (RelativeLayout) findViewById(R.id.rl_glass_content_border);
        rl_glass_content = (RelativeLayout) findViewById(R.id.rl_glass_content);
        rl_maskable = (RelativeLayout) findViewById(R.id.rl_maskable);
        glass_gpuimage = (GPUImageView) findViewById(R.id.glass_gpuimage);
        ivGlassBackBlur = (ImageView) findViewById(R.id.ivGlassBackBlur);
        ivGlassFrontFrame = (ImageView) findViewById(R.id.ivGlassFrontFrame);
        hl_glass_style = (HorizontalListView) findViewById(R.id.hl_glass_style);

        glass_maskable = (MaskableFrameLayout) findViewById(R.id.glass_maskable);
        glass_touch_image_view = (TouchImageView) findViewById(R.id.glass_touch_image_view);
        // Stays hidden until LayoutParamsFixer's timer has placed the mask, so the photo is never
        // shown at the wrong size.
        glass_touch_image_view.setVisibility(View.INVISIBLE);
        // Runs last because it uses the views found above.
        GlassAdapter();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_glass_back:
                onBackPressed();
                break;

            case R.id.ll_glass_done:
                // Draws the frame, the blurred background and the masked photo at the content
                // view's current size.
                bitmap = getSnap(rl_glass_content);
                String tempBitmapPath = aisCommon.saveTemporaryBitmap(bitmap, "Temp.png");
                // The temp file name is the same each time, so the cached copy under that URI is
                // evicted to make ActivityEdit load the new snapshot.
                removeimagecache("file://" + tempBitmapPath);
                Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
                intent.putExtra("FROM", 1);
                intent.putExtra("IMAGEPATH", tempBitmapPath);
                startActivity(intent);
                break;

            case R.id.ll_glass_gallery:

                // Frames 0 to 31 ask which layer to replace. Later frames change only the
                // foreground.
                if (SELECTED_FRAME >= 0 && SELECTED_FRAME < 32)
                    ShowChangeImageDialog();
                else {
                    FROM = 1;
                    Intent intent2 = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent2, INTENT_GALLERY);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks for confirmation first.
        ShowBackDialog();
    }

    private void ImageBlur() {

        // A new blur filter is made on each call and replaces any earlier filter on the GPU view.
        mFilter = new GPUImageGaussianBlurFilter();
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(300);

        glass_gpuimage.setFilter(mFilter);
        try {
            // capture renders the filtered image to a bitmap, replacing the unblurred photo set
            // earlier. If interrupted, the unblurred photo stays.
            ivGlassBackBlur.setImageBitmap(glass_gpuimage.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void SetLayoutParams() {
        // Posted so the content view has a measured size when it is read.
        rl_glass_content.post(new Runnable() {
            @Override
            public void run() {

                // Fits the frame's aspect into the content box. Example: a 1000x1500 box (0.667)
                // and a 600x800 frame (0.75) take the else branch, giving width 1000 and height
                // 1000*800/600 = 1333.3.
                ratio = (float) rl_glass_content.getWidth() / (float) rl_glass_content.getHeight();
                imgRatio = (float) scaleBitmap.getWidth() / (float) scaleBitmap.getHeight();
                if (ratio > imgRatio) {

                    height = rl_glass_content.getHeight();
                    width = (height * scaleBitmap.getWidth()) / scaleBitmap.getHeight();

                } else {

                    width = rl_glass_content.getWidth();
                    height = (width * scaleBitmap.getHeight()) / scaleBitmap.getWidth();
                }
                Log.e("SetLayoutParams", "SetLayoutParams: " + "ActualWidth:" + width + " " + "ActualHeight:" + height);

                RelativeLayout.LayoutParams rl_bg_b_params = new RelativeLayout.LayoutParams(
                        (int) width - 50, (int) height - 50);
                rl_bg_b_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl_glass_content_border.setLayoutParams(rl_bg_b_params);

                RelativeLayout.LayoutParams rl_bg_params = new RelativeLayout.LayoutParams(
                        (int) width - 70, (int) height - 70);
                rl_bg_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // The next call reads this inset size as its starting box, so calls without
                // ResetLayoutParams in between keep shrinking it.
                rl_glass_content.setLayoutParams(rl_bg_params);
            }
        });
    }

    /**
     * Drops the fixed pixel sizes set by SetLayoutParams, so the next fit is not measured from the
     * already inset box.
     */
    private void ResetLayoutParams() {

        RelativeLayout.LayoutParams rl_bg_b_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_bg_b_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl_glass_content_border.setLayoutParams(rl_bg_b_params);

        RelativeLayout.LayoutParams rl_bg_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_bg_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl_glass_content.setLayoutParams(rl_bg_params);
    }

    /**
     * Lists the thumbnail, frame and mask assets, fills the strip, and shows frame 0 with its mask
     * and row 0 before any click.
     */
    private void GlassAdapter() {
        AssetManager assetManager = getAssets();
        try {
            basiclist = assetManager.list("Glass_Thumb");
            frameList = assetManager.list(ASSET_FOLDER_GLASS_FRAME);
            frameMaskList = assetManager.list(ASSET_FOLDER_GLASS_MASK);
        } catch (IOException e) {
            e.printStackTrace();
        }

        adapterGlass = new GlassAdapter(ActivityGlass.this, basiclist);
        hl_glass_style.setAdapter(adapterGlass);

        // Loaded synchronously, so scaleBitmap is set before any posted layout reads it.
        scaleBitmap = ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[0], options);
        ivGlassFrontFrame.setImageBitmap(scaleBitmap);
        glass_maskable.setMask(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_MASK + "/" + frameMaskList[0], options)));

        // Posted, so it runs after layout. LayoutParamsFixer applies the same row again a second
        // later.
        SetMaskLayoutSize(arrays_params[0][0], arrays_params[0][1],
                arrays_params[0][2], arrays_params[0][3]);

        LayoutParamsFixer(0);

        FLAG_SQ = true;
        FLAG_PO = false;

        hl_glass_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // Remembers the position for the gallery button and highlights it in the strip.
                SELECTED_FRAME = position;
                adapterGlass.setSel(position);
                adapterGlass.notifyDataSetChanged();

                // Positions 0 to 50 show their own frame; 51 and above all show frameList[51].
                if (position >= 0 && position < 51)
                    ivGlassFrontFrame.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[position], options));
                else
                    ivGlassFrontFrame.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[51], options));

                // Masks: 0 to 31 use their own, 32 to 50 share mask 32, and above that the
                // thumbnail itself is the mask.
                if (position >= 0 && position < 32) {
                    glass_maskable.setMask(new BitmapDrawable(getResources(),
                            ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_MASK + "/" + frameMaskList[position], options)));

                    SetMaskLayoutSize(arrays_params[position][0], arrays_params[position][1],
                            arrays_params[position][2], arrays_params[position][3]);
                    LayoutParamsFixer(position);

                } else if (position >= 32 && position < 51) {
                    glass_maskable.setMask(new BitmapDrawable(getResources(),
                            ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_MASK + "/" + frameMaskList[32], options)));

                    SetMaskLayoutSize(arrays_params[position][0], arrays_params[position][1],
                            arrays_params[position][2], arrays_params[position][3]);
                    LayoutParamsFixer(position);

                } else {
                    glass_maskable.setMask(new BitmapDrawable(getResources(),
                            ImageLoader.getInstance().loadImageSync("assets://Glass_Thumb/" + basiclist[position], options)));
                    // Same area as row 51. LayoutParamsFixer later applies
                    // arrays_params[position].
                    SetMaskLayoutSize(600, 600, 1, 1);
                    LayoutParamsFixer(position);
                }

                // Only a change of group reloads scaleBitmap and refits the content box. For
                // example, 5 then 20 refits, but 20 then 25 does not.
                if ((position >= 0 && position < 16) || (position >= 32)) {
                    if (!FLAG_SQ) {
                        // Hidden until the timer started above places the mask again and shows it.
                        glass_touch_image_view.setVisibility(View.INVISIBLE);
                        LayoutParamsFixerOnItemClick(position);
                    }
                    FLAG_SQ = true;
                    FLAG_PO = false;
                } else if (position >= 16 && position < 32) {
                    if (!FLAG_PO) {
                        glass_touch_image_view.setVisibility(View.INVISIBLE);
                        LayoutParamsFixerOnItemClick(position);
                    }
                    FLAG_SQ = false;
                    FLAG_PO = true;
                }
            }
        });
    }

    /**
     * On a group change, the click posts SetMaskLayoutSize before SetLayoutParams, so that first
     * placement uses the old content size. This timer places the row against the settled size one
     * second later, then shows the photo. Earlier timers are not cancelled, so quick clicks apply
     * each row in turn, and the last click's row ends up shown.
     */
    private void LayoutParamsFixer(final int position) {
        new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                SetMaskLayoutSize(arrays_params[position][0], arrays_params[position][1],
                        arrays_params[position][2], arrays_params[position][3]);
                glass_touch_image_view.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Loads the frame at this position as the new sizing frame, clears the fixed sizes, then posts
     * a fresh fit.
     */
    private void LayoutParamsFixerOnItemClick(int position) {

        scaleBitmap = ImageLoader.getInstance().loadImageSync("assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[position], options);
        ResetLayoutParams();
        SetLayoutParams();
    }

    private void SetMaskLayoutSize(final int req_width, final int req_height,
                                   final int req_margin_left, final int req_margin_top) {

        // Posted so it runs after the pending layout and reads real sizes.
        rl_glass_content.post(new Runnable() {
            @Override
            public void run() {

                frameWidth = scaleBitmap.getWidth();
                frameHeight = scaleBitmap.getHeight();

                Log.e("frameWidth : frameHeight  = ", frameWidth + " : " + frameHeight);

                // The blur runs only on the first layout after cnt_layset is reset to 0.
                // The photo's first load, ChangeBackground and ChangeForeground reset it, so the
                // next mask layout re-blurs the background.
                if (cnt_layset == 0) {
                    ImageBlur();
                    cnt_layset++;
                }

                // Read at run time, so the result depends on which posted fit has already been
                // applied.
                contentWidth = rl_glass_content.getWidth();
                contentHeight = rl_glass_content.getHeight();

                Log.e("contentWidth : contentHeight  = ", contentWidth + " : " + contentHeight);

                // Scales x and y separately, using integer math that truncates. With a 600x800
                // frame, a 930x1263 box and row 0, this gives 286*930/600 = 443 by 385*1263/800 =
                // 607 at margins 389 and 178.
                width_p = (req_width * contentWidth) / frameWidth;
                height_p = (req_height * contentHeight) / frameHeight;

                Log.e("width_p : height_p  = ", width_p + " : " + height_p);

                int new_margin_left = (req_margin_left * contentWidth) / frameWidth;
                int new_margin_top = (req_margin_top * contentHeight) / frameHeight;

                lp_maskable = new FrameLayout.LayoutParams(width_p, height_p);
                // Only left and top margins are set, so the mask area is offset from the top-left
                // corner.
                lp_maskable.setMargins(new_margin_left, new_margin_top, 0, 0);
                rl_maskable.setLayoutParams(lp_maskable);

                // Keeps the frame image drawn above the masked photo, so the frame covers the
                // mask's edges.
                ivGlassFrontFrame.bringToFront();
                rl_maskable.invalidate();
                glass_maskable.invalidate();
                Log.e("glass_maskable = ", glass_maskable.getWidth() + " : " + glass_maskable.getHeight());

            }
        });
    }

    private Bitmap getSnap(View view) {
        // Uses the view's current size; the bitmap is new on each call.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Built once and reused. Its two choices set FROM to 0 (background) or 1 (foreground) before
     * opening the gallery.
     */
    private void ChangeImageDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_glass_change_image);

        TextView tvChangeImageTitle, tvBackground, tvForeground;
        tvChangeImageTitle = (TextView) dialog.findViewById(R.id.tvCiTitile);
        tvBackground = (TextView) dialog.findViewById(R.id.tvBackground);
        tvForeground = (TextView) dialog.findViewById(R.id.tvForeground);
        tvChangeImageTitle.setTextSize(25);
        tvBackground.setTextSize(20);
        tvForeground.setTextSize(20);

        LinearLayout llBackground, llForeground;
        llBackground = (LinearLayout) dialog.findViewById(R.id.ll_ci_background);
        llForeground = (LinearLayout) dialog.findViewById(R.id.ll_ci_foreground);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        int[] tv_id = {R.id.tvCiTitile, R.id.tvBackground, R.id.tvForeground};
        TextView tv;
        // Applies the font to the title as well as to both choices.
        for (int i = 0; i < tv_id.length; i++) {
            tv = (TextView) dialog.findViewById(tv_id[i]);
            tv.setTypeface(tf);
        }

        llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FROM = 0;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, INTENT_GALLERY);
                dialog.cancel();
            }
        });

        llForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FROM = 1;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, INTENT_GALLERY);
                dialog.cancel();
            }
        });

        // Size used each time the dialog is shown. If size[0] is 1080, the dialog is 810 wide and
        // 540 high.
        lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        AISCommon aisCommon = new AISCommon(context);
        int[] size = aisCommon.getScreenSizeInPixels();

        lp.width = size[0] - size[0] / 4;
        lp.height = size[0] / 2;
    }

    private void ShowChangeImageDialog() {

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Applied after show so the window exists when its attributes are set.
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a pick that returns to a recreated screen.
        outState.putInt("FROM", FROM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other requests change nothing.
        if (requestCode == INTENT_GALLERY && resultCode == RESULT_OK
                && null != data) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // A pick without a row or a file path changes nothing.
            if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                cursor.close();
                return;
            }

            imageFilename = cursor.getString(cursor
                    .getColumnIndex(filePathColumn[0]));
            cursor.close();

            // FROM, set when the pick was started or restored from saved state, chooses which
            // layer the image replaces.
            if (FROM == 0)
                ChangeBackground(imageFilename);
            else if (FROM == 1)
                ChangeForeground(imageFilename);
            else if (FROM == 2) {
                ChangeBackground(imageFilename);
                ChangeForeground(imageFilename);
            }
        }
    }

    /**
     * Replaces the background photo and blurs it one second later, without waiting for a mask
     * layout. The image is loaded synchronously on the calling thread.
     */
    private void ChangeBackground(String filename) {
        cnt_layset = 0;
        bitmap = ImageLoader.getInstance().loadImageSync("file://" + filename, options);
        ivGlassBackBlur.setImageBitmap(bitmap);
        glass_gpuimage.setImage(bitmap);

        new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ImageBlur();
            }
        }.start();
    }

    /**
     * Replaces only the sharp masked photo. The background keeps its image, but the next mask
     * layout still blurs it again, because cnt_layset is reset.
     */
    private void ChangeForeground(String filename) {
        cnt_layset = 0;
        bitmap = ImageLoader.getInstance().loadImageSync("file://" + filename, options);
        glass_touch_image_view.setImageBitmap(bitmap);
    }

    /**
     * Builds the leave-confirmation dialog once, sized by the same formula as the change-image
     * dialog. Yes finishes the screen; No only closes the dialog.
     */
    private void DialogBack() {
        dialog_alert = new Dialog(this);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);
        TextView tvAlertMessage;
        tvAlertMessage = (TextView) dialog_alert.findViewById(R.id.tvAlertMessage);
        LinearLayout btnYes, btnNo;
        btnYes = (LinearLayout) dialog_alert.findViewById(R.id.btnYes);
        btnNo = (LinearLayout) dialog_alert.findViewById(R.id.btnNo);
        tvAlertMessage.setText(getResources().getString(R.string.alt_go_back_msg));

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        int[] tv_id = {R.id.tvAlertMessage, R.id.tvYes, R.id.tvNo};
        TextView tv;
        for (int i = 0; i < tv_id.length; i++) {
            tv = (TextView) dialog_alert.findViewById(tv_id[i]);
            tv.setTypeface(tf);
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed as the screen finishes.
                finish();
                dialog_alert.cancel();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.cancel();
            }
        });

        lp_dialog_alert = new WindowManager.LayoutParams();
        lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());

        AISCommon aisCommon = new AISCommon(context);
        int[] size = aisCommon.getScreenSizeInPixels();

        lp_dialog_alert.width = size[0] - size[0] / 4;
        lp_dialog_alert.height = size[0] / 2;
    }

    private void ShowBackDialog() {
        dialog_alert.show();
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }

    /**
     * Places the ad in adLayout. The loaded callback ignores the result.
     */
    void loadAd() {
        myApp.setAdToLayout(adLayout, context);
        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean b) {

            }

        });
    }

    /**
     * Evicts the given URI from both the memory and disk caches, so the next load reads the file
     * again.
     */
    public void removeimagecache(String imagefilepath) {

        MemoryCacheUtils.removeFromCache(imagefilepath,
                ImageLoader.getInstance().getMemoryCache());

        DiskCacheUtils.removeFromCache(imagefilepath,
                ImageLoader.getInstance().getDiskCache());
    }
}
