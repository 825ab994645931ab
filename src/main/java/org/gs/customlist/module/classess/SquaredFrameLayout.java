/*
 * Measures itself with the width spec in place of the height spec, so the frame always comes out
 * square.
 */
package org.gs.customlist.module.classess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame as high as it is wide.
 */
public class SquaredFrameLayout extends FrameLayout {

    public SquaredFrameLayout(Context context) {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice means the parent's height limit is ignored: with an exact
        // width of 300 px, the height is also 300 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
