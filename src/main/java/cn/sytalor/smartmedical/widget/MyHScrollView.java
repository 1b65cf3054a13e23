/*
 * Horizontal scroll view that reports each change of scroll position to observers registered
 * through addScrollObserver, using a ScrollDispatcher it owns.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHScrollView extends HorizontalScrollView {

    ScrollDispatcher scrollDispatcher = new ScrollDispatcher();

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // Field initializers run only after the superclass constructor returns, so a scroll
        // callback during construction would see null; this check skips dispatch in that case.
        if (scrollDispatcher != null) {
            // Observers get the new and old offsets before the superclass handles the change.
            scrollDispatcher.dispatchScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void addScrollObserver(ScrollObserver observer) {
        scrollDispatcher.addObserver(observer);
    }

}
