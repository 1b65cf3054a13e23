/*
 * Orders by the high comparator and falls back to the low one only on ties; if either is null,
 * every pair compares equal.
 */
package cn.sytalor.core.util;

import java.util.Comparator;

public class CorePriorityComparator<T> implements Comparator<T> {

    private final Comparator<T> high;

    private final Comparator<T> low;

    public CorePriorityComparator(Comparator<T> high, Comparator<T> low) {
        this.high = high;
        this.low = low;
    }

    @Override
    public int compare(T t1, T t2) {
        if (high == null || low == null)
            return 0;
        int ret = high.compare(t1, t2);
        if (ret == 0) {
            return low.compare(t1, t2);
        } else {
            return ret;
        }
    }
}
