/*
 * Supplies a SwipeMenuListView, with the standard list id, as the refreshable view. The
 * adapter-view base then handles pulls, the adapter and the empty view for a list whose rows have
 * swipe menus.
 */
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.swipemenulistview.SwipeMenuListView;

/**
 * Pull-to-refresh wrapper around a SwipeMenuListView (rows with swipe-out menus).
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView lv = new SwipeMenuListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
