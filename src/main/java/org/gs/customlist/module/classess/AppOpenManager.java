/*
 * Manages one app open ad for the whole application. The constructor registers the manager for
 * activity callbacks, which track the current Activity, and as a process lifecycle observer, so
 * each return to the foreground calls showAd. showAd presents the cached AppOpenAd when one is
 * loaded and none is showing, otherwise it calls loadAd. loadAd picks an ad unit from stored
 * config, asks the Mobile Ads SDK to load it and caches the result in appOpenAd. The static flags
 * adShowing and skipAppOpen are shared by all instances, and an optional AppOpenAdListener
 * receives load, failure, show and dismiss events.
 */
package org.gs.customlist.module.classess;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.gs.customlist.module.listeners.AppOpenAdListener;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so shared by all instances; it turns true once the SDK reports the ad on screen and
     * false on dismissal, and showAd refuses to show while it is true.
     */
    public static boolean adShowing = false;
    /**
     * When true, onStart skips showing; nothing in this class sets it.
     */
    public static boolean skipAppOpen = false;
    public final Application application;
    /**
     * Cached loaded ad; null means none is ready, which isAdLoaded reports and which makes loadAd
     * send a request.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Set on activity start and resume and cleared on destroy; showAd passes it to show(), so it
     * has to be non-null when an ad is shown.
     */
    public Activity currentActivity;
    public String adUnitId = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAdListener adListener;
    /**
     * Turns true after the first load failure and is not reset in this class, so every later load
     * uses the alternate ad unit.
     */
    public boolean loadFailed = false;

    /**
     * Each instance registers its own callbacks and observer, so with more than one instance every
     * foreground start calls showAd on each of them.
     */
    public AppOpenManager(Application myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Static helper the anonymous callbacks use to set the cached ad; it returns the ad it stored.
     */
    public static AppOpenAd storeAd(AppOpenManager manager, AppOpenAd ad) {
        manager.appOpenAd = ad;
        return ad;
    }

    /**
     * Writes the shared adShowing flag and returns the same value.
     */
    public static boolean setAdShowing(boolean showing) {
        adShowing = showing;
        return showing;
    }

    /**
     * Stores the listener; if it is non-null and ConnectionChecker reports no connection,
     * onAdFailed is called at once, while loading is neither started nor stopped here.
     */
    public void setAdListener(Context context, AppOpenAdListener adListener) {
        this.adListener = adListener;
        if (adListener != null) {
            ConnectionChecker networkHelper = new ConnectionChecker(context);
            if (!networkHelper.isConnected()) {
                adListener.onAdFailed();
            }
        }
    }

    /**
     * Load or show callbacks that arrive after this find no listener and notify nobody.
     */
    public void clearAdListener() {
        this.adListener = null;
    }

    public void loadAd() {
        // Returns at once when an ad is already cached.
        if (isAdLoaded()) return;
        // A new callback is built on each call: on success it caches the ad and notifies the
        // listener, and on failure it sets loadFailed so the next call switches ad unit.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override public void onAdLoaded(AppOpenAd appOpenAd) {
                        super.onAdLoaded(appOpenAd);
                        AppOpenManager.storeAd(AppOpenManager.this, appOpenAd);
                        if (adListener != null)
                            adListener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        super.onAdFailedToLoad(e);
                        loadFailed = true;
                        if (adListener != null)
                            adListener.onAdFailed();
                        Log.d("AppOpenManager", "error in loading" + e.getMessage());
                    }
                };
        AdRequest request = buildAdRequest();
        // Example: with AD_TYPE_KEY stored as 2, the first load uses AD_UNIT_KEY_A and loads after
        // a failure use AD_UNIT_KEY_B; any other value, including the default 1 when the key is
        // absent, reverses this order.
        try {
            // After a failed load the other ad unit is tried
            if (ConfigUtils.getInt(application, AdConfig.AD_TYPE_KEY, 1) == 2) {
                if (!loadFailed)
                    adUnitId = ConfigUtils.getString(application, AdConfig.AD_UNIT_KEY_A);
                else
                    adUnitId = ConfigUtils.getString(application, AdConfig.AD_UNIT_KEY_B);
            } else {
                if (!loadFailed)
                    adUnitId = ConfigUtils.getString(application, AdConfig.AD_UNIT_KEY_B);
                else
                    adUnitId = ConfigUtils.getString(application, AdConfig.AD_UNIT_KEY_A);
            }
            // A null or empty unit id skips the SDK call and reports failure straight to the
            // listener, without setting loadFailed.
            if (adUnitId != null && adUnitId.length() > 0) {
                // Requests a portrait app open ad; the result arrives later on loadCallback.
                AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            } else {
                if (adListener != null)
                    adListener.onAdFailed();
            }
        } catch (Exception exception) {
            // Loading errors are ignored
        }
    }

    /**
     * Attaches an AdMob network extras bundle setting max_ad_content_rating to MA, which limits
     * the content rating of ads served for this request.
     */
    public final AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "MA");
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void showAd() {
        // Shows only when no ad is on screen and one is cached; otherwise it logs and calls
        // loadAd, which returns at once in the case where an ad is cached but showing.
        if (!adShowing && isAdLoaded()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                // Clears the cached ad and the showing flag before notifying, then loads the next
                // ad so one can be ready by the following start.
                @Override public void onAdDismissedFullScreenContent() {
                    AppOpenManager.storeAd(AppOpenManager.this, null);
                    AppOpenManager.setAdShowing(false);
                    if (adListener != null)
                        adListener.onAdDismissed();
                    loadAd();
                }

                @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Cleared as on dismissal, so the next start loads a new ad.
                    AppOpenManager.storeAd(AppOpenManager.this, null);
                    if (adListener != null)
                        adListener.onAdFailed();
                }

                @Override public void onAdShowedFullScreenContent() {
                    // The shared flag is set only when the SDK reports the ad on screen, not when
                    // show() is called.
                    AppOpenManager.setAdShowing(true);
                    if (adListener != null)
                        adListener.onAdShown();
                }
            };
            // The callback is attached before show() so that it receives the show events.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override public void onActivityStarted(Activity activity) {
        // Tracks the activity that will host the next ad.
        currentActivity = activity;
    }

    @Override public void onActivityResumed(Activity activity) {
        // Resumes also refresh the reference, covering an activity that returns without a new
        // start.
        currentActivity = activity;
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
        // Clears the reference when any activity is destroyed, even one other than the current
        // one.
        currentActivity = null;
    }

    /**
     * Reached through AppOpenManager_LifecycleAdapter on each process ON_START, which includes the
     * first launch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Either flag blocks showing, and then no load starts either, since onStart reaches loadAd
        // only through showAd.
        if (!skipAppOpen && !AdConfig.DISABLE_APP_OPEN)
            showAd();
        Log.d("AppOpenManager", "onStart");
    }
}
