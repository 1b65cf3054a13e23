/*
 * Lays out children in rows that wrap. onMeasure and onLayout apply the same rule, with the same
 * spacing between items and between rows. onLayout uses the sizes from onMeasure, so both must
 * change together or positions and the measured size will disagree.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children are placed left to right and wrap to a new line when the row is full.
 */
public class WordWrapView extends ViewGroup {

    /**
     * Gap in pixels from 8 dp, used both between items in a row and between rows.
     */
    private final int mSpacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, because the available width is effectively
        // unbounded.
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : maxWidth)
                - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child may be at most the row width and takes whatever height it needs.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row wraps only when it already holds an item, so a child wider than the row still
            // gets a line of its own.
            if (x > 0 && x + cw > available) {
                // Example: available 300, spacing 8, three 100 px children. x goes 0, 108, 216,
                // and 216 + 100 > 300 moves the third child to a new line.
                totalHeight += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += cw + mSpacing;
            // Removes the trailing gap, so in the example above the widest row is 208, not 216.
            widest = Math.max(widest, x - mSpacing);
            lineHeight = Math.max(lineHeight, ch);
        }
        totalHeight += lineHeight;
        // EXACTLY takes the given width. Otherwise the width hugs the widest row plus padding,
        // capped by an AT_MOST limit.
        int w = widthMode == MeasureSpec.EXACTLY ? maxWidth : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? maxWidth : Integer.MAX_VALUE);
        int h = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width, which for AT_MOST can be narrower than in onMeasure but is never
        // less than the widest row, so the rows break the same way.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > available) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + cw, y + ch);
            x += cw + mSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
