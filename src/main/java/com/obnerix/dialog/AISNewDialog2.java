/*
 * Fetches a package's promotion configuration from a SOAP web service, keeps a copy in a file,
 * parses it into static lists and builds the dialogs that later show the ads. setupDialog must run
 * first. It clears the dialog references and data lists, runs the fetch and parse on the calling
 * thread, and then creates the alert, more, image and home dialogs on the UI thread to match the
 * parsed ad types. The show methods then pick a dialog from the stored main, more or home ad type,
 * and prefer the shared web dialog when that slot's IsHTMLView flag is set. The get*Status methods
 * report whether a slot has usable data. All state is static, so each setupDialog call replaces
 * the previous configuration for every caller.
 */
package com.obnerix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbevia.aispromotion.AisPromotion;
import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so the class works as a single shared holder of ad state and
 * is never used through instances.
 */
public class AISNewDialog2 {

	/**
	 * Testing Url
	 */
	static final String localUrl = "";
	/**
	 * Live Url
	 */
	static final String liveUrl = "";

	/**
	 * url is the endpoint that setupDialog chooses. appStoreId is sent as StoreID in the request
	 * and appended to every HTML ad url. frameUrl comes from DisplayType -1 entries.
	 */
	static String url, appStoreId, frameUrl;

	/**
	 * These lists stay null until the first valid entry of their kind is parsed, because each
	 * parser creates its list lazily.
	 */
	static ArrayList<Alert> alertAdDataList;
	static ArrayList<Image> interstitialAdDataList,imageAdDataList;
	public static ArrayList<Banner> bannerAdDataList;
	static ArrayList<String> moreImagesUrlList ;
	/**
	 * The three game lists are appended together in getDataForMoreDialog, so index i in each
	 * describes the same game. The two banner lists also grow as a pair.
	 */
	private static ArrayList<String> moreBannerImageList, 
	moreBannerStoreLinkList,
	moreGamesNameList , 
	moreGamesLogoUrlList , 
	moreGameStoreLinkList ;
	/**
	 * Takes the HeaderText of the last accepted more entry, so a later entry overwrites an earlier
	 * one.
	 */
	private static String moreEnjoyMessage ;

	/**
	 * Values compared against each entry's AdsType. Any other value, including the default 0,
	 * matches no dialog.
	 */
	public static final int AD_TYPE_ALERT = 1,AD_TYPE_HOME = 4;
	public static final int AD_TYPE_IMAGE = 2;

	/**
	 * Values of each entry's DisplayType, which selects what that entry configures.
	 */
	private static final int DISPLAY_TYPE_AD_CONFIGURATION = -3;
	private static final int DISPLAY_TYPE_BACK_FROM_HOME = -2;
	private static final int DISPLAY_TYPE_FRAME_BUTTON = -1;
	private static final int DISPLAY_TYPE_MORE_BUTTONS = 0;
	private static final int DISPLAY_TYPE_MAIN_AD = 1;
	private static final int DISPLAY_TYPE_MORE_AD = 2;
	private static final int DISPLAY_TYPE_HOME_AD = 3;
	private static final int DISPLAY_TYPE_BANNER_AD = 5;
	private static final int DISPLAY_TYPE_INTERSTITIAL_AD = 6;
	public static final int AD_TYPE_MORE = 3, AD_TYPE_FULL_AD = 5;

	/**
	 * setupDialog does not reset these. A response that lacks a slot's entry keeps the type from
	 * an earlier parse, or 0 if there was none.
	 */
	public static int backAdType, mainAdType, moreAdType, homeAdType;

	public static AISAlertDialog2 aisAlertDialog;
	public static AISDialog2 aisMoreApps;
	public static AISImageDialog2 aisImage;
	public static AISInterstitialDialog aisInterstitial;
	public static AISHomeDialog aisHome;

	/**
	 * Not reset by setupDialog. An HTML flag set true by one parse stays true until a later entry
	 * for the same slot sets it false.
	 */
	static boolean isLoadFirstTime, isMainHtml, isMoreHtml, isHomeHtml, isExitPopupFullSize;
	public static boolean showFullAdAtLevelScreen =  true;

	/**
	 * One web dialog and WebView serve the main, more and home slots. webUrlList gains one url for
	 * each HTML-flagged entry.
	 */
	private static Dialog webAlert;
	private static HTML5WebView webView;
	private static ArrayList<String> webUrlList;

	/**
	 * The activity given to setupDialog. The show methods post their work to its UI thread, so
	 * setupDialog must have run first.
	 */
	static Activity context;
	public static Bitmap frameBitmap;
	/**
	 * The options cache images in memory and on disk and decode them as RGB_565, which uses 2
	 * bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private static ImageLoader imageLoader;
	private static DisplayImageOptions options;

	/**
	 * Combined into the SOAPAction header and the body element name of every request.
	 */
	static String NAMESPACE = "http://tempuri.org/";
	static String METHOD_NAME = "GetAllPackageDetailByPackageIDAndInsertToken";

	/**
	 * Returns without touching any state when promotion is disabled or testing is enabled. con
	 * must be an Activity, because it is cast to one below.
	 */
	public static void setupDialog (final Context con ,final String packageName,final String storeId) {

		if(CommanUtils.enableAisPromotion == false)
			return;
		if(CommanUtils.enableAisTesting == true)
			return;

		if (CommanUtils.isAisStoreInstalled(con) == true) {
			url = liveUrl;
		} else {
			url = localUrl;
		}

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Clearing these matters because the parsers only create a list when it is null. Without
		// this step a second call would append to the old data and could reuse dialogs tied to an
		// earlier activity.
		aisAlertDialog = null;
		aisMoreApps = null;
		aisImage = null;
		aisInterstitial = null;
		aisHome = null;

		appStoreId = storeId;

		alertAdDataList = null;
		imageAdDataList = null;
		interstitialAdDataList = null;
		bannerAdDataList = null;

		moreBannerImageList = null;
		moreBannerStoreLinkList = null;
		moreEnjoyMessage = null;
		moreGameStoreLinkList = null;
		moreGamesNameList = null;
		moreGamesLogoUrlList = null;

		homeAdDataList = null;
		webUrlList = null;

		// Store code "6" is rewritten to "4" and interstitials are turned off. Code "7" only turns
		// interstitials off.
		if(AisPromotion.myStore.equalsIgnoreCase("6")){
			AisPromotion.myStore = "4";
			CommanUtils. enableInterstitial = false;
		}else if(AisPromotion.myStore.equalsIgnoreCase("7")){
			CommanUtils. enableInterstitial = false;
		}

		context = (Activity) con;
		AisPromotion.setTimerForInterstitialAd((Activity)con);
		AisPromotion.readyToShowInterstitial = true;

		// Blocks on the network call and the parse. The runnable below is posted only after this
		// returns, so it always sees the freshly parsed fields.
		GetObneRixListTask(packageName);
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AisPromotion.loadBannerAd(con);
				AisPromotion.loadAdmobInterstitialAd(con);
					
				// The parse may have set readiness to false when IsLoadFirstTime was false. This
				// restores it only when the first-load flag is set.
				if(isLoadFirstTime)
					AisPromotion.readyToShowInterstitial = true;

				// A single web dialog is built whenever any slot asks for HTML, because all slots
				// share it.
				if (isMainHtml == true || isMoreHtml == true || isHomeHtml == true) {
					createWebDialog((Activity) con);
				}

				if (mainAdType == AD_TYPE_ALERT || moreAdType == AD_TYPE_ALERT || homeAdType == AD_TYPE_ALERT) {
					setupAlert();
				}

				// The more dialog is built even when its lists are empty. getMoreStatus checks the
				// store link list rather than this object.
				if ((mainAdType == AD_TYPE_MORE || moreAdType == AD_TYPE_MORE|| homeAdType == AD_TYPE_MORE))
					aisMoreApps = new AISDialog2(context, moreBannerImageList,moreBannerStoreLinkList, moreGamesNameList, moreGamesLogoUrlList, moreGameStoreLinkList, moreEnjoyMessage);

				// Image and home dialogs are built only when their data is non-empty, so a null
				// aisImage or aisHome means no usable entries.
				if ((mainAdType == AD_TYPE_IMAGE || moreAdType == AD_TYPE_IMAGE || homeAdType == AD_TYPE_IMAGE)) {
					if (imageAdDataList != null && imageAdDataList.size() != 0)
						aisImage = new AISImageDialog2(context, imageAdDataList);
				}
				if ((mainAdType == AD_TYPE_HOME || moreAdType == AD_TYPE_HOME || homeAdType == AD_TYPE_HOME)) {
					if (homeAdDataList != null && homeAdDataList.size() != 0)
						aisHome = new AISHomeDialog(context, homeAdDataList);
				}
			}
		});
	}

	/**
	 * The HTML flag takes priority over AdsType. An unmatched type, such as 0 when no main entry
	 * arrived, shows nothing. Exceptions are printed and swallowed on the UI thread.
	 */
	public static void showMainAd(final Context con) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isMainHtml) {
						showWebDialog(  webUrlList, (Activity) con);
					} else if (mainAdType == AD_TYPE_ALERT) {
						displayAlert(con);
					} else if (mainAdType == AD_TYPE_IMAGE) {
						if (aisImage != null && aisImage.getStatus() && !aisImage.isShowing()) {
							aisImage.showDialog(con);
						}
					} else if (mainAdType == AD_TYPE_MORE) {
						if (aisMoreApps != null && !aisMoreApps.isShowing()) {
							aisMoreApps.showDialog(con);
						}
					} else if (mainAdType == AD_TYPE_HOME) {
						if (aisHome != null && !aisHome.isShowing()) {
							aisHome.showDialog(con);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Same dispatch as showMainAd, except that a home type matching no dialog falls back to the
	 * main slot. For example, homeAdType 0 calls showMainAd, which posts a second runnable.
	 */
	public static void showHomeAd(final Context con) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isHomeHtml) {
						showWebDialog( webUrlList, (Activity) con);
					} else if (homeAdType == AD_TYPE_ALERT) {
						displayAlert(con);
					} else if (homeAdType == AD_TYPE_IMAGE) {
						if (aisImage != null && aisImage.getStatus() && !aisImage.isShowing()) {
							aisImage.showDialog(con);
						}
					} else if (homeAdType == AD_TYPE_MORE) {
						if (aisMoreApps != null && !aisMoreApps.isShowing()) {
							aisMoreApps.showDialog(con);
						}
					} else if (homeAdType == AD_TYPE_HOME) {
						if (aisHome != null && !aisHome.isShowing()) {
							aisHome.showDialog(con);
						}
					} else {
						showMainAd(con); // no home ad type set, fall back to the main ad
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Always returns true, because the work is only posted to the UI thread. Call getMoreStatus
	 * beforehand to learn whether anything can be shown.
	 */
	public static boolean showMoreAd(final Context con) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isMoreHtml) {
						showWebDialog( webUrlList, (Activity) con);
					} else if (moreAdType == AD_TYPE_ALERT) {
						displayAlert(con);
					} else if (moreAdType == AD_TYPE_IMAGE) {
						if (aisImage != null && aisImage.getStatus() && !aisImage.isShowing()) {
							aisImage.showDialog(con);
						}
					} else if (moreAdType == AD_TYPE_MORE) {
						if (aisMoreApps != null && !aisMoreApps.isShowing()) {
							aisMoreApps.showDialog(con);
						}
					} else if (moreAdType == AD_TYPE_HOME) {
						if (aisHome != null && !aisHome.isShowing()) {
							aisHome.showDialog(con);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		return true;

	}

	/**
	 * The parameter shadows the static context, so the runnable is posted to the activity passed
	 * in. The method always returns true.
	 */
	public static boolean showInterstitialAd(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (aisInterstitial != null
							&& aisInterstitial.getStatus()
							&& !aisInterstitial.isShowing()) {
						aisInterstitial.showDialog(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		return true;
	}

	/**
	 * Looks only at AdsType and ignores isMoreHtml. The alert and home types check that their
	 * dialog exists, the image type also checks its getStatus, and the more type checks for at
	 * least one parsed store link.
	 */
	public static boolean getMoreStatus() {
		if (moreAdType == AD_TYPE_ALERT) {
			if (aisAlertDialog != null) {
				return true;
			}
		} else if (moreAdType == AD_TYPE_IMAGE) {
			if (aisImage != null && aisImage.getStatus()) {
				return true;
			}
		} else if (moreAdType == AD_TYPE_MORE) {
			if (moreGameStoreLinkList != null && moreGameStoreLinkList.size() != 0) {
				return true;
			}
		} else if (moreAdType == AD_TYPE_HOME) {
			if (aisHome != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Follows the same rules as getMoreStatus, and falls back to the main slot for an unmatched
	 * home type, just as showHomeAd does.
	 */
	public static boolean getHomeStatus() {
		if (homeAdType == AD_TYPE_ALERT) {
			if (aisAlertDialog != null) {
				return true;
			}
		} else if (homeAdType == AD_TYPE_IMAGE) {
			if (aisImage != null && aisImage.getStatus()) {
				return true;
			}
		} else if (homeAdType == AD_TYPE_MORE) {
			if (moreGameStoreLinkList != null && moreGameStoreLinkList.size() != 0) {
				return true;
			}
		} else if (homeAdType == AD_TYPE_HOME) {
			if (aisHome != null) {
				return true;
			}
		} else {
			if (getMainStatus() == true) {
				return true;
			}
		}
		return false;
	}

	public static boolean getMainStatus() {
		if (mainAdType == AD_TYPE_ALERT) {
			if (aisAlertDialog != null) {
				return true;
			}
		} else if (mainAdType == AD_TYPE_IMAGE) {
			if (aisImage != null && aisImage.getStatus()) {
				return true;
			}
		} else if (mainAdType == AD_TYPE_MORE) {
			if (moreGameStoreLinkList != null && moreGameStoreLinkList.size() != 0) {
				return true;
			}
		} else if (mainAdType == AD_TYPE_HOME) {
			if (aisHome != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True once at least one banner with a decoded bitmap has been parsed.
	 */
	public static boolean getBannerStatus() {
		if(bannerAdDataList != null && bannerAdDataList.size() > 0 )
			return true;
		return false;
	}
	public static boolean getInterstitialStatus() {
		if(aisInterstitial != null && aisInterstitial.getStatus())
			return true;
		return false;
	}

	/**
	 * Does nothing when setupAlert found no alert data.
	 */
	static void displayAlert(Context con) {
		if (aisAlertDialog != null) {
			if (!aisAlertDialog.isShowing()) {
				aisAlertDialog.showDialog(con);
			}
		}
	}

	/**
	 * Builds the dialog with the static activity field, so it relies on setupDialog having set it.
	 */
	static void setupAlert() {
		if (alertAdDataList != null)
			aisAlertDialog = new AISAlertDialog2(context, alertAdDataList);
	}

	/**
	 * Creates a new Dialog and WebView on each call and replaces the static references. The key
	 * listener returns false, so keys such as back keep the dialog's default handling.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private static void createWebDialog(final Activity context) {

		webAlert = new Dialog(context);
		webAlert.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				return false;
			}
		});

		// Android requires the window feature to be requested before setContentView, so this order
		// must stay.
		webAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		webAlert.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		webAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


		webView = new HTML5WebView(context);
		webView.setVerticalFadingEdgeEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webAlert.setContentView(webView.getLayout());
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new WebViewClient() {

			// Returning true stops the WebView from loading the url itself. A url containing
			// "com." without IsCancel=1 opens externally: for a url of the form X?RedirectURL=Y,
			// only Y is opened. IsCancel=1 cancels the dialog, and any other url loads in place.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.contains("IsCancel=1")&& url.contains("com.")) {
					int redirect = url.indexOf("RedirectURL=");
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect < 0 ? url : url.substring(redirect
							+ "RedirectURL=".length())));
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					context.startActivity(i);
					AISNewDialog2.webAlert.dismiss();
				} else if (url.contains("IsCancel=1")) {
					AISNewDialog2.webAlert.cancel();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}

			// Cancelling also runs the cancel listener, which blanks the page.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				AISNewDialog2.webAlert.cancel();
			}
		});

		// Index 0 is used as the width and index 1 as the height. Landscape takes 90% by 95%, so a
		// 1920x1080 screen gives 1728x1026. Portrait uses full width and 90% of the height, so
		// 1920 gives 1728.
		int width = new AISCommon(context).getScreenSizeInPixels()[0];
		int height = new AISCommon(context).getScreenSizeInPixels()[1];

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			webAlert.getWindow().setLayout((width * 90) / 100,
					(height * 95) / 100);
		}else{
			webAlert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					(height * 90) / 100);
		}

		// Blanking the document on cancel stops the old page from briefly showing the next time
		// the dialog opens.
		webAlert.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				webView.loadUrl("javascript:document.open();document.close();");
			}
		});

	}

	/**
	 * Works only after setupDialog has created webAlert. It then rebuilds the dialog on every
	 * showing so the WebView belongs to the given activity. The parameter shadows the static list.
	 */
	static void showWebDialog(ArrayList<String> webUrlList, Activity context) {
		if (webAlert != null) {
			if (!webAlert.isShowing()) {
				createWebDialog(context);
				Random rand = new Random();
				// pick one of the collected ad pages at random
				int randomNum = rand.nextInt((webUrlList.size()));
				String webUrl = webUrlList.get(randomNum);

				// Clears the previous page before loading the newly chosen url.
				webView.loadUrl("javascript:document.open();document.close();");
				webView.loadUrl(webUrl);
				webAlert.show();
			}
		}
		return;
	}

	/**
	 * Entries are unique by package name, and the first one parsed wins.
	 */
	public static ArrayList<HomeAd> homeAdDataList;


	/**
	 * On a network failure the last stored response is read back, so ads can still be configured
	 * offline. A successful response overwrites that copy. The response is a JSON array whose
	 * entries are routed by DisplayType.
	 */
	private static void GetObneRixListTask(String packageName) {
		String response = null;
		// Parallel lists: element i of each gives the tag and value of one SOAP parameter.
		ArrayList<String> tagNameArray = new ArrayList<String>();
		ArrayList<String> valArray = new ArrayList<String>();
		tagNameArray.add("PackageID");
		valArray.add(packageName);
		tagNameArray.add("DeviceType");
		valArray.add("0");
		tagNameArray.add("DeviceToken");
		valArray.add("token");
		tagNameArray.add("StoreID");
		valArray.add(appStoreId);
		response = makeWebServiceCall(tagNameArray, valArray);

		File appFile = new File(context.getFilesDir(), "response.txt");

		if (response == null) {
			Log.e("WebService Error", "Response null");
			response = CommanUtils.readDataFromFile(appFile);
		} else {
			/* write response */
			CommanUtils.storeDataToFile(appFile, response);
		}

		if (response != null) {
			try {
				Log.e("Response:", "Temp: " + response);
				JSONArray jsonArray = new JSONArray(response);
				// Allocated before the loop so getDataForMoreDialog can append without null
				// checks. They stay null when no response is available at all.
				moreBannerImageList = new ArrayList<String>();
				moreBannerStoreLinkList = new ArrayList<String>();
				moreGamesNameList = new ArrayList<String>();
				moreGamesLogoUrlList = new ArrayList<String>();
				moreGameStoreLinkList = new ArrayList<String>();

				if (jsonArray.length() > 0) {
					moreImagesUrlList = new ArrayList<String>();
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Log.d("Response:", jsonObject.toString(4));
						// An entry without a numeric DisplayType throws to the outer catch. That
						// ends parsing for every later entry, while earlier entries stay applied.
						if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_AD_CONFIGURATION) {
							getDataForAdConfiguration(jsonObject);
						}else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_BACK_FROM_HOME) {
							backAdType = jsonObject.getInt("AdsType");
						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_FRAME_BUTTON) {
							try {
								frameUrl = jsonObject.getString("Url");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_MORE_BUTTONS) {
							try {
								moreImagesUrlList.add(jsonObject.getString("Url"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_MAIN_AD) {
							try {
								mainAdType = jsonObject.getInt("AdsType");
								isMainHtml = jsonObject.getBoolean("IsHTMLView");
								if (isMainHtml == true) {
									// A Url of X becomes X?DeviceType=0&PkgName=<app
									// package>&StoreID=<store id>.
									String url1 = jsonObject.getString("Url") +"?DeviceType=0&PkgName="+ context.getPackageName() + "&StoreID=" + appStoreId;
									if (webUrlList == null)
										webUrlList = new ArrayList<String>();
									webUrlList.add(url1);
								}

								// An HTML entry still feeds its AdsType parser, so the native
								// dialog data is collected too.
								if (mainAdType == AD_TYPE_ALERT) {
									getDataForAlertDialog(jsonObject);
								} else if (mainAdType == AD_TYPE_IMAGE) {
									getDataForImageDialog(jsonObject);
								} else if (mainAdType == AD_TYPE_MORE) {
									getDataForMoreDialog(jsonObject);
								} else if (mainAdType == AD_TYPE_HOME) {
									getDataForHomeDialog(jsonObject);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_MORE_AD) {
							try {
								moreAdType = jsonObject.getInt("AdsType");
								isMoreHtml = jsonObject.getBoolean("IsHTMLView");

								if (isMoreHtml == true) {
									String url1 = jsonObject.getString("Url") +"?DeviceType=0&PkgName="+ context.getPackageName() + "&StoreID=" + appStoreId;
									if (webUrlList == null)
										webUrlList = new ArrayList<String>();
									webUrlList.add(url1);
								}
								if (moreAdType == AD_TYPE_ALERT) {
									getDataForAlertDialog(jsonObject);
								} else if (moreAdType == AD_TYPE_IMAGE) {
									getDataForImageDialog(jsonObject);
								} else if (moreAdType == AD_TYPE_MORE) {
									getDataForMoreDialog(jsonObject);
								} else if (moreAdType == AD_TYPE_HOME) {
									getDataForHomeDialog(jsonObject);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_HOME_AD) {
							try {
								homeAdType = jsonObject.getInt("AdsType");
								isHomeHtml = jsonObject.getBoolean("IsHTMLView");

								if (isHomeHtml == true) {
									String url1 = jsonObject.getString("Url") +"?DeviceType=0&PkgName="+ context.getPackageName() + "&StoreID=" + appStoreId;
									if (webUrlList == null)
										webUrlList = new ArrayList<String>();
									webUrlList.add(url1);
								}
								if (homeAdType == AD_TYPE_ALERT) {
									getDataForAlertDialog(jsonObject);
								} else if (homeAdType == AD_TYPE_IMAGE) {
									getDataForImageDialog(jsonObject);
								} else if (homeAdType == AD_TYPE_MORE) {
									getDataForMoreDialog(jsonObject);
								} else if (homeAdType == AD_TYPE_HOME) {
									getDataForHomeDialog(jsonObject);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_BANNER_AD) {
							
							getDataForBannerAd(jsonObject);
							
						} else if (jsonObject.getInt("DisplayType") == DISPLAY_TYPE_INTERSTITIAL_AD) {
							
							getDataForInterstitialDialog(jsonObject);
							
						}
						// These optional keys can appear on any entry. A missing key leaves the
						// previous value, and the last entry that carries it wins.
						try{
							isExitPopupFullSize = jsonObject.getBoolean("IsExitPopupFullSize");
							
						}catch(Exception e){
						}
						try{
							showFullAdAtLevelScreen = jsonObject.getBoolean("ShowFullAdAtLevelScreen");
							
						}catch(Exception e){
						}
					}


					// The dialog is created asynchronously on the UI thread, so aisInterstitial
					// may still be null just after this method returns.
					if(interstitialAdDataList != null && interstitialAdDataList.size() > 0 ){
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								aisInterstitial = new AISInterstitialDialog(context,interstitialAdDataList);
							}
						});
						
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Each setting is read in its own try block, so a missing key skips only that setting.
	 * Out-of-range types are ignored: banner types must be 0 to 3 and interstitial types 0 to 5.
	 */
	private static void getDataForAdConfiguration(JSONObject jsonObject) {
		
		try{
			int type = jsonObject.getInt("BannerAdsType");
			if(type>=0 && type <=3)
				AisPromotion.BANNER_AD_TYPE = type;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			int type = jsonObject.getInt("InterstitialAdsType");
			if(type>=0 && type <=5)
				AisPromotion.INTERSTITIAL_AD_TYPE = type;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			isLoadFirstTime = jsonObject.getBoolean("IsLoadFirstTime");
			if(isLoadFirstTime)
				AisPromotion.readyToShowInterstitial = true;
			else
				AisPromotion.readyToShowInterstitial = false;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// A positive interval, such as 30000, turns on the interstitial timer. The timer starts
		// here only when ads are not shown on first load. A value of zero or less turns the timer
		// off and marks the interstitial ready. The cast to int wraps values above
		// Integer.MAX_VALUE.
		try {
			long millis = jsonObject.getLong("IntervalMiliseconds");
			Log.e("IntervalMiliseconds","IntervalMiliseconds:"+millis);
			if(millis > 0 ){
				CommanUtils.enableTimerInterstitialAd = true;
				CommanUtils.INTERSTITIAL_INTERVAL_IN_MILLISECONDS = (int) millis;
				AisPromotion.changeTimerForInterstitial(context);
				if(!isLoadFirstTime)
					AisPromotion.startTimerForInterstitial(context);
			}else{
				// default
				CommanUtils.enableTimerInterstitialAd = false;
				AisPromotion.readyToShowInterstitial = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadImageSync blocks the thread. An entry whose image fails to decode is dropped. Unlike
	 * banners, duplicate entries are not filtered.
	 */
	private static void getDataForInterstitialDialog(JSONObject jsonObject) {

		try {
			Bitmap bitmap = imageLoader.loadImageSync(
					jsonObject.getString("ImageURL"), options);

			String url = jsonObject.getString("StoreURL");
			if (bitmap != null) {
				Image image = new Image(bitmap, null, url);
				if(interstitialAdDataList == null)
					interstitialAdDataList = new ArrayList<Image>();
				interstitialAdDataList.add(image);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All eleven keys are required; a missing one drops the entry. Entries are unique by package
	 * name, the first one wins, and an entry is kept only when its getStatus is true.
	 */
	private static void getDataForAlertDialog(JSONObject jsonObject) {
		try {
			boolean isExisting = false;
			String gameName = jsonObject.getString("GameName");
			String pkgName = jsonObject.getString("PackageName");
			String btnBgRgb = jsonObject.getString("ButtonColor");
			String btntxtRgb = jsonObject.getString("ButtonTextColor");
			String btntxt = jsonObject.getString("ButtonText");
			String headerBg = jsonObject.getString("HeaderColor");
			String headerTxt = jsonObject.getString("HeaderTextColor");
			String descBg = jsonObject.getString("BackgroundColor");
			String descTxt = jsonObject.getString("BackgroundTextColor");
			String desc = jsonObject.getString("BackgroundMessage");
			String redirectUrl = jsonObject.getString("StoreURL");
			Alert alertData = new Alert(gameName, pkgName, btnBgRgb, btntxtRgb,
					btntxt, headerBg, headerTxt, descBg, descTxt, desc,
					redirectUrl);
			
			if(alertAdDataList == null)
				alertAdDataList = new ArrayList<Alert>();
			for(int m = 0 ; m<alertAdDataList.size();++m){
				if (pkgName.equals(alertAdDataList.get(m).getAlertGamePackageName())) {
					isExisting = true;
					break;
				}
			}
			// only an alert with everything the dialog shows can be picked
			if(isExisting == false && alertData.getStatus())
				alertAdDataList.add(alertData);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * The same rules as the interstitial parser apply: the image load blocks, and entries without
	 * a decoded bitmap are dropped.
	 */
	private static void getDataForImageDialog(JSONObject jsonObject) {
		try {
			Bitmap bitmap = imageLoader.loadImageSync(
					jsonObject.getString("ImageURL"), options);

			String url = jsonObject.getString("StoreURL");
			if (bitmap != null) {

				Image image = new Image(bitmap, null, url);
				if(imageAdDataList == null)
					imageAdDataList = new ArrayList<Image>();
				imageAdDataList.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return;
	}

	/**
	 * All four keys are required. The optional banner is recorded even when the game itself is
	 * rejected for an empty name, logo or store url. An accepted game is appended to all three
	 * lists, which keeps them aligned.
	 */
	private static void getDataForMoreDialog(JSONObject jsonObject){
		String gameName, imglogoUrl, pkgUrl ,headerText;
		try {
			gameName = jsonObject.getString("GameName");
			imglogoUrl = jsonObject.getString("ImageLogoURL");
			pkgUrl = jsonObject.getString("StoreURL");
			headerText = jsonObject.getString("HeaderText");
		} catch (JSONException e) {
			e.printStackTrace();

			return ;
		}
		try{
			boolean isBanner = jsonObject.getBoolean("IsBanner");
			if(isBanner == true){
				moreBannerImageList.add(jsonObject.getString("BannerImageURL"));
				moreBannerStoreLinkList.add(jsonObject.getString("StoreURL"));
			}
		}catch(Exception e){
		}
		if(gameName == null || gameName.isEmpty() 
				|| imglogoUrl == null || imglogoUrl.isEmpty() 
				|| pkgUrl == null || pkgUrl.isEmpty() )
			return ;
		moreGamesNameList.add(gameName);
		moreGamesLogoUrlList.add(imglogoUrl);
		moreGameStoreLinkList.add(pkgUrl);
		moreEnjoyMessage = headerText;

		return ;
	}
	/**
	 * All seven keys are required. An entry is dropped when its name, logo or store url is empty,
	 * or when its PackageName is already in the list.
	 */
	private static void getDataForHomeDialog(JSONObject jsonObject){
		String gameName, imglogoUrl,pkgName, pkgUrl ,descTxt,headerText,headerRGB;
		try {
			gameName = jsonObject.getString("GameName");
			imglogoUrl = jsonObject.getString("ImageLogoURL");
			pkgName = jsonObject.getString("PackageName");
			pkgUrl = jsonObject.getString("StoreURL");
			descTxt = jsonObject.getString("BackgroundTextColor");
			headerText = jsonObject.getString("HeaderText");
			headerRGB = jsonObject.getString("HeaderColor");

		} catch (JSONException e) {
			e.printStackTrace();

			return ;
		}
		
		if(gameName == null || gameName.isEmpty() 
				|| imglogoUrl == null || imglogoUrl.isEmpty() 
				|| pkgUrl == null || pkgUrl.isEmpty() )
			return ;
		
		HomeAd data = new HomeAd(gameName, imglogoUrl, pkgUrl, headerRGB, descTxt, headerText, pkgName);
		boolean isExisting = false;
		
		if(homeAdDataList == null)
			homeAdDataList = new ArrayList<HomeAd>();
		
		for(int m = 0 ; m<homeAdDataList.size();++m){
			if (pkgName.equals(homeAdDataList.get(m).packageName)) {
				isExisting = true;
				break;
			}
		}
		if(isExisting == false)
			homeAdDataList.add(data);


		return ;
	}

	/**
	 * The interval is read with getInt and widened to long. Banners are unique by store url, so a
	 * second entry with the same StoreURL is ignored.
	 */
	private static void getDataForBannerAd(JSONObject jsonObject) {
		try {
			Bitmap bitmap = imageLoader.loadImageSync(jsonObject.getString("BannerAdUrl"), options);

			String url = jsonObject.getString("StoreURL");
			long interval = jsonObject.getInt("IntervalMiliseconds");
			if (bitmap != null) {

				Banner banner = new Banner(bitmap, url,interval);
				if(bannerAdDataList == null)
					bannerAdDataList = new ArrayList<Banner>();
				
				boolean isExisting = false;
				for(int m = 0 ; m<bannerAdDataList.size();++m){
					if (url.equals(bannerAdDataList.get(m).getBannerStoreLink())) {
						isExisting = true;
						break;
					}
				}
				if(isExisting == false){
					bannerAdDataList.add(banner);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}


	/**
	 * Builds a SOAP envelope with one element per tag and value pair and posts it. Response lines
	 * are joined without separators, so lines "[{" and "}]" become "[{}]". Any exception yields
	 * null, which the caller treats as no response.
	 */
	private static String makeWebServiceCall( ArrayList<String> tagNameArray, ArrayList<String> valArray) {
		InputStream inputStream;
		HttpURLConnection connection = null;
		try {
			URL serviceUrl = new URL(url);
			connection = (HttpURLConnection) serviceUrl.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", NAMESPACE + METHOD_NAME);
			String msg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><" + METHOD_NAME + " xmlns=\"" + NAMESPACE + "\">";
			for (int i = 0; i < tagNameArray.size(); i++) {
				msg += "<" + tagNameArray.get(i) + ">" + valArray.get(i) + "</" + tagNameArray.get(i) + ">";
			}
			msg += "</" + METHOD_NAME + "></soap:Body></soap:Envelope>";

			/* Call Webservce */
			OutputStream os = connection.getOutputStream();
			os.write(msg.getBytes());
			os.close();
			/* get response */
			inputStream = connection.getInputStream();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder response = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				response.append(line);
			}

			return response.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// also closes the response stream
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}
	
}
