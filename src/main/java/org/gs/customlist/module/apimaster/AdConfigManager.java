/*
 * Downloads a JSON settings file named after the app's package and copies the entry that matches
 * this package and its installed version code into stored preferences through ConfigUtils. The
 * request runs asynchronously, and its results arrive in ConfigResponseHandler. If the request
 * fails or any value cannot be parsed, a fixed set of defaults is stored instead. When a matching
 * entry names a custom ad app that is not installed and gives an image URL, BitmapDownloadTask
 * fetches the image. Its handler then marks the custom ad ready and starts BitmapPreloader. Every
 * stored value is written with the activity passed to the constructor as its context.
 */
package org.gs.customlist.module.apimaster;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.gs.customlist.module.ads.BitmapPreloader;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ResponseData;

public class AdConfigManager
{
	/**
	 * Used as the context for every preference write and to read the package name and version.
	 * fetchAdSettings dereferences it without a null check.
	 */
	Activity activity;
	/**
	 * Read once, when the object is built, from a system property that falls back to a fixed
	 * default. The request appends the package name and ".json", so package org.example.app
	 * fetches base + "org.example.app.json".
	 */
	String adUrlBase = System.getProperty("org.gs.customlist.settings.url", "https://raw.githubusercontent.com/example-org/common-ad-setting/master/");


	public AdConfigManager(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * A package counts as installed only if it has a launch intent, so an installed app with no
	 * launcher activity counts as absent.
	 */
	private static boolean isAppInstalled(String uri, Context m) {
		return m.getPackageManager().getLaunchIntentForPackage(uri) != null;
	}

	

	/**
	 * Returns at once; nothing is stored until a ConfigResponseHandler callback runs.
	 */
	public void fetchAdSettings()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		
		// 60000 ms, that is one minute, before the request gives up and onFailure runs.
		client.setTimeout(60000);
		client.get(adUrlBase+this.activity.getPackageName()+".json", new ConfigResponseHandler());
	}

	/**
	 * Returns 0 when there is no activity or the lookup throws. A 0 then matches only an entry
	 * whose version_code is "0".
	 */
	public int getCurrentVersionCode()
	{
		int versionCode = 0;
		if (this.activity != null) {
			PackageManager manager = this.activity.getPackageManager();

			try {
				PackageInfo info = manager.getPackageInfo(this.activity.getPackageName(), 0);
				versionCode = info.versionCode;
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return  versionCode;
	}


	/**
	 * A non-static inner class, so its callbacks write through the enclosing manager's activity.
	 */
	public class ConfigResponseHandler extends AsyncHttpResponseHandler
	{
		// Falls back to default settings when the request fails.
		@Override
		public void onFailure(int statusCode,Header[] headers,byte[] responseBytes,Throwable error )
		{
			// PACKAGE_NAME, CUSTOM_AD_IMAGE, the Google native ids, NATIVE_ADVANCE_ACTIVE and
			// adSettingsKey are not written here, so any values left from an earlier successful
			// fetch remain.
			ConfigUtils.putInt(activity, AdConfig2.ACTIVE_AD, 2);
			ConfigUtils.putInt(activity, AdConfig2.ACTIVE_BANNER_AD, 1);
			ConfigUtils.putInt(activity, AdConfig2.RANDOM_NO, 2);
			ConfigUtils.putInt(activity, AdConfig2.FB_NATIVE_SKIP_POSITION, 6);
			ConfigUtils.putInt(activity, AdConfig2.FIRST_PAGE_FB_DURATION, 1500);
			ConfigUtils.putString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID, null);
			ConfigUtils.putString(activity, AdConfig2.GOOGLE_BANNER_ID, null);
			ConfigUtils.putString(activity, AdConfig2.FB_INTERSTITIAL_ID, null);
			ConfigUtils.putInt(activity, AdConfig2.FB_INTERSTITIAL_DURATION, 500);
			ConfigUtils.putString(activity, AdConfig2.FB_NATIVE_AD_ID, null);
			ConfigUtils.putString(activity, AdConfig2.FB_NATIVE_BANNER_ID, null);
			ConfigUtils.putBoolean(activity, AdConfig2.AD_SHOW_ONE_TIME, true);
			ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, false);
			ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_URL, null);
			ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY, false);
			ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_PACKAGE, null);
			ConfigUtils.putInt(activity, AdConfig2.VERSION_CODE, 0);
			ConfigUtils.putInt(activity, AdConfig2.NEW_VERSION_CODE, 0);
			ConfigUtils.putBoolean(activity, AdConfig2.IS_UPDATE, false);
			ConfigUtils.putBoolean(activity, AdConfig2.IS_FORCEFULLY, false);
			ConfigUtils.putBoolean(activity, AdConfig2.IS_LIVE, true);
			ConfigUtils.putString(activity, AdConfig2.NEW_URL, null);
			ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_APP_NAME,null);
			ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_DESCRIPTION, null);
			ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_URL, null);
			ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_PACKAGE, null);
			ConfigUtils.putInt(activity, AdConfig2.FB_BANNER_AD_SHOW, 0);
			// Stored as the update text whenever no usable entry was applied.
			ConfigUtils.putString(activity, AdConfig2.UPDATE_MESSAGE, "This version not supported longer so please Update new Version is available to download. Downlaoding the latest version you will get the latest features,improvements and bug fix version");

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try
			{
				// Any exception ends processing: a null info list, a missing field, or a value that
				// is not a number. The defaults of a failed fetch are then stored over the values
				// already written.
				String json = new String(responseBody);
				Gson gson = new Gson();
				// Gson maps the body into ResponseData. Every field read below comes back as a
				// string and is converted here.
				ResponseData data = gson.fromJson(json, ResponseData.class);
				// The loop never breaks. If several entries match, each one's values are written
				// in turn and the last one wins, and each match can start its own image download.
				for(int i=0;i<data.getInfo().size();i++)
				{
					// The && short-circuits, so version_code is parsed only for entries whose
					// package name matches. Example: installed version 12 matches an entry with
					// "12" but not "13", and a non-numeric version_code on another package's entry
					// is never parsed.
					if(data.getInfo().get(i).getPackage_name().equalsIgnoreCase(activity.getPackageName()) && getCurrentVersionCode() == Integer.parseInt(data.getInfo().get(i).getVersion_code()))
					{
						ConfigUtils.putString(activity, AdConfig2.PACKAGE_NAME,data.getInfo().get(i).getPackage_name());
						// Integer.parseInt throws on null or non-numeric text and ends the loop.
						// Boolean.parseBoolean never throws: only "true", in any case, gives true.
						ConfigUtils.putInt(activity, AdConfig2.ACTIVE_AD, Integer.parseInt(data.getInfo().get(i).getActive_ad()));
						ConfigUtils.putInt(activity, AdConfig2.ACTIVE_BANNER_AD, Integer.parseInt(data.getInfo().get(i).getActive_banner_ad()));
						ConfigUtils.putInt(activity, AdConfig2.FB_BANNER_AD_SHOW, Integer.parseInt(data.getInfo().get(i).getIs_fb_bannerad_show()));
						ConfigUtils.putInt(activity, AdConfig2.RANDOM_NO, Integer.parseInt(data.getInfo().get(i).getRandom_no()));
						ConfigUtils.putInt(activity, AdConfig2.FB_NATIVE_SKIP_POSITION, Integer.parseInt(data.getInfo().get(i).getFb_advance_native_skippos()));
						ConfigUtils.putInt(activity, AdConfig2.FIRST_PAGE_FB_DURATION, Integer.parseInt(data.getInfo().get(i).getFirstpage_fb_duration()));
						ConfigUtils.putBoolean(activity, AdConfig2.AD_SHOW_ONE_TIME, Boolean.parseBoolean(data.getInfo().get(i).getIsAdshowOneTime()));
						ConfigUtils.putBoolean(activity, AdConfig2.IS_LIVE, Boolean.parseBoolean(data.getInfo().get(i).getIs_live()));
						ConfigUtils.putString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID, data.getInfo().get(i).getGoogle_ad_interestial());
						ConfigUtils.putString(activity, AdConfig2.GOOGLE_BANNER_ID, data.getInfo().get(i).getGoogle_banner());
						ConfigUtils.putString(activity, AdConfig2.FB_INTERSTITIAL_ID, data.getInfo().get(i).getFb_ad_interestial());
						ConfigUtils.putInt(activity, AdConfig2.FB_INTERSTITIAL_DURATION, Integer.parseInt(data.getInfo().get(i).getFb_ad_interestial_duration()));
						ConfigUtils.putString(activity, AdConfig2.FB_NATIVE_AD_ID, data.getInfo().get(i).getFb_advance_native_adid());
						ConfigUtils.putString(activity, AdConfig2.FB_NATIVE_BANNER_ID, data.getInfo().get(i).getFb_nativebanner());
						ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_URL, data.getInfo().get(i).getCustom_adurl());
						ConfigUtils.putString(activity, AdConfig2.NEW_URL, data.getInfo().get(i).getNew_url());
						ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_PACKAGE, data.getInfo().get(i).getCustomad_pkg());
						ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, Boolean.parseBoolean(data.getInfo().get(i).getCust_isshow()));
						ConfigUtils.putInt(activity, AdConfig2.VERSION_CODE, Integer.parseInt(data.getInfo().get(i).getVersion_code()));
						ConfigUtils.putInt(activity, AdConfig2.NEW_VERSION_CODE, Integer.parseInt(data.getInfo().get(i).getNew_version_code()));
						ConfigUtils.putBoolean(activity, AdConfig2.IS_UPDATE, Boolean.parseBoolean(data.getInfo().get(i).getIs_update()));
						ConfigUtils.putBoolean(activity, AdConfig2.IS_FORCEFULLY, Boolean.parseBoolean(data.getInfo().get(i).getIs_forcefully()));
						ConfigUtils.putString(activity, AdConfig2.UPDATE_MESSAGE, data.getInfo().get(i).getMessage());
						ConfigUtils.putString(activity, AdConfig2.GOOGLE_NATIVE_APP_ID, data.getInfo().get(i).getGoogle_native_appid());
						ConfigUtils.putString(activity, AdConfig2.GOOGLE_NATIVE_AD_ID, data.getInfo().get(i).getGoogle_native_adid());
						ConfigUtils.putInt(activity, AdConfig2.NATIVE_ADVANCE_ACTIVE, Integer.parseInt(data.getInfo().get(i).getIs_nativeadvance_active()));
						ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_APP_NAME, data.getInfo().get(i).getNotiappname());
						ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_DESCRIPTION, data.getInfo().get(i).getNotidesc());
						ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_URL, data.getInfo().get(i).getNotiurl());
						ConfigUtils.putString(activity, AdConfig2.NOTIFICATION_PACKAGE, data.getInfo().get(i).getNotipkg());
						// Written only after all the writes above have succeeded, so an entry that
						// fails part-way leaves this flag unset.
						ConfigUtils.putBoolean(activity, AdConfig2.adSettingsKey, true);

						// The custom ad image is fetched only when the ad's package has no launch
						// intent.
						if(!isAppInstalled(data.getInfo().get(i).getCustomad_pkg(), activity))
						{
							try
							{
								if(data.getInfo().get(i).getCustom_adurl() !=null && data.getInfo().get(i).getCustom_adurl().length()>0)
								{
									// The callback runs on the thread that built the handler once
									// the task sends its message. Returning false lets the plain
									// Handler's own handleMessage run as well, and that does
									// nothing.
									Handler handler = new Handler(new Handler.Callback() {
										@Override
										public boolean handleMessage(Message msg) {
											ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY, true);
											// The preloader starts only after the downloaded image
											// has been stored.
											new BitmapPreloader(activity).execute();
											return false;
										}
									});

									BitmapDownloadTask downloadTask = new BitmapDownloadTask(activity, handler);
									downloadTask.execute(new String[]{data.getInfo().get(i).getCustom_adurl()});
								}else {
									// With no image URL the ad is still marked ready, with no
									// image.
									ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY, true);
									ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_IMAGE, null);
								}
							}catch(Exception ex)
							{
								// Same outcome as having no URL: ready, with no image.
								ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY, true);
								ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_IMAGE, null);
							}
						}else
						{
							// The ad app is already installed, so no image is kept and the ad is
							// marked ready.
							ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_IMAGE, null);
							ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY, true);
						}
					}

				}
			}catch(Exception ex)
			{
				// Reuses the failure path, so the defaults replace any values written before the
				// exception.
				onFailure(statusCode, headers, responseBody, ex);
			}

		}
	}
	
}
