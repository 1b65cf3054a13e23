package cn.sytalor.smartmedical.ui;

import android.widget.AbsListView;

/**
 * Scrolling the health records to their end loads the next page when the last one was full
 * (20 records a page).
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

	private final HealthRecordsActivity activity;

	public ListScrollListener(HealthRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int size = activity.records.size();
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& size > 0 && size % 20 == 0 && !"chat_look".equals(activity.getIntent().getStringExtra("type"))) {
			activity.loadRecords(size / 20 + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
