/*
 * A ViewPager with only the inflation constructor, so it can be built from a layout but not with
 * new from code.
 */
package bestplayer.freeplayer.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager of the three tabs, inflated from activity_main.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
