/*
 * Holds an ordered list of child filters for subclasses to combine. Null is rejected both when
 * building the filter and when adding one, so the list never holds null. toString shows the class
 * name followed by the list.
 */
package com.seldeto.hlsip.message.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for filters made of a list of filters.
 */
public abstract class AbstractListFilter implements PacketFilter {

    protected final List<PacketFilter> filters;

    protected AbstractListFilter() {
        filters = new ArrayList<PacketFilter>();
    }

    protected AbstractListFilter(PacketFilter... filters) {
        // An explicit null passed for the varargs arrives as a null array, which is why it is
        // checked separately from null elements.
        if (filters == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
        // Every element is checked before anything is copied, so a bad argument throws before the
        // list is created.
        for (PacketFilter filter : filters) {
            if (filter == null) {
                throw new IllegalArgumentException("Parameter must not be null.");
            }
        }
        // The elements are copied into an ArrayList, because the list from Arrays.asList is
        // fixed-size and addFilter would fail on it. Later changes to the caller's array do not
        // show up here.
        this.filters = new ArrayList<PacketFilter>(Arrays.asList(filters));
    }

    public void addFilter(PacketFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
        filters.add(filter);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": (" + filters + ')';
    }
}
