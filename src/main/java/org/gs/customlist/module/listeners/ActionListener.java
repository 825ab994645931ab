/*
 * Callbacks for the four possible outcomes of the start promo, and an implementer must supply all
 * four.
 */
package org.gs.customlist.module.listeners;

/**
 * Reports what happened to the start promo of AdManager.showStartupAd.
 */
public interface ActionListener {

    void onPromoShown();

    void onPromoSkipped();

    void onStartupDisabled();

    void onInstallClicked();
}
