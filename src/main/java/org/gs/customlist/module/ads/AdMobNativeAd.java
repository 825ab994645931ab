/*
 * Loads one AdMob unified native ad and renders it into the supplied container with the template
 * layout. If AdMob reports a failure, it falls back to FacebookNativeAd with the fallback ID.
 * Loading only starts when ConfigUtils holds a non-null GOOGLE_NATIVE_AD_ID entry, yet the request
 * itself uses the adMobUniqueID argument. The success callback inflates the layout, styles and
 * populates its TemplateView, appends it and shows the container. The failure listener passes null
 * as Facebook's own fallback, so the chain ends after the second network, and exceptions thrown
 * during setup are swallowed, so a bad setup simply shows nothing.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.gs.customlist.R;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.nativetemplates.NativeTemplateStyle;
import org.gs.customlist.module.nativetemplates.TemplateView;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / AdMob native ad show.
 * /___________________________________________________________________________/
 */
public class AdMobNativeAd {

    public AdMobNativeAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Read by the failure listener when it fires, so a null here at that moment skips the
     * fallback.
     */
    Activity activity;


    /**
     * load AdMob Native Ad
     *
     * @param adMobUniqueID Pass AdMob Unique ID
     */
    public void loadAd(final String adMobUniqueID
            , final String fallbackPlacementId
            , final RelativeLayout container) {
        try {
            if (activity != null) {
                // Loads only when GOOGLE_NATIVE_AD_ID has a stored string; its content is not read
                // here.
                if (ConfigUtils.getString(activity, AdConfig2.GOOGLE_NATIVE_AD_ID) != null) {
                    // Unlike the banner loader, adMobUniqueID is not checked for null or empty
                    // here; it goes straight to the builder.
                    AdLoader.Builder builder = new AdLoader.Builder(activity, adMobUniqueID);

                    /*****************************************
                     * OnUnifiedNativeAdLoadedListener implementation.
                     *****************************************/

                    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The template is inflated against the container with attachToRoot
                            // false, so it gets the container's layout params but is only attached
                            // by addView below, once it is populated.
                            View adViewTemplate = null;

                            // Add the Ad view into the container.
                            LayoutInflater inflater = LayoutInflater.from(activity);

                            // Inflate the Ad view.
                            adViewTemplate = inflater.inflate(R.layout.admob_native_ad, container, false);

                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.NativeTemplateStyleBuilder().
                                    getStyle();

                            final TemplateView template = adViewTemplate.findViewById(R.id.my_template);
                            template.setStyles(styles);
                            template.populateAd(unifiedNativeAd);

                            // The container is not cleared first, so anything already in it stays
                            // and this ad is appended after it.
                            container.addView(adViewTemplate);
                            container.setVisibility(View.VISIBLE);

                        }
                    }).build();


                    /*****************************************
                     * AdMobListener for Native Ad
                     *****************************************/

                    AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            if (activity != null) {
                                if (fallbackPlacementId != null && fallbackPlacementId.length() > 0) {
                                    // Passing null as FacebookNativeAd's fallback means a Facebook
                                    // failure there does not call back into this class.
                                    new FacebookNativeAd(activity).loadAd(fallbackPlacementId, null, container);
                                }
                            }
                        }
                    }).build();


                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }


        } catch (Exception ex) {

        }
    }
}
