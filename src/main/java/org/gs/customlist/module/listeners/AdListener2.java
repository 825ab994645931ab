/*
 * An implementer must handle all three outcomes of the interstitial.
 */
package org.gs.customlist.module.listeners;

/**
 * Reports what AdManager.showLoadedAd did with the interstitial.
 */
public interface AdListener2 {

    void onAdShown();

    void onAdNotShown();

    void onAdClosed();
}
