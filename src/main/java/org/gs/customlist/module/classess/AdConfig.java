/*
 * Holds the string keys for the app open ad settings and one process-wide static switch; nothing
 * here touches storage itself.
 */
package org.gs.customlist.module.classess;

/**
 * Keys of the app open ad settings read by AppOpenManager, and its switch.
 */
public class AdConfig {

    /**
     * These are only key names, and the values stored under them are looked up elsewhere.
     */
    public static final String AD_TYPE_KEY = "APP_OPEN_AD_TYPE";
    public static final String AD_UNIT_KEY_A = "APP_OPEN_AD_UNIT_A";
    public static final String AD_UNIT_KEY_B = "APP_OPEN_AD_UNIT_B";

    /**
     * While true, AppOpenManager shows no ad when the app comes to the foreground.
     */
    public static boolean DISABLE_APP_OPEN = false;
}
