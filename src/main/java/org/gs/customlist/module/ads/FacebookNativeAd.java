package org.gs.customlist.module.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.gs.customlist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / Facebook native ad show.
 * /___________________________________________________________________________/
 */
public class FacebookNativeAd {


    /**
     * The activity is used to build the ad, inflate its layout and start the fallback. When it is
     * null, loadAd does nothing.
     */
    public FacebookNativeAd(Activity activity) {
        this.activity = activity;
    }

    public NativeAd nativeAd;
    Activity activity;


    /**
     * Load Native Facebook Ad.
     *
     * @param facebook_unique_id Pass Facebook Unique ID
     */
    public void loadAd(final String facebook_unique_id
            , final String fallbackPlacementId
            , final RelativeLayout container) {

        // Exceptions here are swallowed, and no fallback is tried when setup itself throws.
        try {
            if (activity != null) {
                // Replacing the field makes any earlier request from this object stale; see the
                // identity check in onAdLoaded.
                nativeAd = new NativeAd(activity, facebook_unique_id);

                /*
                 ***************************************************
                 * Important, Test Device added for Testing Only.
                 * Generated Log Message for Facebook Test Device Id
                 * Code
                 ***************************************************
                 */

                AdSettings.addTestDevice("TEST_DEVICE_HASH");

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The container is shown even when no fallback ID is given.
                        container.setVisibility(View.VISIBLE);

                        // Failed to Load Facebook Ads So Try AdMob
                        if (activity != null) {
                            // The fallback gets null as its own fallback, so the chain stops after
                            // one AdMob attempt.
                            if (fallbackPlacementId != null && fallbackPlacementId.length() > 0) {
                                new AdMobNativeAd(activity).loadAd(fallbackPlacementId, null, container);
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // Only the ad from the latest loadAd call is drawn; a late result from an
                        // earlier request is dropped.
                        if (nativeAd == null || nativeAd != ad) {
                            // Not the current ad, return
                            return;
                        }

                        // Clears whatever was shown before, so ads do not stack in the container.
                        container.removeAllViews();
                        container.setVisibility(View.VISIBLE);

                        // Populate the Ad view with the Ad Data
                        populateAdView(nativeAd, container);


                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                });

                nativeAd.loadAd();
            }


        } catch (Exception ex) {

        }


    }


    /**
     * Populate the Ad view controls
     *
     * @param nativeAd  Pass Loaded Native ad
     * @param container Pass Container view where add place.
     */
    private void populateAdView(NativeAd nativeAd, RelativeLayout container) {

        // A failure while building the view is swallowed and can leave a partly filled ad view in
        // the container.
        try {

            LinearLayout adView;
            // Detaches the ad from any views registered earlier before it is registered on the new
            // layout.
            nativeAd.unregisterView();

            // Add the Ad view into the container.
            LayoutInflater inflater = LayoutInflater.from(activity);

            // Inflate the Ad view.
            adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad, container, false);
            // Inflated with attachToRoot false, so layout params come from the container while the
            // add stays explicit here.
            container.addView(adView);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
            // Index 0 puts the AdChoices icon before any other child of its container.
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action react to clicks; media and icon are passed
            // separately below.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(adView,nativeAdMedia, nativeAdIcon, clickableViews);


        } catch (Exception ex) {


        }
    }


}
