/*
 * Tests the pattern lock screen. open() builds PatternLoakActivity with an Activity extra naming
 * where it was opened from. unlock() draws cells on its pattern view, advances the main looper by
 * 200 ms and returns the activity it started, or null. The saved pattern is a digit string under
 * patternPassword, so 1235 matches cells 1, 2, 3 and 5, and the extra picks MainActivity or
 * HiddenVideoActivity as the target.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Security.ForgotPassword;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.PatternInput;
import java.time.Duration;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PatternLoakActivityTest {

  private static PatternLoakActivity open(String from) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternLoakActivity.class).putExtra("Activity", from);
    PatternLoakActivity activity = Robolectric.buildActivity(PatternLoakActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static Intent unlock(PatternLoakActivity activity, int... cells) {
    PatternInput.draw(activity.findViewById(R.id.privatepattern_lock), cells);
    // The 200 ms advance lets delayed work after the draw run before the started intent is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void rightPatternOpensMainScreenOrHiddenVideos() {
    PreferenceUtils.putString(RuntimeEnvironment.getApplication(), PreferenceKeys.patternPassword, "1235");
    PatternLoakActivity fromSplash = open("MainActivity");
    // With the MainActivity extra, the right pattern opens the main screen and finishes the lock
    // screen.
    assertEquals(MainActivity.class.getName(), unlock(fromSplash, 1, 2, 3, 5).getComponent().getClassName());
    assertTrue(fromSplash.isFinishing());

    PatternLoakActivity fromSettings = open("HiddenFolder");
    assertEquals(HiddenVideoActivity.class.getName(), unlock(fromSettings, 1, 2, 3, 5).getComponent().getClassName());
  }

  @Test
  public void wrongPatternIsRefusedAndNoSavedPatternAsksForOne() {
    Context context = RuntimeEnvironment.getApplication();
    PreferenceUtils.putString(context, PreferenceKeys.patternPassword, "1235");
    PatternLoakActivity activity = open("MainActivity");
    // A wrong pattern starts nothing, changes the title and leaves the screen open.
    assertNull(unlock(activity, 1, 4, 7));
    assertEquals("Enter Correct Pattern", ((TextView) activity.findViewById(R.id.private_title)).getText().toString());
    assertFalse(activity.isFinishing());

    // Clearing loginPreference removes the saved pattern, so even 1235 starts nothing, and a toast
    // asks for a pattern.
    context.getSharedPreferences(PreferenceKeys.loginPreference, 0).edit().clear().commit();
    activity = open("MainActivity");
    assertNull(unlock(activity, 1, 2, 3, 5));
    assertEquals("Please Set Pattern First!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void forgotOpensForgotPassword() {
    PatternLoakActivity activity = open("MainActivity");
    activity.findViewById(R.id.btn_forgotpassword).performClick();
    // Forgot opens ForgotPassword and closes the lock screen.
    assertEquals(ForgotPassword.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void bannerLoadsIntoTheAdRowWhenAnIdIsStored() {
    // With a banner id stored, the ad layout holds one child view once the looper idles.
    ConfigUtils.putString(RuntimeEnvironment.getApplication(), AdConfig2.GOOGLE_BANNER_ID, "banner-unit");
    PatternLoakActivity activity = open("MainActivity");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.folderadsLayout1)).getChildCount());
  }
}
