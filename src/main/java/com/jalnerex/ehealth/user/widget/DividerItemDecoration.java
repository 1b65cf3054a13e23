/*
 * Draws a solid divider strip after each item of a linear RecyclerView, below items in vertical
 * lists and to the right in horizontal ones. getItemOffsets reserves mDividerHeight pixels on that
 * side of every item, and onDraw paints that gap for each attached child except the adapter's last
 * item, whose gap stays empty.
 */
package com.jalnerex.ehealth.user.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mDividerHeight = 2;//分割线高度,默认为2px
    private int mDirection;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private Paint mPaint;
    private int mDividerColor = Color.parseColor("#e9e7e7");//分割线颜色,默认灰色

    /**
     * Any value other than the two LinearLayoutManager orientations falls back to vertical.
     */
    public DividerItemDecoration(int mOrientation) {
        this.mDirection = mOrientation;
        if (mDirection != LinearLayoutManager.VERTICAL
                && mDirection != LinearLayoutManager.HORIZONTAL) {
            mDirection = LinearLayoutManager.VERTICAL;
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mDividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDirection == LinearLayoutManager.VERTICAL) {
            //画水平线
            drawVertical(c, parent);
        } else {
            //画垂直线
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Every attached child but the adapter's final item gets a line in its reserved offset
        // gap.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Example: a child whose bottom is 200 gets a strip from y 200 to 202 with the default
            // height of 2.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) continue;
            canvas.drawRect(child.getLeft(),
                    child.getBottom(),
                    child.getRight(),
                    child.getBottom() + mDividerHeight, mPaint);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Draws a vertical strip of mDividerHeight to the right of each child, spanning its top to
        // bottom.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) continue;
            canvas.drawRect(child.getRight(),
                    child.getTop(),
                    child.getRight() + mDividerHeight,
                    child.getBottom(), mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDirection == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    /**
     * Read in getItemOffsets and the draw methods, so the change applies at the next layout and
     * draw; the list is not invalidated here.
     */
    public void setmDividerHeight(int mDividerHeight) {
        this.mDividerHeight = mDividerHeight;
    }

    /**
     * Updates the paint as well, since onDraw uses the paint and not the field.
     */
    public void setmDividerColor(int mDividerColor) {
        this.mDividerColor = mDividerColor;
        mPaint.setColor(mDividerColor);
    }

}
