/*
 * Implementers receive load, failure, show and dismiss events, and all four are required.
 */
package org.gs.customlist.module.listeners;

/**
 * Events of the app open ad of AppOpenManager.
 */
public interface AppOpenAdListener {

    void onAdLoaded();

    void onAdFailed();

    void onAdShown();

    void onAdDismissed();
}
