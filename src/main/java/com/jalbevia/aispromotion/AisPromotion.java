/*
 * Holds all ad state in static fields shared by every screen; unit ids and the listener must be
 * set before loadBannerAd or loadAdmobInterstitialAd read them. loadBannerAd picks the own or the
 * AdMob banner through useOwn and useAdmob and hands the view to the listener, the own one
 * rotating by a Runnable on a main-thread handler. showInterstitialAd, gated by
 * readyToShowInterstitial, leads to showFullAd, which may start the interval timer that sets the
 * flag back. destroy cancels the rotation, the AdMob banner and the timer.
 */
package com.jalbevia.aispromotion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obnerix.dialog.AISNewDialog2;
import com.obnerix.dialog.Banner;
import com.obnerix.dialog.CommanUtils;

/**
 * Banner and interstitial ads: the promotion's own (from AISNewDialog2's settings) or AdMob's.
 * BANNER_AD_TYPE and INTERSTITIAL_AD_TYPE choose between them: 0 the own ad when there is one,
 * else AdMob's; 1 AdMob's only; 2 the own ad only; any other value none.
 */
public class AisPromotion {

    public static String myStore;
    /**
     * Starts true, so the first interstitial is not held back; startTimerForInterstitial clears it
     * and interstitialTimer sets it again when the interval ends.
     */
    public static boolean readyToShowInterstitial = true;
    public static int BANNER_AD_TYPE = 0, INTERSTITIAL_AD_TYPE = 0;

    private static final int TYPE_OWN_FIRST = 0, TYPE_ADMOB = 1, TYPE_OWN = 2;

    private static String bannerUnitId, interstitialUnitId;
    /**
     * A single listener: setting another replaces it, and with none the banner is built but handed
     * to no one.
     */
    private static PromotionAdLoadedListener promotionAdLoadedListener;
    private static AdView adView;
    private static InterstitialAd interstitialAd;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that the next loadBannerAd or destroy can remove its pending posts.
     */
    private static Runnable bannerRotation;
    private static boolean timerRunning;
    private static final Runnable interstitialTimer = new Runnable() {
        @Override
        public void run() {
            timerRunning = false;
            readyToShowInterstitial = true;
        }
    };

    public static void setupAdmob(String bannerId) {
        bannerUnitId = bannerId;
    }

    public static void setInterstitialId(String interstitialId) {
        interstitialUnitId = interstitialId;
    }

    public static void setOnPromotionAdLoadedListener(PromotionAdLoadedListener listener) {
        promotionAdLoadedListener = listener;
    }

    private static boolean useOwn(int type, boolean ownAvailable) {
        return ownAvailable && (type == TYPE_OWN_FIRST || type == TYPE_OWN);
    }

    /**
     * && binds tighter than ||, so this is type 1, or type 0 with no own ad, and only while AdMob
     * is enabled. With type 2 and no own ad, both checks are false and nothing is shown.
     */
    private static boolean useAdmob(int type, boolean ownAvailable) {
        return CommanUtils.enableAdmob && (type == TYPE_ADMOB || type == TYPE_OWN_FIRST && !ownAvailable);
    }

    /**
     * Makes a banner and hands it to the listener with its size in pixels. The own banner shows
     * each Banner's bitmap in turn, for its interval, and opens its store link when tapped.
     */
    public static void loadBannerAd(final Context context) {
        // Stops the rotation of a previous banner, so its Runnable no longer swaps pictures on the
        // old view.
        if (bannerRotation != null) handler.removeCallbacks(bannerRotation);
        boolean ownAvailable = AISNewDialog2.getBannerStatus();
        if (useOwn(BANNER_AD_TYPE, ownAvailable)) {
            final ImageView bannerView = new ImageView(context);
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerRotation = new Runnable() {
                int index = -1;

                @Override
                public void run() {
                    // Wraps around: with three banners the pictures go 0, 1, 2, 0.
                    index = (index + 1) % AISNewDialog2.bannerAdDataList.size();
                    final Banner banner = AISNewDialog2.bannerAdDataList.get(index);
                    bannerView.setImageBitmap(banner.getBannerBitmap());
                    // Set again on each step, so a tap opens the link of the banner shown at that
                    // moment.
                    bannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommanUtils.openURL(banner.getBannerStoreLink(), context);
                        }
                    });
                    // With one banner, or an interval of zero or less, nothing is posted and the
                    // first picture stays.
                    if (AISNewDialog2.bannerAdDataList.size() > 1 && banner.getBannerInterval() > 0) {
                        handler.postDelayed(this, banner.getBannerInterval());
                    }
                }
            };
            bannerRotation.run();
            Banner first = AISNewDialog2.bannerAdDataList.get(0);
            int height = AdSize.BANNER.getHeightInPixels(context);
            // Keeps the first bitmap's aspect ratio at the standard banner height: a 640×100
            // bitmap at a height of 150 gives 150 × 640 / 100 = 960. Multiplying before dividing
            // keeps integer precision.
            int width = height * first.getBannerBitmap().getWidth() / first.getBannerBitmap().getHeight();
            if (promotionAdLoadedListener != null) {
                promotionAdLoadedListener.onAdLoaded(true, bannerView, width, height);
            }
        } else if (useAdmob(BANNER_AD_TYPE, ownAvailable)) {
            final AdView view = new AdView(context);
            adView = view;
            view.setAdSize(AdSize.BANNER);
            view.setAdUnitId(bannerUnitId);
            // Only a successful load calls the listener; a failed load reports nothing to it.
            view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (promotionAdLoadedListener != null) {
                        promotionAdLoadedListener.onAdLoaded(true, view,
                                view.getAdSize().getWidthInPixels(context), view.getAdSize().getHeightInPixels(context));
                    }
                }
            });
            view.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void loadAdmobInterstitialAd(Context context) {
        // Both flags must be on; otherwise interstitialAd is left as it was, and showFullAd checks
        // it for null.
        if (!CommanUtils.enableAdmob || !CommanUtils.enableInterstitial) return;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an interstitial when interstitials are on and the interval timer allows it.
     */
    public static void showInterstitialAd(Context context) {
        if (!CommanUtils.enableInterstitial || !readyToShowInterstitial) return;
        showFullAd(context);
    }

    /**
     * Shows an interstitial at once, whatever the timer says. With the timer on, the next one
     * waits for the interval.
     */
    public static void showFullAd(Context context) {
        if (!CommanUtils.enableInterstitial) return;
        boolean ownAvailable = AISNewDialog2.getInterstitialStatus();
        boolean shown = false;
        if (useOwn(INTERSTITIAL_AD_TYPE, ownAvailable)) {
            shown = AISNewDialog2.showInterstitialAd(context);
        } else if (useAdmob(INTERSTITIAL_AD_TYPE, ownAvailable) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            shown = true;
        }
        // The interval counts only from an ad that was shown.
        if (shown && CommanUtils.enableTimerInterstitialAd) {
            startTimerForInterstitial(null);
        }
    }

    public static void setTimerForInterstitialAd(Activity activity) {
        // Cancels the pending timer without touching readyToShowInterstitial, so the flag keeps
        // whatever value it has.
        handler.removeCallbacks(interstitialTimer);
        timerRunning = false;
    }

    /**
     * A running timer starts again with the new CommanUtils.INTERSTITIAL_INTERVAL_IN_MILLISECONDS.
     */
    public static void changeTimerForInterstitial(Activity activity) {
        if (timerRunning) startTimerForInterstitial(activity);
    }

    /**
     * No interstitial shows until the interval has passed.
     */
    public static void startTimerForInterstitial(Activity activity) {
        readyToShowInterstitial = false;
        timerRunning = true;
        // Removing first leaves at most one pending timer, so a restart counts the full interval
        // again from now.
        handler.removeCallbacks(interstitialTimer);
        handler.postDelayed(interstitialTimer, CommanUtils.INTERSTITIAL_INTERVAL_IN_MILLISECONDS);
    }

    /**
     * Ends the banner and the interval timer.
     */
    public static void destroy() {
        if (bannerRotation != null) handler.removeCallbacks(bannerRotation);
        bannerRotation = null;
        if (adView != null) adView.destroy();
        adView = null;
        setTimerForInterstitialAd(null);
    }

    public interface PromotionAdLoadedListener {
        void onAdLoaded(boolean isBannerAdLoaded, View bannerAdView, int width, int height);
    }
}
