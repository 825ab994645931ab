/*
 * Background task that refreshes the static bitmap from the custom-ad image stored in ConfigUtils,
 * then logs once a non-null bitmap is ready. doInBackground does the config reads and the decoding
 * off the main thread through loadBitmap, and onPostExecute passes the result to logSuccess on the
 * main thread.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.BitmapEncoder;
import org.gs.customlist.module.classess.ConfigUtils;

public class BitmapPreloader extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Static, so the decoded image is shared by all instances and stays set after the task ends; a
     * run with neither flag set returns the previous value.
     */
    public static Bitmap bitmap;

    Activity activity;

    public BitmapPreloader(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bit) {
        logSuccess(bit);
    }

    protected Bitmap loadBitmap(Void... voids) {
        try {

            // CUSTOM_AD_INSTALLED takes precedence and clears both the stored data and the shared bitmap.
            // With neither flag set, the previous bitmap is kept unchanged.
            if (!ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_INSTALLED)) {

                if (ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_READY)) {
                    bitmap = BitmapEncoder.decodeBitmap(ConfigUtils.getString(activity, AdConfig2.CUSTOM_AD_IMAGE));
                }
            } else {

                ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_IMAGE, null);
                bitmap = null;
            }

        } catch (Exception ex) {
            // Any failure, such as a stored string that cannot be decoded, leaves no bitmap rather
            // than a stale one.
            bitmap = null;
        }

        return bitmap;
    }

    protected void logSuccess(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        if (bitmap != null) {
            try {

                Log.e("Success Preloard", "");
            } catch (Exception ex) {
            }
        }
    }
}
