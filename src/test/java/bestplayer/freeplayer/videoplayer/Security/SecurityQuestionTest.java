/*
 * Covers setting up a pattern with a security question and answer, and recovering through
 * ForgotPassword, by reading and writing the app preferences directly. Saving checks for a drawn
 * pattern first and a non-blank answer second, and stores nothing until both are there.
 * ForgotPassword compares the typed answer with the stored one, ignoring case, and on a match
 * hands over to SecurityQuestion and finishes.
 */
package bestplayer.freeplayer.videoplayer.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.PatternInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SecurityQuestionTest {

  /**
   * Idles the main looper after setup, so work the screen posts while starting has run before a
   * test touches its views.
   */
  private static SecurityQuestion open() {
    SecurityQuestion activity = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void drawnPatternQuestionAndAnswerAreSaved() {
    SecurityQuestion activity = open();
    // The pattern passes cells 1, 2, 3, 5 and 9, and the stored password is that cell sequence
    // written as digits: "12359".
    PatternInput.draw(activity.findViewById(R.id.securitypattern_lock), 1, 2, 3, 5, 9);
    ((Spinner) activity.findViewById(R.id.questionSpinner)).setSelection(1);
    ((EditText) activity.findViewById(R.id.answerText)).setText(" Tiger ");
    activity.findViewById(R.id.btn_save).performClick();

    assertEquals("12359", PreferenceUtils.getString(activity, PreferenceKeys.patternPassword));
    // What gets stored is the text of the selected spinner entry, not its index.
    assertEquals(activity.getResources().getStringArray(R.array.security_questions)[1],
        PreferenceUtils.getString(activity, PreferenceKeys.securityQuestion));
    // The answer typed as " Tiger " is stored trimmed.
    assertEquals("Tiger", PreferenceUtils.getString(activity, PreferenceKeys.securityAnswer));
    assertTrue(PreferenceUtils.getBoolean(activity, PreferenceKeys.isQuestionSet));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void saveWantsPatternThenAnswer() {
    SecurityQuestion activity = open();
    activity.findViewById(R.id.btn_save).performClick();
    // With nothing drawn, the pattern is the first thing checked.
    assertEquals("Please Draw Pattern", ShadowToast.getTextOfLatestToast());

    // A three-cell pattern passes the pattern check, so the missing answer becomes the next
    // complaint.
    PatternInput.draw(activity.findViewById(R.id.securitypattern_lock), 7, 4, 1);
    activity.findViewById(R.id.btn_save).performClick();
    assertEquals("Please Enter Answer", ShadowToast.getTextOfLatestToast());
    // Nothing is stored and the screen stays open until both pattern and answer are present.
    assertNull(PreferenceUtils.getString(activity, PreferenceKeys.patternPassword));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void forgotPasswordRightAnswerLeadsToNewPatternWrongOneIsRefused() {
    Context context = RuntimeEnvironment.getApplication();
    PreferenceUtils.putString(context, PreferenceKeys.securityQuestion, "What is your favourite food?");
    PreferenceUtils.putString(context, PreferenceKeys.securityAnswer, "Rice");
    ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
    assertEquals("What is your favourite food?", ((TextView) activity.findViewById(R.id.questionText)).getText().toString());

    EditText answer = activity.findViewById(R.id.answerText);
    answer.setText("Bread");
    activity.findViewById(R.id.btn_submit).performClick();
    assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
    // A wrong answer starts nothing and keeps the screen open.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(activity.isFinishing());

    // The lower-case "rice" matches the stored "Rice", which shows the comparison ignores case.
    answer.setText("rice");
    activity.findViewById(R.id.btn_submit).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(SecurityQuestion.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }
}
