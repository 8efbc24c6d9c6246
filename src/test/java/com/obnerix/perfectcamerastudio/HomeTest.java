/*
 * Drives the home screen under Robolectric. Each test starts home through the base class's
 * startHome, then clicks a button or presses back. It then checks the dialog that shows, the
 * intent that is started, or whether the activity finishes. The collage test changes the granted
 * permission on the application shadow and feeds the system's reply back through answer, so its
 * steps must run in the written order of grant or deny, click, then answer.
 */
package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /**
     * The one permission this file grants, denies and answers for; the collage test also checks
     * that home requests exactly this name.
     */
    private static final String READ = Manifest.permission.READ_MEDIA_IMAGES;

    @Test
    public void homeShowsTitleMenuAndBanner() {
        ActivityHome home = startHome();
        assertScriptFont(home.findViewById(R.id.tvHomeTitle));
        assertTrue(((FloatingActionsMenu) home.findViewById(R.id.fbHomeMain)).isExpanded());
        LinearLayout ads = home.findViewById(R.id.ll_home_ads);
        // Pending main-looper work runs first, so the stub AdView's posted load callback has run
        // before the banner is counted.
        idle();
        assertEquals(1, ads.getChildCount());
        // assertSame on the class demands the AdView class itself, not the app's own ImageView
        // banner.
        assertSame(com.google.android.gms.ads.AdView.class, ads.getChildAt(0).getClass());
    }

    /** Without promotion settings, More opens the maker's store page; Like and Rate their pages. */
    @Test
    public void settingsButtonsOpenTheirPagesAndClose() {
        ActivityHome home = startHome();
        int[] buttons = {R.id.ll_st_more, R.id.ll_st_like, R.id.ll_st_rate};
        // The rate page is the rate prefix string with the package name appended, matching what
        // the third button opens.
        String[] pages = {app.getString(R.string.more_apps_play_obnerix), app.getString(R.string.like_us_facebook_obnerix),
                app.getString(R.string.rate_app_play) + app.getPackageName()};
        for (int i = 0; i < buttons.length; i++) {
            // The settings dialog is reopened each round, because every button click closes it.
            home.findViewById(R.id.fbHomeSetting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            // getNextStartedActivity removes the intent from the queue, so each round sees only
            // the intent its own button started.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pages[i], opened.getDataString());
        }
    }

    @Test
    public void backAsksBeforeExit() {
        ActivityHome home = startHome();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.alt_message_exit),
                ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText().toString());
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // The reference from the first press is checked again, so the second back press must show
        // the same dialog object, not a new one.
        home.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void collageOpensTheGalleryOnlyWithPermission() {
        ActivityHome home = startHome();
        // Granted already: opens at once, without asking.
        shadowOf(app).grantPermissions(READ);
        home.findViewById(R.id.fbHomeCollage).performClick();
        // No recorded request proves the click went straight to the gallery.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(ActivityGallery.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Denied: the system is asked, and its refusal opens nothing.
        shadowOf(app).denyPermissions(READ);
        home.findViewById(R.id.fbHomeCollage).performClick();
        assertEquals(READ, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is replied to as a started activity, which also takes its intent
        // off the queue, so the following null means the denial started nothing.
        answer(home, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Granted later, by the system's answer.
        home.findViewById(R.id.fbHomeCollage).performClick();
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(ActivityGallery.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's permission screen answers, back through the activity. */
    private static void answer(Activity activity, int result) {
        // RESULT_OK with parallel name and result arrays is the shape of the system's permission
        // reply; only READ is ever answered.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{READ})
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }
}
