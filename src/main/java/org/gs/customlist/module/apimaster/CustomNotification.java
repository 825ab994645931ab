/*
 * A started service that posts a custom-layout notification advertising another app. On each start
 * it reads the app name, description and package from stored preferences. It takes an image URL
 * from the intent and downloads the image only while that package has no launch intent. The
 * downloaded image becomes the icon of the small view. The large view shows BitmapPreloader's
 * static bitmap and is attached only if that bitmap is already loaded. The fields set in
 * onStartCommand are read later in the task's onPostExecute, so a later start overwrites them for
 * a download still running.
 */
package org.gs.customlist.module.apimaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.gs.customlist.R;
import org.gs.customlist.module.ads.BitmapPreloader;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;

public class CustomNotification extends Service {
    private RemoteViews contentRemoteViews,bigRemoteViews;
   public static Activity activity;
   String notiPackage = null;
   String notiAppName = null;
   String notiDescription = null;

    public CustomNotification()
    {

    }
    public CustomNotification(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCreate() {

        super.onCreate();


        // On Android O and above the service enters the foreground with an empty placeholder
        // notification (id 1). STOP_FOREGROUND_REMOVE then takes it down at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new NotificationCompat.Builder(this, "com.filemanager.globalFileexplorer.ANDROID").setContentTitle("").setContentText("").build());
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Read again on every start, so the latest saved config is used. A key never stored gives
        // null.
        notiPackage = ConfigUtils.getString(getApplicationContext(),AdConfig2.NOTIFICATION_PACKAGE);
        notiAppName = ConfigUtils.getString(getApplicationContext(),AdConfig2.NOTIFICATION_APP_NAME);
        notiDescription = ConfigUtils.getString(getApplicationContext(),AdConfig2.NOTIFICATION_DESCRIPTION);

        try
        {
            // The "action" extra carries the notification image URL.
            String url = intent.getStringExtra("action");
            // A null intent throws here and the catch swallows it, so the start does nothing.
            if(url !=null && url.length()>0)
            {
                loadNotificationImage(url);
            }

        }catch(Exception ex)
        {

        }


        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    public void loadNotificationImage(String url)
    {
        try
        {
            // Skipped when the advertised package already has a launch intent.
            if(!isAppInstalled(notiPackage,getApplicationContext()))
            {
                if(url !=null && url.length()>0)
                {
                    NotificationImageTask task = new NotificationImageTask();
                    task.execute(new String[]{url});
                }
            }
        }catch(Exception ex)
        {

        }


    }

    public class NotificationImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            onBitmapLoaded((Bitmap) result);
        }


        protected Bitmap downloadBitmap(String... params) {
            Bitmap bitmap = CustomNotification.downloadBitmap(params[0]);
            return bitmap;
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try
            {
                // A failed or undecodable download gives null, and then no notification is posted.
                if(bitmap !=null)
                {
                    showNotification(notiAppName,notiDescription,notiPackage,bitmap);
                }
            }catch(Exception ex)
            {

            }

        }
    }


    @SuppressLint("NewApi")
    public void showNotification(String appName,String appDescription,String packageName,Bitmap bitmap)
    {
        Notification n = null;
        // Opens the store listing for packageName. For example, package org.example.app becomes
        // "...details?id=org.example.app".
        String appURL = "https://play.google.com/store/apps/details?id="+packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(appURL ));

        contentRemoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification_small);
        bigRemoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification_big);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The large view gets its click target and banner only when the preloaded bitmap exists.
        // Otherwise it is never attached (see below), and only the small view is shown.
        if(BitmapPreloader.bitmap !=null)
        {
            bigRemoteViews.setOnClickPendingIntent(R.id.notification_layout, resultPendingIntent);
        }

        contentRemoteViews.setOnClickPendingIntent(R.id.notification_layout, resultPendingIntent);
        contentRemoteViews.setImageViewBitmap(R.id.notification_icon,bitmap);
        if(BitmapPreloader.bitmap !=null)
        {
            bigRemoteViews.setImageViewBitmap(R.id.notification_banner,BitmapPreloader.bitmap);
        }
        contentRemoteViews.setTextViewText(R.id.notification_title,appName);
        contentRemoteViews.setTextViewText(R.id.notification_description,appDescription);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds an empty notification; its content, icon and flags are then set through the
            // public fields.
            n = new Notification.Builder(getApplicationContext(),"com.filemanager.globalFileexplorer.ANDROID").build();
        } else {
            n = new Notification.Builder(getApplicationContext()).build();
        }
        n.contentView = contentRemoteViews;

        if(BitmapPreloader.bitmap !=null)
        {
            n.bigContentView = bigRemoteViews;
        }

        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.icon = R.drawable.ic_notification;
        // Defaults are cleared and only lights are added back, so no default sound or vibration
        // plays. FLAG_AUTO_CANCEL dismisses it on tap.
        n.defaults = 0;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed id of 1000, so each new notification replaces the previous one.
        notificationManager.notify(1000,n);


    }




    /**
     * Returns null on an IOException, which includes a malformed URL, or on a body that cannot be
     * decoded. Other exceptions are not caught here.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url)
                    .openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }
    private static boolean isAppInstalled(String uri,Context m) {
        return m.getPackageManager().getLaunchIntentForPackage(uri) != null;
    }

    /**
     * Supports starting only; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
