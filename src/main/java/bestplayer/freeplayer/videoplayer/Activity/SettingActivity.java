/*
 * Settings screen that shows and flips two stored lock flags, opens the hidden folder behind the
 * pattern lock, and offers share, rate, more apps, feedback mail and privacy policy. Every lock
 * action first checks that a pattern password is stored. Without one it sends the user to
 * SecurityQuestion and closes this screen, so neither flag can be turned on before a pattern
 * exists. The toggle icons are read from preferences once in onCreate and then kept in step by
 * each click.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Security.ForgotPassword;
import bestplayer.freeplayer.videoplayer.Security.SecurityQuestion;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.apimaster.PrivacyPolicyFragment;
import org.gs.customlist.module.classess.ConnectionChecker;
import org.gs.customlist.module.moreapp.MoreAppActivity;

public class SettingActivity extends AppCompatActivity {
    /**
     * Icons for the screen-lock and hidden-video-lock flags; each shows ic_on or ic_off to match
     * the stored boolean.
     */
    ImageView screenToggle, hideToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        loadAds();

        screenToggle = findViewById(R.id.screenToggleButton);
        hideToggle = findViewById(R.id.hideToggleButton);

        // The starting icon state comes from preferences, so reopening the screen shows the last
        // saved values.
        if (PreferenceUtils.getBoolean(this, PreferenceKeys.isScreenLockSet)) {
            screenToggle.setImageResource(R.drawable.ic_on);
        } else {
            screenToggle.setImageResource(R.drawable.ic_off);
        }
        if (PreferenceUtils.getBoolean(this, PreferenceKeys.isHiddenVideoLockSet)) {
            hideToggle.setImageResource(R.drawable.ic_on);
        } else {
            hideToggle.setImageResource(R.drawable.ic_off);
        }

        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.hiddenFolderLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getString(SettingActivity.this, PreferenceKeys.patternPassword) != null) {


                    // The "HiddenFolder" extra makes the lock screen open the hidden video list
                    // after a correct pattern; this screen stays open beneath it.
                    startActivity(new Intent(SettingActivity.this, PatternLoakActivity.class).putExtra("Activity", "HiddenFolder"));
                } else {
                    // With no pattern yet, set-up comes first, and this screen is finished so its
                    // icons are read again the next time it opens.
                    startActivity(new Intent(SettingActivity.this, SecurityQuestion.class));
                    finish();
                }
            }
        });

        findViewById(R.id.forgetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ForgotPassword.class));
                finish();

            }
        });


        findViewById(R.id.hideVideoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getString(SettingActivity.this, PreferenceKeys.patternPassword) != null) {

                    // Flips the stored flag; the next tap reads the preference again rather than
                    // the icon, so the saved value decides the direction of each flip.
                    if (!PreferenceUtils.getBoolean(SettingActivity.this, PreferenceKeys.isHiddenVideoLockSet)) {
                        PreferenceUtils.putBoolean(SettingActivity.this, PreferenceKeys.isHiddenVideoLockSet, true);
                        hideToggle.setImageResource(R.drawable.ic_on);
                    } else {
                        hideToggle.setImageResource(R.drawable.ic_off);
                        PreferenceUtils.putBoolean(SettingActivity.this, PreferenceKeys.isHiddenVideoLockSet, false);
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, SecurityQuestion.class));
                    finish();
                }

            }
        });

        findViewById(R.id.screenLockLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getString(SettingActivity.this, PreferenceKeys.patternPassword) != null) {
                    // Same flip as the hidden-video lock, for the flag SplashActivity reads to
                    // decide whether to show the pattern lock at start.
                    if (!PreferenceUtils.getBoolean(SettingActivity.this, PreferenceKeys.isScreenLockSet)) {
                        PreferenceUtils.putBoolean(SettingActivity.this, PreferenceKeys.isScreenLockSet, true);
                        screenToggle.setImageResource(R.drawable.ic_on);
                    } else {
                        screenToggle.setImageResource(R.drawable.ic_off);
                        PreferenceUtils.putBoolean(SettingActivity.this, PreferenceKeys.isScreenLockSet, false);
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, SecurityQuestion.class));
                    finish();
                }

            }
        });


        LinearLayout shareLayout = findViewById(R.id.shareLayout);
        LinearLayout rateLayout = findViewById(R.id.rateLayout);
        LinearLayout moreLayout = findViewById(R.id.moreLayout);
        LinearLayout feedbackLayout = findViewById(R.id.feedbackLayout);
        LinearLayout policyLayout = findViewById(R.id.policyLayout);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's own video icon is the image attached to the share.
                Bitmap bitmap = BitmapFactory.decodeResource(SettingActivity.this.getResources(), R.drawable.ic_video);
                // A fixed path per package in a hidden temp folder on external storage, so the
                // image is written once and reused on later taps.
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/.temp/" + getPackageName() + "Share" + ".png");
                // Parent folders are created first; otherwise opening the output stream fails.
                if (!new File(file.getParent()).exists()) {
                    new File(file.getParent()).mkdirs();
                }
                // An existing file is reused as is; only the first tap, or a tap after a failed
                // write, compresses the bitmap.
                if (!file.exists()) {
                    try {
                        OutputStream fOut = new FileOutputStream(file);
                        // The quality value has no effect for PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // No share with a missing or partial image; a later tap writes it again.
                        file.delete();
                        return;
                    }
                }
                // The authority must match a provider declared for this package or getUriForFile
                // throws. The content URI lets the receiving app read the file without direct
                // storage access.
                Uri uri = FileProvider.getUriForFile(SettingActivity.this, SettingActivity.this.getPackageName() + ".provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey please check this application \n" + "https://play.google.com/store/apps/details?id=" + SettingActivity.this.getPackageName());
                shareIntent.setType("image/png");
                SettingActivity.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page for this package, built from getPackageName so it follows the
                // installed app id.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rateIntent);
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, MoreAppActivity.class));

            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks first that some app handles mailto:; if none does, a toast is shown
                // instead of starting an intent that nothing can receive.
                if (new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).resolveActivity(SettingActivity.this.getPackageManager()) != null) {
                    Intent gmailint = new Intent(Intent.ACTION_SENDTO);
                    gmailint.setData(Uri.parse("mailto:"));
                    gmailint.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    // The subject is the app name, so feedback mails can be told apart.
                    gmailint.putExtra(Intent.EXTRA_SUBJECT, SettingActivity.this.getString(R.string.app_name));

                    if (gmailint.resolveActivity(SettingActivity.this.getPackageManager()) != null) {
                        SettingActivity.this.startActivity(gmailint);
                    }
                } else {
                    Toast.makeText(SettingActivity.this.getApplicationContext(), "mail app not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, PrivacyPolicyFragment.class));

            }
        });

    }

    /**
     * Returns true when PackageManager knows the package, and false when getPackageInfo throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = SettingActivity.this.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Banner ids come straight from string resources here, with no remote config lookup. Failures
     * are swallowed so the settings screen opens without ads.
     */
    private void loadAds() {
        try {
            if (new ConnectionChecker(getApplicationContext()).isConnected()) {
                RelativeLayout adContainer = findViewById(R.id.folderadsLayout1);
                AdManager adManager = AdManager.getInstance();
                adManager.loadBanner(getResources().getString(R.string.google_banner), getResources().getString(R.string.facebook_native_banner), adContainer);
            }
        } catch (Exception e) {
        }
    }
}
