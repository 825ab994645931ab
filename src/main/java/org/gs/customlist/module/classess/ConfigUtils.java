/*
 * Wraps one private SharedPreferences file behind static getters and setters keyed by strings, and
 * every call fetches the file again from the given context. Writes go through apply, so later
 * reads in the same process see them at once, while the write to disk happens in the background.
 */
package org.gs.customlist.module.classess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad module's stored settings, in one preferences file, under the AdConfig2 and AdConfig keys.
 */
public class ConfigUtils {

    /**
     * Renaming this file would start with an empty store, because saved settings stay in the file
     * with the old name.
     */
    private static final String PREFS_NAME = "ad_module_settings";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Like the other setters, this replaces any earlier value under the same key.
     */
    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns false when nothing is stored under the key.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
