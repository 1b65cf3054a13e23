/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the view shown above the content
 * when it is pulled down.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
