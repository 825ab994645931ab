/*
 * The constructor inflates dialog_rating without a title bar, and setup then fills in the texts
 * and buttons. setup must run after construction and before show, or the views keep their layout
 * defaults.
 */
package org.gs.customlist.module.ratingdialoge;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.gs.customlist.R;

/**
 * A dialog with a title, a message and up to three buttons. A button whose text is null is not
 * shown. The buttons only report to the listener, which decides what closes.
 */
public class RatingDialog extends Dialog {

    RatingDialogListener listener;

    public RatingDialog(Activity activity, RatingDialogListener listener) {
        super(activity);
        this.listener = listener;
        // This call must come before setContentView, which is why it stays in the constructor
        // rather than moving to setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
    }

    public void setup(String title, String message, String positive, String neutral, String negative, boolean cancelable) {
        ((TextView) findViewById(R.id.rating_title)).setText(title);
        ((TextView) findViewById(R.id.rating_message)).setText(message);
        // When cancelable is false, both the back key and touches outside the dialog are ignored,
        // so only the buttons remain as ways out.
        setCancelable(cancelable);
        setButton(R.id.rating_positive, positive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositive();
            }
        });
        setButton(R.id.rating_neutral, neutral, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNeutral();
            }
        });
        setButton(R.id.rating_negative, negative, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNegative();
            }
        });
    }

    /**
     * Because visibility is set in both branches, calling setup again with a non-null text brings
     * back a button that an earlier call hid.
     */
    private void setButton(int id, String text, View.OnClickListener clickListener) {
        TextView button = (TextView) findViewById(id);
        if (text == null) {
            // A hidden button keeps any listener set by an earlier setup call, but it cannot be
            // clicked while it is gone.
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(clickListener);
        }
    }
}
