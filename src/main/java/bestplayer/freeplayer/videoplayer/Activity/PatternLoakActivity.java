/*
 * Shows a pattern lock and lets the user through only when the drawn pattern matches the one saved
 * in preferences. The caller's "Activity" extra decides where a match leads: "HiddenFolder" opens
 * the hidden video list, and any other value opens the main screen. Either way this screen is
 * finished. The forgot button opens the recovery screen instead, and a banner ad is requested on
 * create when online.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Security.ForgotPassword;
import bestplayer.freeplayer.videoplayer.Utils.MaterialLockView;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;

import java.util.List;

import org.gs.customlist.module.ads.AdMobBannerAd;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;

public class PatternLoakActivity extends AppCompatActivity {
    TextView titleText;
    Button forgotButton;
    /**
     * Ad unit ids read by loadAds; nativeBannerId stays null unless the remote config holds a
     * Google banner id.
     */
    String facebookBannerId, nativeBannerId;
    private MaterialLockView lockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_loak);
        loadAds();
        titleText = findViewById(R.id.private_title);
        lockView = findViewById(R.id.privatepattern_lock);
        forgotButton = findViewById(R.id.btn_forgotpassword);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatternLoakActivity.this, ForgotPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing here means pressing back from recovery does not return to this lock.
                finish();
            }
        });

        lockView.setOnPatternListener(new MaterialLockView.PatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
                titleText.setText("Pattern Recognizing..");
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                try {
                    // Null means no pattern has been saved yet; the else branch below handles that
                    // case.
                    String patternsaved = PreferenceUtils.getString(PatternLoakActivity.this, PreferenceKeys.patternPassword);
                    Log.e("TAG", "onPatternDetected");
                    if (patternsaved != null) {

                        // The saved pattern is compared, ignoring case, with the simplePattern
                        // string the lock view builds.
                        if (!patternsaved.equalsIgnoreCase(simplePattern)) {
                            titleText.setText("Enter Correct Pattern");
                            lockView.setDisplayMode(MaterialLockView.PatternStatus.Wrong);
                            lockView.clearPattern();
                        } else {

                            lockView.setDisplayMode(MaterialLockView.PatternStatus.Correct);
                            // The 200 ms delay keeps the Correct display on screen briefly before
                            // the next activity opens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the exact value "HiddenFolder" leads to hidden videos;
                                    // SplashActivity passes "MainActivity" and so lands on the
                                    // main screen.
                                    if (getIntent().getStringExtra("Activity").equals("HiddenFolder")) {
                                        startActivity(new Intent(PatternLoakActivity.this, HiddenVideoActivity.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(PatternLoakActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }
                            }, 200);
                        }
                    } else {
                        lockView.clearPattern();
                        Toast.makeText(PatternLoakActivity.this, "Please Set Pattern First!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                    // Any failure while reading or comparing just clears the drawing so the user
                    // can try again.
                    lockView.clearPattern();
                }
                // Called on every path, after this screen's own handling.
                super.onPatternDetected(pattern, simplePattern);
            }
        });

    }




    /**
     * Requests a banner only when online and a Google id is set. The Facebook id falls back to the
     * bundled string resource, but the Google id has no fallback, so without it no ad loads. Any
     * exception is swallowed so the lock screen still opens.
     */
    private void loadAds() {
        try {
            if (new ConnectionChecker(getApplicationContext()).isConnected()) {
                RelativeLayout adContainer = findViewById(R.id.folderadsLayout1);
                if (ConfigUtils.getString(this, AdConfig2.FB_NATIVE_BANNER_ID) != null) {
                    facebookBannerId = ConfigUtils.getString(this, AdConfig2.FB_NATIVE_BANNER_ID);
                } else {
                    facebookBannerId = getResources().getString(R.string.facebook_native_banner);
                }
                if (ConfigUtils.getString(this, AdConfig2.GOOGLE_BANNER_ID) != null) {
                    nativeBannerId = ConfigUtils.getString(this, AdConfig2.GOOGLE_BANNER_ID);
                }
                if (nativeBannerId != null && nativeBannerId.length() > 0) {
                    AdMobBannerAd adMobBannerAd = new AdMobBannerAd(PatternLoakActivity.this);
                    adMobBannerAd.loadAd(nativeBannerId, facebookBannerId, adContainer);

                }


            }
        } catch (Exception e) {
        }
    }
}
