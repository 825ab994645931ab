/*
 * Splash screen that waits 2.5 seconds and then opens either the pattern lock or the main screen,
 * depending on the stored screen-lock flag. Meanwhile it may load an interstitial ad, which is
 * shown over the next screen if it is ready when the delay ends, and it refreshes remote ad
 * settings. onStop and onRestart cancel and repost the same startNext runnable, so the next screen
 * opens only while the splash is visible.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.AdListenerAdapter;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.gs.customlist.module.DailyChecker;
import org.gs.customlist.module.apimaster.AdConfigManager;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;

public class SplashActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    int adAttempts = 0;
    /**
     * Holds the pending startNext so onStop can remove exactly that callback.
     */
    Handler startHandler = new Handler();
    Runnable startNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkAndLoadAds();
        try {
            // Frequency defaults to 1 when unset, so the ad loads unless the config sets it to 0
            // or less.
            if (ConfigUtils.getInt(getApplicationContext(), AdConfig2.adFrequencyKey, 1) > 0) {
                loadInterstitialAd();
            }
        } catch (Exception e) {
        }


        startNext = new Runnable() {
            @Override
            public void run() {
                // With screen lock on, the pattern lock opens with "MainActivity" as its extra, so
                // a correct pattern continues to MainActivity.
                if (PreferenceUtils.getBoolean(SplashActivity.this, PreferenceKeys.isScreenLockSet)) {
                    startActivity(new Intent(SplashActivity.this, PatternLoakActivity.class).putExtra("Activity", "MainActivity"));
                    finish();

                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
                // The ad is checked after the next screen has been started, so if it loaded within
                // the 2.5 s it appears on top of that screen; splashAdShown records that it was
                // shown.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    AdConfig2.splashAdShown = true;
                    finish();
                }
            }
        };
        startHandler.postDelayed(startNext, 2500);

    }

    /**
     * Leaving the splash drops the pending start of the next screen; coming back to it waits the
     * delay again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        startHandler.removeCallbacks(startNext);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startHandler.postDelayed(startNext, 2500);
    }

    /**
     * Takes the Google interstitial id from remote config, falling back to the bundled string when
     * the config has none or reading it throws. Loading starts at once. Any failure is swallowed,
     * leaving interstitialAd null or not loaded, so startNext simply skips showing it.
     */
    public void loadInterstitialAd() {
        try {
            String admobKey;
            try {
                if (ConfigUtils.getString(this, AdConfig2.GOOGLE_INTERSTITIAL_ID) != null) {
                    admobKey = ConfigUtils.getString(this, AdConfig2.GOOGLE_INTERSTITIAL_ID);
                } else {
                    admobKey = getResources().getString(R.string.google_interstrial);
                }

            } catch (Exception e) {
                admobKey = getResources().getString(R.string.google_interstrial);
            }

            try {
                this.interstitialAd = new InterstitialAd(getApplicationContext());
                this.interstitialAd.setAdUnitId(admobKey);
                this.interstitialAd.loadAd(new AdRequest.Builder().build());
                this.interstitialAd.setAdListener(new AdListenerAdapter(getApplicationContext()) {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
            } catch (Exception e2) {
            }
        } catch (Exception e3) {
        }
    }

    /**
     * After 200 ms and only when online, fetches ad settings on a new day, or on any day while the
     * stored adSettingsKey flag is still false.
     */
    public void checkAndLoadAds() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new ConnectionChecker(getApplicationContext()).isConnected()) {
                        if (new DailyChecker(SplashActivity.this).isNewDay()) {
                            new AdConfigManager(SplashActivity.this).fetchAdSettings();
                        } else {
                            if (!ConfigUtils.getBoolean(getApplicationContext(), AdConfig2.adSettingsKey)) {
                                new AdConfigManager(SplashActivity.this).fetchAdSettings();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 200);


    }

}
