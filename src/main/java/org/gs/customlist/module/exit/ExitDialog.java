/*
 * Builds a dialog without a title from dialog_exit and wires both buttons in the constructor, so
 * the dialog is ready to show as soon as it is created.
 */
package org.gs.customlist.module.exit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import org.gs.customlist.R;

/**
 * Asks before leaving: yes finishes the activity, no closes the dialog.
 */
public class ExitDialog extends Dialog {

    Activity activity;

    public ExitDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        // requestWindowFeature must come before setContentView, because requesting a feature after
        // content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity finishes so that it is not left
                // attached to a finishing activity's window.
                dismiss();
                activity.finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
