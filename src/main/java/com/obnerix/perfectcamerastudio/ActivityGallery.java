/*
 * Lets the user pick images from the device's MediaStore and passes their file paths to
 * ActivityCollage. onCreate sets the static act_gallery and builds the grid with a GalleryAdapter
 * in multiple-pick mode. A short-lived thread then posts the MediaStore query back onto the
 * handler, which fills the adapter and toggles the no-media image. Taps go through
 * mItemMulClickListener, which compares the static count with 9 and 10 to refuse new selections
 * and dim the done button. The done button collects the selected sdcardPath values: one to nine
 * start the collage, and none shows a prompt.
 */
package com.obnerix.perfectcamerastudio;

import ais.application.AdApplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.JalbeviaActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.perfectcamerastudio.adapter.GalleryAdapter;
import com.perfectcamerastudio.customviews.CustomGallery;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityGallery extends JalbeviaActivity implements View.OnClickListener {

    /**
     * Static reference to the running instance; each new onCreate replaces it.
     */
    public static Activity act_gallery;
    private ImageLoader imageLoader;
    private LinearLayout ll_gallery_back, ll_gallery_done;
    GridView gridGallery;
    Handler handler;
    GalleryAdapter adapter;
    String action;
    /**
     * Public and static, and reset to 0 in each onCreate; the item click listener reads it to
     * refuse a tenth selection and to dim the done button.
     */
    public static int count = 0;
    private Dialog dialog_alert, dialog_alert_max;
    private WindowManager.LayoutParams lp_dialog_alert, lp_dialog_alert_max;

    AdApplication myApp;
    LinearLayout adLayout;
    /**
     * Filled by GalleryDone with the sdcardPath of every selected item, in the order getSelected
     * returns them.
     */
    String[] allPath;
    ImageView imgNoMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 9 and above the window is kept out of display cutout areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager
                    .LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        setContentView(R.layout.activity_gallery);
        // Must come before DefineView and the dialog builders, because loadAd and AISCommon are
        // given act_gallery.
        act_gallery = this;


        imageLoader = ImageLoader.getInstance();

        DefineView();
        DialogSelectImage();
        DialogSelectImageMax();

        // Clears any selection count left by an earlier instance, since the field is static.
        count = 0;

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        TextView tvGalleryHeader = (TextView) findViewById(R.id.tv_gallery_header);
        tvGalleryHeader.setTypeface(tf);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();
    }

    private void DefineView() {
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        myApp = (AdApplication) getApplication();
        // loadAd needs myApp and adLayout, so it runs after both are set; onResume calls it again,
        // so on first start it runs twice.
        loadAd();

        handler = new Handler();
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

        // Image loading is paused while the grid scrolls and while it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);

        findViewById(R.id.ll_gallery_done).setVisibility(View.VISIBLE);
        gridGallery.setOnItemClickListener(mItemMulClickListener);
        // Switches the adapter to multiple pick, matching the mItemMulClickListener attached just
        // above.
        adapter.setMultiplePick(true);
        gridGallery.setAdapter(adapter);

        imgNoMedia = (ImageView) findViewById(R.id.imgNoMedia);

        ll_gallery_back = (LinearLayout) findViewById(R.id.ll_gallery_back);
        ll_gallery_done = (LinearLayout) findViewById(R.id.ll_gallery_done);


        ll_gallery_back.setOnClickListener(this);
        ll_gallery_done.setOnClickListener(this);

        // handler was created on the thread running onCreate, so the posted query and adapter fill
        // run on that thread, not on this one, whose own looper quits once it has posted them.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        adapter.addAll(getGalleryPhotos());

                        // Runs after addAll, so it sees the filled adapter.
                        CheckImageStatus();

                    }
                });

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_gallery_back:
                finish();
                break;

            case R.id.ll_gallery_done:
                GalleryDone();
                break;
        }
    }

    private void GalleryDone() {
        // The order getSelected returns decides the order of the paths handed to the collage.
        ArrayList<CustomGallery> selected = adapter.getSelected();
        allPath = new String[selected.size()];

        for (int i = 0; i < allPath.length; i++) {
            allPath[i] = selected.get(i).sdcardPath;
        }

        // Example: 3 selections send all_path with three entries and grid_item_no 2. With 0
        // selections the select-image dialog appears. With 10 or more, neither branch runs and the
        // screen stays open.
        if (allPath.length < 10 && allPath.length > 0) {
            // Selection data is cleared before leaving, and finish removes this screen, so Back
            // from the collage does not return to the gallery.
            adapter.cleardata();
            Intent intent = new Intent(ActivityGallery.this,
                    ActivityCollage.class).putExtra("all_path", allPath);
            intent.putExtra("grid_item_no", allPath.length - 1);
            startActivity(intent);
            finish();
        } else if (allPath.length == 0) {
            ShowSelectImageDialog();
        }
    }

    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // A new selection is refused once count reaches 9. Tapping an already selected item
            // still goes to changeSelection, so a chosen image can be deselected at any count.
            if (!adapter.isSelected(position) && count >= 9) {
                ShowSelectImageMaxDialog();
            } else {
                adapter.changeSelection(v, position);
            }

            // Evaluated after the toggle, so it reflects whatever count the selection change left.
            if (count < 10) {
                ll_gallery_done.setEnabled(true);
                ll_gallery_done.setAlpha(1f);
            } else {
                ll_gallery_done.setEnabled(false);
                ll_gallery_done.setAlpha(0.5f);
            }
        }
    };

    /**
     * Sorts the query by _ID ascending and reverses the list at the end, so the image with the
     * highest _ID comes first. Only DATA is read into sdcardPath; _ID serves the sort. A null or
     * empty cursor yields an empty list. On an exception the trace is printed and the rows read
     * before it are still returned.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
        Cursor imagecursor = null;

        try {
            final String[] columns = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;

            imagecursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, orderBy);

            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();

                    int dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);

                    item.sdcardPath = imagecursor.getString(dataColumnIndex);

                    galleryList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (imagecursor != null)
                imagecursor.close();
        }
        Collections.reverse(galleryList);
        return galleryList;
    }


    /**
     * Shows the no-media image only when the adapter holds no items.
     */
    private void CheckImageStatus() {
        if (adapter.isEmpty()) {
            imgNoMedia.setVisibility(View.VISIBLE);
        } else {
            imgNoMedia.setVisibility(View.GONE);
        }
    }

    /**
     * Places the ad into adLayout for act_gallery; the loaded callback does nothing.
     */
    void loadAd() {

        myApp.setAdToLayout(adLayout, act_gallery);
        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }

    /**
     * Builds the no-selection alert once, and ShowSelectImageDialog later only shows it; its OK
     * button cancels it.
     */
    private void DialogSelectImage() {
        dialog_alert = new Dialog(this);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert_one_button);

        TextView tvAlertMessage = (TextView) dialog_alert.findViewById(R.id.tvAlertMessage);

        LinearLayout btnOk = (LinearLayout) dialog_alert.findViewById(R.id.btnOk);

        tvAlertMessage.setText(getResources().getString(R.string.alt_please_select_any_image));

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        int[] id = {
                R.id.tvAlertMessage, R.id.tvOk,
        };
        for (int j = 0; j < id.length; j++) {
            TextView tvFont = (TextView) dialog_alert.findViewById(id[j]);
            tvFont.setTypeface(tf);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_alert.cancel();
            }
        });

        //get the screen size
        lp_dialog_alert = new WindowManager.LayoutParams();
        lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());
        // Example on a 1080-pixel-wide screen: width is 1080 - 270 = 810 and height is 1080 / 2 =
        // 540, since both come from screensize[0].
        int[] screensize = new AISCommon(act_gallery).getScreenSizeInPixels();
        lp_dialog_alert.width = screensize[0] - screensize[0] / 4;
        lp_dialog_alert.height = screensize[0] / 2;
    }

    /**
     * The transparent background and the sized layout params are applied to the window after show,
     * on every show.
     */
    private void ShowSelectImageDialog() {
        dialog_alert.show();
        dialog_alert.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }

    /**
     * Same as DialogSelectImage but with the selection-limit message; mItemMulClickListener shows
     * it.
     */
    private void DialogSelectImageMax() {
        dialog_alert_max = new Dialog(this);
        dialog_alert_max.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert_max.setContentView(R.layout.dialog_alert_one_button);

        TextView tvAlertMessage = (TextView) dialog_alert_max.findViewById(R.id.tvAlertMessage);

        LinearLayout btnOk = (LinearLayout) dialog_alert_max.findViewById(R.id.btnOk);

        tvAlertMessage.setText(getResources().getString(R.string.alt_image_select_limit_reached));

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        int[] id = {
                R.id.tvAlertMessage, R.id.tvOk,
        };
        for (int j = 0; j < id.length; j++) {
            TextView tvFont = (TextView) dialog_alert_max.findViewById(id[j]);
            tvFont.setTypeface(tf);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_alert_max.cancel();
            }
        });

        //get the screen size


        lp_dialog_alert_max = new WindowManager.LayoutParams();
        lp_dialog_alert_max.copyFrom(dialog_alert_max.getWindow().getAttributes());
        // Same sizing as the other alert: width is three quarters of the screen width, height is
        // half of it.
        int[] screensize = new AISCommon(act_gallery).getScreenSizeInPixels();
        lp_dialog_alert_max.width = screensize[0] - screensize[0] / 4;
        lp_dialog_alert_max.height = screensize[0] / 2;

    }

    private void ShowSelectImageMaxDialog() {
        dialog_alert_max.show();
        dialog_alert_max.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_alert_max.getWindow().setAttributes(lp_dialog_alert_max);
    }
}
