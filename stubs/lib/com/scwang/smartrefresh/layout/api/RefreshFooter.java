/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the view shown below the content
 * when it is pulled up to load more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * @return true when the footer shows the "no more data" state itself
     */
    boolean setNoMoreData(boolean noMoreData);
}
