/*
 * Exercises the glass frame editor opened from Home's Glass button. openGlass hands it a photo
 * through FakeMediaProvider and waits until the blurred background holds a bitmap. choose scrolls
 * the style strip with synthetic drags and taps an item, and answerPick answers the editor's pick
 * intent with a media URI. assertStyle checks the frame asset, the photo window's layout scaled to
 * the content, and the mask shape. The tests cover each style group, changing the background or
 * foreground, the saved output and its hand-off to the editor, the back confirmation and
 * FilterAdjuster's ranges.
 */
package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.perfectcamerastudio.customviews.HorizontalListView;
import com.perfectcamerastudio.util.GPUImageFilterTools.FilterAdjuster;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.*;

/** The glass frame editor's jobs, from Home's Glass button. */
public class GlassTest extends AppTest {

    private ActivityGlass openGlass(File photo) {
        ActivityGlass glass = pickFromHome(R.id.fbHomeGlass, mediaUri(photo), ActivityGlass.class);
        // Loading counts as done once the background blur view holds a BitmapDrawable; settle then
        // lets queued layout and posted work run.
        waitUntil(() -> ((ImageView) glass.findViewById(R.id.ivGlassBackBlur)).getDrawable() instanceof BitmapDrawable);
        settle();
        return glass;
    }

    private static void settle() {
        // Advances the main looper by two seconds of virtual time, running whatever is due by
        // then.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static Bitmap bitmapOf(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private Bitmap asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap snap(View view) {
        // Renders the view at its laid-out size into an ARGB_8888 bitmap, so any transparency left
        // by a mask survives.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Every event is placed at mid-height, with the same down and event time and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** Drags the strip sideways until the item shows, then taps it. */
    private static void choose(HorizontalListView strip, int position) {
        View item = strip.getChildAt(position);
        // At most 20 drags are made, and each pass re-reads the item's bounds after 100 ms of
        // looper time. Each drag starts at x 160. It ends at 300 while the item is off the left
        // edge, moving the content right, or at 20 while the item overflows the right edge.
        for (int i = 0; i < 20 && (item.getLeft() < 0 || item.getRight() > strip.getWidth()); i++) {
            touch(strip, MotionEvent.ACTION_DOWN, 160);
            touch(strip, MotionEvent.ACTION_MOVE, item.getLeft() < 0 ? 300 : 20);
            touch(strip, MotionEvent.ACTION_UP, item.getLeft() < 0 ? 300 : 20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Taps 10 px inside the item's left edge, which is now on screen.
        touch(strip, MotionEvent.ACTION_DOWN, item.getLeft() + 10);
        touch(strip, MotionEvent.ACTION_UP, item.getLeft() + 10);
        settle();
    }

    /** Picks the photo for the pick the activity has just started. */
    private static void answerPick(Activity activity, File photo) {
        answerPick(activity, mediaUri(photo));
    }

    private static void answerPick(Activity activity, Uri photo) {
        // Takes the intent the activity started for a result and checks that it asks for an image
        // from the images collection.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Replies RESULT_OK with the URI as data; a URI with no media-store row still arrives this
        // way.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        settle();
    }

    /** Frame, window (arrays_params row scaled to the content) and mask of the selected style. */
    private void assertStyle(ActivityGlass glass, int position, int[] row, String mask, int photo) throws IOException {
        Bitmap frame = bitmapOf(glass.getWindow().getDecorView(), R.id.ivGlassFrontFrame);
        // The frame asset name is the position in two digits: position 7 loads Frame/frame_07.png.
        assertTrue(asset(String.format("Frame/frame_%02d.png", position)).sameAs(frame));
        View content = glass.findViewById(R.id.rl_glass_content);
        int w = content.getWidth(), h = content.getHeight(), fw = frame.getWidth(), fh = frame.getHeight();
        FrameLayout.LayoutParams window = (FrameLayout.LayoutParams) glass.findViewById(R.id.rl_maskable).getLayoutParams();
        // Each row value is in frame pixels and is scaled by content size over frame size,
        // multiplying before the integer division. For example, a row width of 286 with content
        // 720 wide and a frame 600 wide gives 286*720/600 = 343.
        assertEquals(row[0] * w / fw, window.width);
        assertEquals(row[1] * h / fh, window.height);
        assertEquals(row[2] * w / fw, window.leftMargin);
        assertEquals(row[3] * h / fh, window.topMargin);
        View maskable = glass.findViewById(R.id.glass_maskable);
        assertEquals(View.VISIBLE, glass.findViewById(R.id.glass_touch_image_view).getVisibility());
        Bitmap shown = snap(maskable);
        // The mask asset is stretched to the rendered size so that pixels compare one to one.
        Bitmap shape = Bitmap.createScaledBitmap(asset(mask), shown.getWidth(), shown.getHeight(), true);
        int size = shown.getWidth() * shown.getHeight(), wrong = 0;
        int[] got = new int[size], want = new int[size];
        shown.getPixels(got, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        shape.getPixels(want, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        for (int i = 0; i < size; i++) {
            // A pixel counts as shown when its alpha is above 127; places where the render and the
            // mask disagree are counted.
            if ((Color.alpha(got[i]) > 127) != (Color.alpha(want[i]) > 127)) wrong++;
        }
        // Fewer than 2% of pixels may disagree: a 300×300 render allows at most 1799.
        assertTrue(wrong < size / 50);
        // The window's centre shows the photo's colour.
        assertEquals(photo, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void openShowsPhotoInFirstFrame() throws IOException {
        ActivityGlass glass = openGlass(writePicture("red.png", 300, 200, Color.RED));
        // A progress dialog was shown while loading and is dismissed once the photo is in place.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both the blurred background and the movable foreground get the full 300×200 photo.
        for (int id : new int[]{R.id.ivGlassBackBlur, R.id.glass_touch_image_view}) {
            Bitmap photo = bitmapOf(glass.getWindow().getDecorView(), id);
            assertEquals(300, photo.getWidth());
            assertEquals(Color.RED, photo.getPixel(150, 100));
        }
        GPUImageView gpu = glass.findViewById(R.id.glass_gpuimage);
        // The background's GPU filter starts with a blur size of 3.
        assertEquals(3f, value(gpu.getFilter(), "blurSize"), 0f);
        assertStyle(glass, 0, new int[]{286, 385, 251, 113}, "Frame_mask/mask_00.png", Color.RED);
    }

    @Test
    public void photoThatCannotBeReadClosesTheScreen() throws IOException {
        ActivityGlass glass = pickFromHome(R.id.fbHomeGlass, mediaUri(writeNoPicture()), ActivityGlass.class);
        // The screen finishes on its own and leaves its dialog dismissed.
        waitUntil(glass::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachGroupSetsFrameMaskAndWindow() throws IOException {
        ActivityGlass glass = openGlass(writePicture("red.png", 300, 200, Color.RED));
        HorizontalListView strip = glass.findViewById(R.id.hl_glass_style);
        // The app's own listener is wrapped so the test learns which view the strip passed, then
        // behaves as before.
        AdapterView.OnItemClickListener appListener = strip.getOnItemClickListener();
        View[] tapped = new View[1];
        strip.setOnItemClickListener((parent, view, position, id) -> {
            tapped[0] = view;
            appListener.onItemClick(parent, view, position, id);
        });
        View content = glass.findViewById(R.id.rl_glass_content);
        // Each row is the position, then the window's width, height, left and top in frame pixels.
        int[][] rows = {{7, 402, 403, 100, 99}, {20, 386, 270, 90, 170}, {40, 509, 505, 43, 49}, {51, 600, 600, 1, 1}};
        // Position 51 is checked against its own thumbnail as the mask shape.
        String[] masks = {"Frame_mask/mask_07.png", "Frame_mask/mask_20.png", "Frame_mask/mask_32.png",
                "Glass_Thumb/thumb_51.png"};
        int selected = 0;
        for (int i = 0; i < rows.length; i++) {
            int position = rows[i][0];
            choose(strip, position);
            // choose must have tapped the very child at that position.
            assertSame(strip.getChildAt(position), tapped[0]);
            ImageView thumb = tapped[0].findViewById(R.id.itmimg);
            waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);
            assertTrue(asset(String.format("Glass_Thumb/thumb_%02d.png", position)).sameAs(bitmapOf(tapped[0], R.id.itmimg)));
            // The new selection gets a coloured background, and the previous one, starting from
            // position 0, goes back to transparent.
            assertTrue(((ColorDrawable) tapped[0].getBackground()).getColor() != Color.TRANSPARENT);
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) strip.getChildAt(selected).getBackground()).getColor());
            selected = position;
            // The content area is square except at position 20, where it is taller than it is
            // wide.
            assertEquals(position == 20 ? 1 : 0, Integer.signum(content.getHeight() - content.getWidth()));
            assertStyle(glass, position, new int[]{rows[i][1], rows[i][2], rows[i][3], rows[i][4]}, masks[i], Color.RED);
        }
    }

    @Test
    public void changeImagePutsPickInChosenLayer() throws IOException {
        ActivityGlass glass = openGlass(writePicture("red.png", 300, 200, Color.RED));
        View root = glass.getWindow().getDecorView();
        glass.findViewById(R.id.ll_glass_gallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing background closes the dialog before the pick starts, and the new photo replaces
        // only the blur layer.
        dialog.findViewById(R.id.ll_ci_background).performClick();
        assertFalse(dialog.isShowing());
        answerPick(glass, writePicture("blue.png", 200, 300, Color.BLUE));
        assertEquals(Color.BLUE, bitmapOf(root, R.id.ivGlassBackBlur).getPixel(100, 150));
        assertEquals(Color.RED, bitmapOf(root, R.id.glass_touch_image_view).getPixel(150, 100));

        glass.findViewById(R.id.ll_glass_gallery).performClick();
        assertTrue(dialog.isShowing());
        // Choosing foreground replaces only the movable photo.
        dialog.findViewById(R.id.ll_ci_foreground).performClick();
        answerPick(glass, writePicture("green.png", 200, 300, Color.GREEN));
        assertEquals(Color.GREEN, bitmapOf(root, R.id.glass_touch_image_view).getPixel(100, 150));
        assertEquals(Color.BLUE, bitmapOf(root, R.id.ivGlassBackBlur).getPixel(100, 150));

        // Once style 32 is chosen, the gallery button skips the dialog and the pick goes straight
        // to the foreground.
        choose(glass.findViewById(R.id.hl_glass_style), 32);
        glass.findViewById(R.id.ll_glass_gallery).performClick();
        assertFalse(dialog.isShowing());
        answerPick(glass, writePicture("yellow.png", 200, 300, Color.YELLOW));
        assertEquals(Color.YELLOW, bitmapOf(root, R.id.glass_touch_image_view).getPixel(100, 150));
        assertEquals(Color.BLUE, bitmapOf(root, R.id.ivGlassBackBlur).getPixel(100, 150));

        // A pick that the media store has no row for changes nothing.
        glass.findViewById(R.id.ll_glass_gallery).performClick();
        // Id 99 has no row, so the provider returns an empty cursor.
        answerPick(glass, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99));
        assertEquals(Color.YELLOW, bitmapOf(root, R.id.glass_touch_image_view).getPixel(100, 150));
        assertTrue(FakeMediaProvider.allClosed());
    }

    @Test
    public void doneHandsEachSnapToEditor() throws IOException {
        ActivityGlass glass = openGlass(writePicture("red.png", 300, 200, Color.RED));
        View content = glass.findViewById(R.id.rl_glass_content);
        FrameLayout.LayoutParams window = (FrameLayout.LayoutParams) glass.findViewById(R.id.rl_maskable).getLayoutParams();
        // The frame's top-left pixel, which the saved image must also have at (0,0).
        int frame = asset("Frame/frame_00.png").getPixel(0, 0);
        // The centre of the photo window in content coordinates.
        int x = window.leftMargin + window.width / 2, y = window.topMargin + window.height / 2;
        // The editor is handed this fixed file each time, so the second round overwrites the
        // first.
        File temp = new File(app.getFilesDir(), "Temp.png");
        int[] photos = {Color.RED, Color.BLUE};
        for (int photo : photos) {
            if (photo == Color.BLUE) {
                glass.findViewById(R.id.ll_glass_gallery).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.ll_ci_foreground).performClick();
                answerPick(glass, writePicture("blue.png", 200, 300, Color.BLUE));
            }
            glass.findViewById(R.id.ll_glass_done).performClick();
            // Peeked rather than taken, so that next can still open the editor from the same
            // intent.
            Intent intent = shadowOf(glass).peekNextStartedActivity();
            assertEquals(1, intent.getIntExtra("FROM", 0));
            assertEquals(temp.getAbsolutePath(), intent.getStringExtra("IMAGEPATH"));
            Bitmap saved = decode(temp);
            assertEquals(content.getWidth(), saved.getWidth());
            assertEquals(frame, saved.getPixel(0, 0));
            assertEquals(photo, saved.getPixel(x, y));
            // The point three pixels inside the window's top-left corner stays red in both rounds,
            // even after the foreground turns blue.
            assertEquals(Color.RED, saved.getPixel(window.leftMargin + 3, window.topMargin + 3));
            View editor = next(glass, ActivityEdit.class).getWindow().getDecorView();
            waitUntil(() -> ((ImageView) editor.findViewById(R.id.edit_imageView)).getDrawable() instanceof BitmapDrawable);
            // The editor's bitmap has the photo's colour at the same point as the saved file.
            assertEquals(photo, bitmapOf(editor, R.id.edit_imageView).getPixel(x, y));
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws IOException {
        ActivityGlass glass = openGlass(writePicture("red.png", 300, 200, Color.RED));
        glass.findViewById(R.id.ll_glass_back).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(glass.getString(R.string.alt_go_back_msg),
                ((TextView) alert.findViewById(R.id.tvAlertMessage)).getText().toString());
        alert.findViewById(R.id.btnNo).performClick();
        assertFalse(alert.isShowing());
        assertFalse(glass.isFinishing());
        // The back key shows the same alert again.
        glass.onBackPressed();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.btnYes).performClick();
        assertTrue(glass.isFinishing());
    }

    @Test
    public void filterAdjusterSpreadsPercentOverEachRange() {
        GPUImageFilter[] filters = {new GPUImageBrightnessFilter(0), new GPUImageContrastFilter(0),
                new GPUImageSharpenFilter(), new GPUImageSaturationFilter(0), new GPUImageGaussianBlurFilter(),
                new GPUImageOpacityFilter(), new GPUImageLookupFilter(), new GPUImageVignetteFilter(null, null, 0, 1)};
        // Every filter is set to 75% of its range.
        for (GPUImageFilter filter : filters) new FilterAdjuster(filter).adjust(75);
        // 75% maps onto each range linearly. Brightness over -1..1 gives -1 + 2×0.75 = 0.5,
        // contrast and saturation over 0..2 give 1.5, sharpness over -4..4 gives 2, and the 0..1
        // ranges give 0.75.
        assertEquals(0.5f, value(filters[0], "brightness"), 1e-6f);
        assertEquals(1.5f, value(filters[1], "contrast"), 1e-6f);
        assertEquals(2f, value(filters[2], "sharpness"), 1e-6f);
        assertEquals(1.5f, value(filters[3], "saturation"), 1e-6f);
        assertEquals(0.75f, value(filters[4], "blurSize"), 1e-6f);
        assertEquals(0.75f, value(filters[5], "opacity"), 1e-6f);
        assertEquals(0.75f, value(filters[6], "intensity"), 1e-6f);
        assertEquals(0.75f, value(filters[7], "vignetteStart"), 1e-6f);
    }
}
