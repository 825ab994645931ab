/*
 * Shows a Facebook BANNER_HEIGHT_50 banner in the given container and, on a Facebook error, loads
 * an AdMob banner into the same container with the fallback ID. Unlike the other loaders here, the
 * fallback ID is the first parameter and the Facebook ID is the second.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / Facebook banner ad show.
 * /___________________________________________________________________________/
 */
public class FacebookBannerAd {


    public FacebookBannerAd(Activity activity) {
        this.activity = activity;
    }

    Activity activity;
    private AdView adView;

    /**
     * load Facebook Banner Ad
     *
     * @param fallbackPlacementId     Pass AdMob fallback Unique ID
     * @param facebookUniqueID Pass Facebook Unique ID
     * @param container        Pass Container view where add place.
     */
    public void loadAd(final String fallbackPlacementId
            , String facebookUniqueID, final RelativeLayout container) {

        try {
            if (activity != null) {

                // Create a banner's ad view with the placement ID.
                adView = new AdView(activity, facebookUniqueID, AdSize.BANNER_HEIGHT_50);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {

                            if (activity != null) {
                                if (fallbackPlacementId != null && fallbackPlacementId.length() > 0) {
                                    // AdMobBannerAd clears the container when it succeeds, which
                                    // removes the Facebook view added below; null as its fallback
                                    // ends the chain there.
                                    new AdMobBannerAd(activity).loadAd(fallbackPlacementId, null, container);
                                }
                            }

                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });


                // The view is added before loading and without clearing the container, so it stays
                // there even if the load fails; container visibility is left as the caller set it.
                container.addView(adView);

                adView.loadAd();

            }
        } catch (Exception ex) {

        }

    }
}
