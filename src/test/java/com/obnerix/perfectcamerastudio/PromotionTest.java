/*
 * Runs the app's promotion code against settings written before home starts. ad builds one
 * settings entry with a one-colour local picture, and start writes the entries as a JSON array and
 * launches home. Each test then drives home, the gallery round trip or the edit screen, and checks
 * which dialog, banner or interstitial appears and which store page it opens. The tests expect
 * DisplayType to choose where an entry is used and AdsType which dialog it gets, and pixel colours
 * tell the entries apart. Timed turns are driven by idling the main looper by set amounts, and
 * checks read the most recently shown dialog.
 */
package com.obnerix.perfectcamerastudio;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.obnerix.dialog.AISAlertDialog2;
import com.obnerix.dialog.AISDialog2;
import com.obnerix.dialog.AISHomeDialog;
import com.obnerix.dialog.AISImageDialog2;
import com.obnerix.dialog.AISInterstitialDialog;
import com.obnerix.dialog.HTML5WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The promotion jobs of AdApplication, from the app's start with settings in files/response.txt. */
public class PromotionTest extends AppTest {

    /**
     * Every StoreURL is this base plus the GameName, so an opened intent names the entry that was
     * clicked.
     */
    private static final String STORE = "https://store.example/";

    /** A settings entry holding every field that any ad type reads; its picture has the given colour. */
    private JSONObject ad(int display, int ads, String name, int color) throws Exception {
        // A file URI keeps picture loading off the network, and the entry's name doubles as its
        // picture's file name.
        String picture = "file://" + writePicture(name + ".png", 64, 32, color).getAbsolutePath();
        // The alert test expects its OK button to read Install, the part before the underscore.
        // IntervalMiliseconds 0 means no wait unless a test overrides it.
        return new JSONObject().put("DisplayType", display).put("AdsType", ads).put("IsHTMLView", false)
                .put("GameName", name).put("PackageName", "com.example." + name).put("StoreURL", STORE + name)
                .put("ButtonText", "Install_1,Later_0").put("ButtonColor", "#00AA00").put("ButtonTextColor", "#FFFFFF")
                .put("HeaderColor", "#3366CC").put("HeaderTextColor", "#FFFFFF").put("BackgroundColor", "#EEEEEE")
                .put("BackgroundTextColor", "#000000").put("BackgroundMessage", "Try " + name)
                .put("HeaderText", "Get " + name).put("ImageURL", picture).put("ImageLogoURL", picture)
                .put("BannerAdUrl", picture).put("IntervalMiliseconds", 0);
    }

    /**
     * Settings must be on disk before startHome, because the promotion is loaded when the app
     * starts; entries keep their argument order.
     */
    private ActivityHome start(JSONObject... entries) throws Exception {
        writeSettings(new JSONArray(Arrays.asList(entries)).toString());
        return startHome();
    }

    /**
     * This is null when no dialog has been shown yet, which the tests that expect no ad rely on.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reading one pixel of the picture's bitmap tells which entry's colour is on screen. A
     * drawable that is not a BitmapDrawable fails the cast.
     */
    private static int pixel(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static void assertOpens(Activity from, String url) {
        // This consumes the next started intent, so a second call sees only later starts.
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /** The same settings entry with a picture of the given size. */
    private JSONObject sized(JSONObject entry, int width, int height) throws Exception {
        String name = entry.getString("GameName");
        // This rewrites the same name.png in blue, so the entry's logo and banner URLs, which
        // point at that file, change too. For example, sized(entry, 32, 64) turns the default wide
        // 64x32 picture into a tall 32x64 one.
        return entry.put("ImageURL", "file://" + writePicture(name + ".png", width, height, Color.BLUE).getAbsolutePath());
    }

    /** The image dialog's picture is sized to that picture's own shape. */
    private static Bitmap assertShapeOfItsPicture(Dialog dialog) {
        // Idling first lets the posted picture load and resize run before the layout is read.
        idle();
        View image = dialog.findViewById(R.id.adImage);
        Bitmap picture = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        ViewGroup.LayoutParams size = image.getLayoutParams();
        assertTrue(size.width > 0);
        // Height must follow the picture's ratio with integer division: width 200 with a 32x64
        // picture gives 200*64/32 = 400.
        assertEquals(size.width * picture.getHeight() / picture.getWidth(), size.height);
        return picture;
    }

    private static HTML5WebView webView(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The web view is reached as the first child of the first child of the dialog's content
        // frame, so this depends on that exact nesting.
        return (HTML5WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The user opens the gallery from home and comes back after its 3 s. */
    private void returnFromGallery(ActivityHome home) {
        // The permission is granted first, so the collage click starts the gallery without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.fbHomeCollage).performClick();
        assertEquals(ActivityGallery.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Pausing and resuming home after the wait stands for coming back from the gallery, which
        // is when home ads are expected.
        getInstrumentation().callActivityOnPause(home);
        getInstrumentation().callActivityOnResume(home);
    }

    private ActivityEdit openEdit() throws Exception {
        File photo = writePicture("photo.png", 80, 60, Color.GRAY);
        // An 80x60 grey photo is passed as IMAGEPATH with FROM 1.
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, new Intent(app, ActivityEdit.class)
                .putExtra("FROM", 1).putExtra("IMAGEPATH", photo.getAbsolutePath())).setup().get();
        ImageView image = edit.findViewById(R.id.edit_imageView);
        // The test returns only once the edit image has a drawable, since the photo loads
        // asynchronously.
        waitUntil(() -> image.getDrawable() != null);
        return edit;
    }

    @Test
    public void mainAdOnceOnFirstArrivalThenHomeAdOnReturn() throws Exception {
        // The first entry is the main alert ad, and the second is a home image ad (DisplayType 3,
        // AdsType 2) kept for the return.
        ActivityHome home = start(ad(1, 1, "alert", Color.RED), ad(3, 2, "image", Color.BLUE));
        AISAlertDialog2 alert = (AISAlertDialog2) latest();
        assertTrue(alert.isShowing());
        assertEquals("alert", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Install", ((TextView) alert.findViewById(R.id.alertOk)).getText().toString());
        alert.findViewById(R.id.alertOk).performClick();
        assertFalse(alert.isShowing());
        // The store page opens only after a delay following the click, so the looper is advanced
        // 600 ms before the intent is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertOpens(home, STORE + "alert");

        returnFromGallery(home);
        AISImageDialog2 image = (AISImageDialog2) latest();
        assertEquals(Color.BLUE, pixel(image.findViewById(R.id.adImage)));
        image.findViewById(R.id.closeAdBtn).performClick();
        assertFalse(image.isShowing());
        // Exactly two dialogs in all means the main alert was not shown again on the return.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachMainAdTypeShowsItsDialog() throws Exception {
        ActivityHome broken = start(ad(1, 1, "broken", Color.RED).put("BackgroundMessage", ""));
        assertNull(latest()); // an alert without its message is not shown
        getInstrumentation().callActivityOnDestroy(broken);
        Class<?>[] dialogs = {AISImageDialog2.class, AISDialog2.class, AISHomeDialog.class};
        // Types 2, 3 and 4 map through dialogs[type - 2] to the image dialog, AISDialog2 and
        // AISHomeDialog.
        for (int type = 2; type <= 4; type++) {
            ActivityHome home = start(ad(1, type, "main" + type, Color.RED));
            assertSame(dialogs[type - 2], latest().getClass());
            assertTrue(latest().isShowing());
            getInstrumentation().callActivityOnDestroy(home);
        }
        start(ad(1, 1, "web", Color.RED).put("IsHTMLView", true).put("Url", "https://promo.example/page"));
        // The page URL gets DeviceType=0, the app's package name and StoreID=1 appended as a
        // query.
        assertEquals("https://promo.example/page?DeviceType=0&PkgName=" + app.getPackageName() + "&StoreID=1",
                shadowOf(webView(latest())).getLastLoadedUrl());
    }

    @Test
    public void homeWebAdShowsOnReturnAndClosesWhenItsPageFails() throws Exception {
        ActivityHome home = start(ad(3, 1, "web", Color.RED).put("IsHTMLView", true).put("Url", "https://promo.example/home"));
        // A DisplayType 3 entry shows nothing on the first arrival, only on the return.
        assertNull(latest());
        returnFromGallery(home);
        Dialog web = latest();
        assertTrue(web.isShowing());
        String page = "https://promo.example/home?DeviceType=0&PkgName=" + app.getPackageName() + "&StoreID=1";
        HTML5WebView view = webView(web);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // A host lookup error reported to the page's client must close the dialog.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertFalse(web.isShowing());
    }

    @Test
    public void moreShowsMoreAdGrid() throws Exception {
        ActivityHome home = start(ad(2, 3, "one", Color.RED), ad(2, 3, "two", Color.BLUE));
        home.findViewById(R.id.fbHomeSetting).performClick();
        latest().findViewById(R.id.ll_st_more).performClick();
        AISDialog2 more = (AISDialog2) latest();
        GridView grid = more.findViewById(R.id.gameGrid);
        assertEquals(2, grid.getAdapter().getCount());
        // getView(1) builds the second cell, and clicking it must open that entry's store page.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertOpens(home, STORE + "two");
        more.findViewById(R.id.close).performClick();
        assertFalse(more.isShowing());
        // Closing the grid shows no further dialog: the latest is still the grid.
        assertSame(more, latest());
    }

    @Test
    public void morePagerTurnsThroughEveryBanner() throws Exception {
        JSONObject[] entries = {ad(2, 3, "one", Color.RED), ad(2, 3, "two", Color.BLUE), ad(2, 3, "three", Color.GREEN)};
        // Every entry also becomes a banner whose banner picture is its own picture.
        for (JSONObject entry : entries) entry.put("IsBanner", true).put("BannerImageURL", entry.get("ImageURL"));
        // With an empty GameName, the pager must still count all three banners.
        entries[2].put("GameName", ""); // a banner without a game in the grid
        ActivityHome home = start(entries);
        home.findViewById(R.id.fbHomeSetting).performClick();
        latest().findViewById(R.id.ll_st_more).performClick();
        ViewPager pager = latest().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Each 3 s idle turns one page: 1, then 2, then back round to 0.
        for (int page : new int[]{1, 2, 0}) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void moreImageAdKeepsTheShapeOfTheChosenPicture() throws Exception {
        ActivityHome home = start(ad(2, 2, "wide", Color.RED), sized(ad(2, 2, "tall", Color.BLUE), 32, 64));
        boolean tallShown = false;
        // The loop stops as soon as the tall picture has been shown, and every round checks the
        // shape of whichever picture appeared.
        for (int i = 0; i < 40 && !tallShown; i++) { // the dialog picks at random
            home.findViewById(R.id.fbHomeSetting).performClick();
            latest().findViewById(R.id.ll_st_more).performClick();
            Dialog image = latest();
            Bitmap picture = assertShapeOfItsPicture(image);
            tallShown = picture.getHeight() > picture.getWidth();
            image.findViewById(R.id.closeAdBtn).performClick();
        }
        assertTrue(tallShown);
    }

    @Test
    public void backShowsBackAdAndItsBackOpensExitDialog() throws Exception {
        // The -2 entry is the back ad; the extra more entry is there alongside it.
        ActivityHome home = start(ad(-2, 3, "back", Color.RED), ad(2, 3, "more", Color.BLUE));
        home.onBackPressed();
        AISDialog2 more = (AISDialog2) latest();
        assertTrue(more.isShowing());
        // Back on the ad dialog must close it and open the exit dialog, which keeps home running
        // when No is chosen.
        more.onBackPressed();
        assertFalse(more.isShowing());
        Dialog exit = latest();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.btnYes));
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void ownBannerTurnsFillsEveryScreenAndOpensItsStore() throws Exception {
        // The first banner carries a 5000 ms interval, and after 5 s the blue second banner must
        // replace the red first one in the same view.
        ActivityHome home = start(ad(5, 0, "b1", Color.RED).put("IntervalMiliseconds", 5000), ad(5, 0, "b2", Color.BLUE));
        ViewGroup homeAds = home.findViewById(R.id.ll_home_ads);
        View banner = homeAds.getChildAt(0);
        assertEquals(Color.RED, pixel(banner));
        assertEquals(50, banner.getLayoutParams().height);
        assertEquals(100, banner.getLayoutParams().width);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Color.BLUE, pixel(banner));
        ActivityEdit edit = openEdit();
        ViewGroup editAds = edit.findViewById(R.id.adLayout);
        // The very same banner view moves into the edit screen's ad layout, so one banner object
        // serves every screen.
        assertSame(banner, editAds.getChildAt(0));
        assertEquals(View.VISIBLE, editAds.getVisibility());
        banner.performClick();
        // A click opens the store of the banner currently showing, b2 after the turn.
        assertOpens(edit, STORE + "b2");
    }

    @Test
    public void bannerAdsTypeChoosesOwnOrAdmobOrNone() throws Exception {
        // BannerAdsType 0 to 3 is expected to give the own ImageView banner, AdView, the own
        // banner again, and no banner.
        Class<?>[] banners = {ImageView.class, AdView.class, ImageView.class, null};
        for (int type = 0; type <= 3; type++) {
            ActivityHome home = start(ad(5, 0, "b", Color.RED), new JSONObject().put("DisplayType", -3)
                    .put("BannerAdsType", type));
            // Idling lets the stub AdView's posted load and any posted banner setup run before the
            // child is read.
            ShadowLooper.idleMainLooper();
            View banner = ((ViewGroup) home.findViewById(R.id.ll_home_ads)).getChildAt(0);
            assertSame(banners[type], banner == null ? null : banner.getClass());
            getInstrumentation().callActivityOnDestroy(home);
        }
        // With no own banner entry, type 2 adds nothing, unlike type 1, which would add an AdView.
        ActivityHome home = start(new JSONObject().put("DisplayType", -3).put("BannerAdsType", 2));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll_home_ads)).getChildCount());
    }

    @Test
    public void editSaveShowsInterstitialsInTurnWithTheInterval() throws Exception {
        // The two interstitial entries are a wide red one and a tall blue one, and the -3 entry
        // sets IsLoadFirstTime and a 60 s interval.
        start(ad(6, 0, "i1", Color.RED), sized(ad(6, 0, "i2", Color.BLUE), 32, 64), new JSONObject().put("DisplayType", -3)
                .put("IsLoadFirstTime", true).put("IntervalMiliseconds", 60000));
        ActivityEdit edit = openEdit();
        View save = edit.findViewById(R.id.ll_edit_done);
        save.performClick();
        AISInterstitialDialog first = (AISInterstitialDialog) latest();
        assertEquals(Color.RED, pixel(first.findViewById(R.id.adImage)));
        first.findViewById(R.id.closeAdBtn).performClick();
        assertFalse(first.isShowing());
        // A second save inside the interval shows nothing new: the latest dialog is still the
        // first.
        save.performClick();
        assertSame(first, latest());
        // Once 60 s have passed, the next save shows the next interstitial in turn.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        save.performClick();
        AISInterstitialDialog second = (AISInterstitialDialog) latest();
        assertTrue(second.isShowing());
        assertEquals(Color.BLUE, pixel(second.findViewById(R.id.adImage)));
        assertShapeOfItsPicture(second);
    }

    @Test
    public void feedbackMailHoldsAppNameAndVersion() throws Exception {
        ActivityHome home = startHome();
        app.sendFeedback(home);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent, a SENDTO with a mailto URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback of Perfect Camera Studio V1.0.4", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the chooser was started: nothing else is queued.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
