/*
 * Contract for turning touch events into drag, scale and fling callbacks on an OnGestureListener.
 */
package cn.sytalor.photo.detector;

import android.view.MotionEvent;

import cn.sytalor.photo.listener.OnGestureListener;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener onGestureListener);
}
