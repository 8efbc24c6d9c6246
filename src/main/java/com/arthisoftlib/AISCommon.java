package com.arthisoftlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size, installed-app check and bitmap saving shared by the screens and dialogs.
 */
public class AISCommon {

    private final Context context;

    public AISCommon(Context context) {
        this.context = context;
    }

    /**
     * {width, height} of the display in pixels.
     */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap into the file, replacing it; false when it could not be written.
     */
    public boolean saveBitmapAtLocation(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's own files under that name, replacing the last one,
     * and returns its absolute path.
     */
    public String saveTemporaryBitmap(Bitmap bitmap, String name) {
        File file = new File(context.getFilesDir(), name);
        saveBitmapAtLocation(bitmap, Bitmap.CompressFormat.PNG, 100, file);
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a new picture into the shared Pictures folder, in a folder named after
     * the app, and tells the media scanner. Returns the file's path, or null when it could not be
     * written.
     */
    public String saveBitmapToGallery(Bitmap bitmap) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        try {
            folder.mkdirs();
            File file = File.createTempFile("IMG_", ".jpg", folder);
            if (!saveBitmapAtLocation(bitmap, Bitmap.CompressFormat.JPEG, 95, file)) return null;
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
