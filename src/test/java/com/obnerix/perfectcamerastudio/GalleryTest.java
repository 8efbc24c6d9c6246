/*
 * Drives the gallery and collage screens end to end under Robolectric. openGallery writes n
 * coloured pictures, lists them in FakeMediaProvider, opens the gallery from Home's collage button
 * and waits until every thumbnail shows its colour. openCollage then selects all of them and
 * follows Done. The tests check the ordering, the selection limit, the intents each screen hands
 * on, the collage's saved PNG and the back confirmation.
 */
package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.perfectcamerastudio.customviews.CustomGallery;
import com.perfectcamerastudio.customviews.TouchImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The gallery (job 5) and the collage screen it opens (job 6). */
@Config(qualifiers = "w360dp-h800dp")
public class GalleryTest extends AppTest {

    /** Colours that RGB_565 thumbnails keep exactly. */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.BLACK, 0xFF840084, 0xFF840000, 0xFF008200};

    /**
     * Paths in write order, so index n-1 is the newest picture; JUnit makes a new instance for
     * each test, so the list starts empty.
     */
    private final List<String> paths = new ArrayList<>();

    @Test
    public void galleryListsSelectsAndHandsOn() throws IOException {
        // openGallery waits until each cell shows its picture's thumbnail, newest (highest _ID) first.
        ActivityGallery gallery = openGallery(10);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        assertEquals(View.GONE, gallery.findViewById(R.id.imgNoMedia).getVisibility());
        assertEquals(10, grid.getCount());
        for (int i = 0; i < 10; i++) {
            // Position i holds picture 9-i, so position 0 is p9, the newest.
            assertEquals(paths.get(9 - i), ((CustomGallery) grid.getItemAtPosition(i)).sdcardPath);
        }
        // Tapping the same cell twice turns its selection mark on and then off again.
        tap(grid, 0);
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.imgQueueMultiSelected).getVisibility());
        tap(grid, 0);
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.imgQueueMultiSelected).getVisibility());
        // With cell 0 cleared, these taps select cells 0 to 8. The tenth tap hits the limit, so
        // nine is the most the gallery accepts.
        for (int i = 0; i < 10; i++) {
            tap(grid, i);
        }
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(gallery.getString(R.string.alt_image_select_limit_reached), message(limit));
        // The refused tap leaves cell 9 unmarked.
        assertEquals(View.GONE, cell(grid, 9).findViewById(R.id.imgQueueMultiSelected).getVisibility());
        limit.findViewById(R.id.btnOk).performClick();
        assertFalse(limit.isShowing());

        gallery.findViewById(R.id.ll_gallery_done).performClick();
        Intent collage = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityCollage.class.getName(), collage.getComponent().getClassName());
        // The selected cells are positions 0 to 8, which hold p9 down to p1, and they are handed
        // on in that order.
        String[] newest = new String[9];
        for (int i = 0; i < 9; i++) newest[i] = paths.get(9 - i);
        assertArrayEquals(newest, collage.getStringArrayExtra("all_path"));
        assertEquals(8, collage.getIntExtra("grid_item_no", -1));
        assertTrue(gallery.isFinishing());
        // Every cursor the gallery queried has been closed by the time it finishes.
        assertTrue(FakeMediaProvider.allClosed());
        // Waits until no thread has a gallery inner-class frame on its stack, so the loader does
        // not outlive the test.
        waitUntil(GalleryTest::noGalleryThreadLeft);
    }

    /** No thread runs the gallery's code any more: its loader has ended. */
    private static boolean noGalleryThreadLeft() {
        // Any frame in a nested or anonymous class of ActivityGallery (its name followed by $)
        // counts as gallery code still running. Frames of ActivityGallery itself are not checked.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().startsWith(ActivityGallery.class.getName() + "$")) return false;
        return true;
    }

    @Test
    public void emptyGalleryShowsNoMediaAndDoneAsksForAPicture() throws IOException {
        // With no pictures, openGallery waits for the no-media image instead of for thumbnails.
        ActivityGallery gallery = openGallery(0);
        gallery.findViewById(R.id.ll_gallery_done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(gallery.getString(R.string.alt_please_select_any_image), message(dialog));
        // Done with nothing selected shows the alert and starts no activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void collageFillsNineCellsAndDoneHandsTheGridToEdit() throws IOException {
        ActivityCollage collage = openCollage(9);
        List<TouchImageView> cells = cells(collage);
        assertEquals(9, cells.size());
        waitUntil(() -> {
            // Cell 0 gets p8, the newest of nine, and cell 8 gets p0.
            for (int i = 0; i < 9; i++) if (centre(cells.get(i)) != COLORS[8 - i]) return false;
            return true;
        });
        collage.findViewById(R.id.ll_collage_done).performClick();
        Intent edit = shadowOf(collage).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("FROM", 0));
        // The collage is saved as a PNG, and its path goes to the editor with FROM set to 1.
        Bitmap png = decode(new File(edit.getStringExtra("IMAGEPATH")));
        View grid = collage.findViewById(R.id.ll_collage_grid);
        assertEquals(grid.getWidth(), png.getWidth());
        // The grid is square and the PNG is as wide as the grid, so grid coordinates index the PNG
        // directly.
        assertEquals(grid.getWidth(), grid.getHeight());
        for (int i = 0; i < 9; i++) {
            // Newest first, as the gallery hands them on.
            View cell = cells.get(i), row = (View) cell.getParent();
            // Each cell sits in a row inside the grid, so its centre in grid coordinates adds the
            // row's offset to the cell's own. For example, a row at (0, 240) holding a cell at
            // left 120 that is 120 wide and 120 tall is sampled at (180, 300).
            assertEquals(COLORS[8 - i], png.getPixel(row.getLeft() + cell.getLeft() + cell.getWidth() / 2,
                    row.getTop() + cell.getTop() + cell.getHeight() / 2));
        }
    }

    @Test
    public void collageFillsTwoCellsAndBackAsksFirst() throws IOException {
        ActivityCollage collage = openCollage(2);
        List<TouchImageView> cells = cells(collage);
        assertEquals(2, cells.size());
        // With two pictures, cell 0 shows p1 (COLORS[1]) and cell 1 shows p0.
        waitUntil(() -> centre(cells.get(0)) == COLORS[1] && centre(cells.get(1)) == COLORS[0]);
        collage.findViewById(R.id.ll_collage_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(collage.getString(R.string.alt_go_back_msg), message(dialog));
        // No dismisses the dialog and keeps the screen open. The back key then shows the same
        // dialog again, and Yes finishes the screen.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(collage.isFinishing());
        collage.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(collage.isFinishing());
    }

    /** Picks the newest n of n pictures in the gallery and opens the collage with them. */
    private ActivityCollage openCollage(int n) throws IOException {
        ActivityGallery gallery = openGallery(n);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Positions 0 to n-1 hold every picture, newest first.
        for (int i = 0; i < n; i++) tap(grid, i);
        gallery.findViewById(R.id.ll_gallery_done).performClick();
        ActivityCollage collage = next(gallery, ActivityCollage.class);
        idle();
        return collage;
    }

    /**
     * Flattens the collage grid row by row, left to right within each row; every child of a row
     * must be a TouchImageView or the cast fails.
     */
    private static List<TouchImageView> cells(ActivityCollage collage) {
        List<TouchImageView> cells = new ArrayList<>();
        ViewGroup grid = collage.findViewById(R.id.ll_collage_grid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) cells.add((TouchImageView) row.getChildAt(c));
        }
        return cells;
    }

    /** Puts n pictures in the media store, starts the app and opens the gallery through Collage. */
    private ActivityGallery openGallery(int n) throws IOException {
        for (int i = 0; i < n; i++) {
            // Picture i is 40×40 in COLORS[i], so n must not exceed the ten colours.
            File picture = writePicture("p" + i + ".png", 40, 40, COLORS[i]);
            mediaUri(picture);
            paths.add(picture.getAbsolutePath());
        }
        ActivityHome home = startHome();
        // The permission is granted after Home starts and before the collage button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.fbHomeCollage).performClick();
        ActivityGallery gallery = next(home, ActivityGallery.class);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        waitUntil(() -> {
            // Passes only when exactly n cells are laid out and cell i shows COLORS[n-1-i], newest
            // first: with n = 3, cell 0 must show COLORS[2], blue.
            if (grid.getChildCount() != n) return false;
            for (int i = 0; i < n; i++) {
                if (centre((ImageView) grid.getChildAt(i).findViewById(R.id.imgQueue)) != COLORS[n - 1 - i]) return false;
            }
            // With n = 0 the loop checks nothing, so the no-media image must be visible before the
            // wait ends.
            return n > 0 || gallery.findViewById(R.id.imgNoMedia).getVisibility() == View.VISIBLE;
        });
        return gallery;
    }

    private static View cell(GridView grid, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(GridView grid, int position) {
        // The position is also passed as the item id.
        grid.performItemClick(cell(grid, position), position, position);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText().toString();
    }

    /** The colour at the centre of the image's picture, 0 while it has none. */
    private static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        // None of COLORS is 0, so a cell that has no bitmap yet never matches.
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
