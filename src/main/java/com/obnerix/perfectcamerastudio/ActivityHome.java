/*
 * Home screen that sends the user to the collage gallery, or through the system image picker to
 * the edit or glass screen, and hosts the settings and exit dialogs. The collage, edit and glass
 * actions each ask PermissionUtils with request code 24 and go on only when that code comes back
 * granted. Edit and glass record in FROM which screen the pick is for. FROM is saved in
 * onSaveInstanceState and restored in onCreate, and onActivityResult reads it to choose the target
 * activity. After the user leaves for another screen, a delayed flag makes onResume show the
 * home-screen ad on a later return.
 */
package com.obnerix.perfectcamerastudio;

import ais.application.AdApplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;
import com.arthisoftlib.JalbeviaActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class ActivityHome extends JalbeviaActivity implements
        OnClickListener {

    /**
     * Static reference to this instance, set in onCreate before the dialogs are built; it is
     * passed to AISCommon, PermissionUtils and the AdApplication calls.
     */
    public static Activity context;
    private Typeface tf_home_title;
    private TextView tvHomeTitle;
    private FloatingActionsMenu fbHomeMain;
    private FloatingActionButton fbHomeSetting, fbHomeCollage, fbHomeGlass,
            fbHomeEdit;
    private Dialog dialog, dialog_alert;
    private WindowManager.LayoutParams lp, lp_dialog_alert;
    private final int INTENT_CAMERA = 115;
    private final int INTENT_GALLERY = 110;
    /**
     * FROM holds GLASS or EDIT once a pick is started. While it is 0, onActivityResult starts
     * nothing for a picked image.
     */
    private int GLASS = 10, EDIT = 20, FROM = 0;
    private String imageFilename;
    LinearLayout adLayout;
    AdApplication myApp;

    /**
     * Set by delayed runnables after leaving for another screen, and cleared in onResume once the
     * home ad is shown.
     */
    boolean isNeedToShowHomeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager
                    .LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        context = this;
        // Restores the pick target when the activity is recreated while the picker is open.
        if (savedInstanceState != null)
            FROM = savedInstanceState.getInt("FROM");
        tf_home_title = Typeface.createFromAsset(getAssets(),
                "Font/ScriptFont.ttf");
        // Both dialogs are built here once, so the click handlers only need to show them.
        DefineViews();
        DialogExit();
        SettingScreen();
    }

    private void DefineViews() {
        adLayout = (LinearLayout) findViewById(R.id.ll_home_ads);

        myApp = (AdApplication) getApplication();
        // The home ad is shown on creation; onResume shows it again only when isNeedToShowHomeAd
        // is set.
        myApp.showHomeScreenAd(this);

        fbHomeMain = (FloatingActionsMenu) findViewById(R.id.fbHomeMain);
        fbHomeSetting = (FloatingActionButton) findViewById(R.id.fbHomeSetting);
        fbHomeCollage = (FloatingActionButton) findViewById(R.id.fbHomeCollage);
        fbHomeGlass = (FloatingActionButton) findViewById(R.id.fbHomeGlass);
        fbHomeEdit = (FloatingActionButton) findViewById(R.id.fbHomeEdit);
        tvHomeTitle = (TextView) findViewById(R.id.tvHomeTitle);
        tvHomeTitle.setTypeface(tf_home_title);

        fbHomeSetting.setOnClickListener(this);
        fbHomeCollage.setOnClickListener(this);
        fbHomeGlass.setOnClickListener(this);
        fbHomeEdit.setOnClickListener(this);

        // The floating action menu starts expanded, so its buttons are visible without a tap.
        fbHomeMain.expand();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbHomeCollage:
                Collage();
                break;
            case R.id.fbHomeEdit:
                Edit();
                break;

            case R.id.fbHomeGlass:
                Glass();
                break;

            case R.id.fbHomeSetting:
                Setting();
                break;

            default:
                break;
        }
    }

    private void Setting() {
        ShowSettingDialog();
    }

    private void Collage() {
        // Only request code 24 with a grant opens the gallery; a denial does nothing. The flag is
        // set three seconds later, so the home ad appears on a return after that. If the user
        // comes back sooner, the ad waits for a later resume.
        PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {

            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 24) {
                    if (isGranted) {
                        startActivity(new Intent(ActivityHome.this, ActivityGallery.class));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isNeedToShowHomeAd = true;
                            }
                        }, 3000);
                    }
                }
            }
        });
    }

    private void Glass() {

        PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {

            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 24) {
                    if (isGranted) {
                        // FROM must be set before the picker starts, since onActivityResult reads
                        // it to choose ActivityGlass.
                        FROM = GLASS;
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, INTENT_GALLERY);
                    }
                }
            }
        });
    }

    private void Edit() {
        PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {

            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 24) {
                    if (isGranted) {
                        // Same flow as Glass, but FROM = EDIT routes the picked image to
                        // ActivityEdit.
                        FROM = EDIT;
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, INTENT_GALLERY);
                    }
                }
            }
        });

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
        // Picker results count only with RESULT_OK and non-null data; a cancelled pick leaves the
        // ad flag and FROM unchanged.
        if (requestCode == INTENT_GALLERY) {
            if (resultCode == RESULT_OK && data != null) {
                // The ad flag is set two seconds after a successful pick, so it takes effect on a
                // resume after that.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isNeedToShowHomeAd = true;
                    }
                }, 2000);
                // The content URI, not a file path, is passed on in its string form under
                // IMAGEPATH.
                Uri selectedImage = data.getData();

                if (FROM == EDIT) {
                    Intent i = new Intent(getApplicationContext(),
                            ActivityEdit.class);
                    i.putExtra("IMAGEPATH", selectedImage.toString());
                    startActivity(i);
                } else if (FROM == GLASS) {
                    Intent i = new Intent(getApplicationContext(),
                            ActivityGlass.class);
                    i.putExtra("IMAGEPATH", selectedImage.toString());
                    startActivity(i);
                }
            }
        } else if (requestCode == INTENT_CAMERA) {
            Log.i("Image File Name", imageFilename);
            startActivity(new Intent(getApplicationContext(),
                    ActivityEdit.class));
        }
    }

    void loadAd() {

        // Puts the ad into adLayout on every resume; the loaded callback is empty.
        myApp.setAdToLayout(adLayout, context);

        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();

        // The flag is cleared right after the ad is shown, so one trip away yields at most one
        // home ad.
        if (isNeedToShowHomeAd) {
            myApp.showHomeScreenAd(context);
            isNeedToShowHomeAd = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets AdApplication release what it holds when the home screen is destroyed.
        myApp.destroy();
    }

    @Override
    public void onBackPressed() {
        // AdApplication decides how Back is handled, and calls onAppBackPressed when the exit
        // dialog should appear.
        myApp.onBackPressed(context, new AdApplication.OnAppBackPressedListener() {
            @Override
            public void onAppBackPressed() {
                ShowExitDialog();
            }
        });
    }

    /**
     * Builds the settings dialog once. More, Like and Rate each call the matching AdApplication
     * method and then close the dialog.
     */
    private void SettingScreen() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setting);

        LinearLayout llMore = (LinearLayout) dialog.findViewById(R.id.ll_st_more);
        LinearLayout llLike = (LinearLayout) dialog.findViewById(R.id.ll_st_like);
        LinearLayout llRate = (LinearLayout) dialog.findViewById(R.id.ll_st_rate);


        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        int[] id = {
                R.id.tvStTitile,
                R.id.tvMore,
                R.id.tvLike, R.id.tvRate,
        };
        for (int j = 0; j < id.length; j++) {
            TextView tvFont = (TextView) dialog.findViewById(id[j]);
            tvFont.setTypeface(tf);
        }

        llMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myApp.showMoreApps(context);
                dialog.cancel();
            }
        });

        llLike.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myApp.likeOnFacebook(context);
                dialog.cancel();
            }
        });


        llRate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myApp.rateApp(context);
                dialog.cancel();
            }
        });


        //get the screen size
        lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Example on a 1080 by 1920 screen: width is 1080 - 270 = 810 and height is 1920 / 3 =
        // 640. Unlike the alerts, the height uses screensize[1].
        int[] screensize = new AISCommon(context).getScreenSizeInPixels();
        lp.width = screensize[0] - screensize[0] / 4;
        lp.height = screensize[1] / 3;
    }

    /**
     * The transparent background and the size are applied to the window after show, on every show.
     */
    private void ShowSettingDialog() {
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Exit confirmation: Yes finishes the activity and cancels the dialog, while No only cancels
     * it.
     */
    private void DialogExit() {
        dialog_alert = new Dialog(this);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);

        TextView tvAlertMessage = (TextView) dialog_alert
                .findViewById(R.id.tvAlertMessage);

        LinearLayout btnYes = (LinearLayout) dialog_alert.findViewById(R.id.btnYes);
        LinearLayout btnNo = (LinearLayout) dialog_alert.findViewById(R.id.btnNo);

        tvAlertMessage.setText(getResources().getString(R.string.alt_message_exit));

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/idolwild.ttf");
        int[] id = {
                R.id.tvAlertMessage, R.id.tvYes, R.id.tvNo,
        };
        for (int j = 0; j < id.length; j++) {
            TextView tvFont = (TextView) dialog_alert.findViewById(id[j]);
            tvFont.setTypeface(tf);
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

        //get the screen size
        lp_dialog_alert = new WindowManager.LayoutParams();
        lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());
        // Same size as the gallery alerts: width is three quarters of the screen width and height
        // is half of it, for example 810 by 540 at 1080 pixels.
        int[] screensize = new AISCommon(context).getScreenSizeInPixels();
        lp_dialog_alert.width = screensize[0] - screensize[0] / 4;
        lp_dialog_alert.height = screensize[0] / 2;
    }

    /**
     * Shown from the AdApplication back callback.
     */
    private void ShowExitDialog() {
        dialog_alert.show();
        dialog_alert.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }
}
