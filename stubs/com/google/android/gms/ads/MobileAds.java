/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central does not serve: only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String applicationCode;

    public static void initialize(Context context, String code) {
        // Stores the code and initializes nothing.
        applicationCode = code;
    }
}
