package cn.sytalor.smartmedical.ui;

/**
 * The goods list asks for more: the next page, unless one is on its way; or the first page of
 * the same search again.
 */
public class LoadMoreListener implements ListRefreshListener {

    private final HealthyMallGoodsMoreActivity activity;

    public LoadMoreListener(HealthyMallGoodsMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.search();
    }

    @Override
    public void onLoadMore() {
        if (!activity.loading) {
            activity.loading = true;
            activity.loadMore();
        }
    }
}
