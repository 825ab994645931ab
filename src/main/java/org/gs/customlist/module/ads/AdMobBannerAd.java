/*
 * Shows an AdMob banner in the caller's RelativeLayout and, if AdMob reports a load failure, hands
 * the same container to FacebookNativeBannerAd with the fallback ID. The banner view is built
 * hidden and is only moved into the container after a successful load, so a failed request leaves
 * the container untouched here. The Facebook loader gets null as its own fallback, so at most two
 * networks are tried per call.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / AdMob banner ad show.
 * /___________________________________________________________________________/
 */
public class AdMobBannerAd {


    public AdMobBannerAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listeners read this field when they fire, not a captured copy, so its value at that
     * moment decides whether the fallback runs.
     */
    Activity activity;


    /**
     * load AdMob Banner Ad
     *
     * @param adMobUniqueID Pass AdMob Unique ID
     */
    public void loadAd(final String adMobUniqueID
            , final String fallbackPlacementId
            , final RelativeLayout container) {
        try {

            // A null or empty AdMob ID skips everything, including the fallback, so nothing is
            // shown.
            if (activity != null && adMobUniqueID != null && adMobUniqueID.length() > 0) {

                /*****************************************
                 * Create the AdMob banner view
                 * dynamically.
                 *****************************************/

                final AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(adMobUniqueID);
                // The view stays hidden and detached until onAdLoaded, so the container is never
                // touched if loading does not succeed.
                adView.setVisibility(View.GONE);

                /*******************************
                 * Create AdMob AdRequest
                 *******************************/

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                /*******************************
                 * Set AdMob Banner listener
                 *******************************/

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Clearing first makes the loaded banner replace whatever the container
                        // held, such as an earlier ad, instead of sitting beside it.
                        container.removeAllViews();
                        container.addView(adView);
                        adView.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        try {

                            if (activity != null) {
                                if (fallbackPlacementId != null && fallbackPlacementId.length() > 0) {
                                    // Passing null as its fallback means a Facebook failure ends
                                    // the chain here.
                                    new FacebookNativeBannerAd(activity).loadAd(fallbackPlacementId, null, container);
                                }
                            }

                        } catch (Exception ex) {

                        }
                    }
                });
            }
        } catch (Exception ex) {

        }
    }
}
