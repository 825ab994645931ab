/*
 * afterSplash builds the splash, checks that nothing has started by 2000 ms, runs the clock 600 ms
 * more, and returns the one intent started as the splash finishes. The screen-lock preference
 * alone picks the target.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash opens the main screen, or the pattern screen when the screen lock is on. */
@RunWith(AppTestRunner.class)
public class SplashActivityTest {

  private static Intent afterSplash() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // peekNextStartedActivity leaves the queue untouched, so the intent read later is still the
    // first one started.
    assertNull(shadowOf(splash).peekNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertTrue(splash.isFinishing());
    return shadowOf(splash).getNextStartedActivity();
  }

  @Test
  public void launchGoesFromTheSplashToTheMainScreen() {
    assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
  }

  @Test
  public void withTheScreenLockOnLaunchGoesToThePatternScreen() {
    // Only the flag is set and no pattern is stored; the splash's choice depends on the flag
    // alone.
    PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PreferenceKeys.isScreenLockSet, true);
    Intent next = afterSplash();
    assertEquals(PatternLoakActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("MainActivity", next.getStringExtra("Activity"));
  }
}
