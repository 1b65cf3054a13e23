/*
 * Adds the list-specific parts of pull-to-refresh for an AbsListView. Adapter, click and scroll
 * listeners are passed to the wrapped list, and an empty view is placed over the list inside the
 * wrapper frame. The two readiness checks tell the base class, from the visible children's
 * positions, whether the list sits at its top or bottom, which decides if a drag becomes a pull.
 */
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * PullToRefreshBase for list-like views: passes adapter, item clicks, scroll listener and empty
 * view on to the wrapped AbsListView, and knows when it is scrolled to its top or bottom.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mRefreshableView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    /**
     * Shows newView over the list while the adapter is empty.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            // A view can have only one parent, so it is detached from any earlier one before it
            // goes into the wrapper.
            if (newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }
            // Added full size in the wrapper FrameLayout after the list, so it lies over the list
            // when the list makes it visible.
            refreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A null view is passed on to the list as well but is never added to the wrapper.
        mRefreshableView.setEmptyView(newEmptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        final Adapter adapter = mRefreshableView.getAdapter();
        // With no items there is nothing to scroll, so a pull may start.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 is on screen, but the first child may be scrolled partly above the top
        // padding. Only a child whose top is at or below the padding counts as being at the top.
        if (mRefreshableView.getFirstVisiblePosition() <= 0) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRefreshableView.getPaddingTop();
            }
            // No child is laid out yet, so the list is treated as being at its top.
            return true;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = mRefreshableView.getCount() - 1;
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        // Cheap first filter: the child geometry is checked only when the last or second-to-last
        // item is visible.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by the first visible one. For example, last visible 19 with first visible 12
            // gives child 7.
            final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                // Ready only if the very last item is visible and its bottom lies inside the
                // bottom padding. For example, with height 800 and padding 16, a bottom of 784
                // passes and 790 does not.
                return lastVisiblePosition == lastItemPosition
                        && lastVisibleChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
            }
        }
        return false;
    }
}
