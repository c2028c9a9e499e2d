/*
 * Gives each cell of a RecyclerView grid its offsets so that the gaps between columns come out
 * equal. Each cell takes a share of the horizontal spacing that depends on its column, and rows
 * get vertical spacing above or below them. Both spacings are converted from dp to whole pixels
 * once, in the constructor.
 */
package com.ralvolix.issb_interviewer.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Offsets for the cells of a grid: a horizontal and a vertical spacing, in dp, between the cells,
 * and around the grid's outer edge too when includeEdge is set.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public GridItemDecoration(int spanCount, int horizontalSpacingDp, int verticalSpacingDp, boolean includeEdge, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        this.spanCount = spanCount;
        // For example, 10 dp at density 1.5 gives 15 px.
        this.horizontalSpacing = Math.round(horizontalSpacingDp * density);
        this.verticalSpacing = Math.round(verticalSpacingDp * density);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and 15 px, column 0 gets left 15 and right 5, column 1 gets 10 and
            // 10, and column 2 gets 5 and 15, so each inner gap is 5+10 or 10+5 = 15, the same as
            // each outer edge.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets top spacing, while every row gets bottom spacing, so there
            // is one full gap between rows and also above and below the grid.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With the same numbers and no edge, the columns get 0/10, 5/5 and 10/0: the inner
            // gaps are still 15 and the outer sides are 0.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Only rows after the first get top spacing, which leaves nothing above the first row
            // or below the last.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
