package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the permission to read images: READ_MEDIA_IMAGES from SDK 33, READ_EXTERNAL_STORAGE
 * before, and up to SDK 29 WRITE_EXTERNAL_STORAGE, which also lets the editor save into the shared
 * Pictures folder. A granted permission is answered at once; otherwise the system is asked and the
 * answer comes back through JalbeviaActivity.
 */
public class PermissionUtils {

    private static OnRequestedPermissionListener pendingListener;
    private static int pendingRequestCode;

    public static void requestPermission(Activity activity, int requestCode, OnRequestedPermissionListener listener) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Manifest.permission.READ_EXTERNAL_STORAGE
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionResult(requestCode, true);
            return;
        }
        pendingListener = listener;
        pendingRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Called by JalbeviaActivity with the system's answer; only the listener that asked with this
     * request code hears it, once.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (pendingListener == null || requestCode != pendingRequestCode) return;
        OnRequestedPermissionListener listener = pendingListener;
        pendingListener = null;
        listener.onPermissionResult(requestCode,
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public interface OnRequestedPermissionListener {
        void onPermissionResult(int requestCode, boolean isGranted);
    }
}
