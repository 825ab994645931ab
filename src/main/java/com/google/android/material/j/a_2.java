package com.google.android.material.j;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.g;

/**
 * Every call to c returns a new com.google.android.material.b.a_2 built from the given context and
 * attributes.
 */
public class a_2 extends AppCompatViewInflater{
    @Override
    protected g c(Context context, AttributeSet attrs) {
        return new com.google.android.material.b.a_2(context, attrs);
    }

}
