package org.gs.customlist.module.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.gs.customlist.module.listeners.FallbackInterstitialCallback;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / Facebook Interstitial show ad.
 * /___________________________________________________________________________/
 */
public class FacebookInterstitialAd {


    /**
     * One shared instance, so the callback and the ad object are shared by all callers.
     */
    private static FacebookInterstitialAd instance;
    InterstitialAd interstitialAd = null;

    public static FacebookInterstitialAd getInstance() {
        if (instance == null) {
            instance = new FacebookInterstitialAd();
        }
        return instance;
    }


    /**
     * Replaced by each setCallback call.
     */
    FallbackInterstitialCallback callback;

    /**
     * Interstitial Call back Listener
     */
    public void setCallback(FallbackInterstitialCallback callback) {
        this.callback = callback;
    }


    /**
     * Load  Facebook Interstitial Ad
     *
     * @param ctx                   - Context
     * @param facebook_unique_id - Facebook Unique Id
     */
    public void loadAd(final Context ctx, String facebook_unique_id) {
        try {


            // Each call destroys the previous ad and replaces the field with a new one, so
            // getInterstitialAd() returns the newest one.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(ctx, facebook_unique_id);


        /*
         ***************************************************
         * Important, Test Device added for Testing Only.
         * Generated Log Message for Facebook Test Device Id
         * Code
         ***************************************************
         */

            AdSettings.addTestDevice("TEST_DEVICE_HASH");

            // The listener is attached before loadAd below, so load results reach it.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    /*
                     * Call back interface.
                     */
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                    // Reloads only when NO_INTERSTITIAL_RELOAD is false and ACTIVE_AD
                    // is 2. An unset provider reads as 1, so by default this ad is not reloaded;
                    // AdMobInterstitial reloads on 1.
                    if (ctx != null && !ConfigUtils.getBoolean(ctx, AdConfig2.NO_INTERSTITIAL_RELOAD)) {
                        int activeAd = ConfigUtils.getInt(ctx, AdConfig2.ACTIVE_AD, 1);
                        if (activeAd == 2) {
                            // Start Load Next after dismiss
                            interstitialAd.loadAd();
                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            });
            interstitialAd.loadAd();

        } catch (Exception ex) {

        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

}
