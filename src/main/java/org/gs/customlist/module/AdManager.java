/*
 * AdManager is a lazily created singleton, and init must run first. init stores the activity, lets
 * stored ids replace the passed ones, and copies the primary interstitial network from ACTIVE_AD
 * into savedAdType and currentAdType. showInterstitial only starts a load on currentAdType's
 * network, and showLoadedAd later shows that ad and reports to adListener. If a load fails on the
 * primary network, its callback moves currentAdType to the other network and loads there. A
 * failure on that second network does not switch back. Banner, native, promo and update methods
 * read stored settings through ConfigUtils to pick an ad class or dialog, and most exceptions are
 * swallowed.
 */
package org.gs.customlist.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.gs.customlist.R;
import org.gs.customlist.module.ads.AdMobBannerAd;
import org.gs.customlist.module.ads.AdMobInterstitial;
import org.gs.customlist.module.ads.AdMobNativeAd;
import org.gs.customlist.module.ads.BitmapPreloader;
import org.gs.customlist.module.ads.FacebookBannerAd;
import org.gs.customlist.module.ads.FacebookInterstitialAd;
import org.gs.customlist.module.ads.FacebookNativeAd;
import org.gs.customlist.module.ads.FacebookNativeBannerAd;
import org.gs.customlist.module.apimaster.AppInstallReciever;
import org.gs.customlist.module.listeners.ActionListener;
import org.gs.customlist.module.listeners.AdListener2;
import org.gs.customlist.module.listeners.FallbackInterstitialCallback;
import org.gs.customlist.module.listeners.InterstitialCallback;
import org.gs.customlist.module.classess.AdConfig;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;
import org.gs.customlist.module.ratingdialoge.RatingDialog;
import org.gs.customlist.module.ratingdialoge.RatingDialogListener;

public class AdManager {

	/**
	 * Created on the first getInstance call; every caller shares it, so fields set by init are
	 * seen by all later calls.
	 */
	private static AdManager instance;
	/**
	 * Set only by init; every config read, ad load and dialog uses it.
	 */
	Activity activity;
	/**
	 * AdMob interstitial callback from createInterstitialCallback; replaced on every AdMob load
	 * started by showInterstitial.
	 */
	InterstitialCallback interstrialCallback;
	/**
	 * Facebook interstitial callback from createFallbackCallback; replaced on every Facebook load
	 * started by showInterstitial.
	 */
	FallbackInterstitialCallback fallbackCallback;
	/**
	 * Receives onAdShown, onAdNotShown and onAdClosed; may be null, and every use checks it first.
	 */
	AdListener2 adListener;
	/**
	 * Receives promo and startup events; may be null, and every use checks it first.
	 */
	ActionListener actionListener;
	/**
	 * Held in a field so the install and later click handlers can dismiss it; each showPromoDialog
	 * call replaces it.
	 */
	Dialog dailog;
	/**
	 * Assigned only for the optional IS_UPDATE dialog so its negative handler can dismiss it.
	 */
	Dialog updateDailog;
	Activity currentActivity;

	/**
	 * Network for the next load or show: 1 is AdMob and 2 is Facebook. Static, so it is shared
	 * across callers; fallback callbacks change it at runtime.
	 */
	public static int currentAdType = 2;
	/**
	 * Primary network as configured; failure callbacks compare against it so a fallback happens
	 * only away from the primary, never back.
	 */
	public static int savedAdType = 2;
	AdConfig config = null;
	/**
	 * Kept in a field because the positive handler in isUpdateRequired reads it after that method
	 * has returned.
	 */
	String updateUrl = null;
	/**
	 * Starts true and keeps its last value whenever isUpdateRequired cannot read IS_LIVE.
	 */
	boolean updateRequired = true;

	public String admobInterstitialId = null;
	public String facebookInterstitialId = null;

	public static AdManager getInstance() {
		if (instance == null)
			instance = new AdManager();

		return instance;
	}

	/**
	 * If any step throws, both ad types are forced to 1 (AdMob), whatever ids were already
	 * assigned.
	 */
	public void init(Activity activity, String admobInterstitial,
			String facebookInterstitial) {
		try {
			this.activity = activity;
			this.admobInterstitialId = admobInterstitial;
			this.facebookInterstitialId = facebookInterstitial;

			/* Facebook Ads */
			AudienceNetworkAds.initialize(activity);

			// GOOGLE_NATIVE_APP_ID is passed to MobileAds.initialize only when a value is stored.
			String admobAppId = ConfigUtils.getString(activity, AdConfig2.GOOGLE_NATIVE_APP_ID);
			/* Start Admob Ads */
			if (admobAppId != null)
				MobileAds.initialize(activity, admobAppId);

			
			// Any non-null stored id wins, even an empty one; an empty id then disables that
			// network's interstitial, because the loaders require length > 0.
			if (ConfigUtils.getString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID) != null) {
				admobInterstitialId = ConfigUtils.getString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID);
			}
			if (ConfigUtils.getString(activity, AdConfig2.FB_INTERSTITIAL_ID) != null) {
				facebookInterstitialId = ConfigUtils.getString(activity, AdConfig2.FB_INTERSTITIAL_ID);
			}

			// Runs before ACTIVE_AD is read, so if it throws, the catch leaves AdMob as the
			// primary.
			startInstallTracking();
			// When ACTIVE_AD was never stored, AdMob (1) is the primary.
			savedAdType = ConfigUtils.getInt(activity, AdConfig2.ACTIVE_AD, 1);
			// Only currentAdType is changed later by fallback; savedAdType keeps the configured
			// primary.
			currentAdType = savedAdType;
		} catch (Exception e) {
			// Fallback primary when setup fails part-way.
			savedAdType = 1;
			currentAdType = 1;
		}

	}

	public void startInstallTracking() {
		// BitmapPreloader.bitmap, filled here, is what the promo dialog and InterstrialADActivity
		// later draw; while it is null, showStartupAd skips the promo.
		BitmapPreloader preloader = new BitmapPreloader(activity);
		preloader.execute();

		// Explicit intent, so it is delivered only to AppInstallReciever.
		Intent intent = new Intent(activity, AppInstallReciever.class);
		activity.sendBroadcast(intent);
	}

	/**
	 * The promo is shown only when connected, startup is not disabled, CUSTOM_AD_SHOW is true and a
	 * bitmap exists. Every other path, including exceptions, reports onStartupDisabled or
	 * onPromoSkipped instead. DailyChecker.isNewDay sets CUSTOM_AD_SHOW back to false on each new day.
	 */
	public void showStartupAd() {
		try {

			ConnectionChecker connectionChecker = new ConnectionChecker(activity);
			// Offline is treated as a skip, not as disabled, so the listener sees onPromoSkipped.
			if (connectionChecker.isConnected()) {

					if (!ConfigUtils.getBoolean(activity, AdConfig2.STARTUP_DISABLED)) {
						if (ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_SHOW)) {
							if (BitmapPreloader.bitmap != null) {
								String url = ConfigUtils.getString(activity, AdConfig2.CUSTOM_AD_PACKAGE);
								ConfigUtils.getString(activity, AdConfig2.PROMO_ID);
								// The package name from CUSTOM_AD_PACKAGE becomes the id in the
								// store link built by showPromoDialog.
								showPromoDialog( url);
							} else {
								if (actionListener != null)
									actionListener.onPromoSkipped();
							}
						} else {
							if (actionListener != null)
								actionListener.onPromoSkipped();
						}
					} else {
						if (actionListener != null)
							actionListener.onStartupDisabled();
					}
			} else {
				if (actionListener != null)
					actionListener.onPromoSkipped();
			}
		} catch (Exception e) {
			// Logs the error, then reports a skip so the caller's startup flow still continues.
			Log.e("=>>>>",""+e.getMessage());
			if (actionListener != null)
				actionListener.onPromoSkipped();
		}
	}

	public void setAdListener(AdListener2 adListener) {
		this.adListener = adListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Only starts a load; showLoadedAd shows it later. Offline, an empty id or an ad type other
	 * than 1 or 2 does nothing and reports nothing to adListener.
	 */
	public void showInterstitial() {
		try {
			ConnectionChecker checker = new ConnectionChecker(activity);
			if (checker.isConnected()) {
				if (currentAdType == 1) {
					if (this.admobInterstitialId != null
							&& this.admobInterstitialId.length() > 0) {
						// A fresh callback is set on the shared AdMobInterstitial before loading,
						// so this load's failure reaches the fallback logic.
						createInterstitialCallback();
						AdMobInterstitial interstitial = AdMobInterstitial
								.getInstance();
						interstitial.setCallback(interstrialCallback);
						interstitial.loadAd(activity, this.admobInterstitialId);

					}
				} else if(currentAdType == 2){
					if (this.facebookInterstitialId != null
							&& this.facebookInterstitialId.length() > 0) {
						// Mirrors the AdMob branch: a failure here can fall back to AdMob when
						// Facebook is the saved primary.
						createFallbackCallback();
						FacebookInterstitialAd interstitial = FacebookInterstitialAd
								.getInstance();
						interstitial.setCallback(fallbackCallback);
						interstitial.loadAd(activity,
								this.facebookInterstitialId);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public void setActivity(Activity activity) {
		this.currentActivity = activity;
	}

	/**
	 * Shows the interstitial for currentAdType, so after a fallback it shows from the other
	 * network's singleton.
	 */
	public void showLoadedAd() {
		if(currentAdType == 1){
			try {
				if (this.admobInterstitialId != null
						&& this.admobInterstitialId.length() > 0) {

						AdMobInterstitial interstitial = AdMobInterstitial
								.getInstance();
						com.google.android.gms.ads.InterstitialAd interstitialAd = interstitial
								.getInterstitial();

						// A null interstitial means there is nothing to show yet. A load is
						// started instead, and adListener hears nothing on this call.
						if (interstitialAd != null) {
							if (interstitialAd.isLoaded()) {
								if(activity != null){
									if(!activity.isFinishing())
										interstitialAd.show();
								}
								if (adListener != null)
									adListener.onAdShown();
							} else {
								if (adListener != null)
									adListener.onAdNotShown();
							}
						} else {

							// An existing callback is reused so the fallback chain stays attached;
							// one is created only if none exists yet.
							if (interstrialCallback == null) {
								createInterstitialCallback();
								interstitial.setCallback(interstrialCallback);
							}

							interstitial.loadAd(activity,
									this.admobInterstitialId);
						}

				} else {
					// An empty or null AdMob id is reported as not shown.
					if (adListener != null)
						adListener.onAdNotShown();
				}
			} catch (Exception e) {

			}
		}else if(currentAdType ==2){
			try {

					if (this.facebookInterstitialId != null
							&& this.facebookInterstitialId.length() > 0) {
						FacebookInterstitialAd interstitial = FacebookInterstitialAd
								.getInstance();
						com.facebook.ads.InterstitialAd interstitialAd = interstitial
								.getInterstitialAd();

						if (interstitialAd != null) {
							if (interstitialAd.isAdLoaded()) {
								if(activity != null){
									if(!activity.isFinishing())
										interstitialAd.show();
								}  
									

								if (adListener != null)
									adListener.onAdShown();
							} else {
								if (adListener != null)
									adListener.onAdNotShown();
							}
						} else {

							// Same reuse rule as the AdMob path, using the Facebook callback.
							if (fallbackCallback == null) {
								createFallbackCallback();
								interstitial.setCallback(fallbackCallback);
							}

							interstitial.loadAd(activity,
									this.facebookInterstitialId);
						}

					} else {
						// An empty or null Facebook id is reported as not shown.
						if (adListener != null)
							adListener.onAdNotShown();
					}
				
			} catch (Exception e) {

			}
		}else{
			// For any other type the caller still gets onAdShown, so its flow moves on without an
			// ad.
			if(adListener != null)
				adListener.onAdShown();
		}
	}

	/**
	 * Example: with ACTIVE_AD 1, an AdMob load failure sets currentAdType to 2 and loads Facebook.
	 * If Facebook then fails, the other callback checks savedAdType == 2, which is false, so
	 * loading stops.
	 */
	public void createInterstitialCallback() {
		interstrialCallback = new InterstitialCallback() {

			@Override
			public void onAdClosed() {
				if (adListener != null)
					adListener.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad() {
				try {

					if (savedAdType == 1) {
						if (facebookInterstitialId != null
								&& facebookInterstitialId.length() > 0) {
							// Changed together with the new load so the next showLoadedAd looks at
							// the Facebook interstitial.
							currentAdType = 2;
							createFallbackCallback();
							FacebookInterstitialAd interstitial = FacebookInterstitialAd
									.getInstance();
							interstitial.setCallback(fallbackCallback);
							interstitial.loadAd(activity,
									facebookInterstitialId);
						}
					}
				} catch (Exception e) {

				}

			}

			@Override
			public void onAdLoaded() {
			}
		};
	}

	/**
	 * Mirror of createInterstitialCallback with the networks swapped; it falls back to AdMob only
	 * when Facebook is the saved primary.
	 */
	public void createFallbackCallback() {
		fallbackCallback = new FallbackInterstitialCallback() {

			@Override
			public void onAdClosed() {
				if (adListener != null)
					adListener.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad() {
				try {

					if (savedAdType == 2) {
						if (admobInterstitialId != null
								&& admobInterstitialId.length() > 0){

							// Changed together with the new load so showLoadedAd next queries
							// AdMob.
							currentAdType = 1;
							createInterstitialCallback();
							AdMobInterstitial interstitial = AdMobInterstitial
									.getInstance();
							interstitial.setCallback(interstrialCallback);
							interstitial.loadAd(activity,
									admobInterstitialId);
						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onAdLoaded() {

			}
		};
	}

	/**
	 * Builds a centred, titleless dialog with a transparent window background at 89% width and 46%
	 * height via AdConfig2. Any exception while building or showing it reports onPromoSkipped.
	 */
	public void showPromoDialog(final String packageName) {
		try {

			AdConfig2.initScreenSize(activity);

			dailog = new Dialog(activity, R.style.promo_dialog_theme);
			dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dailog.setContentView(R.layout.dialog_promo);
			dailog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			Window window = dailog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.gravity = Gravity.CENTER;
			// Clears only the blur-behind flag and keeps the window's other flags.
			attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			window.setAttributes(attributes);
			dailog.getWindow().setLayout(AdConfig2.percentWidth(89.0F),
					AdConfig2.percentHeight(46.0F));

			RelativeLayout promoImage = (RelativeLayout) dailog
					.findViewById(R.id.promo_image);
			TextView install = (TextView) dailog
					.findViewById(R.id.install_button);
			TextView later = (TextView) dailog
					.findViewById(R.id.later_button);

			// Checked again because this method can also be called directly, not only from
			// showStartupAd.
			if (BitmapPreloader.bitmap != null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(),
						BitmapPreloader.bitmap);
				// setBackground exists from API 16; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					promoImage.setBackground(bitmapDrawable);
				} else {
					promoImage.setBackgroundDrawable(bitmapDrawable);
				}
			}

			install.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The listener is notified before the store page opens and the dialog closes.
					if (actionListener != null)
						actionListener.onInstallClicked();
					// Store details page for packageName, with a referrer that tags the click as
					// coming from the custom ad.
					String str = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id="+packageName;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(str));
					activity.startActivity(intent);
					dailog.dismiss();
				}
			});

			later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dailog.dismiss();
                }
			});

			// onPromoShown fires before show(), so if show throws, the caller gets onPromoSkipped
			// after onPromoShown.
			if (actionListener != null)
                actionListener.onPromoShown();
            dailog.show();

		} catch (Exception e) {
			if (actionListener != null)
				actionListener.onPromoSkipped();
		}

	}
	/**
	 * ACTIVE_BANNER_AD 1, the default, tries AdMob first and 2 tries Facebook first. Any other value,
	 * no activity or no connection loads nothing.
	 */
	public void loadBanner(String admobBanner, String facebookBanner,
			RelativeLayout holderLayout) {
		try {
			if (activity != null) {
				ConnectionChecker checker = new ConnectionChecker(activity);
				if (checker.isConnected()) {
					// ACTIVE_BANNER_AD is read on every call, so a changed setting takes effect on
					// the next banner load.
					int adType = ConfigUtils.getInt(activity,
							AdConfig2.ACTIVE_BANNER_AD, 1);

					if (adType == 1) {
						loadPrimaryBanner(admobBanner, facebookBanner,
								holderLayout);
					} else if (adType == 2) {
						// The Facebook id goes first here because loadSecondaryBanner takes the
						// preferred id first.
						loadSecondaryBanner(facebookBanner, admobBanner,
								holderLayout);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * AdMob is used when its id is non-empty, with the Facebook id passed along; otherwise
	 * Facebook is tried. Example: no stored ids, bannerId "" and fbBannerId "x" with
	 * FB_BANNER_AD_SHOW 2 loads FacebookNativeBannerAd with ("x", "").
	 */
	private void loadPrimaryBanner(String bannerId, String fbBannerId,
			RelativeLayout holderLayout) {
		try {
			if (activity != null) {

					// The stored native banner id replaces the Facebook banner id for both
					// Facebook banner classes.
					if (ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_BANNER_ID) != null) {
						fbBannerId = ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_BANNER_ID);
					}

					if (ConfigUtils.getString(activity, AdConfig2.GOOGLE_BANNER_ID) != null) {
						bannerId = ConfigUtils.getString(activity, AdConfig2.GOOGLE_BANNER_ID);
					}

					if (activity != null && bannerId != null
							&& bannerId.length() > 0) {
						new AdMobBannerAd(activity).loadAd(
								bannerId,
								fbBannerId, holderLayout);
					} else if(activity != null && fbBannerId != null
							&& fbBannerId.length() > 0){
						// FB_BANNER_AD_SHOW 1 uses FacebookBannerAd and 2 uses
						// FacebookNativeBannerAd. The default 0 loads nothing. The two classes
						// take their ids in opposite order.
						int type = ConfigUtils.getInt(activity,
								AdConfig2.FB_BANNER_AD_SHOW, 0);
						if(type == 1){
							new FacebookBannerAd(activity).loadAd(bannerId,
									fbBannerId, holderLayout);
						}else if(type == 2){
							new FacebookNativeBannerAd(activity).loadAd(fbBannerId,
									bannerId, holderLayout);
						}
					}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Facebook comes first. With a non-empty Facebook id but FB_BANNER_AD_SHOW 0, nothing loads,
	 * and AdMob is not tried, because its branch is reached only when the Facebook id is empty.
	 */
	private void loadSecondaryBanner(String bannerId, String admobId,
			RelativeLayout holderLayout) {
		try {
			if (activity != null) {
				if (ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_BANNER_ID) != null) {
					bannerId = ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_BANNER_ID);
				}
				if (ConfigUtils.getString(activity, AdConfig2.GOOGLE_BANNER_ID) != null) {
					admobId = ConfigUtils.getString(activity, AdConfig2.GOOGLE_BANNER_ID);
				}

				if (activity != null && bannerId != null
						&& bannerId.length() > 0) {

					int type = ConfigUtils.getInt(activity,
							AdConfig2.FB_BANNER_AD_SHOW, 0);
					if(type == 1){
						new FacebookBannerAd(activity).loadAd(admobId,
								bannerId, holderLayout);
					}else if(type == 2){
						new FacebookNativeBannerAd(activity).loadAd(bannerId,
								admobId, holderLayout);
					}
				} else if(activity != null && admobId != null
						&& admobId.length() > 0){
					// Unlike the primary path, AdMob gets null instead of the Facebook id.
					new AdMobBannerAd(activity).loadAd(
							admobId,
							null, holderLayout);
				}

			}
		} catch (Exception e) {

		}
	}
	/**
	 * Stored ids override the arguments. NATIVE_ADVANCE_ACTIVE 1, the default, uses AdMobNativeAd and 2 uses
	 * FacebookNativeAd. Any other value loads nothing.
	 */
	public void loadNativeAd(String admobnative, String fbnative,
			RelativeLayout nativeLayout) {
		try {

				if (ConfigUtils.getString(activity, AdConfig2.GOOGLE_NATIVE_AD_ID) != null) {
					admobnative = ConfigUtils.getString(activity, AdConfig2.GOOGLE_NATIVE_AD_ID);
				}

				if (ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_AD_ID) != null) {
					fbnative = ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_AD_ID);
				}

				// There is no fallback between networks: the chosen network's id must be non-empty
				// or nothing loads, and the other id is only passed along.
				int nativeType = ConfigUtils.getInt(activity, AdConfig2.NATIVE_ADVANCE_ACTIVE, 1);

				if(nativeType == 2){
					if(activity != null && fbnative != null && fbnative.length() >0)
						new FacebookNativeAd(activity).loadAd(
								fbnative, admobnative, nativeLayout);
				}else if(nativeType == 1){
					if(activity != null && admobnative != null && admobnative.length() >0)
					new AdMobNativeAd(activity).loadAd(admobnative,
							fbnative, nativeLayout);
				}

		} catch (Exception e) {

		}

	}

	/**
	 * Shown only when connected and the installed versionCode is below NEW_VERSION_CODE. For
	 * example, installed 12 and stored 13 shows it. With nothing stored the limit is 0, so nothing
	 * shows. IS_UPDATE is checked before IS_FORCEFULLY.
	 */
	public void showUpdateDialog(final String packageName) {
		try {
			if (activity != null) {
                ConnectionChecker checker = new ConnectionChecker(activity);
                if (checker.isConnected()) {

                    if (getVersionCode() < ConfigUtils.getInt(activity,
                            AdConfig2.NEW_VERSION_CODE, 0)) {
                        if (ConfigUtils.getBoolean(activity,
                                AdConfig2.IS_UPDATE)) {
                            // Optional prompt: the negative handler dismisses through
                            // updateDailog, and positive opens the store page and finishes the
                            // activity.
                            RatingDialogListener listener = new RatingDialogListener() {

                                @Override
                                public void onNegative() {

                                    updateDailog.dismiss();
                                }

                                @Override
                                public void onNeutral() {
                                }

                                @Override
                                public void onPositive() {
                                    String str = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id="+packageName;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(str));
                                    activity.startActivity(intent);
                                    activity.finish();
                                }

                            };
                            RatingDialog dialog = new RatingDialog(activity,
                                    listener);
                            // Assigned before show so onNegative always has a dialog to dismiss.
                            updateDailog = dialog;
                            dialog.setup("New Update Available",
                                    ConfigUtils.getString(activity,  AdConfig2.UPDATE_MESSAGE),
                                    "Update", null, "No", true);

                            dialog.show();

                            // Cleared right after showing, so the optional prompt appears once
                            // until IS_UPDATE is stored as true again.
                            ConfigUtils.putBoolean(activity, AdConfig2.IS_UPDATE,
                                    false);

                        } else if (ConfigUtils.getBoolean(activity,
                                AdConfig2.IS_FORCEFULLY)) {
                            // Forced prompt: both non-positive handlers do nothing, so Update is
                            // the only action. IS_FORCEFULLY is never cleared here, so it
                            // reappears on every call.
                            RatingDialogListener listener = new RatingDialogListener() {
                                @Override
                                public void onNeutral() {
                                }

                                @Override
                                public void onNegative() {
                                }

                                @Override
                                public void onPositive() {
                                    String str = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id="+packageName;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(str));
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            };
                            RatingDialog dialog = new RatingDialog(activity,
                                    listener);
                            dialog.setup("New Update Available",
                                    ConfigUtils.getString(activity,  AdConfig2.UPDATE_MESSAGE),
                                    "Update", null, null, false);

                            dialog.show();

                        }
                    }

                }
            }
		} catch (Exception e) {Log.e("=>>>>",""+e.getMessage());
			
		}

	}


	/**
	 * The return value is the stored IS_LIVE flag. When it is false and NEW_URL is
	 * non-empty, a dialog offers to open that URL. With no activity, or an exception before the
	 * read, the previous value is returned, which starts as true.
	 */
	public boolean isUpdateRequired() {

		try {
			if (activity != null) {
				
				updateRequired = ConfigUtils.getBoolean(activity, AdConfig2.IS_LIVE);
				if (!updateRequired) {
					// Read into the field so the dialog's positive handler can use it later.
					updateUrl = ConfigUtils.getString(activity, AdConfig2.NEW_URL);
					if (updateUrl != null && updateUrl.length() > 0) {
						ConnectionChecker checker = new ConnectionChecker(activity);
						if (checker.isConnected()) {
							
							RatingDialogListener listener = new RatingDialogListener() {
								
								@Override
								public void onNegative() {
								}
								
								@Override
								public void onNeutral() {
								}
								
								@Override
								public void onPositive() {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// Parses updateUrl at click time, so a later isUpdateRequired
									// call that changes the field changes the target.
									intent.setData(Uri.parse(updateUrl));
									activity.startActivity(intent);
									activity.finish();

								}
								
							};
							
							RatingDialog dialog = new RatingDialog(activity, listener);
							dialog.setup("New Update Available",
									ConfigUtils.getString(activity, AdConfig2.UPDATE_MESSAGE), "Download", null, null, false);
							
							// Shown without waiting; the method returns false at once while the
							// dialog stays open.
							dialog.show();
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return updateRequired;
	}

	/**
	 * Returns 0 when there is no activity or the package lookup fails. Any stored
	 * NEW_VERSION_CODE above 0 then counts as newer.
	 */
	public int getVersionCode() {

		// Returns the installed versionCode for the running app's own package.
		if (activity != null) {
			PackageManager manager = activity.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(
						activity.getPackageName(), 0);
				return info.versionCode;
			} catch (Exception e) {
				// The lookup failure is logged and the method falls through to return 0.
				e.printStackTrace();
			}
		}

		return 0;
	}

}
