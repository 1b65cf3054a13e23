/*
 * Gates the ViewPager's touch handling on two flags. Interception is refused when either flag is
 * off, so child views keep the gesture. Swipe handling is refused when scrolling is off, so a drag
 * never turns a page.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging by swipe and whose touch interception can each be switched off.
 * Both are on by default; setCurrentItem works either way.
 */
public class MyViewPager2 extends ViewPager {

    private boolean enableScroll = true;
    private boolean enableInterceptTouchEvent = true;

    public MyViewPager2(Context context) {
        super(context);
    }

    public MyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setEnableInterceptTouchEvent(boolean enableInterceptTouchEvent) {
        this.enableInterceptTouchEvent = enableInterceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Turning scrolling off also stops interception, even while enableInterceptTouchEvent is
        // still true.
        if (!enableInterceptTouchEvent || !enableScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableScroll) {
            // Returning false leaves the event unconsumed, so it goes back up to the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
