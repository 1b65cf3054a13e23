/*
 * A ViewPager whose swiping can be switched off at run time. While the flag is false, both touch
 * handling and touch interception return false before the pager sees the event, so drags neither
 * turn pages nor take touches from child views. Setting the page from code still works, and the
 * change always happens without animation.
 */
package com.sytalor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: 可禁止滑动的 ViewPager
 */

public class CommCanScrollViewPager extends ViewPager {

    public CommCanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to true, so a pager that never calls setCanScroll swipes like a plain ViewPager.
     */
    private boolean isCanScroll = true;

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 切换页面时不使用平滑滚动
     *
     * @param item item index to select
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
