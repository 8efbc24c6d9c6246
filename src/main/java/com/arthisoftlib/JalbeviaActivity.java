package com.arthisoftlib;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.aispermission.PermissionUtils;

/**
 * Base of every activity. It hands the system's permission answers on to PermissionUtils, so the
 * listener that asked gets them.
 */
public class JalbeviaActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
