/*
 * Implementers must handle load success, load failure and close.
 */
package org.gs.customlist.module.listeners;

/**
 * Load and close events of AdMobInterstitial.
 */
public interface InterstitialCallback {

    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdClosed();
}
