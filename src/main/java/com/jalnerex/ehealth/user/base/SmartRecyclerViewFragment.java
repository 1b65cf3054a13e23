/*
 * Paged RecyclerView list inside a UserRefreshLayout: subclasses provide the adapter, an optional
 * divider and getData, and report each response through updateSuccess or updateData. mPage is the
 * next page to request. It starts at 1, goes back to 1 on pull-down, and grows by one after a
 * non-empty first page or any successful later page. Load-more requests mPage as it stands, so the
 * number moves only once a response has come back. After each page, canLoadMore switches the
 * layout to refresh-only when fewer than getPageSize rows arrived.
 */
package com.jalnerex.ehealth.user.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.widget.UserRefreshLayout;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import java.util.List;

/**
 * 简单的recycleViewFragment
 * 内嵌rlSmart rvSmart FrameLayout
 * 逻辑如下
 *      1.resetPage 重置page
 *      2.doRefresh 下拉刷新
 *      3.canLoadMore 是否可以加载更多
 *      4.在 updateData 方法更新数据
 *      5.获取分页数据接口由子类声明 getData
 *      6.若初始化时候需要自动刷新 isAutoRefresh 返回 true(默认true)
 *      7.每页显示多少数据 getPageSize (默认为10)
 */

public abstract class SmartRecyclerViewFragment<T> extends BaseFragment {

    private static final int DEFAULT_PAGE_SIZE = 10;
    protected UserRefreshLayout rlSmart;
    RecyclerView rvSmart;
    FrameLayout flSmart;

    protected CommBaseRecyclerViewAdapter<T> mAdapter;
    /**
     * A failed load leaves it unchanged, so the next attempt asks for the same page.
     */
    private int mPage = 1;
    FrameLayout flEmpty;
    TextView tvEmptyStatus;

    /**
     * 重置page
     */
    protected void resetPage() {
        mPage = 1;
        // Turns load-more back on in case canLoadMore disabled it after a short page.
        rlSmart.setRefreshMode(UserRefreshLayout.Mode.BOTH);
        rlSmart.setEnableAutoLoadMore(false);
    }

    /**
     * 若初始化时候需要自动刷新，返回true
     *
     * @return
     */
    protected boolean isAutoRefresh() {
        return true;
    }

    protected abstract RecyclerView.ItemDecoration obtainItemDecoration();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_refresh, null);
    }

    @Override
    public void initViewIds(View mContentView) {
        tvEmptyStatus = mContentView.findViewById(R.id.tvEmptyStatus);
        flEmpty = mContentView.findViewById(R.id.flEmpty);
        rvSmart = mContentView.findViewById(R.id.rvSmart);
        rlSmart = mContentView.findViewById(R.id.rlSmart);
        flSmart = mContentView.findViewById(R.id.flSmart);
    }


    @Override
    protected void initView() {
        mAdapter = obtainAdapter();
        //分割线
        RecyclerView.ItemDecoration itemDecoration = obtainItemDecoration();
        // A null decoration means no divider is added.
        if (itemDecoration != null) {
            rvSmart.addItemDecoration(itemDecoration);
        }
        rvSmart.setAdapter(mAdapter);
        rvSmart.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        rlSmart.setRefreshMode(UserRefreshLayout.Mode.BOTH);
    }

    /**
     * @return 设置每页条目数 ，默认为10
     */
    protected int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    @Override
    protected void initListener() {
        rlSmart.setOnRefreshListener(refreshLayout -> doRefresh());
        rlSmart.setEnableAutoLoadMore(false);
        // Load-more passes the current mPage; updateData advances it once the data arrives.
        rlSmart.setOnLoadMoreListener(refreshLayout -> getData(mPage, getPageSize()));
        if (isAutoRefresh()) {
            // When isAutoRefresh returns true, a refresh starts as soon as the listeners are in
            // place.
            rlSmart.autoRefresh();
        }
    }

    /**
     * doRefresh 下拉刷新
     */
    public void doRefresh() {
        resetPage();
        getData(mPage, getPageSize());
    }

    private void showEmpty() {
        flEmpty.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        flEmpty.setVisibility(View.GONE);
        rlSmart.setVisibility(View.VISIBLE);
    }

    private void canLoadMore(int size) {
        // With a page size of 10, 7 rows switch to REFRESH so pull-up stops; exactly 10 rows keep
        // BOTH, and a later empty page then turns paging off.
        if (size < getPageSize()) {
            rlSmart.setEnableAutoLoadMore(false);
            rlSmart.setRefreshMode(UserRefreshLayout.Mode.REFRESH);
        } else {
            rlSmart.setEnableAutoLoadMore(false);
            rlSmart.setRefreshMode(UserRefreshLayout.Mode.BOTH);
        }
    }

    /**
     * 子类无需自己管理page
     * page 在数据更新成功后递增
     *
     * @param page  当前page
     * @param limit 条目数目
     */
    protected abstract void getData(int page, int limit);


    /**
     * 列表adapter 由子类实现
     *
     * @return
     */
    protected abstract CommBaseRecyclerViewAdapter<T> obtainAdapter();

    /**
     * 数据更新
     */
    protected final void updateSuccess(List<T> list) {
        updateData(true, list, "");
    }

    /**
     * 更新数据
     * 成功时data为空则显示空视图，否则更新列表；失败时提示错误信息
     *
     * @param success 是否成功
     * @param data    刷新的数据
     */
    protected final void updateData(boolean success, List<T> data, String errorMsg) {
        if (success) {
            if (mPage == 1) {
                //请求第一页数据情况
                if (data == null || data.size() == 0) {
                    showEmpty();
                    mAdapter.setListData(data);
                } else {
                    showContent();
                    mAdapter.setListData(data);
                    //判断是否可以继续加载
                    canLoadMore(data.size());
                    // Only a non-empty first page moves on to page 2.
                    mPage += 1;
                }
            } else {
                //请求第N页数据情况
                showContent();
                // An empty later page counts as zero rows, which ends paging.
                if (data == null || data.size() == 0) {
                    canLoadMore(0);
                } else {
                    canLoadMore(data.size());
                }
                mAdapter.addListData2Footer(data);
                // Advances even when the later page was empty.
                mPage += 1;
            }
        } else {
            //请求失败
            if (mPage == 1) {
                showEmpty();
            }
            showShortToast(errorMsg);
        }

        // Reached on every outcome, so the refresh indicators stop after success and failure
        // alike.
        rlSmart.finishAllRefresh();
    }
}
