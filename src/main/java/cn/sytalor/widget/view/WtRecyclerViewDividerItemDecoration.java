package cn.sytalor.widget.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述：RecyclerView的item 下的分割线实现
 */
public class WtRecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 测量  LayoutManager 的方向
     */
    private int mDirection;
    private Paint mPaint;
    private int mDividerHeight;

    /**
     * Default divider height is 2 px.
     */
    public WtRecyclerViewDividerItemDecoration(int direction) {
        this(direction, 2);
    }

    public WtRecyclerViewDividerItemDecoration(int direction, int height) {
        this(direction, height, Color.parseColor("#e9e7e7"));
    }

    public WtRecyclerViewDividerItemDecoration(int direction, int height, @ColorInt int color) {
        this.mDirection = direction;
        // Any value other than VERTICAL or HORIZONTAL falls back to VERTICAL.
        if (mDirection != RecyclerView.VERTICAL && mDirection != RecyclerView.HORIZONTAL) {
            mDirection = RecyclerView.VERTICAL;
        }
        this.mDividerHeight = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDirection == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {

    }

    /**
     * 绘制纵向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Every attached child but the adapter's final item gets a line.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) continue;
            final int left = child.getLeft();
            final int right = child.getRight();
            final int bottom = child.getBottom();
            // The line fills the gap reserved below the child's bottom edge, from bottom to
            // bottom + mDividerHeight.
            canvas.drawRect(left, bottom, right, bottom + mDividerHeight, mPaint);
        }
    }

    /**
     * 由于思想是绘制分割线，所以需要留出一部分空白区域
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDirection == RecyclerView.VERTICAL) {
            // Reserves the divider height below every item, including the last one.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }
}
