/*
 * Downloads one image URL on a background thread and decodes it to a Bitmap. On the UI thread it
 * then stores the image as an encoded string under CUSTOM_AD_IMAGE and sends a message to the
 * handler it was given. If the download or encoding fails, CUSTOM_AD_READY is set to false and no
 * message is sent.
 */
package org.gs.customlist.module.apimaster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.BitmapEncoder;
import org.gs.customlist.module.classess.ConfigUtils;

public class BitmapDownloadTask extends AsyncTask {
    private Activity activity;
    private Handler handler;

    @Override
    protected Object doInBackground(Object[] params) {
        // The AsyncTask is raw, so execute(new String[]{...}) passes that array itself as params,
        // and that is why the cast works.
        return downloadBitmap((String[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
        onBitmapLoaded((Bitmap) result);
    }

    public BitmapDownloadTask(Activity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Only params[0] is used. BitmapFactory.decodeStream returns null for data it cannot decode
     * without throwing, so a body that is not an image gives null and leaves CUSTOM_AD_READY
     * unchanged.
     */
    protected Bitmap downloadBitmap(String... params) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY,false);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return bitmap;
    }

    // Stores the downloaded image and notifies the handler.
    protected void onBitmapLoaded(Bitmap bitmap)
    {

        try
        {
            // If the bitmap is null or there is no handler, nothing is stored and no message is
            // sent.
            if(bitmap !=null && this.handler !=null)
            {
                String imageString = BitmapEncoder.encode(bitmap);
                ConfigUtils.putString(activity,AdConfig2.CUSTOM_AD_IMAGE,imageString);
                Message msg = new Message();
                // AdConfigManager's callback reacts to any message and never reads what or obj.
                msg.what = 100;
                msg.obj = "ok";
                this.handler.sendMessage(msg);
            }
        }catch(Exception ex)
        {
            ConfigUtils.putBoolean(activity,AdConfig2.CUSTOM_AD_READY,false);
        }

    }


}
