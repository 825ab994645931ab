/*
 * Checks that getSortOrder returns "lastDate" when nothing is stored under the key, and otherwise
 * returns the string saved under it with putString, here "size".
 */
package bestplayer.freeplayer.videoplayer.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PreferenceUtilsTest {

  @Test
  public void sortOrderDefaultsToLastDateAndReadsBackTheSavedOne() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("lastDate", PreferenceUtils.getSortOrder(context, PreferenceKeys.sortingPreference));

    PreferenceUtils.putString(context, PreferenceKeys.sortingPreference, "size");
    assertEquals("size", PreferenceUtils.getSortOrder(context, PreferenceKeys.sortingPreference));
  }
}
