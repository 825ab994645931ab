package org.gs.customlist.module.apimaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;

/**
 * Keeps CUSTOM_AD_INSTALLED in step with package broadcasts. The package name comes from the
 * intent's data URI, so "package:com.x" gives "com.x".
 */
public class AppInstallReciever extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String intentAction = intent.getAction();
            String data = intent.getData().getEncodedSchemeSpecificPart();
            // When the custom ad's package is removed, the installed flag is cleared. An added
            // package is checked against it. Every failure, including a missing data URI, is
            // swallowed.
            if(intentAction.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED))
            {
                if(data.equalsIgnoreCase(ConfigUtils.getString(context, AdConfig2.CUSTOM_AD_PACKAGE)))
                {
                    ConfigUtils.putBoolean(context, AdConfig2.CUSTOM_AD_INSTALLED,false);
                }
            }else if(intentAction.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED))
            {
                onPackageAdded(context, data);
            }

        }catch(Exception ex)
        {
        }

    }

    // Marks the custom ad app as installed when the added package matches it.
    public void onPackageAdded(Context c, String packageName) {
        try
        {
            String packageToCheck = ConfigUtils.getString(c, AdConfig2.CUSTOM_AD_PACKAGE);
            if(packageToCheck  != null && packageToCheck.equalsIgnoreCase(packageName))
            {
                ConfigUtils.putBoolean(c, AdConfig2.CUSTOM_AD_INSTALLED,true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
