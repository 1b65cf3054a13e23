/*
 * A ListView that passes flings on at a third of their velocity and never intercepts touch events
 * from its children. The list still scrolls through its own onTouchEvent for touches that reach
 * it.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ReleaseListView extends ListView {

    public ReleaseListView(Context context) {
        super(context);
    }

    public ReleaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void fling(int velocityY) {
        /**
         * 调整ListView Fling 速度
         */
        super.fling((int) (velocityY / 3.0F));
    }


    /**
     * 从不拦截触摸事件，事件始终交给子view处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
