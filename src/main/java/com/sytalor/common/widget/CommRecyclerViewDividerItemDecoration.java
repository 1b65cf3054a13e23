/*
 * Reserves a gap after every item of a RecyclerView and, in vertical mode, paints that gap in a
 * solid color. getItemOffsets adds mDividerHeight below each item, or to its right in horizontal
 * mode. onDraw fills the strip under each attached child except the adapter's last item. The
 * horizontal draw path paints nothing. A direction other than the two LinearLayoutManager
 * constants falls back to vertical.
 */
package com.sytalor.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分隔线
 * 用法：
 * <p>
 * mRecyclerView.addItemDecoration(new CommRecyclerViewDividerItemDecoration(LinearLayoutManager.VERTICAL,
 * 1, Color.GRAY));
 */
public class CommRecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDirection;
    private int mDividerHeight;
    private Paint mPaint;

    public CommRecyclerViewDividerItemDecoration(int direction) {
        // The constructors chain: the height defaults to 2 pixels, then the color defaults to
        // #e9e7e7.
        this(direction, 2);
    }

    public CommRecyclerViewDividerItemDecoration(int direction, int dividerHeight) {
        this(direction, dividerHeight, Color.parseColor("#e9e7e7"));
    }

    public CommRecyclerViewDividerItemDecoration(int direction, int dividerHeight,
                                                 @ColorInt int dividerColor) {
        mDirection = direction;
        if (mDirection != LinearLayoutManager.VERTICAL
                && mDirection != LinearLayoutManager.HORIZONTAL) {
            mDirection = LinearLayoutManager.VERTICAL;
        }
        mDividerHeight = dividerHeight;

        // A single anti-aliased fill paint, created once and reused for every draw.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDirection == LinearLayoutManager.VERTICAL) { //Vertical.
            drawVertical(c, parent);
        } else { //Horizontal.
            drawHorizontal(c, parent);
        }

    }

    /**
     * Skips the adapter's final item, so no line is drawn under it. The rect fills the
     * mDividerHeight gap reserved below the child's bottom edge.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Only attached children are visited, so the cost grows with the number of visible rows,
        // not with the adapter size.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) continue;
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + mDividerHeight, mPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //TODO finish it.
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset is applied to every item, including the last, so the list ends with an
        // unpainted gap of mDividerHeight.
        if (mDirection == LinearLayoutManager.VERTICAL) { //Vertical.
            outRect.set(0, 0, 0, mDividerHeight);
        } else { //Horizontal.
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }
}
