/*
 * Spaces the items of a RecyclerView grid with spanCount columns so that the gaps between columns
 * are spacing wide. Each gap is split between the right offset of one item and the left offset of
 * the next according to column. With includeEdge, the same spacing is also added at the outer
 * edges, above the first row and below every item.
 */
package com.jalnerex.ehealth.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing;
    private int spanCount;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Example with spanCount 3 and spacing 30: with includeEdge the columns get left/right offsets
     * of 30/10, 20/20 and 10/30, and without it 0/20, 10/10 and 20/0, so neighbouring offsets add
     * up to 30. The column is taken from the adapter position, so this assumes each item fills one
     * span.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取当前view位置
        int position = parent.getChildAdapterPosition(view);
        //获取余数作为列
        int column = position % spanCount;

        //包含边界时
        if (includeEdge) {
            //第一列要让左边有的空间，其他列则慢慢减
            outRect.left = spacing - column * spacing / spanCount;
            //右边为(column+1)*spacing/spanCount
            outRect.right = (column + 1) * spacing / spanCount;

            //第一行的上边加上间距
            if (position < spanCount) {
                outRect.top = spacing;
            }
            //每项下边都有spacing
            outRect.bottom = spacing;
        } else {
            //第一列不需要，其他列间距增加
            outRect.left = column * spacing / spanCount;
            //右边补足剩余的间距
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            //不用考虑第一行上面的问题
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
