/*
 * Adds nothing to AppCompatTextView; its two constructors let it be created in code or inflated
 * from layout XML.
 */
package org.gs.customlist.module.ratingdialoge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the module's screens and dialogs.
 */
public class CustomTextview extends AppCompatTextView {

    public CustomTextview(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from XML.
     */
    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
