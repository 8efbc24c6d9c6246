/*
 * Splash screen that starts the AdApplication promotion load and sets the title font. After one
 * second it opens ActivityHome and finishes itself.
 */
package com.obnerix.perfectcamerastudio;

import ais.application.AdApplication;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.arthisoftlib.JalbeviaActivity;

public class ActivitySplash extends JalbeviaActivity {

    /**
     * Created with the activity on the main thread, so mRunnable runs there.
     */
    Handler mHandler = new Handler();
    /**
     * Calling finish after startActivity removes the splash, so Back from home does not return to
     * it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Intent iHome = new Intent(getApplicationContext(), ActivityHome.class);
            startActivity(iHome);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager
                    .LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        setContentView(R.layout.activity_splash);

        AdApplication myApp = (AdApplication) getApplication();
        myApp.loadAisPromotion(ActivitySplash.this);

        // One-second delay; onDestroy removes this same runnable object, so the field must keep
        // it.
        mHandler.postDelayed(mRunnable, 1000);


        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/ScriptFont.ttf");
        // The loop over a one-element id array applies the script font to the title only.
        int[] id = {
                R.id.tvSplashTitle,
        };
        for (int j = 0; j < id.length; j++) {
            TextView tvFont = (TextView) findViewById(id[j]);
            tvFont.setTypeface(tf);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed with Back within the second, the splash no longer opens home.
        mHandler.removeCallbacks(mRunnable);
    }
}
