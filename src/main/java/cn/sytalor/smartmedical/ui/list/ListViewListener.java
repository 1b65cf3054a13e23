package cn.sytalor.smartmedical.ui.list;

/**
 * What a ChatMessageListView asks of its screen: pulled down at the top (refresh), or up at the
 * bottom (load more).
 */
public interface ListViewListener {

    void onRefresh();

    void onLoadMore();
}
