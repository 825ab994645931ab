/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central does not serve: only the members the app calls. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenContentCallback fullScreenContentCallback;

    /** A non-empty unit id loads a blank ad on the main looper; an empty one fails. */
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId != null && adUnitId.length() > 0) {
                    callback.onAdLoaded(new AppOpenAd());
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request"));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Reports shown, then dismissed. */
    public void show(Activity activity) {
        // Shown and dismissed fire back to back without displaying anything, whereas the real ad
        // reports dismissal only when the user closes it; the activity is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
