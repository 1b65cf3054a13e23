/*
 * Shows one paged, searchable health mall list whose type comes from the fragment arguments.
 * Pull-to-refresh, auto-refresh, load-more and the keyboard search action all go through getData,
 * which sends the shared mPage, mKey and mType and hands the reply to updateData. updateData
 * replaces the list on page 1, appends on later pages, advances mPage and chooses whether
 * load-more stays available. resetPage must run before a fresh load so the request starts again at
 * page 1, and hasSearch records that a keyword search is active so clearing the box reloads the
 * full list.
 */
package com.jalnerex.ehealth.user.ui.healthMall;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.HealthMallListAdapter;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetHealthMallListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetHealthMallListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.mall.CommodityDetailActivity;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.jalnerex.ehealth.user.widget.SetLeftDrawableClearEditText;
import com.jalnerex.ehealth.user.widget.UserRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 健康商城列表Fragment
 */
public class HealthMallListFragment extends BaseFragment {

    SetLeftDrawableClearEditText etSerach;
    RecyclerView rvList;
    UserRefreshLayout rlList;
    TextView tvEmptyStatus;
    FrameLayout flEmpty;

    /**
     * The next page to request. resetPage sets it to 1, and updateData increments it after each
     * successful page except an empty first page.
     */
    private int mPage = 1;
    private HealthMallListAdapter mAdapter;
    /**
     * The list type read from the arguments in onCreate; it is sent with every request and decides
     * which detail screen an item opens.
     */
    private int mType;
    /**
     * Updated on every text change, so any refresh, not only the search action, uses whatever
     * keyword is in the box at that moment.
     */
    private String mKey;

    private static final String KEY_TYPE = "type";

    /**
     * Creates the fragment with its type stored in the arguments bundle, so onCreate can read it
     * back; a fragment created another way has no type argument.
     */
    public static HealthMallListFragment obtainFragment(int type) {
        HealthMallListFragment fragment = new HealthMallListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt(KEY_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_mall_list, container, false);
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        etSerach = view.findViewById(R.id.etServiceList);
        rvList = view.findViewById(R.id.rvServiceList);
        rlList = view.findViewById(R.id.rlServiceList);
        tvEmptyStatus = view.findViewById(R.id.tvEmptyStatus);
        flEmpty = view.findViewById(R.id.flEmpty);
    }

    private void showEmpty() {
        flEmpty.setVisibility(View.VISIBLE);
        rlList.setVisibility(View.GONE);
    }

    private void showContent() {
        flEmpty.setVisibility(View.GONE);
        rlList.setVisibility(View.VISIBLE);
    }

    /**
     * mRxManager is cleared before each new subscription, so only this request's observer stays
     * registered there. Each request asks for 20 items.
     */
    private void getData(int page, String key) {
        mRxManager.clear();
        GetHealthMallListReq req = new GetHealthMallListReq(key, page, 20, mType);
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getHealthMallList(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetHealthMallListResp>(mRxManager) {
                    @Override
                    public void doFinal() {
                        // Stops the refresh or load-more indicator however the request ends;
                        // updateData stops it again.
                        rlList.finishAllRefresh();
                    }

                    @Override
                    public void onSuccess(GetHealthMallListResp data) throws Exception {
                        updateData(true, data.getData(), null);
                    }

                    @Override
                    public void onCodeError(GetHealthMallListResp data) throws Exception {
                        updateData(false, null, data.obtainReason());
                    }
                });
    }

    private static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * On page 1, an empty result shows the empty view and leaves mPage at 1, while a non-empty
     * result replaces the adapter data. For example, a refresh returning 20 items replaces the
     * list, moves mPage to 2 and keeps load-more, so the next pull asks for page 2.
     */
    protected final void updateData(boolean success, List<GetHealthMallListResp.Data> data, String reason) {
        if (success) {
            if (mPage == 1) {
                if (data == null || data.size() == 0) {
                    showEmpty();
                } else {
                    showContent();
                    mAdapter.setListData(data);
                    mPage++;
                    canLoadMore(data.size());
                }
            } else {
                // On later pages mPage is incremented even when nothing comes back, and an empty
                // page passes 0 to canLoadMore, which leaves only pull-to-refresh.
                showContent();
                if (data != null && data.size() != 0) {
                    canLoadMore(data.size());
                } else {
                    canLoadMore(0);
                }
                mAdapter.addListData2Footer(data);
                mPage++;
            }
        } else {
            // A failure on page 1 shows the empty view, while on later pages the items already
            // shown are kept; the reason is shown as a toast in both cases.
            if (mPage == 1) {
                showEmpty();
            }
            showShortToast(reason);
        }
        rlList.finishAllRefresh();
    }

    /**
     * A page of fewer than 10 items switches to refresh-only mode: for example, 8 items gives
     * REFRESH while 15 gives BOTH. Automatic load-more is turned off in both cases, so more items
     * are only fetched when the user pulls up.
     */
    private void canLoadMore(int size) {
        if (size < 10) {
            rlList.setEnableAutoLoadMore(false);
            rlList.setRefreshMode(UserRefreshLayout.Mode.REFRESH);
        } else {
            rlList.setEnableAutoLoadMore(false);
            rlList.setRefreshMode(UserRefreshLayout.Mode.BOTH);
        }
    }

    @Override
    protected void initView() {
        mAdapter = new HealthMallListAdapter(getActivity());
        rvList.setAdapter(mAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new DividerItemDecoration(1));
    }

    private void getData() {
        getData(mPage, mKey);
    }

    /**
     * Shows the list view, returns to page 1 and re-enables both pull directions, because an
     * earlier short page may have left refresh-only mode.
     */
    private void resetPage() {
        showContent();
        mPage = 1;
        rlList.setRefreshMode(UserRefreshLayout.Mode.BOTH);
        rlList.setEnableAutoLoadMore(false);
    }

    /**
     * True from a successful keyword search until the box is emptied, so emptying the box reloads
     * the full list only once.
     */
    private boolean hasSearch = false;

    @Override
    protected void initListener() {
        // mAdapter must already exist from initView, because this listener and the adapter data
        // both depend on it.
        mAdapter.setOnItemListener((adapter, position) -> {
            GetHealthMallListResp.Data item = adapter.getItem(position);

            if (mType == 1) {
                ServiceComboDetailActivity.toDetail(getActivity(), item.getId());
            } else {
                CommodityDetailActivity.startActivity(getActivity(), item.getId());
            }
        });
        rlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        rlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always starts again from page 1 with the current mKey.
                resetPage();
                getData();
            }
        });

        etSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mKey = editable.toString().trim();
                // Clearing the box after a search resets paging and triggers a refresh without a
                // keyword; clearing it without a prior search does nothing.
                if (TextUtils.isEmpty(mKey) && hasSearch) {
                    resetPage();
                    rlList.autoRefresh();
                    hasSearch = false;
                }
            }
        });
        etSerach.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        etSerach.setOnEditorActionListener((v, actionId, event) -> {
            // The search action is handled with or without a key event. IME_NULL is only handled
            // when a key event is present; anything else returns false for the default handling.
            boolean hasAction = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (actionId == EditorInfo.IME_NULL && event != null);
            if (hasAction) {
                if (TextUtils.isEmpty(mKey)) {
                    showShortToast("请输入搜索关键字");
                } else {
                    // hasSearch is set before the refresh so a later empty box can restore the
                    // full list.
                    hasSearch = true;
                    rlList.autoRefresh();
                    hideKeyboard(etSerach);
                }
                return true;
            } else {
                return false;
            }
        });
        // First load when listeners are set: reset to page 1, then autoRefresh fires onRefresh,
        // which calls getData.
        resetPage();
        rlList.autoRefresh();
    }
}
