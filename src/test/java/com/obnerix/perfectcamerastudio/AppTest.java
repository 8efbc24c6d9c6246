package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import ais.application.AdApplication;

import com.aispermission.PermissionUtils;
import com.jalbevia.aispromotion.AisPromotion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.dialog.AISAlertDialog2;
import com.obnerix.dialog.AISDialog2;
import com.obnerix.dialog.AISHomeDialog;
import com.obnerix.dialog.AISImageDialog2;
import com.obnerix.dialog.AISInterstitialDialog;
import com.obnerix.dialog.AISNewDialog2;
import com.obnerix.dialog.CommanUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: every test starts from the app classes' first static state, runs the
 * app's AsyncTasks when it says so, and ends with the image loader's singleton destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    private static final Class<?>[] STATEFUL = {AISNewDialog2.class, AisPromotion.class, CommanUtils.class,
            AISDialog2.class, AISAlertDialog2.class, AISImageDialog2.class, AISHomeDialog.class,
            AISInterstitialDialog.class, PermissionUtils.class, ActivityEdit.class, ActivityGallery.class};
    private static final Map<Field, Object> FIRST_STATE = new HashMap<>();

    static {
        try {
            for (Class<?> type : STATEFUL) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        FIRST_STATE.put(field, field.get(null));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    protected AdApplication app;
    /** Runs the app's AsyncTasks when runBackground() is called. */
    protected PausedExecutorService background;

    @Before
    public void resetAppState() throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : FIRST_STATE.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        app = (AdApplication) RuntimeEnvironment.getApplication();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void destroyImageLoader() {
        background.shutdownNow();
        ImageLoader.getInstance().destroy();
    }

    /** Runs the queued AsyncTasks, then what they posted to the main thread. */
    protected void runBackground() {
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main thread until the condition holds, for the image loader's own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes the promotion settings that the app reads when its service cannot be reached. */
    protected void writeSettings(String jsonArray) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "response.txt"))) {
            out.write(jsonArray.getBytes("UTF-8"));
        }
    }

    /** Writes a one-colour PNG and returns its file. */
    protected File writePicture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes a file named as a picture that holds none. */
    protected File writeNoPicture() throws IOException {
        File file = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no picture".getBytes("UTF-8"));
        }
        return file;
    }

    /** Starts the app at its launcher, runs the promotion load and opens home as the splash does. */
    protected ActivityHome startHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        runBackground();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityHome.class, home).setup().get();
    }

    /**
     * Home's button (Glass or Edit) with the permission to read images granted, then the photo
     * picker's answer: the activity that home opens for it, created and resumed.
     */
    protected <T extends Activity> T pickFromHome(int button, Uri photo, Class<T> type) {
        ActivityHome home = startHome();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(button).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return next(home, type);
    }

    /** Reads a picture file (BitmapFactory.decodeFile fails under Robolectric on Java 17). */
    protected static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The activity that the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text is drawn in assets/Font/ScriptFont.ttf: as wide as that font makes it, not as the default. */
    protected void assertScriptFont(TextView view) {
        String text = view.getText().toString();
        Paint script = new Paint(view.getPaint());
        script.setTypeface(Typeface.createFromAsset(app.getAssets(), "Font/ScriptFont.ttf"));
        Paint plain = new Paint(view.getPaint());
        plain.setTypeface(Typeface.DEFAULT);
        assertEquals(script.measureText(text), view.getPaint().measureText(text), 0.01f);
        assertNotEquals(plain.measureText(text), script.measureText(text), 0.5f);
    }

    /** A GPU filter's value, as it is handed to the renderer (the filters have no getters). */
    protected static float value(Object filter, String name) {
        try {
            Field field = filter.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getFloat(filter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A content URI from the test media provider for the file. */
    protected static Uri mediaUri(File file) {
        return FakeMediaProvider.add(file);
    }
}
