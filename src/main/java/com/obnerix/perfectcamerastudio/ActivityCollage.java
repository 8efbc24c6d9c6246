/*
 * Builds a square collage screen from the paths passed in the intent: onCreate wires the views and
 * the back dialog, then SetGrid lays out one TouchImageView cell per picture in rows of equal
 * weight. Done draws the grid into a bitmap, writes it to the app's files as Temp.png, drops the
 * image loader's cached copies and starts ActivityEdit with that path. Back never leaves directly;
 * it shows the confirmation dialog built by DialogBack. The bottom ad is set up in DefineViews and
 * again on every resume.
 */
package com.obnerix.perfectcamerastudio;

import ais.application.AdApplication;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.JalbeviaActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.perfectcamerastudio.customviews.TouchImageView;

/**
 * The pictures chosen in ActivityGallery together in one square grid, each in a cell where the
 * user moves and zooms it. Done hands a snap of the grid to ActivityEdit.
 */
public class ActivityCollage extends JalbeviaActivity implements View.OnClickListener {

    private ActivityCollage context;
    LinearLayout adLayout;
    AdApplication myApp;
    AISCommon aisCommon;
    private LinearLayout ll_collage_back, ll_collage_done, ll_collage_grid;
    private Dialog dialog_alert;
    private WindowManager.LayoutParams lp_dialog_alert;
    /**
     * ARGB_8888 keeps full colour for the snap; only the memory cache is used, and the loading
     * drawable shows until each picture is decoded.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.icon_loading)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the window is laid out away from display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        setContentView(R.layout.activity_collage);
        // context must be set before AISCommon and DefineViews, whose loadAd passes it on, and
        // aisCommon before DialogBack, which reads the screen size.
        context = ActivityCollage.this;
        aisCommon = new AISCommon(context);
        // DefineViews finds ll_collage_grid, which SetGrid fills, so it must run first.
        DefineViews();
        DialogBack();

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        ((TextView) findViewById(R.id.tv_collage_header)).setTypeface(tf);

        // grid_item_no is the number of pictures less one.
        SetGrid(getIntent().getStringArrayExtra("all_path"), getIntent().getIntExtra("grid_item_no", 0) + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, after the first call made from DefineViews in
        // onCreate.
        loadAd();
    }

    private void DefineViews() {
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        // myApp must be set before the loadAd just below.
        myApp = (AdApplication) getApplication();
        loadAd();

        ll_collage_back = (LinearLayout) findViewById(R.id.ll_collage_back);
        ll_collage_done = (LinearLayout) findViewById(R.id.ll_collage_done);
        ll_collage_grid = (LinearLayout) findViewById(R.id.ll_collage_grid);
        ll_collage_back.setOnClickListener(this);
        ll_collage_done.setOnClickListener(this);
    }

    /**
     * Rows of equal cells, as many columns as the square root of the count rounded up; the grid
     * is made square once its area is laid out.
     */
    private void SetGrid(String[] allPath, int cells) {
        // Five cells give ceil(√5) = 3 columns, so rows of 3 and 2; four cells give 2 rows of 2.
        int columns = (int) Math.ceil(Math.sqrt(cells));
        // A 2 dp margin on each side of a cell, 4 px at a density of 2.
        int margin = Math.round(2 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            // A new row starts every columns cells; each row has weight 1, so all rows share the
            // height equally.
            if (i % columns == 0) {
                row = new LinearLayout(this);
                ll_collage_grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            TouchImageView cell = new TouchImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(cell, params);
            ImageLoader.getInstance().displayImage("file://" + allPath[i], cell, options);
        }
        // The last row keeps the other rows' cell width.
        row.setWeightSum(columns);

        // The grid's parent is the area to fill; the FrameLayout.LayoutParams set below assume it
        // is a FrameLayout.
        final View area = (View) ll_collage_grid.getParent();
        // Posted so it runs after layout, when the area's size is known rather than 0.
        area.post(new Runnable() {
            @Override
            public void run() {
                // An area of 1080 × 1500 px gives a 1080 px square, centred.
                int side = Math.min(area.getWidth(), area.getHeight());
                ll_collage_grid.setLayoutParams(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collage_back:
                onBackPressed();
                break;

            // As in ActivityGlass: the snap goes to Temp.png, whose cached copy is dropped, and
            // ActivityEdit opens it as a file path with FROM 1.
            case R.id.ll_collage_done:
                // Needs the grid laid out: a width or height of 0 makes createBitmap throw.
                Bitmap bitmap = getSnap(ll_collage_grid);
                String tempBitmapPath = aisCommon.saveTemporaryBitmap(bitmap, "Temp.png");
                MemoryCacheUtils.removeFromCache("file://" + tempBitmapPath, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache("file://" + tempBitmapPath, ImageLoader.getInstance().getDiskCache());
                Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
                intent.putExtra("FROM", 1);
                intent.putExtra("IMAGEPATH", tempBitmapPath);
                // This activity stays on the back stack, so leaving ActivityEdit returns to the
                // collage.
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes here; the dialog's Yes does.
        dialog_alert.show();
        // Background and size are applied after show, each time the dialog opens.
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }

    private Bitmap getSnap(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * Confirmation before leaving. Yes finishes the activity, and No only closes the dialog.
     */
    private void DialogBack() {
        dialog_alert = new Dialog(this);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);
        ((TextView) dialog_alert.findViewById(R.id.tvAlertMessage)).setText(getResources().getString(R.string.alt_go_back_msg));

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        for (int id : new int[]{R.id.tvAlertMessage, R.id.tvYes, R.id.tvNo}) {
            ((TextView) dialog_alert.findViewById(id)).setTypeface(tf);
        }

        dialog_alert.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog_alert.cancel();
            }
        });
        dialog_alert.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.cancel();
            }
        });

        // Sized from the screen width: at 1080 px wide the dialog is 810 by 540.
        lp_dialog_alert = new WindowManager.LayoutParams();
        lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());
        int[] size = aisCommon.getScreenSizeInPixels();
        lp_dialog_alert.width = size[0] - size[0] / 4;
        lp_dialog_alert.height = size[0] / 2;
    }

    void loadAd() {
        myApp.setAdToLayout(adLayout, context);
        // The listener registered here ignores the result.
        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }
}
