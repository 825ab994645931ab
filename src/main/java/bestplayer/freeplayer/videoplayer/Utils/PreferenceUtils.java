/*
 * Writes made with putString, putStringCommit and putBoolean use commit, which saves before
 * returning, while setPrefList uses apply, which updates memory at once and saves later. Each
 * getter supplies its own default for a missing key: null for getString, an empty string for
 * getPrefList, "lastDate" for getSortOrder and false for getBoolean.
 */
package bestplayer.freeplayer.videoplayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method reads or writes the one preference file named by loginPreference.
 */
public class PreferenceUtils {

    public static void putString(Context context,String key,String value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE).edit();
        editor.putString(key,value);

        editor.commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    public static String getString(Context context,String key)
    {
        return context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getPrefList(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE);
        return sharedPref.getString("pref_list", "");
    }

    /**
     * Stored under the fixed key "pref_list"; getPrefList reads the same key back.
     */
    public static void setPrefList(Context context,String userJson) {
        SharedPreferences sharedPref = context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE);
        sharedPref.edit().putString("pref_list", userJson).apply();
    }


    /**
     * Behaves the same as putString; both commit synchronously.
     */
    public static void putStringCommit(Context context,String key,String value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE).edit();
        editor.putString(key,value);

        editor.commit();
    }





    /**
     * The caller passes the key; an unset key yields "lastDate", which LoadVideosTask maps to
     * DATE_MODIFIED descending.
     */
    public static String getSortOrder(Context context,String key)
    {
        return context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE).getString(key, "lastDate");
    }


    public static void putBoolean(Context context,String key,boolean value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);

        editor.commit();
    }

    public static boolean getBoolean(Context context,String key)
    {
        return context.getSharedPreferences(PreferenceKeys.loginPreference, Context.MODE_PRIVATE).getBoolean(key, false);
    }

}
