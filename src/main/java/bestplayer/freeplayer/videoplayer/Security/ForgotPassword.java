/*
 * Reads the question and answer that SecurityQuestion saved, under the same PreferenceKeys, so it
 * has something to check only after that screen has stored them. After a match the activity
 * finishes itself, so Back from the new screen does not return to the question.
 */
package bestplayer.freeplayer.videoplayer.Security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;

/**
 * Asks the saved security question; the right answer opens SecurityQuestion to set a new pattern.
 */
public class ForgotPassword extends AppCompatActivity {
    TextView questionText;
    EditText answerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        questionText = findViewById(R.id.questionText);
        answerText = findViewById(R.id.answerText);
        questionText.setText(PreferenceUtils.getString(this, PreferenceKeys.securityQuestion));

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored answer is read on each tap. The typed text is trimmed and compared
                // ignoring case, so "Paris " matches a stored "paris". If null comes back because
                // nothing is stored, every answer is rejected.
                String answer = PreferenceUtils.getString(ForgotPassword.this, PreferenceKeys.securityAnswer);
                if (answer != null && answer.equalsIgnoreCase(answerText.getText().toString().trim())) {
                    startActivity(new Intent(ForgotPassword.this, SecurityQuestion.class));
                    finish();
                } else {
                    Toast.makeText(ForgotPassword.this, "Wrong Answer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
