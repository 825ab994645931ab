/*
 * Gathers the ad module's preference key names, three flags shared by the whole process and a
 * cached screen size. initScreenSize must run before percentWidth or percentHeight, because until
 * then both size fields are zero and every percentage returns 0. The size is taken once, from the
 * metrics at call time, and is only updated when initScreenSize is called again, for example after
 * a rotation.
 */
package org.gs.customlist.module.classess;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Keys of the ad settings stored through ConfigUtils (most written by AdConfigManager from the
 * server's settings file), the process-wide ad flags and the screen size the promo dialog is sized
 * from.
 */
public class AdConfig2 {

    /**
     * Settings already saved on a device are found only through these exact strings, so changing a
     * value leaves whatever was stored under the old key unreachable.
     */
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String ACTIVE_AD = "ACTIVE_AD";
    public static final String ACTIVE_BANNER_AD = "ACTIVE_BANNER_AD";
    public static final String FB_BANNER_AD_SHOW = "FB_BANNER_AD_SHOW";
    public static final String RANDOM_NO = "RANDOM_NO";
    public static final String FB_NATIVE_SKIP_POSITION = "FB_NATIVE_SKIP_POSITION";
    public static final String FIRST_PAGE_FB_DURATION = "FIRST_PAGE_FB_DURATION";
    public static final String AD_SHOW_ONE_TIME = "AD_SHOW_ONE_TIME";
    public static final String IS_LIVE = "IS_LIVE";
    public static final String GOOGLE_INTERSTITIAL_ID = "GOOGLE_INTERSTITIAL_ID";
    public static final String GOOGLE_BANNER_ID = "GOOGLE_BANNER_ID";
    public static final String FB_INTERSTITIAL_ID = "FB_INTERSTITIAL_ID";
    public static final String FB_INTERSTITIAL_DURATION = "FB_INTERSTITIAL_DURATION";
    public static final String FB_NATIVE_AD_ID = "FB_NATIVE_AD_ID";
    public static final String FB_NATIVE_BANNER_ID = "FB_NATIVE_BANNER_ID";
    public static final String CUSTOM_AD_URL = "CUSTOM_AD_URL";
    public static final String NEW_URL = "NEW_URL";
    public static final String CUSTOM_AD_PACKAGE = "CUSTOM_AD_PACKAGE";
    public static final String CUSTOM_AD_SHOW = "CUSTOM_AD_SHOW";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String NEW_VERSION_CODE = "NEW_VERSION_CODE";
    public static final String IS_UPDATE = "IS_UPDATE";
    public static final String IS_FORCEFULLY = "IS_FORCEFULLY";
    public static final String UPDATE_MESSAGE = "UPDATE_MESSAGE";
    public static final String GOOGLE_NATIVE_APP_ID = "GOOGLE_NATIVE_APP_ID";
    public static final String GOOGLE_NATIVE_AD_ID = "GOOGLE_NATIVE_AD_ID";
    public static final String NATIVE_ADVANCE_ACTIVE = "NATIVE_ADVANCE_ACTIVE";
    public static final String NOTIFICATION_APP_NAME = "NOTIFICATION_APP_NAME";
    public static final String NOTIFICATION_DESCRIPTION = "NOTIFICATION_DESCRIPTION";
    public static final String NOTIFICATION_URL = "NOTIFICATION_URL";
    public static final String NOTIFICATION_PACKAGE = "NOTIFICATION_PACKAGE";
    public static final String CUSTOM_AD_READY = "CUSTOM_AD_READY";
    public static final String CUSTOM_AD_IMAGE = "CUSTOM_AD_IMAGE";
    public static final String CUSTOM_AD_INSTALLED = "CUSTOM_AD_INSTALLED";
    public static final String LAST_DATE = "LAST_DATE";
    public static final String MORE_APPS_KEY = "MORE_APPS_KEY";
    public static final String STARTUP_DISABLED = "STARTUP_DISABLED";
    public static final String PROMO_ID = "PROMO_ID";
    public static final String NO_INTERSTITIAL_RELOAD = "NO_INTERSTITIAL_RELOAD";
    public static final String eventName = "eventName";
    public static final String adFrequencyKey = "adFrequencyKey";
    /** Whether the settings were ever loaded. */
    public static final String adSettingsKey = "adSettingsKey";

    /**
     * These flags are plain statics and are never stored, so they are false again in every new
     * process, and nothing here guards them against access from several threads.
     */
    public static boolean interstitialShown = false;
    public static boolean splashAdShown = false;
    public static boolean startupAdShown = false;

    /**
     * Zero until initScreenSize has run.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static void initScreenSize(Activity activity) {
        // Takes the activity's current display metrics, so the width and height follow its
        // orientation at the moment of the call.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The given percent of the screen width, in pixels.
     */
    public static int percentWidth(float percent) {
        // Multiplies before dividing and truncates toward zero: a screenWidth of 1080 at 80
        // percent gives 864 pixels, and at 33.3 percent gives 359.64, which becomes 359.
        return (int) (screenWidth * percent / 100.0F);
    }

    /**
     * Works the same way on the height: 1920 at 50 percent gives 960.
     */
    public static int percentHeight(float percent) {
        return (int) (screenHeight * percent / 100.0F);
    }
}
