/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: it fetches
 * nothing and only lets the app's ad code run. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
