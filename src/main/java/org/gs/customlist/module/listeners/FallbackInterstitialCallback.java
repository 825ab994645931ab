/*
 * Carries the same three events as InterstitialCallback but as a separate type.
 */
package org.gs.customlist.module.listeners;

/**
 * Load and close events of FacebookInterstitialAd.
 */
public interface FallbackInterstitialCallback {

    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdClosed();
}
