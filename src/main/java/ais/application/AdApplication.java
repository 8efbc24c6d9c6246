/*
 * Keeps one banner view and the state of the promotion dialogs at the application level, so both
 * survive across activities, and offers helpers for more-apps, rating, sharing and feedback.
 * onCreate sets up the image loader and the store code. loadAisPromotion must be called next: it
 * starts the mobile ads SDK, runs the background dialog setup and registers the banner and dialog
 * back-press listeners. A loaded banner is stored in fields and placed into the last layout given
 * to setAdToLayout. The visibility field follows the dialogs: showing a dialog sets it to GONE,
 * and each dialog back listener sets it back to VISIBLE.
 */
package ais.application;

import ais.constants.Constants;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.jalbevia.aispromotion.AisPromotion;
import com.arthisoftlib.AISCommon;
import com.obnerix.dialog.AISAlertDialog2;
import com.obnerix.dialog.AISDialog2;
import com.obnerix.dialog.AISHomeDialog;
import com.obnerix.dialog.AISImageDialog2;
import com.obnerix.dialog.AISNewDialog2;
import com.obnerix.dialog.CommanUtils;
import com.obnerix.perfectcamerastudio.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Locale;

public class AdApplication extends Application {

    /**
     * Latest activity context. Nearly every public method replaces it, so the dialog task and the
     * banner callback use whichever context is current when they run.
     */
    Context context;
    /**
     * Starts false. Whichever of showHomeScreenAd (non-family) and the dialog task's completion
     * first sees false only sets it to true, so that first chance passes without showing the main
     * dialog.
     */
    public boolean shouldShowAlert = false;
    /**
     * Written by showMoreAlert: true when the dialog came from the more button, false when it came
     * from onBackPressed. Every dialog back listener reads it and then resets it to false.
     */
    boolean isFromMoreButton = false;
    AdLoadedListener adLoadListener;
    /**
     * Size of the last loaded banner, used as its layout params in setAdToLayout.
     */
    int bannerWidth, bannerHeight;
    boolean isBannerAdLoaded;

    /**
     * The single banner shared by all activities. It is detached from its previous parent before
     * it is added to a new layout.
     */
    View bannerAdView;

    /**
     * Last layout passed to setAdToLayout. It is hidden while a dialog is up and shown again by
     * the dialog back listeners.
     */
    LinearLayout adLayout;
    /**
     * Visibility applied to the banner layout when it is reattached: GONE while a promotion dialog
     * is showing, VISIBLE after any dialog back listener runs.
     */
    private int visibility;
    /**
     * Decides which dialog showHomeScreenAd offers: false means the main dialog, true means the
     * home dialog.
     */
    boolean isMainAdShown = false;
    /**
     * Set as soon as loadAisPromotion is entered, even when store "7" makes it return early.
     */
    public boolean isAisPromotionLoaded;
    /**
     * Context of the last showHomeScreenAd call. It is compared by reference with context to tell
     * whether the home activity is still the current one.
     */
    private Context homeActivityContext;
    /**
     * Listener from the latest onBackPressed call, later run by the dialog back listeners.
     */
    OnAppBackPressedListener appBackPressedListener;

    public static void initImageLoader(Context context) {
        // Configures the shared ImageLoader with below-normal thread priority, one cached size per
        // image in memory, an MD5-named 50 MB disk cache and newest-first task order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        // Both caches are cleared right after init, so every process start begins with empty image
        // caches.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        initImageLoader(getApplicationContext());
        visibility = View.VISIBLE;

        // Every store check in this class reads this value, so it must be set before any activity
        // calls the helpers.
        AisPromotion.myStore = Constants.STORE;
    }

    public void loadAisPromotion(Context context) {
        isAisPromotionLoaded = true;
        this.context = context;
        // Store "7" stops here, with no ads initialized and no listeners registered.
        if (AisPromotion.myStore.equalsIgnoreCase("7")) return;
        MobileAds.initialize(context);
        AisPromotion.setupAdmob(getString(R.string.AD_UNIT_ID));
        AisPromotion.setInterstitialId(getString(R.string.INTERSTITIAL_UNIT_ID));
        // The store code is the task's only parameter. When the task finishes, it may show the
        // main dialog.
        new AISDialogTask().execute(AisPromotion.myStore);
        AisPromotion.setOnPromotionAdLoadedListener(new AisPromotion.PromotionAdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isBannerAdLoaded, View bannerAdView, int bannerWidth, int bannerHeight) {
                Log.e("AdApplication", "onAdLoaded: width:" + bannerWidth + " Height:" + bannerHeight);
                // An old AdView is destroyed only when a view of another type replaces it. A new
                // AdView replacing an old AdView leaves the old one untouched.
                if (AdApplication.this.bannerAdView instanceof AdView && !(bannerAdView instanceof AdView)) {
                    ((AdView) AdApplication.this.bannerAdView).destroy();
                }
                AdApplication.this.isBannerAdLoaded = isBannerAdLoaded;
                AdApplication.this.bannerAdView = bannerAdView;
                AdApplication.this.bannerWidth = bannerWidth;
                AdApplication.this.bannerHeight = bannerHeight;
                // If a layout was already registered, the new banner goes into it at once, using
                // the current context.
                if (adLayout != null) {
                    setAdToLayout(adLayout, AdApplication.this.context);
                }
                if (adLoadListener != null) {
                    // The listener always receives true, whatever isBannerAdLoaded value the
                    // library passed.
                    adLoadListener.onAdLoaded(true);
                }
            }
        });
        // All four dialog back listeners share one rule. The app's own back handling runs only
        // when the closing dialog's type equals moreAdType, back was pressed, and the dialog was
        // opened from onBackPressed rather than the more button. In every case the flag is reset
        // and the banner is shown again.
        AISDialog2.setOnDialogBackPressedListener(new AISDialog2.OnDialogBackPressedListener() {
            @Override
            public void onDialogBackPressed(boolean isBackPressed) {
                if (AISNewDialog2.moreAdType == AISNewDialog2.AD_TYPE_MORE && isBackPressed) {
                    if (!isFromMoreButton) {
                        if(appBackPressedListener!=null){
                            appBackPressedListener.onAppBackPressed();
                        }
                    }
                }
                isFromMoreButton = false;
                if (AdApplication.this.adLayout != null) {
                    AdApplication.this.adLayout.setVisibility(View.VISIBLE);
                }
                visibility = View.VISIBLE;
            }
        });
        // Same handling for the image dialog, matched on AD_TYPE_IMAGE.
        AISImageDialog2.setOnImageBackPressedListener(new AISImageDialog2.OnImageBackPressedListener() {
            @Override
            public void onImageBackPressed(boolean isBackPressed) {
                if (AISNewDialog2.moreAdType == AISNewDialog2.AD_TYPE_IMAGE && isBackPressed) {
                    if (!isFromMoreButton) {
                        if(appBackPressedListener!=null){
                            appBackPressedListener.onAppBackPressed();
                        }
                    }
                }
                isFromMoreButton = false;
                if (AdApplication.this.adLayout != null) {
                    AdApplication.this.adLayout.setVisibility(View.VISIBLE);
                }
                visibility = View.VISIBLE;
            }
        });
        // Same handling for the alert dialog, matched on AD_TYPE_ALERT.
        AISAlertDialog2.setOnAlertBackPressedListener(new AISAlertDialog2.OnAlertBackPressedListener() {
            @Override
            public void onAlertBackPressed(boolean isBackPressed) {
                if (AISNewDialog2.moreAdType == AISNewDialog2.AD_TYPE_ALERT && isBackPressed) {
                    if (!isFromMoreButton) {
                        if(appBackPressedListener!=null){
                            appBackPressedListener.onAppBackPressed();
                        }

                    }
                }
                isFromMoreButton = false;
                if (AdApplication.this.adLayout != null) {
                    AdApplication.this.adLayout.setVisibility(View.VISIBLE);
                }
                visibility = View.VISIBLE;
            }
        });
        // Same handling for the home dialog, matched on AD_TYPE_HOME.
        AISHomeDialog.setOnHomeDialogBackPressedListener(new AISHomeDialog.OnHomeDialogBackPressedListener() {
            @Override
            public void onHomeDialogBackPressed(boolean isBackPressed) {
                if (AISNewDialog2.moreAdType == AISNewDialog2.AD_TYPE_HOME && isBackPressed) {
                    if (!isFromMoreButton) {
                        if(appBackPressedListener!=null){
                            appBackPressedListener.onAppBackPressed();
                        }

                    }
                }
                isFromMoreButton = false;
                if (AdApplication.this.adLayout != null) {
                    AdApplication.this.adLayout.setVisibility(View.VISIBLE);
                }
                visibility = View.VISIBLE;
            }
        });

    }


    /**
     * Called by the home activity. The first visit that passes the gate shows the main dialog and
     * later visits show the home dialog, each only when its status getter returns true. Example
     * for a non-family app: if this runs before the dialog task finishes, both flags are set here
     * and onPostExecute then shows the main dialog. If the task finished first, it set
     * shouldShowAlert, so this first call shows the main dialog itself.
     */
    public void showHomeScreenAd(Context activityContext) {
        homeActivityContext = activityContext;
        this.context = activityContext;
        Log.e("mainScreenTrueG", "showHomeScreenAd: shouldShowAlert" + shouldShowAlert);
        if (!CommanUtils.isDesignedForFamily) {

            if (shouldShowAlert) {
                try {
                    if (isMainAdShown) {
                        if (AISNewDialog2.getHomeStatus()) {
                            AISNewDialog2.showHomeAd(activityContext);
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                            }
                            visibility = View.GONE;
                        }
                    } else {
                        // Set before the status check, so an unavailable main dialog is never
                        // retried and the next visit goes to the home dialog.
                        isMainAdShown = true;
                        if (AISNewDialog2.getMainStatus()) {
                            AISNewDialog2.showMainAd(activityContext);
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                            }
                            visibility = View.GONE;
                        }

                    }
                } catch (Exception e) {
                    // Exceptions from the dialog library are printed and ignored; if showing
                    // threw, the banner was not hidden.
                    e.printStackTrace();
                }

            } else {
                shouldShowAlert = true;
                isMainAdShown = true;
            }
        } else {
            // Family apps skip the shouldShowAlert gate, so their first call goes straight to the
            // main dialog.
            try {
                if (isMainAdShown) {
                    if (AISNewDialog2.getHomeStatus()) {
                        AISNewDialog2.showHomeAd(activityContext);
                        if (adLayout != null) {
                            adLayout.setVisibility(View.GONE);
                        }
                        visibility = View.GONE;
                    }
                } else {
                    isMainAdShown = true;
                    if (AISNewDialog2.getMainStatus()) {
                        AISNewDialog2.showMainAd(activityContext);
                        if (adLayout != null) {
                            adLayout.setVisibility(View.GONE);
                        }
                        visibility = View.GONE;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * doInBackground loads the dialog data using the context that is current when it runs;
     * onPostExecute runs afterwards on the main thread.
     */
    public class AISDialogTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            AISNewDialog2.setupDialog(
                    context,
                    context.getPackageName(),
                    params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("shouldShowAlert", "shouldShowAlert:" + shouldShowAlert);

            if (shouldShowAlert) {
                // Reference comparison: the main dialog shows only if no other activity has
                // replaced context since showHomeScreenAd. Family apps never show it here and rely
                // on showHomeScreenAd.
                if (homeActivityContext == context) {
                    if (!CommanUtils.isDesignedForFamily) {
                        if (AISNewDialog2.getMainStatus()) {
                            AISNewDialog2.showMainAd(context);
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                            }
                            visibility = View.GONE;
                        }
                    }

                }
            } else {
                shouldShowAlert = true;
            }
        }
    }

    /**
     * A promotion dialog is preferred. A store page opens only when showMoreAlert finds no dialog
     * to show.
     */
    public void showMoreApps(Context activityContext) {
        this.context = activityContext;
        if (!showMoreAlert(true)) {
            String url = null;
            // Store "3" uses one set of more-apps URLs and every other store uses the other set.
            // Within each set, the first of three substrings found in the package name picks the
            // URL; Locale.ENGLISH keeps the lowercasing the same on every device locale.
            if (AisPromotion.myStore.equals("3")) {

                if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("gamecastor")) {
                    url = activityContext.getString(com.jalbevia.aispromotion.R.string.more_apps_amazon_gamecastor);
                } else if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("obnerix")) {
                    url = activityContext.getString(com.jalbevia.aispromotion.R.string.more_apps_amazon_obnerix);
                } else if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("jalbevia")) {
                    url = activityContext.getString(com.jalbevia.aispromotion.R.string.more_apps_amazon_jalbevia);
                }
            } else {
                if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("gamecastor")) {
                    url = activityContext.getString(com.jalbevia.aispromotion.R.string.more_apps_play_gamecastor);
                } else if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("obnerix")) {
                    url = activityContext.getString(com.jalbevia.aispromotion.R.string.more_apps_play_obnerix);
                } else if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("jalbevia")) {
                    url = activityContext.getString(com.jalbevia.aispromotion.R.string.more_apps_play_jalbevia);
                }

            }
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            this.context.startActivity(it);
        } else {
            // A dialog is now covering the screen, so the banner stays hidden until that dialog's
            // back listener shows it again.
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            visibility = View.GONE;
        }


    }


    /**
     * Builds the rating URL by appending the package name to a store-specific prefix string, for
     * example the prefix followed by com.example.app, and opens it with ACTION_VIEW.
     */
    public void rateApp(Context activityContext) {
        this.context = activityContext;

        String url = null;
        if (AisPromotion.myStore.equals("3")) {

            url = activityContext.getString(R.string.rate_app_amazon) + activityContext.getPackageName();
        } else {
            url = activityContext.getString(R.string.rate_app_play) + activityContext.getPackageName();
        }

        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        activityContext.startActivity(it);
    }


    public void likeOnFacebook(Context activityContext) {
        this.context = activityContext;

        Intent it = new Intent(Intent.ACTION_VIEW);
        // The page URL is chosen by the first matching package-name substring and read from the
        // application's resources, not the activity's.
        if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("gamecastor")) {
            it.setData(Uri.parse(getString(com.jalbevia.aispromotion.R.string.like_us_facebook_gamecastor)));
        } else if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("obnerix")) {
            it.setData(Uri.parse(getString(com.jalbevia.aispromotion.R.string.like_us_facebook_obnerix)));
        } else if (activityContext.getPackageName().toLowerCase(Locale.ENGLISH).contains("jalbevia")) {
            it.setData(Uri.parse(getString(com.jalbevia.aispromotion.R.string.like_us_facebook_jalbevia)));
        }

        activityContext.startActivity(it);
    }

    /**
     * With backAdType AD_TYPE_MORE, the app handles the back press at once only when no dialog was shown.
     * Otherwise the banner is hidden and the dialog's back listener decides later.
     */
    public void onBackPressed(Context activityContext, OnAppBackPressedListener onAppBackPressedListener) {
        this.context = activityContext;
        this.appBackPressedListener = onAppBackPressedListener;
        // Full-ad mode shows the interstitial and continues the back press at once, without
        // waiting for the ad to close.
        if (AISNewDialog2.backAdType == AISNewDialog2.AD_TYPE_FULL_AD) {
            AisPromotion.showFullAd(activityContext);
            this.appBackPressedListener.onAppBackPressed();
        } else if (AISNewDialog2.backAdType == AISNewDialog2.AD_TYPE_MORE) {
            // Passing false records that the dialog came from a back press, so its back listener
            // will later call appBackPressedListener.
            if (!showMoreAlert(false)) {
                if (this.appBackPressedListener != null) {
                    this.appBackPressedListener.onAppBackPressed();
                    return;
                }
            }
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            visibility = View.GONE;
        } else {
            // Any other backAdType runs the app's back handling directly.
            if (this.appBackPressedListener != null) {
                this.appBackPressedListener.onAppBackPressed();
            }
        }

    }

    /**
     * Returns true after showing a dialog when the more status is on and the more-apps dialog
     * exists but is hidden, or the image dialog exists and is hidden, or the alert dialog exists
     * and is hidden. Because && binds tighter than ||, getMoreStatus gates only the first case.
     * The stored flag is read later by the dialog back listeners.
     */
    private boolean showMoreAlert(boolean isFromMoreButton) {
        this.isFromMoreButton = isFromMoreButton;
        if (AISNewDialog2.getMoreStatus() && AISNewDialog2.aisMoreApps != null && !AISNewDialog2.aisMoreApps.isShowing()
                || AISNewDialog2.aisImage != null && !AISNewDialog2.aisImage.isShowing()
                || AISNewDialog2.aisAlertDialog != null && !AISNewDialog2.aisAlertDialog.isShowing()) {
            AISNewDialog2.showMoreAd(context);
            return true;
        }
        return false;
    }

    /**
     * Called by activities and by the banner-loaded callback. The layout is cast, so it must be a
     * LinearLayout.
     */
    public void setAdToLayout(ViewGroup adLayout, Context activityContext) {

        this.context = activityContext;
        this.adLayout = (LinearLayout) adLayout;
        // With no banner yet, the layout is still remembered, so the load callback can fill it
        // later.
        if (bannerAdView == null) {
            Log.e("setAdToLayout ", "bannerAdView null");
            return;
        }
        Log.e("setAdToLayout ", "bannerAdView not null");
        // A view can have only one parent, so the banner is first taken out of the previous
        // activity's layout; removeAllViews empties that whole parent.
        if (bannerAdView.getParent() != null)
            ((ViewGroup) bannerAdView.getParent()).removeAllViews();
        adLayout.removeAllViews();


        bannerAdView.setBackgroundResource(com.jalbevia.aispromotion.R.drawable.ais_ad_bg);
        adLayout.addView(bannerAdView, new LinearLayout.LayoutParams(bannerWidth, bannerHeight));
        adLayout.invalidate();
        // The home activity follows the visibility field, so a banner reattached while a dialog is
        // open stays hidden; any other activity always shows it.
        adLayout.setVisibility(visibility);
        if (homeActivityContext != context) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }


    public void loadInterstitial(Context activityContext) {

        // Shows the interstitial straight away through the library; nothing is loaded or cached
        // here.
        AisPromotion.showInterstitialAd(activityContext);
    }

    /**
     * Clears the session flags so the next showHomeScreenAd treats the following visit like a new
     * launch, drops the banner and tears down the promotion library. adLayout, context and
     * visibility are kept.
     */
    public void destroy() {
        bannerAdView = null;
        shouldShowAlert = false;
        isFromMoreButton = false;
        isMainAdShown = false;
        AisPromotion.destroy();
    }

    /**
     * Opens an email chooser addressed by package-name substring. The subject holds the app name
     * and installed version name, for example "Feedback of <app> V<version>". Any failure, such as
     * missing package info, is printed and ignored.
     */
    public void sendFeedback(Context activity) {
        try {
            String address = "";
            if (activity.getPackageName().toLowerCase(Locale.getDefault()).contains("jalbevia")) {
                address = "support.one@mail.example";
            } else if (activity.getPackageName().toLowerCase(Locale.getDefault()).contains("gamecastor")) {
                address = "support.two@mail.example";
            } else {
                address = "support.three@mail.example";
            }

            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback of " + activity.getResources().getString(R.string.app_name) + " V" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            intent.putExtra(Intent.EXTRA_TEXT, "Experience regarding " + activity.getResources().getString(R.string.app_name) + " : " + "\n");
            activity.startActivity(Intent.createChooser(intent, "Send email..."));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean shareBitmap(Activity activityContext, Bitmap mBitmap, String packageName, String content, String shareTo, int facebookImageSize) {


        // A null or empty packageName shares to any app; a non-empty one is shared only if that
        // app is installed, and otherwise false is returned with nothing done.
        if (packageName == null || packageName.isEmpty() || new AISCommon(activityContext).isAppInstalled(packageName)) {
            // The bitmap is written as a PNG at quality 100 to one fixed file in internal storage,
            // so each share overwrites the previous one. FileProvider, with the package name as
            // its authority, turns it into a content URI that the read flag lets the receiver
            // open.
            File imagePath = new File(getFilesDir(), "Share.png");
            new AISCommon(activityContext).saveBitmapAtLocation(mBitmap, Bitmap.CompressFormat.PNG, 100, imagePath);
            Uri contentUri = FileProvider.getUriForFile(activityContext, getPackageName(), imagePath);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, contentUri);

            String link = "";
            if (AisPromotion.myStore.equals("3")) {

                link = activityContext.getString(R.string.rate_app_amazon) + activityContext.getPackageName();
            } else {
                link = activityContext.getString(R.string.rate_app_play) + activityContext.getPackageName();
            }

            // The store link is always appended. With content "Look" the text becomes "Look "
            // followed by the link; with no content it is just the link.
            if (content != null && !content.isEmpty())
                intent.putExtra(Intent.EXTRA_TEXT, content + " " + link);
            else
                intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.setType("image/*");
            if (packageName != null && !packageName.isEmpty())
                intent.setPackage(packageName);

            // True means the chooser was started, not that anything was actually shared.
            activityContext.startActivity(Intent.createChooser(intent, shareTo));
            return true;
        } else return false;
    }

    /**
     * Notified when the app should carry out its own back press handling.
     */
    public interface OnAppBackPressedListener {
        void onAppBackPressed();
    }

    /**
     * Only one listener is kept; a later call replaces the previous one.
     */
    public void setOnAdLoadedListener(AdLoadedListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    /**
     * Notified after each banner load from the promotion library, always with true.
     */
    public interface AdLoadedListener {
        void onAdLoaded(boolean isLoaded);
    }

}
