package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.view.View;

/**
 * Called when a pull is released far enough, told apart by the end that was pulled.
 */
public interface OnRefreshListener2<V extends View> {
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
