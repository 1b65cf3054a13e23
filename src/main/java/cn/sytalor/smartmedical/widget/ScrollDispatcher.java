/*
 * Fans each scroll offset change out to the observers in the order they were added; the shown code
 * only ever adds observers.
 */
package cn.sytalor.smartmedical.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a scroll offset change on to every observer added.
 */
public class ScrollDispatcher {

    private final List<ScrollObserver> observers = new ArrayList<ScrollObserver>();

    public void addObserver(ScrollObserver observer) {
        observers.add(observer);
    }

    public void dispatchScroll(int l, int t, int oldl, int oldt) {
        for (ScrollObserver observer : observers) {
            observer.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
