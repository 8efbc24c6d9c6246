/*
 * Static helpers: process-wide feature flags, a package-presence and test-mode check, an MD5-based
 * test device id, plain-text file reading and writing, opening a URL on the UI thread, and turning
 * numeric error codes into text. The test-mode check feeds both isAisStoreInstalled and
 * getTestDeviceId, and reads its switch from a file through readDataFromFile.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Locale;

public class CommanUtils{

	/**
	 * Public mutable statics, so any code in the process can change these defaults and every
	 * reader sees the change.
	 */
	public static boolean enableInterstitial = true, enableTimerInterstitialAd = false, enableAdmob = true, enableAisPromotion = true, enableAisTesting = false, isDesignedForFamily = false,enableScaling = true, enableAdColony = false, enableLocalNotification = false, enableInApp = false , enableCountOnClickInterstitialAd = false;
	public static int INTERSTITIAL_INTERVAL_IN_MILLISECONDS = 40000 ,INTERSTITIAL_INTERVAL_IN_NUMBER_OF_CLICKS = 5;

	public static final  boolean isAisStoreInstalled(Context context) {
		try {
			// Throws when the package is absent, and the catch turns that into false.
			context.getPackageManager()
					.getApplicationInfo(
							"com.obnerix.obnerixStore", 0);
			
			if (isTestModeEnabled(context))
				return true;
			return false;
		
		} catch (Exception e) {
			return false;
		}

		
	}

	/**
	 * Joins lines with their terminators removed, so "a\nb" reads as "ab"; if opening or reading
	 * fails it returns what was read so far, at least the empty string, never null.
	 */
	public static String readDataFromFile(File path) {
		BufferedReader bufferedReader = null;
		String newContent = "";
		try {
			FileInputStream fis = new FileInputStream(path);

			bufferedReader = new BufferedReader(new InputStreamReader(fis,
					"UTF-8"));

			String line = "";

			while ((line = bufferedReader.readLine()) != null) {
				newContent += line;
			}

		} catch (IOException e) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
		return newContent;
	}

	public static void storeDataToFile(File newFile, String content) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newFile);
			// Replaces any existing content; bytes use the platform default charset, and IO errors
			// are swallowed.
			fos.write(content.getBytes());
		} catch (IOException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static boolean isTestModeEnabled(Context context) {

		// Returns false only on releases before M when the file exists and its trimmed text is not
		// "true", ignoring case; every other case gives true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

			File sdCard = Environment.getExternalStorageDirectory();
			File fileOne = new File(sdCard, ".txt");

			if (fileOne.exists()) {

				String fileContent = readDataFromFile(fileOne);

				if (fileContent == null) {
					return true;
				}
				try {
					return Boolean.parseBoolean(fileContent.trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

		}

		return true;

	}

	public static final String getTestDeviceId(Context context) {

		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		try {
			context.getPackageManager().getApplicationInfo(
					"com.obnerix.obnerixStore", 0);

			if (isTestModeEnabled(context)) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(android_id.getBytes());
				byte[] messageDigest = md.digest();
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < messageDigest.length; i++) {
					// The & 0xff turns negative bytes into 0..255, e.g. byte -1 becomes "ff", and
					// single digits are zero-padded, so the 16-byte digest gives 32 characters.
					String hex = Integer.toHexString(messageDigest[i] & 0xff);
					while (hex.length() < 2)
						hex = "0" + hex;
					stringBuffer.append(hex);
				}
				
				return stringBuffer.toString().toUpperCase(Locale.getDefault());
			}
			// Reached when test mode is off; a missing package or any exception, such as a null
			// ANDROID_ID, also gives "".
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * context must be an Activity; the intent starts on its UI thread, and failures such as no app
	 * to handle the URL are only printed.
	 */
	public static void openURL(final String url, final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Codes 0 to 3 map to text; any other code returns the empty string.
	 */
	public static String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case 0:
			errorReason = "Internal error";
			break;
		case 1:
			errorReason = "Invalid request";
			break;
		case 2:
			errorReason = "Network Error";
			break;
		case 3:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
}
