package org.gs.customlist.module;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;

public class DailyChecker {
	
	Activity activity;
	
	public DailyChecker(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Compares today's date with the one stored under LAST_DATE. When today is later, it stores
	 * today, clears CUSTOM_AD_SHOW and returns true.
	 */
	public boolean isNewDay() {
		// the first run, with no stored date yet, counts as a new day
		boolean newDay = true;
		try {

			if (ConfigUtils.getString(activity, AdConfig2.LAST_DATE) != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = dateFormat.format(new Date());
				// Formatting and then parsing drops the time of day, so only calendar dates are
				// compared.
				Date currentDate = dateFormat.parse(date);
				Date lastDate = dateFormat.parse(ConfigUtils.getString(activity, AdConfig2.LAST_DATE));
				
				System.out.println(dateFormat.format(currentDate));
				System.out.println(dateFormat.format(lastDate));

				if (currentDate.compareTo(lastDate) > 0) {
					newDay = true;
					ConfigUtils.putString(activity, AdConfig2.LAST_DATE, date);
					ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, false);
				} else if (currentDate.compareTo(lastDate) < 0) {
					newDay = false;
				} else if (currentDate.compareTo(lastDate) == 0) {
					newDay = false;
				}
			} else {
				// The first run stores today, so a second call on the same day returns false.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = dateFormat.format(new Date());
				ConfigUtils.putString(activity, AdConfig2.LAST_DATE, date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			newDay = false;
		}

		return newDay;
	}


}
