package org.gs.customlist.module.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.gs.customlist.module.listeners.InterstitialCallback;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / AdMob Interstitial show ad.
 * /___________________________________________________________________________/
 */
public class AdMobInterstitial {
    /**
     * One shared instance per process, so every caller sees the same interstitial and the same
     * callback.
     */
    private static AdMobInterstitial instance;
    InterstitialCallback callback;
    public InterstitialAd interstitial;

    /**
     * Created lazily on the first call; later calls return that same instance.
     */
    public static AdMobInterstitial getInstance() {
        if (instance == null) {
            instance = new AdMobInterstitial();
        }
        return instance;
    }

    /**
     * Interstitial Call back Listener
     */
    public void setCallback(InterstitialCallback callback) {
        // Replaces any earlier callback, so only the last one set is notified.
        this.callback = callback;
    }


    /**
     * Load admob Interstitial Ad
     *
     * @param ctx              - Context
     * @param ad_mob_unique_id - AdMob Unique Id
     */
    public void loadAd(final Context ctx, String ad_mob_unique_id) {
        // Exceptions are swallowed, so a failure during setup reports nothing to the callback.
        try {

            // Each call builds a new ad and replaces the field, so getInterstitial() returns the
            // most recent one.
            interstitial = new InterstitialAd(ctx);
            interstitial.setAdUnitId(ad_mob_unique_id);
            interstitial.loadAd(new AdRequest.Builder().build());

            /****************************************
             * AdMobListener for Interstitial ads
             ****************************************/
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    /*
                     * Notify the callback that the interstitial was closed.
                     */
                    if (callback != null) {
                        callback.onAdClosed();
                    }

                    // Reloads only when NO_INTERSTITIAL_RELOAD is false and ACTIVE_AD
                    // is 1. An unset provider reads as 1. The reload uses whatever the field holds
                    // at that moment, which may not be the ad this listener was attached to.
                    if (ctx != null && !ConfigUtils.getBoolean(ctx, AdConfig2.NO_INTERSTITIAL_RELOAD)) {
                        int activeAd = ConfigUtils.getInt(ctx, AdConfig2.ACTIVE_AD, 1);
                        if (activeAd == 1) {
                            // Start Load Next AdMob after dimiss
                            interstitial.loadAd(new AdRequest.Builder().build());
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }


                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    public InterstitialAd getInterstitial() {
        return interstitial;
    }
}
