package cn.sytalor.smartmedical.widget;

/**
 * Told each scroll offset change of a MyHScrollView (new and old offsets).
 */
public interface ScrollObserver {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
