package com.jalnerex.ehealth.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView间距属性
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;// 列数
    private int spacing;// 间隔
    private boolean includeEdge;// 是否包含边缘

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Assumes each item spans one column. spanCount must be above zero.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        // Example with spanCount 3 and spacing 30: left/right are 30/10, 20/20 and 10/30, so every
        // gap and both edges come to 30.
        if (includeEdge) {
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacing - column * spacing / spanCount; // spacing - column *
            // ((1f / spanCount) *
            // spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) *
            // ((1f / spanCount) *
            // spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same example: 0/20, 10/10 and 20/0, so inner gaps are 30 and the edges 0. Integer
            // division can be a pixel off when spacing isn't a multiple of spanCount.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /
            // spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
