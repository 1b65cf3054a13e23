/*
 * Fires its listener when scrolling comes to rest: at the top for a refresh, otherwise at the last
 * row for more. One refreshing flag blocks further calls until stopRefresh or stopLoadMore clears
 * it, and either one clears it for both.
 */
package cn.sytalor.smartmedical.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 聊天消息列表：a list that, when enabled, asks its listener for a refresh when scrolled to its top
 * and for more when scrolled to its end.
 */
public class ChatMessageListView extends ListView implements AbsListView.OnScrollListener {
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private ListViewListener listener;

    public ChatMessageListView(Context context) {
        this(context, null);
    }

    public ChatMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling; another scroll listener set on it would replace
        // this one and end the calls.
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(ListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        refreshing = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing fires on an empty list, without a listener, mid-scroll, or while a call is still
        // open.
        if (scrollState != SCROLL_STATE_IDLE || listener == null || refreshing || getCount() == 0) {
            return;
        }
        // When the top and the end are both visible, as on a short list, refresh wins.
        if (pullRefreshEnable && getFirstVisiblePosition() == 0) {
            refreshing = true;
            listener.onRefresh();
        } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
            refreshing = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
