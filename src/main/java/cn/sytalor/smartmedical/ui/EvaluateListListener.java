package cn.sytalor.smartmedical.ui;

/**
 * The evaluations fragment's list pulled (asked again) or scrolled to its end (the next page).
 */
public class EvaluateListListener implements ListRefreshListener {

	private final GoodEvaluateMessageListFragment fragment;

	public EvaluateListListener(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh();
	}

	@Override
	public void onLoadMore() {
		fragment.loadData();
	}
}
