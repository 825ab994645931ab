/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central does not serve: only the members the app calls. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
