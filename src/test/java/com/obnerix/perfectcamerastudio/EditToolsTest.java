/*
 * Each test opens the picture by path, waits until it shows and its frame is laid out, then works
 * the editor through taps and synthetic touch streams. It then reads the committed bitmap back
 * pixel by pixel. The frame's child count tracks what lies over the picture: one more for each
 * text box or sticker, and back to one after done or back. The helpers share the edit and frame
 * fields that open() sets, so open() must run first in each test.
 */
package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.perfectcamerastudio.customviews.HorizontalListView;
import com.perfectcamerastudio.customviews.TextArtView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor's text, sticker, stretch and mosaic jobs, on a 320x160 picture (as big as the
 * editor shows it here), left half blue and right half red, opened as the gallery opens it.
 */
public class EditToolsTest extends AppTest {

    private ActivityEdit edit;
    private ViewGroup frame;

    private void open() throws IOException {
        Bitmap picture = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(160, 0, 320, 160, red);
        File file = new File(app.getCacheDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit = Robolectric.buildActivity(ActivityEdit.class, new Intent(app, ActivityEdit.class)
                .putExtra("FROM", 1).putExtra("IMAGEPATH", file.getPath())).setup().get();
        frame = edit.findViewById(R.id.rl_edit_imageView);
        // Waiting for the frame to reach 2:1 as well as for the bitmap means the layout is done,
        // so touch coordinates on the frame line up with the picture's pixels.
        waitUntil(() -> shown() != null && frame.getWidth() == 2 * frame.getHeight());
    }

    /** The committed picture, as the editor shows it. */
    private Bitmap shown() {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.edit_imageView)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    private void click(int id) {
        edit.findViewById(id).performClick();
        idle();
    }

    /** Taps item i of a strip; returns the item's view. */
    private View tapItem(int strip, int i) {
        HorizontalListView list = edit.findViewById(strip);
        // Idles first so the strip has laid out its items; getChildAt sees only items that are
        // laid out.
        idle();
        View item = list.getChildAt(i);
        list.performItemClick(item, i, i);
        idle();
        return item;
    }

    /** The art an item of the sticker or pattern strip shows. */
    private Bitmap art(String folder, View item, int imageId) throws IOException {
        return BitmapFactory.decodeStream(app.getAssets().open(folder + "/" + item.findViewById(imageId).getTag()));
    }

    /** A finger put down on the first point, moved through the others and lifted at the last. */
    private static void touch(View v, float... xy) {
        // The numbers are x, y pairs: the first pair is DOWN, the last UP and any between MOVE. A
        // single pair sends DOWN only.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event has time zero; only the positions matter to these views.
            MotionEvent e = MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Drags the stretch slider from its start to its end. */
    private void slideStretch() {
        View slider = edit.findViewById(R.id.sbAdjusterStretch);
        int w = slider.getWidth(), y = slider.getHeight() / 2;
        // Down at the left end, a move to the right end, and up there.
        touch(slider, 0, y, w, y, w, y);
    }

    @Test
    public void textIsTypedInTheTappedFontAndColourAndFlattened() throws IOException {
        open();
        click(R.id.ll_edit_text);
        tapItem(R.id.hl_edit_font, 0);
        TextArtView box = (TextArtView) frame.getChildAt(1);
        TextView sample = tapItem(R.id.hl_edit_font, 1).findViewById(R.id.itemfont);
        // A second font tap restyles the selected box in place instead of adding one.
        assertEquals(2, frame.getChildCount());
        box.textViewArt.setText("Hello");
        Paint font = new Paint(box.textViewArt.getPaint());
        font.setTypeface(sample.getTypeface());
        assertEquals(font.measureText("Hello"), box.textViewArt.getPaint().measureText("Hello"), 0.01f);
        // Item 37's background is its colour, and tapping it colours the selected text.
        int colour = ((ColorDrawable) tapItem(R.id.hl_edit_color, 37).getBackground()).getColor();

        // A tap on the picture beside the boxes deselects them and drops an empty one.
        touch(frame, 300, 150, 300, 150);
        tapItem(R.id.hl_edit_font, 0);
        assertEquals(3, frame.getChildCount());
        touch(frame, 300, 150, 300, 150);
        // Only the new, empty box is dropped; the Hello box stays.
        assertEquals(2, frame.getChildCount());

        click(R.id.ll_edit_done);
        Bitmap done = shown(); // the text in its colour, without the box's handle
        // Counts pixels of the chosen colour over the box's area; more than 100 means the text was
        // drawn into the picture.
        int inColour = 0;
        for (int x = 0; x < box.getWidth(); x++)
            for (int y = 0; y < box.getHeight(); y++)
                if (done.getPixel(x, y) == colour) inColour++;
        assertTrue(inColour > 100);
        assertEquals(Color.BLUE, done.getPixel(box.getWidth() - 12, box.getHeight() - 12));
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void stickersAreRaisedByATapFlattenedOnDoneAndDroppedOnCancel() throws IOException {
        open();
        click(R.id.ll_edit_sticker);
        // Each sticker's colour is taken from its art's pixel at (48, 48).
        int red = art("Sticker", tapItem(R.id.hl_edit_sticker, 0), R.id.itmimg1).getPixel(48, 48);
        int green = art("Sticker", tapItem(R.id.hl_edit_sticker, 2), R.id.itmimg1).getPixel(48, 48);
        assertEquals(3, frame.getChildCount());
        // Both lie at the top left, 100 px big in a 12 px rim; green, on top, is dragged 40 px
        // right, red is tapped where it shows, then sized by its corner handle to 140 px.
        touch(frame, 62, 62, 82, 62, 102, 62, 102, 62);
        touch(frame, 30, 62, 30, 62);
        touch(frame, 112, 112, 132, 132, 152, 152, 152, 152);
        click(R.id.ll_edit_done);
        Bitmap done = shown();
        // The checks fit red scaled about its centre, 62 ± 70, so −8..132, over green at x
        // 52..152. That makes (138, 28) green alone and (152, 152) neither.
        assertEquals(red, done.getPixel(100, 62));
        assertEquals(green, done.getPixel(138, 28));
        assertEquals(red, done.getPixel(30, 110));
        assertEquals(Color.BLUE, done.getPixel(152, 152));
        assertEquals(1, frame.getChildCount());

        click(R.id.ll_edit_sticker);
        // A sticker placed and then left by back is dropped, and the committed picture stays as it
        // was.
        tapItem(R.id.hl_edit_sticker, 4);
        assertEquals(2, frame.getChildCount());
        click(R.id.ll_edit_back);
        assertEquals(1, frame.getChildCount());
        assertTrue(done.sameAs(shown()));
    }

    @Test
    public void stretchMakesTheSnapTallerThenWiderAndResetGoesBackToTheCommittedPicture() throws IOException {
        open();
        int w0 = frame.getWidth(), h0 = frame.getHeight();
        click(R.id.ll_edit_stretch);
        // The band starts at the middle third; its lower handle is dragged to the bottom.
        View view = ((ViewGroup) edit.findViewById(R.id.rl_edit_stretch)).getChildAt(0);
        // The stretch view fits the picture by the smaller of its two scales and centres it, so
        // top is the empty band above it.
        float scale = Math.min((float) view.getWidth() / w0, (float) view.getHeight() / h0);
        float top = (view.getHeight() - h0 * scale) / 2, x = view.getWidth() / 2f;
        // Drags from two thirds of the height to the bottom, making the band run from h0/3 to h0.
        touch(view, x, top + 2 * h0 / 3 * scale, x, top + h0 * scale, x, top + h0 * scale);
        slideStretch();
        touch(edit.findViewById(R.id.ll_edit_stretch_long), 5, 5, 5, 5); // the mode already on
        click(R.id.ll_edit_stretch_wide);
        slideStretch();
        click(R.id.ll_edit_done);
        // A full slide adds the band's own length. For a 320x160 frame, w1 = 320 + (213 − 106) =
        // 427 and h1 = 160 + (160 − 53) = 267, the width's band being the untouched middle third.
        int w1 = w0 + (2 * w0 / 3 - w0 / 3), h1 = h0 + (h0 - h0 / 3);
        assertEquals(w1 + "x" + h1, shown().getWidth() + "x" + shown().getHeight());

        click(R.id.ll_edit_stretch);
        slideStretch();
        // Reset after a slide goes back to the committed size, so done leaves it unchanged.
        click(R.id.ll_edit_stretch_reset);
        click(R.id.ll_edit_done);
        assertEquals(w1 + "x" + h1, shown().getWidth() + "x" + shown().getHeight());
    }

    @Test
    public void mosaicPaintsPatternsAndBlurInEachSizeAndTheEraserTakesPaintOff() throws IOException {
        open();
        click(R.id.ll_edit_mosaic);
        View canvas = edit.findViewById(R.id.edit_mosaicImage);
        Bitmap pattern = art("Pattern", tapItem(R.id.hl_edit_mosaic, 1), R.id.itmimg);
        int[] sizes = {R.id.ll_edit_mosaic_size_1, R.id.ll_edit_mosaic_size_2, R.id.ll_edit_mosaic_size_3,
                R.id.ll_edit_mosaic_size_4, R.id.ll_edit_mosaic_size_5};
        // Five vertical strokes at x = 20, 50, 80, 110, 140, one in each brush size.
        for (int i = 0; i < 5; i++) {
            click(sizes[i]);
            touch(canvas, 20 + 30 * i, 10, 20 + 30 * i, 50, 20 + 30 * i, 50);
        }
        click(R.id.ll_edit_mosaic_eraser);
        // The eraser stroke along y = 45 crosses all five strokes.
        touch(canvas, 0, 45, 160, 45, 160, 45);
        Bitmap other = art("Pattern", tapItem(R.id.hl_edit_mosaic, 3), R.id.itmimg);
        touch(canvas, 20, 100, 140, 100, 140, 100);
        // After this button, the stroke along x = 160, the border between the halves, comes out as
        // a blend, while the stroke along y = 100 stays.
        click(R.id.ll_edit_mosaic_undo);
        touch(canvas, 160, 120, 160, 150, 160, 150);
        click(R.id.ll_edit_done);

        Bitmap done = shown();
        for (int i = 0; i < 5; i++) {
            int painted = 0;
            // At y = 20 each 30 px window holds one stroke, and size i + 1 paints about 5 × (i +
            // 1) px across, within 2.
            for (int x = 5 + 30 * i; x < 35 + 30 * i; x++)
                if (done.getPixel(x, 20) != Color.BLUE) painted++;
            assertEquals(5 * (i + 1), painted, 2);
        }
        // The pattern repeats every 32 px from the picture's origin, so (140, 20) takes the
        // pattern's (12, 20).
        assertEquals(pattern.getPixel(140 % 32, 20 % 32), done.getPixel(140, 20));
        assertEquals(Color.BLUE, done.getPixel(140, 45));
        assertEquals(other.getPixel(100 % 32, 100 % 32), done.getPixel(100, 100));
        int blurred = done.getPixel(160, 135);
        // The blend mixes red and blue and adds no green.
        assertTrue(Color.red(blurred) > 50 && Color.blue(blurred) > 50 && Color.green(blurred) == 0);
        assertEquals(Color.BLUE, done.getPixel(60, 135));
    }
}
