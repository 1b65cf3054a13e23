/*
 * Hosts a pull-to-refresh ListView with an empty-state panel and loads its data one page at a
 * time. onCreate builds the adapter, initViewIds finds the views, initView attaches the adapter
 * and resets the page counters, and initListener wires the pull gestures. Pulling down restarts
 * from the default page, and pulling up increments mPageNum before calling refreshListData. The
 * subclass passes each result to updateDataAndUI or updateDataWithMainThread. Those methods stop
 * the refresh animation, undo the page increment when a page failed or came back empty, append or
 * replace the adapter data, and show or hide the empty panel.
 */
package com.jalnerex.ehealth.user.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新listView的基类,封装了ListView+Empty+PullToRefreshListView的理想操作
 */
public abstract class BaseListviewFragment<T> extends BaseFragment {

    protected int mPageNum;// 请求列表数据的页数 上拉加载时，加1
    protected int mPageSize; // 请求列表数据的页大小 默认20条

    protected BaseListViewAdapter<T> mAdapter;

    protected ListView mListView;

    // 收到刷新消息之后
    protected void isListViewPullDown() {
    }

    // 刷新数据
    protected abstract void refreshListData(int pageNum, int pageSize,
                                            boolean statusLoadingType);

    // 创建 适配器
    protected abstract BaseListViewAdapter<T> createListAdapter();

    PullToRefreshListView refreshLayout;
    TextView tvEmptyTips;

    RelativeLayout EmptyRL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is built before super.onCreate runs, so mAdapter is already set for anything
        // the base class does from here on, including initView.
        mAdapter = createListAdapter();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comm_listview, container, false);
    }

    @Override
    public void initViewIds(View rootView) {
        super.initViewIds(rootView);

        refreshLayout = (PullToRefreshListView) rootView
                .findViewById(R.id.comm_listView);
        tvEmptyTips = (TextView) rootView.findViewById(R.id.comm_empty_tips);
        EmptyRL = (RelativeLayout) rootView.findViewById(R.id.comm_empty_rl);
    }

    @Override
    protected void initView() {

        // mListView is the inner ListView held by the pull-to-refresh wrapper; the adapter itself
        // is set on the wrapper.
        mListView = refreshLayout.getRefreshableView();

        mPageNum = defaultPageNum();
        mPageSize = defaultPageSize();

        refreshLayout.setAdapter(mAdapter);

        tvEmptyTips.setText(setEmptyTipsStr());
    }

    @Override
    protected void initListener() {

        refreshLayout.setMode(setRefreshMode());

        // 列表数据更新通知监听器
        refreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // 下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        doRefresh(false);
                    }

                    // 上拉加载更多
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // The counter is advanced before the request, and updateData moves it back
                        // if that page fails or is empty; page 2 failing returns mPageNum to 1.
                        mPageNum++;
                        refreshListData(mPageNum, mPageSize, false);
                    }
                });
    }

    public PullToRefreshListView getRefreshLayout() {
        return refreshLayout;
    }

    public void doRefresh() {
        doRefresh(false);
    }

    /**
     * Each full refresh calls the isListViewPullDown hook and resets mPageNum, so with the default
     * page 1 the next result replaces the adapter data instead of being appended.
     */
    public void doRefresh(boolean statusLoadingType) {
        isListViewPullDown();

        // 重置
        mPageNum = defaultPageNum();

        refreshListData(mPageNum, mPageSize, statusLoadingType);
    }

    protected PullToRefreshBase.Mode setRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    protected int defaultPageNum() {
        return 1;
    }

    protected int defaultPageSize() {
        return 20;
    }

    protected String setEmptyTipsStr() {
        return "暂无数据";
    }

    /**
     * 在主线程中 更新数据Ui
     */
    public void updateDataAndUI(boolean isSuccess, List<T> newsBeans) {
        updateData(false, isSuccess, newsBeans);

    }

    private void updateData(boolean isMainThread, boolean isSuccess,
                            List<T> newsBeans) {
        // Results that arrive after the activity is gone or finishing, or after the fragment is
        // detached, are dropped without stopping the animation or touching the adapter.
        if (getActivity() == null || getActivity().isFinishing()
                || isDetached()) {
            return;
        }

        try {
            if (refreshLayout != null) {
                if (isMainThread) {
                    completedLoadFinish();
                } else {
                    refreshLayout.onRefreshComplete();
                }
            }

            // Only pages after 1 count as load-more results to append; page 1 replaces the whole
            // list.
            boolean isLoadMore = mPageNum > 1;

            // A failed request leaves the adapter and the empty panel untouched; for load-more it
            // undoes the increment so the next pull asks for the same page again.
            if (!isSuccess) {
                if (isLoadMore) {
                    mPageNum--;
                }
                return;
            }

            if (newsBeans == null) {
                newsBeans = new ArrayList<T>();
            }

            if (isLoadMore) {
                // An empty extra page also undoes the increment, so pulling up again retries that
                // page; page 3 coming back empty sets mPageNum back to 2.
                if (newsBeans.size() == 0) {
                    mPageNum--;
                }

                mAdapter.addListData2Footer(newsBeans);

                if (newsBeans.size() == 0) {
                    showShortToast("暂无更多数据");
                }
            } else {
                mAdapter.setListData(newsBeans);
            }

            // Runs only after a successful result, so the empty panel reflects the adapter once
            // the new data is in.
            resetEmptyView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在新开的线程中更新数据Ui
     */
    public void updateDataWithMainThread(boolean isSuccess, List<T> newsBeans) {
        // The update is queued on mHandler and runs later; passing true means the animation is
        // stopped through a second queued message rather than directly.
        mHandler.post(() -> updateData(true, isSuccess, newsBeans));
    }

    private void resetEmptyView() {
        // An adapter with no items shows the empty panel, and any item hides it.
        if (mAdapter.getCount() <= 0) {
            EmptyRL.setVisibility(View.VISIBLE);
        } else if (mAdapter.getCount() > 0) {
            EmptyRL.setVisibility(View.GONE);
        }
    }

    public BaseListViewAdapter getAdapter() {
        return mAdapter;
    }


    //开启一个handler 进行线程间的通信
    private final int MSG_LOAD_COMPLETED = 0x5555;
    /**
     * Reacts only to MSG_LOAD_COMPLETED, which completedLoadFinish sends; any other message code
     * does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_COMPLETED:
                    refreshLayout.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * 请求更多等操作完成了
     */
    public void completedLoadFinish() {
        Message message = mHandler.obtainMessage();
        message.what = MSG_LOAD_COMPLETED;
        mHandler.sendMessage(message);
    }


}
