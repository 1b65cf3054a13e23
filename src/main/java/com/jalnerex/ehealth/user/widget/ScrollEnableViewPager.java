/*
 * A ViewPager whose swiping can be switched off with setScanScroll. When scrolling is disabled,
 * both touch handlers return false, so the pager neither intercepts nor consumes touches. Page
 * changes through setCurrentItem still work either way. The single-argument setCurrentItem always
 * jumps without smooth scrolling.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollEnableViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public ScrollEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCurrentItem(int item) {
        // Passing false skips the smooth-scroll animation; the two-argument overload stays
        // available for animated changes.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isCanScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false here leaves touches to the child pages, so controls inside a page still
        // respond while paging is off.
        if (isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
