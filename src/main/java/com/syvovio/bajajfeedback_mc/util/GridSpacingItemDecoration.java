package com.syvovio.bajajfeedback_mc.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds equal gaps around the items of a grid with spanCount columns. It assumes every item spans
 * one column and items fill the columns in adapter order.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int _spanCount, int _spacing, boolean _includeEdge) {
        this.spanCount = _spanCount;
        this.spacing = _spacing;
        this.includeEdge = _includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges, each column's left and right insets together give even gaps and full
            // outer margins. With spanCount 3 and spacing 30, the columns get 30/10, 20/20 and
            // 10/30, so every gap and both outer edges are 30. Integer division truncates when
            // spacing is not a multiple of spanCount.
            rect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            rect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing. Every row gets bottom spacing, so rows end up
            // spacing apart.
            if (position < spanCount) { // top edge
                rect.top = spacing;
            }
            rect.bottom = spacing; // item bottom
        } else {
            // Without edges, the outer sides get 0 and inner gaps stay even. With spanCount 3 and
            // spacing 30, the columns get 0/20, 10/10 and 20/0, giving gaps of 30.
            rect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            rect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get top spacing, so there is no space above the first row or
            // below the last.
            if (position >= spanCount) {
                rect.top = spacing; // item top
            }
        }
    }
}
