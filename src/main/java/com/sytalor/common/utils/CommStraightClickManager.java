package com.sytalor.common.utils;

import android.view.View;

import com.sytalor.common.interfaces.CommSimpleCallBack;

/**
 * Runs a hidden action after a view is tapped several times in quick succession: 5 taps, each
 * within 500 ms of the previous one. The view's click listener is replaced.
 */
public class CommStraightClickManager {

    private static final int CLICK_COUNT = 5;
    private static final long CLICK_INTERVAL = 500L;

    private final View mView;
    private int mCount = 0;
    private long mLastClickTime = 0L;

    public CommStraightClickManager(View view) {
        this.mView = view;
    }

    public void onClick(final CommSimpleCallBack callBack) {
        if (mView == null) {
            return;
        }
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - mLastClickTime > CLICK_INTERVAL) {
                    mCount = 0;
                }
                mLastClickTime = now;
                mCount++;
                if (mCount >= CLICK_COUNT) {
                    mCount = 0;
                    if (callBack != null) {
                        callBack.doSomething();
                    }
                }
            }
        });
    }
}
