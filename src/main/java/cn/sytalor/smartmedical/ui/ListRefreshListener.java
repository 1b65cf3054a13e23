package cn.sytalor.smartmedical.ui;

/**
 * What a MyListView asks of its screen: load the first page again, or the next one.
 */
public interface ListRefreshListener {

    void onRefresh();

    void onLoadMore();
}
