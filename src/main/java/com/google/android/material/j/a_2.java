package com.google.android.material.j;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Every call to createButton returns a new MaterialButton built from the given context and
 * attributes.
 */
public class a_2 extends AppCompatViewInflater{
    @Override
    protected AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new com.google.android.material.button.MaterialButton(context, attrs);
    }

}
