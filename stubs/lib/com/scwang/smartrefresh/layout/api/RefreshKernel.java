/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): what a header/footer may ask of
 * the layout that holds it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);
}
