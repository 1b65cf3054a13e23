package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.smartmedical.adapter.BaseListAdapter;
import cn.sytalor.smartmedical.ui.ListRefreshListener;

import java.util.List;

/**
 * A list that shows the rows of its BaseListAdapter page by page: scrolled to its end while it
 * holds fewer rows than the total, it asks its listener for the next page. A tap on a row goes to
 * onListItemClick, which the mall's lists override to open the row's detail.
 */
public class MyListView extends ListView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    protected Context context;
    @SuppressWarnings("rawtypes")
    private BaseListAdapter myAdapter;
    private ListRefreshListener listener;
    private int totalCount;
    private boolean refreshing;
    private boolean loadingMore;

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    @SuppressWarnings("rawtypes")
    public void setMyAdapter(BaseListAdapter adapter) {
        myAdapter = adapter;
        setAdapter(adapter);
    }

    public void setListener(ListRefreshListener listener) {
        this.listener = listener;
    }

    /** The rows to show (the adapter's list), shown at once. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setList(List list) {
        loadingMore = false;
        refreshing = false;
        if (myAdapter != null) {
            myAdapter.setList(list);
        }
    }

    /** Empties the list. */
    @SuppressWarnings("unchecked")
    public void clearList() {
        if (myAdapter != null) {
            myAdapter.setList(new java.util.ArrayList<Object>());
        }
    }

    /** Back to the first page: no rows counted, no load waiting. */
    public void reset() {
        totalCount = 0;
        loadingMore = false;
        refreshing = false;
    }

    /** All rows there are, of which the adapter holds the pages loaded so far. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public int getAdapterCount() {
        return myAdapter == null ? 0 : myAdapter.getCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < getCount() - getFooterViewsCount()) {
            onListItemClick(parent, view, position);
        }
    }

    /** A tap on a row; nothing by default. */
    protected void onListItemClick(AdapterView<?> parent, View view, int position) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (listener != null && !loadingMore && visible > 0 && first + visible >= total
                && getAdapterCount() > 0 && getAdapterCount() < totalCount) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
