/*
 * Keeps the last drawn pattern in patternString as MaterialLockView's digit string. Save then
 * writes the pattern, the chosen question text, the trimmed answer and the isQuestionSet flag
 * together and closes the screen. Nothing is written until a pattern exists and the answer is not
 * blank, so a half-filled form never changes the stored lock.
 */
package bestplayer.freeplayer.videoplayer.Security;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.MaterialLockView;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;

import java.util.List;

/**
 * Sets the unlock pattern together with a security question and its answer.
 */
public class SecurityQuestion extends AppCompatActivity {
    TextView titleText;
    Spinner questionSpinner;
    EditText answerText;
    /**
     * Null until the first pattern is drawn. Every new drawing overwrites it, so the last pattern
     * drawn before Save is the one stored.
     */
    String patternString;
    private MaterialLockView lockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        titleText = findViewById(R.id.security_title);
        lockView = findViewById(R.id.securitypattern_lock);
        questionSpinner = findViewById(R.id.questionSpinner);
        answerText = findViewById(R.id.answerText);

        // The choices come from the security_questions string array. The selected item's text, not
        // its index, is what Save stores and what ForgotPassword later shows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.security_questions, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);

        // onPatternStart arrives when the stroke reaches its first cell, not on touch-down, so the
        // title changes only once a dot is hit.
        lockView.setOnPatternListener(new MaterialLockView.PatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
                titleText.setText("Pattern Recognizing..");
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                patternString = simplePattern;
                // Any pattern of one or more cells is accepted and shown in the correct colour. No
                // minimum length is enforced.
                lockView.setDisplayMode(MaterialLockView.PatternStatus.Correct);
                titleText.setText("Pattern Recorded");
                super.onPatternDetected(pattern, simplePattern);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a missing pattern is reported first, then a blank
                // answer. An answer of only spaces counts as blank after trim.
                String answer = answerText.getText().toString().trim();
                if (patternString == null) {
                    Toast.makeText(SecurityQuestion.this, "Please Draw Pattern", Toast.LENGTH_SHORT).show();
                } else if (answer.length() == 0) {
                    Toast.makeText(SecurityQuestion.this, "Please Enter Answer", Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceUtils.putString(SecurityQuestion.this, PreferenceKeys.patternPassword, patternString);
                    PreferenceUtils.putString(SecurityQuestion.this, PreferenceKeys.securityQuestion, questionSpinner.getSelectedItem().toString());
                    PreferenceUtils.putString(SecurityQuestion.this, PreferenceKeys.securityAnswer, answer);
                    // isQuestionSet is written last, after the values it announces.
                    PreferenceUtils.putBoolean(SecurityQuestion.this, PreferenceKeys.isQuestionSet, true);
                    finish();
                }
            }
        });
    }
}
