/*
 * Splits an 8 dp gap so that every column gets the same share of side spacing and every row gets a
 * top gap.
 */
package org.gs.customlist.module.classess;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps around the cells of a grid of spanCount columns.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        // Converts 8 dp to pixels: at density 2.0 the gap is 16 px.
        this.spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With spanCount 3 and spacing 16, columns 0, 1 and 2 get left offsets 16, 11 and 6 and
        // right offsets 5, 10 and 16, so each pair of neighbours shares 16 px in total.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // The bottom offset is not set here, so rows are kept apart only by their top gaps.
        outRect.top = spacing;
    }
}
