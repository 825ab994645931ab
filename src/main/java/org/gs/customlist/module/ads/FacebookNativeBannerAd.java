/*
 * Loads a Facebook native banner ad and builds its row from the fb_native_banner_ad layout inside
 * the given container; on error it falls back to an AdMob banner with the fallback ID. loadAd
 * creates the ad, stores it in the nativeBannerAd field and attaches a listener. onAdLoaded
 * compares the delivered ad with that field before calling inflateAdView. inflateAdView fills the
 * title, social context, sponsored label, call-to-action and icon and registers the row with the
 * SDK. The fallback call passes null as AdMobBannerAd's own fallback, so a further failure stops
 * there.
 */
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
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import org.gs.customlist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * /~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~/
 * / Facebook native banner ad show.
 * /___________________________________________________________________________/
 */
public class FacebookNativeBannerAd {


    public FacebookNativeBannerAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaced on each loadAd call on this instance; the listener uses it to tell the current ad
     * apart from one requested by an earlier call.
     */
    public NativeBannerAd nativeBannerAd;
    Activity activity;


    /**
     * load Facebook Native Banner Ad
     *
     * @param facebookUniqueID Pass Facebook Unique ID
     */
    public void loadAd(final String facebookUniqueID
            , final String fallbackPlacementId
            , final RelativeLayout container) {

        try {

            // A null or empty Facebook ID does nothing at all, not even the fallback, so the
            // container stays as it was.
            if (activity != null && facebookUniqueID != null && facebookUniqueID.length() > 0) {
                nativeBannerAd = new NativeBannerAd(activity, facebookUniqueID);

                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            // Failed to Load Facebook Ads So Try AdMob
                            if (activity != null) {
                                if (fallbackPlacementId != null && fallbackPlacementId.length() > 0) {
                                    new AdMobBannerAd(activity).loadAd(fallbackPlacementId, null, container);
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // Not the current ad, return
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            // Reached for a stale callback, for example when two loadAd calls are
                            // made on the same instance and the first ad finishes loading after
                            // the second call has replaced the field.
                            return;
                        }

                        inflateAdView(nativeBannerAd, container);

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

                // load the ad
                nativeBannerAd.loadAd();

            }
        } catch (Exception ex) {

        }
    }


    /**
     * Inflate the Ad view and fill it with the loaded ad.
     *
     * @param nativeBannerAd Pass Loaded Native Ad.
     * @param container      Pass Container view where add place.
     */
    private void inflateAdView(NativeBannerAd nativeBannerAd, RelativeLayout container) {
        // The container is shown but not cleared, so the new row is appended after any existing
        // children.
        container.setVisibility(View.VISIBLE);

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad, container, false);
        container.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, nativeBannerAd, true);
        // Index 0 puts the AdChoices icon first in its holder, ahead of any children the layout
        // already defines.
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action are in the click list; the social context and the
        // sponsored label are left out of it.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
}
