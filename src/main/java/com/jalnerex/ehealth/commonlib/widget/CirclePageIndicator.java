/*
 * Draws one dot per adapter page, filling the current one, and sizes itself to fit them.
 * setViewPager registers the indicator as the pager's listener and reads the starting page;
 * onPageSelected then moves the filled dot. Every page event is forwarded to the optional listener
 * after the indicator's own update.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, with the current page filled.
 * The indicator listens to the pager itself; a listener given through setOnPageChangeListener
 * receives every page event after the indicator has updated.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius, 3 dp in px; dots are 2r wide with 2r gaps between them.
     */
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaintPage.setColor(Color.parseColor("#CCCCCC"));
        mPaintFill.setColor(Color.parseColor("#888888"));
    }

    public void setViewPager(ViewPager view) {
        // Returning early for the same pager avoids registering this listener twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks from the old pager so it no longer drives this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Updated here as well, so the filled dot moves even without a pager.
        mCurrentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        // No pager or no adapter means no dots.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width fits count dots and count-1 gaps plus padding and one pixel; e.g. 3 dots with r =
        // 6 px give 36 + 24 + 1 = 61 px.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are one diameter plus one gap apart.
        float step = mRadius * 4;
        float total = count * 2 * mRadius + (count - 1) * mRadius * 2;
        // Centres the row: with width 101 and total 60, the first centre is 20.5 + 6 = 26.5, then
        // 50.5 and 74.5.
        float left = (getWidth() - total) / 2f + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Remeasures in case the adapter's page count has changed.
        requestLayout();
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
