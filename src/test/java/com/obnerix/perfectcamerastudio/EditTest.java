/*
 * Drives the photo editor under Robolectric. Each test opens a picture, either picked through
 * home's Edit button and the test media provider or named by path with FROM 1, and waits for the
 * loader to set the image view's bitmap. It then clicks panels, drags sliders and checks the
 * committed bitmap, the GPU view's filter and which views show. The helpers keep no state of their
 * own and work only on the activity passed in. shown() has to come before any check of size or
 * layout, because the bitmap arrives from the image loader's own threads and idle() then lays the
 * screen out.
 */
package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.jalbevia.aispromotion.AisPromotion;
import com.perfectcamerastudio.customviews.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;

public class EditTest extends AppTest {

    /**
     * Returns as soon as home's pick has started the editor, with the picture possibly not loaded
     * yet. That lets the picks that fail be checked before any bitmap exists.
     */
    private ActivityEdit pick(Uri photo) {
        return pickFromHome(R.id.fbHomeEdit, photo, ActivityEdit.class);
    }

    /**
     * mediaUri registers the file with the test media provider, so the pick's answer is a content
     * URI rather than a file path.
     */
    private ActivityEdit openFromHome(File file) {
        return shown(pick(mediaUri(file)));
    }

    /** Waits for the loader, then lays the screen out. */
    private static ActivityEdit shown(ActivityEdit edit) {
        // Polls from the main thread because the loader decodes off it, and gives up after
        // waitUntil's 10 s.
        waitUntil(() -> picture(edit) != null);
        idle();
        return edit;
    }

    private static Bitmap picture(ActivityEdit edit) {
        // Null until the loader delivers; the cast relies on the loader setting a BitmapDrawable.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.edit_imageView)).getDrawable();
        return shown == null ? null : shown.getBitmap();
    }

    /** A picture red in its top-left quarter and blue elsewhere. */
    private File quarterPicture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // For 40x20, red covers x 0..19 and y 0..9; the rotate test traces its pixel checks from
        // this corner.
        for (int x = 0; x < width / 2; x++) for (int y = 0; y < height / 2; y++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(app.getCacheDir(), "quarter.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A user's drag of the slider's thumb to the value. */
    private static void slide(ActivityEdit edit, int sliderId, int value) {
        SeekBar bar = edit.findViewById(sliderId);
        // Maps 0..100 onto the track between the paddings. For example, a 500 px bar with 20 px
        // padding on each side puts 40 at 20 + 460 × 0.4 = 204.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / 100f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make the SeekBar jump there. The assert below catches
        // a landing one step off through rounding.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        assertEquals(value, bar.getProgress());
    }

    private static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so this also checks that
        // the button is wired.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The renderer's filter is replaced by panels and sliders, so fetch it again after each change
     * instead of holding one.
     */
    private static GPUImageFilter filter(ActivityEdit edit) {
        return ((GPUImageView) edit.findViewById(R.id.edit_gpuimage)).getFilter();
    }

    @Test
    public void opensPickedPhotoAndFilePathFittedAndFinishesOnNothing() throws IOException {
        ActivityEdit edit = openFromHome(writePicture("wide.png", 200, 100, Color.GREEN));
        View box = edit.findViewById(R.id.rl_edit_image_gpu);
        View image = edit.findViewById(R.id.rl_edit_imageView);
        assertEquals(200, picture(edit).getWidth());
        assertEquals(Color.GREEN, picture(edit).getPixel(100, 50));
        // The 200x100 picture is fitted by width: the frame fills the box's width and is half as
        // high, keeping 2:1.
        assertEquals(box.getWidth(), image.getWidth());
        assertEquals(box.getWidth() / 2, image.getHeight());

        // FROM 1 with IMAGEPATH opens a file by its path instead of by a picked URI.
        Intent intent = new Intent(app, ActivityEdit.class).putExtra("FROM", 1)
                .putExtra("IMAGEPATH", writePicture("tall.png", 100, 400, Color.RED).getAbsolutePath());
        edit = shown(Robolectric.buildActivity(ActivityEdit.class, intent).setup().get());
        box = edit.findViewById(R.id.rl_edit_image_gpu);
        image = edit.findViewById(R.id.rl_edit_imageView);
        assertEquals(400, picture(edit).getHeight());
        assertEquals(box.getHeight(), image.getHeight());
        // The 100x400 picture is four times taller than wide, so height fills the box and width is
        // a quarter of it.
        assertEquals(box.getHeight() / 4, image.getWidth());
        assertFalse(edit.isFinishing());

        // Uri.EMPTY names no picture, so one idle is enough for the editor to end itself.
        edit = pick(Uri.EMPTY); // a pick that names nothing
        idle();
        assertTrue(edit.isFinishing());

        // A file that is no picture, picked or by its path: the editor closes its progress and ends.
        File broken = writeNoPicture();
        // Both editors are built before either is checked; each must finish with no progress
        // dialog left showing.
        for (ActivityEdit failed : new ActivityEdit[]{pick(mediaUri(broken)), Robolectric.buildActivity(ActivityEdit.class,
                new Intent(app, ActivityEdit.class).putExtra("FROM", 1).putExtra("IMAGEPATH", broken.getPath())).setup().get()}) {
            waitUntil(failed::isFinishing);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void filterPanelSetsLookupAndDoneCommitsCapture() throws Exception {
        ActivityEdit edit = openFromHome(writePicture("p.png", 200, 100, Color.GREEN));
        click(edit, R.id.ll_edit_filter);
        assertTrue(shows(edit, R.id.ll_edit_panel_filter));
        assertEquals(edit.getString(R.string.edit_filter), ((TextView) edit.findViewById(R.id.tv_edit_header)).getText());
        // Before any choice the renderer holds an opacity filter, and the lookup slider stays
        // hidden until a lookup is chosen.
        assertTrue(filter(edit) instanceof GPUImageOpacityFilter);
        assertFalse(shows(edit, R.id.rl_edit_adjuster_lookup));

        HorizontalListView list = edit.findViewById(R.id.hl_edit_filter);
        int selected = edit.getColor(R.color.edit_footer_item_selector);
        assertEquals(selected, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        // The thumbnail loads asynchronously. Its tag is the asset's file name, the fourth in the
        // Filter folder's listing.
        ImageView thumb = list.getChildAt(3).findViewById(R.id.itmimg);
        waitUntil(() -> thumb.getDrawable() != null);
        Bitmap asset = BitmapFactory.decodeStream(edit.getAssets().open("Filter/" + thumb.getTag()));
        assertEquals(edit.getAssets().list("Filter")[3], thumb.getTag());
        assertTrue(asset.sameAs(((BitmapDrawable) thumb.getDrawable()).getBitmap()));
        // Item 3 moves the highlight to itself and puts a lookup filter on lookup_02 at full
        // intensity.
        list.performItemClick(list.getChildAt(3), 3, 3);
        idle();
        assertEquals(selected, ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertTrue(shows(edit, R.id.rl_edit_adjuster_lookup));
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) filter(edit);
        assertTrue(lookup.getBitmap().sameAs(BitmapFactory.decodeResource(edit.getResources(), R.drawable.lookup_02)));
        assertEquals(1f, value(lookup, "intensity"), 0.001f);
        // FilterAdjuster maps 40 to (1 − 0) × 40 / 100 + 0 = 0.4.
        slide(edit, R.id.sbAdjusterLookup, 40);
        assertEquals(0.4f, value(lookup, "intensity"), 0.001f);

        click(edit, R.id.ll_edit_done);
        assertFalse(shows(edit, R.id.ll_edit_panel_filter));
        assertTrue(shows(edit, R.id.ll_edit_panel_footer));
        // Done commits the filtered render. The image view's bitmap must be the same object that
        // the GPU view's capture() returns.
        assertSame(((GPUImageView) edit.findViewById(R.id.edit_gpuimage)).capture(), picture(edit));
    }

    /** The values of the six filters in the group on the renderer. */
    private static float[] adjustments(ActivityEdit edit) {
        // The group's order is brightness, contrast, sharpness, saturation, vignette, blur. Each
        // value is read from the library filter's private field by the name given here.
        List<GPUImageFilter> f = ((GPUImageFilterGroup) filter(edit)).getFilters();
        return new float[]{value(f.get(0), "brightness"), value(f.get(1), "contrast"), value(f.get(2), "sharpness"),
                value(f.get(3), "saturation"), value(f.get(4), "vignetteStart"), value(f.get(5), "blurSize")};
    }

    @Test
    public void adjustMovesEachSettingOnItsOwn() throws Exception {
        ActivityEdit edit = openFromHome(writePicture("p.png", 200, 100, Color.GREEN));
        click(edit, R.id.ll_edit_adjust);
        assertTrue(shows(edit, R.id.ll_edit_panel_adjust));
        assertTrue(shows(edit, R.id.rl_edit_adjuster_adjust));
        assertEquals(edit.getColor(R.color.edit_footer_item_selector),
                ((ColorDrawable) edit.findViewById(R.id.ll_edit_brightness).getBackground()).getColor());
        // The slider starts at 50, and the six filters start at the values in expected.
        assertEquals(50, ((SeekBar) edit.findViewById(R.id.sbAdjusterAdjust)).getProgress());
        float[] expected = {0f, 1f, 0f, 1f, 0.75f, 0f};
        assertArrayEquals(expected, adjustments(edit), 0.001f);

        // slider -> stored value (GroupFilterChange's range) -> the filter's own range (FilterAdjuster)
        int[] buttons = {R.id.ll_edit_brightness, R.id.ll_edit_contrast, R.id.ll_edit_sharpness,
                R.id.ll_edit_saturation, R.id.ll_edit_lomo, R.id.ll_edit_blur};
        int[] slider = {90, 10, 100, 0, 10, 80};
        // Read back through FilterAdjuster, these mean it was handed 74, 26, 100, 0, 67 and 240.
        // For example, brightness 2 × 74 / 100 − 1 = 0.48, and blur size 2.4 comes from 240, past
        // 100.
        float[] moved = {0.48f, 0.52f, 4f, 0f, 0.67f, 2.4f};
        for (int i = 0; i < buttons.length; i++) {
            click(edit, buttons[i]);
            GPUImageFilter before = filter(edit);
            slide(edit, R.id.sbAdjusterAdjust, slider[i]);
            // Each slide installs a new filter group instead of changing the old one in place.
            assertNotSame(before, filter(edit));
            // Only the setting just moved changes; the ones moved earlier keep their values.
            expected[i] = moved[i];
            assertArrayEquals(expected, adjustments(edit), 0.001f);
        }
        // Coming back to a setting puts the slider where it was left, so each setting keeps its
        // own slider value.
        for (int i = 0; i < buttons.length; i++) {
            click(edit, buttons[i]);
            assertEquals(slider[i], ((SeekBar) edit.findViewById(R.id.sbAdjusterAdjust)).getProgress());
        }

        click(edit, R.id.ll_edit_done);
        assertFalse(shows(edit, R.id.ll_edit_panel_adjust));
        assertFalse(shows(edit, R.id.rl_edit_adjuster_adjust));
        assertSame(((GPUImageView) edit.findViewById(R.id.edit_gpuimage)).capture(), picture(edit));
    }

    @Test
    public void cropRatiosSetAspectAndDoneCrops() throws IOException {
        ActivityEdit edit = openFromHome(writePicture("p.png", 640, 320, Color.GREEN));
        // Opening mosaic and leaving it by back must not change the picture.
        click(edit, R.id.ll_edit_mosaic); // opened and left: the picture keeps its size
        click(edit, R.id.ll_edit_back);
        assertEquals(640, picture(edit).getWidth());
        click(edit, R.id.ll_edit_crop);
        Bitmap before = picture(edit);
        assertEquals(640, before.getWidth());
        CropImageView crop = edit.findViewById(R.id.edit_cropImageView);
        assertTrue(shows(edit, R.id.rl_edit_cropView));
        // The crop rect is in picture pixels and starts at 80% of 640x320, that is 512x256.
        RectF rect = crop.getActualCropRect();
        assertEquals(before.getWidth() * 0.8f, rect.width(), 1f);
        assertEquals(before.getHeight() * 0.8f, rect.height(), 1f);
        int[] ids = {R.id.ll_edit_crop_1_1, R.id.ll_edit_crop_3_2, R.id.ll_edit_crop_4_3, R.id.ll_edit_crop_4_6,
                R.id.ll_edit_crop_5_7, R.id.ll_edit_crop_8_10, R.id.ll_edit_crop_16_9, R.id.ll_edit_crop_free};
        // Free gives 2 here, the picture's own 640:320 shape.
        float[] ratios = {1f, 3 / 2f, 4 / 3f, 4 / 6f, 5 / 7f, 8 / 10f, 16 / 9f, 2f};
        for (int i = 0; i < ids.length; i++) {
            click(edit, ids[i]);
            rect = crop.getActualCropRect();
            assertEquals(ratios[i], rect.width() / rect.height(), 0.02f);
        }
        click(edit, R.id.ll_edit_done);
        assertFalse(shows(edit, R.id.rl_edit_cropView));
        Bitmap cropped = picture(edit);
        // Done cuts the picture to the last rect, free's, within a pixel.
        assertEquals(rect.width(), cropped.getWidth(), 1f);
        assertEquals(rect.height(), cropped.getHeight(), 1f);
        assertTrue(cropped.getWidth() < before.getWidth() && cropped.getHeight() < before.getHeight());
    }

    @Test
    public void rotateDoneSwapsSidesFlipsMirrorAndBackKeepsPicture() throws IOException {
        ActivityEdit edit = openFromHome(quarterPicture(40, 20));
        click(edit, R.id.ll_edit_rotate);
        click(edit, R.id.ll_edit_rotate_left);
        // Turning left takes 40x20 to 20x40 and moves the red corner to the bottom left: x 0..9, y
        // 20..39.
        assertEquals(Color.RED, picture(edit).getPixel(5, 35));
        click(edit, R.id.ll_edit_flip_horizontal);
        // Mirroring left and right moves red to x 10..19.
        assertEquals(Color.RED, picture(edit).getPixel(15, 35));
        assertEquals(Color.BLUE, picture(edit).getPixel(5, 35));
        click(edit, R.id.ll_edit_flip_vertical);
        // Mirroring top and bottom moves red to y 0..19.
        assertEquals(Color.RED, picture(edit).getPixel(15, 5));
        assertEquals(Color.BLUE, picture(edit).getPixel(15, 35));
        // Back throws away all three steps and restores the 40x20 picture with red at the top
        // left.
        click(edit, R.id.ll_edit_back);
        assertFalse(shows(edit, R.id.ll_edit_panel_rotate));
        assertEquals(40, picture(edit).getWidth());
        assertEquals(Color.RED, picture(edit).getPixel(5, 5));

        click(edit, R.id.ll_edit_rotate);
        click(edit, R.id.ll_edit_rotate_right);
        click(edit, R.id.ll_edit_done);
        assertFalse(shows(edit, R.id.ll_edit_panel_rotate));
        // Turning right sends the red corner to the top right of the 20x40 picture: x 10..19, y
        // 0..19.
        Bitmap rotated = picture(edit);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertEquals(Color.RED, rotated.getPixel(15, 5));
        assertEquals(Color.BLUE, rotated.getPixel(5, 5));
    }

    @Test
    public void doneSavesOnceUntilNextCommitAndAsksForInterstitial() throws IOException {
        // The promotion settings are written before home starts so the load reads them, after
        // which the interstitial is marked ready.
        writeSettings("[{\"DisplayType\":-3,\"InterstitialAdsType\":1,\"IsLoadFirstTime\":true,\"IntervalMiliseconds\":60000}]");
        ActivityEdit edit = openFromHome(writePicture("p.png", 200, 100, Color.GREEN));
        // Saves land in Pictures, in a folder named by the app's label.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        assertTrue(AisPromotion.readyToShowInterstitial);
        // The first done on the footer saves the picture and clears the interstitial flag.
        click(edit, R.id.ll_edit_done);
        assertFalse(AisPromotion.readyToShowInterstitial);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(200, decode(saved[0]).getWidth());
        assertEquals(edit.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());

        // With nothing new committed, done saves nothing and says the picture is already saved.
        click(edit, R.id.ll_edit_done);
        assertEquals(1, folder.listFiles().length);
        assertEquals(edit.getString(R.string.toast_image_already_saved), ShadowToast.getTextOfLatestToast());

        click(edit, R.id.ll_edit_rotate);
        click(edit, R.id.ll_edit_rotate_right);
        // The first done commits the rotation and closes the panel. Only the second, on the
        // footer, saves, which gives a second file.
        click(edit, R.id.ll_edit_done);
        click(edit, R.id.ll_edit_done);
        assertEquals(2, folder.listFiles().length);
        assertEquals(edit.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsPictureThroughChooserAndWaits() throws IOException {
        ActivityEdit edit = openFromHome(writePicture("p.png", 200, 100, Color.GREEN));
        View share = edit.findViewById(R.id.ll_edit_share);
        assertTrue(share.performClick());
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(edit.getString(R.string.share_with), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The picture is written to Share.png in the app's files and sent by content URI under the
        // package's authority.
        assertEquals(Uri.parse("content://" + app.getPackageName() + "/files/Share.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(edit.getString(R.string.share_check_this_app) + " " + edit.getString(R.string.rate_app_play)
                + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(decode(new File(app.getFilesDir(), "Share.png")).sameAs(picture(edit)));
        // The button stays off after sharing and comes back between 1400 and 1500 ms of
        // main-thread time, so a second tap in that span does nothing.
        assertFalse(share.isEnabled());
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(share.isEnabled());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(share.isEnabled());
    }

    @Test
    public void backClosesPanelThenAsksAndYesFinishes() throws IOException {
        ActivityEdit edit = openFromHome(writePicture("p.png", 200, 100, Color.GREEN));
        click(edit, R.id.ll_edit_adjust);
        // The first back only closes the open panel. No dialog is added beyond the loader's
        // progress.
        edit.onBackPressed();
        idle();
        assertFalse(shows(edit, R.id.ll_edit_panel_adjust));
        assertTrue(shows(edit, R.id.ll_edit_panel_footer));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the loader's progress only

        // With no panel open, back asks before leaving.
        edit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(edit.getString(R.string.alt_go_back_msg), ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText());
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());

        // After a save, back shows the same dialog object again, now with the message for a saved
        // picture.
        click(edit, R.id.ll_edit_done);
        edit.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(edit.getString(R.string.alt_go_back_msg_with_save), ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText());
        assertFalse(edit.isFinishing());
        // Yes finishes the editor.
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(edit.isFinishing());
    }
}
