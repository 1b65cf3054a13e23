package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.view.View;

/**
 * Called when a pull from either end is released far enough.
 */
public interface OnRefreshListener<V extends View> {
	void onRefresh(PullToRefreshBase<V> refreshView);
}
