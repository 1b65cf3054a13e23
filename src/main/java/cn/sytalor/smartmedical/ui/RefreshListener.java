package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the health records down loads them again from page 1; while a load runs, the pull just
 * ends.
 */
public class RefreshListener implements OnRefreshListener<ListView> {

	private final HealthRecordsActivity activity;
	private final Handler handler;

	public RefreshListener(HealthRecordsActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		if (activity.loading) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			});
		} else {
			activity.loadRecords(1);
		}
	}
}
