package com.sytalor.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Small list helpers.
 */
public class CommSimpleUtil {

    /**
     * A list holding the given item count times (placeholder rows for a list screen).
     */
    public static <T> List<T> getListData(T item, int count) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(item);
        }
        return list;
    }
}
