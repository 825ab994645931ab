/*
 * Drives the settings screen: each test builds a new SettingActivity, clicks its rows, then checks
 * the next started activity, the toggle icons, the stored preferences or a toast. The app
 * preferences act as shared state. Whether a pattern password is stored decides if a row toggles
 * in place or sends the user off to set one up. The share test goes through FileProvider, so that
 * provider's static cache is emptied before every test; otherwise path mappings cached for an
 * earlier test's application would be reused.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.content.FileProvider;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Security.ForgotPassword;
import bestplayer.freeplayer.videoplayer.Security.SecurityQuestion;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.apimaster.PrivacyPolicyFragment;
import org.gs.customlist.module.moreapp.MoreAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

  @Before
  public void clearFileProviderCache() throws Exception {
    // Reaches FileProvider's private static sCache by reflection. If the library ever drops or
    // renames the field, this throws NoSuchFieldException and every test in the class fails in
    // setup.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
  }

  /**
   * setup() takes the activity through create, start, resume and visible, so its views are ready
   * to be clicked when it is returned.
   */
  private static SettingActivity open() {
    return Robolectric.buildActivity(SettingActivity.class).setup().get();
  }

  /**
   * Returns the class name of the activity the click launched. getNextStartedActivity also removes
   * that intent from the queue, so several calls on one activity each see their own row's intent.
   * If nothing was started, this throws a NullPointerException.
   */
  private static String clickAndNext(Activity activity, int row) {
    activity.findViewById(row).performClick();
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  /**
   * Gives the resource id the toggle's drawable was created from; this is how the tests tell ic_on
   * from ic_off.
   */
  private static int icon(Activity activity, int toggle) {
    return shadowOf(((ImageView) activity.findViewById(toggle)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void withoutPatternTogglesAndHiddenFolderOpenSecurityQuestion() {
    // Builds a new activity for each row, because each of these clicks finishes the screen.
    for (int row : new int[] {R.id.screenLockLayout, R.id.hideVideoLayout, R.id.hiddenFolderLayout}) {
      SettingActivity activity = open();
      // No pattern is stored yet, so all three rows lead to SecurityQuestion instead of toggling
      // anything.
      assertEquals(SecurityQuestion.class.getName(), clickAndNext(activity, row));
      assertTrue(activity.isFinishing());
    }
    // The screen-lock click must not have turned the flag on on its way to SecurityQuestion.
    assertEquals(false, PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), PreferenceKeys.isScreenLockSet));
  }

  @Test
  public void screenLockTurnsOnAndTheNextLaunchGoesThroughThePatternScreen() {
    Context context = RuntimeEnvironment.getApplication();
    // Stores a pattern so that the toggle rows act in place instead of asking for one.
    PreferenceUtils.putString(context, PreferenceKeys.patternPassword, "1235");
    SettingActivity settings = open();
    assertEquals(R.drawable.ic_off, icon(settings, R.id.screenToggleButton));
    settings.findViewById(R.id.screenLockLayout).performClick();
    assertEquals(R.drawable.ic_on, icon(settings, R.id.screenToggleButton));
    settings.findViewById(R.id.hideVideoLayout).performClick();
    assertTrue(PreferenceUtils.getBoolean(context, PreferenceKeys.isHiddenVideoLockSet));
    // A newly built SettingActivity reads the stored flag back, so the icon state outlives the
    // instance that changed it.
    assertEquals(R.drawable.ic_on, icon(open(), R.id.hideToggleButton));

    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The splash starts its next screen between 2000 and 2600 ms (see SplashActivityTest), so 2500
    // ms is enough to get past it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(PatternLoakActivity.class.getName(), next.getComponent().getClassName());
    // The "Activity" extra tells the pattern screen where to go once the pattern is right.
    assertEquals("MainActivity", next.getStringExtra("Activity"));

    // A second click on the same row turns the lock off again, both in preferences and on the
    // icon.
    settings.findViewById(R.id.screenLockLayout).performClick();
    assertEquals(false, PreferenceUtils.getBoolean(context, PreferenceKeys.isScreenLockSet));
    assertEquals(R.drawable.ic_off, icon(settings, R.id.screenToggleButton));
  }

  @Test
  public void hiddenFolderRowGoesThroughThePatternScreen() {
    // With a pattern stored, the hidden-folder row asks for that pattern instead of asking for a
    // new one.
    PreferenceUtils.putString(RuntimeEnvironment.getApplication(), PreferenceKeys.patternPassword, "1235");
    SettingActivity activity = open();
    activity.findViewById(R.id.hiddenFolderLayout).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(PatternLoakActivity.class.getName(), next.getComponent().getClassName());
    // The extra names the hidden folder as the destination, unlike the "MainActivity" value the
    // splash sends.
    assertEquals("HiddenFolder", next.getStringExtra("Activity"));
  }

  @Test
  public void rowsStartTheirScreensAndIntents() {
    SettingActivity activity = open();
    // These rows leave the activity open, so one instance serves all three. Each clickAndNext
    // consumes its own intent.
    assertEquals(ForgotPassword.class.getName(), clickAndNext(activity, R.id.forgetPassword));
    assertEquals(MoreAppActivity.class.getName(), clickAndNext(activity, R.id.moreLayout));
    assertEquals(PrivacyPolicyFragment.class.getName(), clickAndNext(activity, R.id.policyLayout));

    activity.findViewById(R.id.rateLayout).performClick();
    // Rate starts an ACTION_VIEW intent for the store page of the app's own package.
    Intent rate = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=bestplayer.freeplayer.videoplayer", rate.getDataString());

    activity.findViewById(R.id.shareLayout).performClick();
    // Share wraps the real send intent in a chooser, and the inner intent travels in EXTRA_INTENT.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/png", share.getType());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=bestplayer.freeplayer.videoplayer"));
    Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
    // The image is handed out through the app's own FileProvider authority, not as a file URI.
    assertEquals("bestplayer.freeplayer.videoplayer.provider", image.getAuthority());
    // The PNG under the hidden .temp folder must hold bytes, which shows it was written before the
    // chooser started.
    assertTrue(new File(Environment.getExternalStorageDirectory(), ".temp/bestplayer.freeplayer.videoplayerShare.png").length() > 0);
  }

  @Test
  public void feedbackOpensTheMailAppOrSaysItIsMissing() {
    SettingActivity activity = open();
    activity.findViewById(R.id.feedbackLayout).performClick();
    // Nothing handles ACTION_SENDTO with mailto: yet, so the click shows a toast and starts
    // nothing.
    assertEquals("mail app not installed", ShadowToast.getTextOfLatestToast());

    // Installs a mail package and registers an activity that answers ACTION_SENDTO with mailto:.
    // After that the same click finds a handler and starts the intent.
    PackageInfo gmail = new PackageInfo();
    gmail.packageName = "com.google.android.gm";
    shadowOf(activity.getPackageManager()).installPackage(gmail);
    ResolveInfo compose = new ResolveInfo();
    compose.activityInfo = new ActivityInfo();
    compose.activityInfo.packageName = gmail.packageName;
    compose.activityInfo.name = "ComposeActivity";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), compose);
    activity.findViewById(R.id.feedbackLayout).performClick();
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
  }

  @Test
  public void bannerLoadsThroughAdManager() {
    // Sets up the AdManager singleton with a throwaway activity and two null arguments before the
    // settings screen is built, so the screen's banner request has a manager to go through.
    AdManager.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), null, null);
    SettingActivity activity = open();
    // Runs the work posted to the main looper, which is where the banner gets added.
    shadowOf(Looper.getMainLooper()).idle();
    // Exactly one child in the ad container means a single banner view was inserted.
    assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.folderadsLayout1)).getChildCount());
  }
}
