/*
 * Base for list screens with a search box: the fragment switches between a paged pull-to-refresh
 * result list and an overlay list that shows either saved search history or quick-search
 * suggestions. Subclasses supply the result adapter, the page loader getListDatas, the live search
 * searchData and the item click handling. They report loaded pages through updateDataAndUI and
 * suggestions through showQuickSearchData. Typing keeps mKeyword in sync and either refills the
 * history or calls searchData, while the editor action saves the keyword to history and reloads
 * from the default page. mPageNum is shared by the refresh listeners and updateDataAndUI, and
 * back-key events arrive over EventBus only while the fragment is attached.
 */
package com.jalnerex.ehealth.user.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.events.ActivityBackEvent;
import com.jalnerex.ehealth.user.events.SearchKeyWordEvent;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * T is the row type of the result adapter; initView uses views bound in initViewIds, so those
 * lookups must already have run.
 */
public abstract class BaseSearchFragment<T> extends BaseFragment {

    /**
     * 下拉listview
     */
    protected PullToRefreshListView mPullToRefreshListView;
    /**
     * 空视图容器
     */
    RelativeLayout EmptyRL;
    /**
     * 清空键ImageButton
     */
    ImageButton btnClear;
    /**
     * 搜索框EditText
     */
    EditText etInput;
    /**
     * 搜索历史btnClearHistory
     */
    private TextView btnClearHistory;
    /**
     * 搜索历史listView
     */
    ListView searchListView;
    /**
     * 空视图提示
     */
    TextView tvSearchEmptyTips;
    /**
     * 搜索历史
     */
    TextView tvSearchHistoryTip;
    /**
     * 是否在搜索视图
     */
    private boolean isSearchView = false;
    /**
     * 关键字
     */
    protected String mKeyword = "";
    /**
     * 页码
     */
    protected int mPageNum;
    /**
     * 页面包含条数
     */
    private int mPageSize;
    /**
     * 搜索视图适配器
     */
    private QuickAdapter<QuickSearchResultBean> mAutoCompleteAdapter;
    /**
     * Captured in onAttach; the adapters, the history cache calls and keyboard hiding all go
     * through it.
     */
    private Activity mActivity;
    /**
     * 是历史记录还是快速搜索结构adapter
     */
    protected boolean mIsHistoryAdapter = true;
    /**
     * 数据adapter
     */
    private BaseListViewAdapter<T> mAdapter;
    /**
     * 搜索历史，以类名为区分
     */
    private String mSearchType;
    /**
     * 搜索历史adapter
     */
    private QuickAdapter<String> mHistoryAdapter;
    /**
     * 搜索框是否显示
     *
     * @return
     */
    protected boolean setSearchViewVisiable() {
        // Returning false hides the search box row when initView runs.
        return true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // Paired with the unregister in onDetach, so back events are delivered only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
        // Each history row shows one saved keyword in tv_name; the overlay click handler reads
        // that same view back to get the chosen keyword.
        mHistoryAdapter = new QuickAdapter<String>(mActivity, R.layout.item_search_history) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_name, item);
            }
        };
        // Quick-search rows show name, time and detail; a click on one goes to
        // returnToResultListItem by position instead of being read back.
        mAutoCompleteAdapter = new QuickAdapter<QuickSearchResultBean>(activity, R.layout.item_quick_search) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuickSearchResultBean item) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_content, item.getDetail());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comm_listview_search1, container, false);
    }

    @Override
    public void initViewIds(View view) {
        mPullToRefreshListView = view.findViewById(R.id.comm_listView1);
        EmptyRL = view.findViewById(R.id.comm_empty_rl1);
        btnClear = view.findViewById(R.id.btn_clear_s1);
        etInput = view.findViewById(R.id.et_input_s1);
        searchListView = view.findViewById(R.id.listView_fr_search1);
        tvSearchEmptyTips = view.findViewById(R.id.comm_empty_tips1);
        // liSearchView is declared at the end of the class; initView toggles its visibility, so it
        // must be bound here first.
        liSearchView = view.findViewById(R.id.li_search_box);
        tvSearchHistoryTip = view.findViewById(R.id.tv_comm_search_history_tip);
    }

    /**
     * 提供给子类获取
     *
     * @return
     */
    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    /**
     * Null until initView has called createListAdapter.
     */
    protected BaseListViewAdapter<T> getmAdapter() {
        return mAdapter;
    }

    /**
     * adapter由子类创造
     *
     * @return
     */
    protected abstract BaseListViewAdapter<T> createListAdapter();

    /**
     * 修改默认页码使用
     *
     * @return
     */
    protected int defaultPageNum() {
        // Page requested on the first load, after a search, after a back reset and on pull-down; a
        // failed load never rolls mPageNum below it.
        return 1;
    }

    /**
     * 修改默认pageSize 使用
     *
     * @return
     */
    protected int defaultPageSize() {
        // Only the pull listeners read mPageSize; the other loads call defaultPageSize directly.
        return 20;
    }


    /**
     * 一些页面数据初始化
     */
    @Override
    protected void initView() {
        if (setSearchViewVisiable()) {
            liSearchView.setVisibility(View.VISIBLE);
        } else {
            liSearchView.setVisibility(View.GONE);
        }
        // Resolved once; the footer button and showSearchHistory both use this key to read and
        // clear stored keywords, so screens returning the same tag share one history.
        mSearchType = getSearchHistoryStringTag();
        // TextUtils.isEmpty covers both null and empty, so either falls back to the built-in
        // message.
        tvSearchEmptyTips.setText(TextUtils.isEmpty(getSearchEmptyTips()) ? "暂无搜索结果" : getSearchEmptyTips());
        // The screen starts on the result list, not on the history overlay.
        hideSearchListView();
        // The clear-history footer is inflated once and added before the first setAdapter call;
        // after clearing, showSearchHistory reloads the empty list and hides the button.
        View footerView = View.inflate(mActivity, R.layout.layout_clear_search_history, null);
        btnClearHistory = footerView.findViewById(R.id.clearbth);
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCacheWrapper.clearSearchHistory(mActivity, mSearchType);
                showSearchHistory();
            }
        });
        searchListView.addFooterView(footerView);
        searchListView.setAdapter(mHistoryAdapter);
        //隐藏键盘
        View decorView = mActivity.getWindow().peekDecorView();
        // peekDecorView can return null before the window has a decor view; the keyboard is hidden
        // only when there is one.
        if (null != decorView) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
        // Fills the history adapter now, so it is ready when the box is first touched.
        showSearchHistory();
        mPageNum = defaultPageNum();
        mPageSize = defaultPageSize();
        // The adapter must exist before the first load below, because updateDataAndUI writes the
        // results into it.
        mAdapter = createListAdapter();
        mPullToRefreshListView.setAdapter(mAdapter);
        etInput.setHint(getHindText());
        getListDatas(defaultPageNum(), defaultPageSize(), true);
    }

    /**
     * 输入框hint文字
     *
     * @return
     */
    protected abstract String getHindText();

    /**
     * 点击搜索列表item监听
     *
     * @param position
     */
    protected abstract void returnToResultListItem(int position);

    /**
     * 接受返回键事件
     *
     * @param event
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ActivityBackEvent event) {
        // Only events whose tag matches geteventTag are handled. With the overlay open, back just
        // closes it; with no keyword it finishes the activity; otherwise it clears the keyword and
        // reloads the default page.
        if (geteventTag().equals(event.getEventTag())) {
            if (isSearchView()) {
                hideSearchListView();
            } else {
                if ("".equals(mKeyword)) {
                    mActivity.finish();
                } else {
                    mKeyword = "";
                    mPageNum = defaultPageNum();
                    getListDatas(defaultPageNum(), defaultPageSize(), true);
                    // setText also fires the text watcher, which posts an empty SearchKeyWordEvent
                    // and refills the history adapter without opening the overlay.
                    etInput.setText("");
                }
            }
        }
    }

    protected String geteventTag() {
        // Senders of ActivityBackEvent must use this same string for the event to be handled here.
        return this.getClass().getCanonicalName();
    }

    protected abstract String getSearchEmptyTips();

    /**
     * 获取列表接口
     *
     * @param pageNum
     * @param pageSize
     * @param isAutoRefresh
     */
    protected abstract void getListDatas(int pageNum, int pageSize, boolean isAutoRefresh);

    /**
     * 修改 listView Mode
     *
     * @return
     */
    protected PullToRefreshBase.Mode getListviewMode() {
        // BOTH allows pull-down refresh and pull-up paging; checkMode can switch it from scroll
        // state.
        return PullToRefreshBase.Mode.BOTH;
    }


    @Override
    protected void initListener() {
        mPullToRefreshListView.setMode(getListviewMode());
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at the default page, and the loaded list then replaces
                // the old one.
                mPageNum = defaultPageNum();
                getListDatas(mPageNum, mPageSize, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; if it fails, updateDataAndUI takes it back, e.g.
                // 3 becomes 4 and then returns to 3.
                mPageNum++;
                getListDatas(mPageNum, mPageSize, false);
            }
        });
        etInput.setOnTouchListener((v, event) -> {
            // On touch-up the overlay opens; history is refilled only when the box is empty, so
            // typed text keeps its current suggestions.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showSearchListView();
                if (StringUtils.isEmpty(mKeyword))
                    showSearchHistory();
            }
            // Returning false lets the EditText still handle the touch and take focus.
            return false;
        });

        // Clearing the text runs the watcher, which hides this button and refills the history.
        btnClear.setOnClickListener(v -> etInput.setText(""));
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and never reaches
                // searchData.
                mKeyword = s.toString().trim();
                //更新清空按钮状态
                showOrHideClearButton(mKeyword);
                onAfterTextChanged();
            }
        });

        // Every editor action runs search, and returning true consumes it.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        searchListView.setOnItemClickListener((parent, view, position, id) -> {
            ListAdapter adapter = searchListView.getAdapter();
            if (adapter == null) {
                return;
            }

            // The overlay closes before either branch loads.
            hideSearchListView();
            if (mIsHistoryAdapter) {
                // The keyword comes from the row's tv_name; setText then runs the watcher, which
                // calls searchData for that keyword before the list reloads.
                TextView tvName = view.findViewById(R.id.tv_name);
                if (tvName.getText() != null) {
                    mKeyword = tvName.getText().toString();
                    etInput.setText(mKeyword);
                }
                returnToResultList(mKeyword);
            } else {
                returnToResultListItem(position);
            }
        });
        mPullToRefreshListView.setOnItemClickListener((parent, view, position, id) -> onListViewItemClickListener(parent, view, position, id));
    }


    protected abstract void onListViewItemClickListener(AdapterView<?> parent, View view, int position, long id);


    /**
     * 检测动态设置 mode
     */
    protected void checkMode() {
        // Once called, every scroll callback picks the mode from how many rows fit on screen.
        getPullToRefreshListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-up paging stays on only when some rows are off screen; e.g. 8 rows that are
                // all visible leave only pull-down refresh.
                if (totalItemCount > visibleItemCount) {
                    getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    /**
     * 动态search
     */
    private void onAfterTextChanged() {
        // Posted on every change, including empty text, so listeners also learn when the keyword
        // is cleared.
        EventBus.getDefault().post(new SearchKeyWordEvent(mKeyword));
        if (StringUtils.isEmpty(mKeyword)) {
            showSearchHistory();
        } else {
            searchData();
        }
        // Moves the cursor to the end of the trimmed keyword; with input "abc " it lands at 3,
        // before the trailing space.
        etInput.setSelection(mKeyword.length());
    }

    /**
     * 子类重写
     */
    protected abstract void searchData();


    /**
     * 更新清空按钮状态
     *
     * @param keyword
     */
    private void showOrHideClearButton(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            btnClear.setVisibility(View.VISIBLE);
        } else {
            btnClear.setVisibility(View.GONE);
        }
    }

    /**
     * 更新数据
     *
     * @param success
     * @param list
     */
    public void updateDataAndUI(boolean success, List<T> list) {
        // Results that arrive after the activity is finishing or the fragment has detached are
        // dropped.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        try {
            if (mPullToRefreshListView != null) {
                // Stops the refresh indicator on success and on failure alike.
                mPullToRefreshListView.onRefreshComplete();
            }
            if (success) {
                // Page numbers above 1 append to the list; any other page replaces it.
                if (mPageNum > 1) {
                    mAdapter.addListData2Footer(list);
                } else {
                    mAdapter.setListData(list);
                }
                resetEmptyView();
            } else if (mPageNum > defaultPageNum()) {
                // A failed load takes back the page that pull-up added, so the next pull-up asks
                // for the same page again.
                mPageNum--;
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }

    private void resetEmptyView() {
        // The empty view appears only after a successful load leaves the adapter with no rows.
        if (mAdapter.getCount() <= 0) {
            EmptyRL.setVisibility(View.VISIBLE);
        } else if (mAdapter.getCount() > 0) {
            EmptyRL.setVisibility(View.GONE);
        }
    }

    public BaseListViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        tvSearchHistoryTip.setText("搜索历史");
        mIsHistoryAdapter = true;
        // The adapter swap and mIsHistoryAdapter change together, so the overlay click handler
        // reads the right kind of row.
        searchListView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.clear();
        mHistoryAdapter.addAll(UserCacheWrapper.getSearchHistory(mActivity, mSearchType));
        if (mHistoryAdapter.isEmpty()) {
            btnClearHistory.setVisibility(View.GONE);
        } else {
            btnClearHistory.setVisibility(View.VISIBLE);
        }
        // The footer divider is shown only when history rows sit above it.
        searchListView.setFooterDividersEnabled(!mHistoryAdapter.isEmpty());
    }

    /**
     * 显示快速搜索结果
     *
     * @param resultList
     */
    protected void showQuickSearchData(List<QuickSearchResultBean> resultList) {
        // Subclasses pass their suggestion results here; the footer stays attached, so its clear
        // button is hidden instead of removed.
        tvSearchHistoryTip.setText("搜索结果");
        mIsHistoryAdapter = false;
        searchListView.setAdapter(mAutoCompleteAdapter);
        btnClearHistory.setVisibility(View.GONE);
        mAutoCompleteAdapter.clear();
        mAutoCompleteAdapter.addAll(resultList);
        searchListView.setFooterDividersEnabled(false);
    }

    /**
     * 搜索
     */
    private void search() {
        if (StringUtils.isEmpty(mKeyword)) {
            // Empty input shows a toast; nothing is saved and nothing reloads.
            showShortToast("请先输入关键词");
            return;
        }
        hideSearchListView();
        // 保存搜索历史
        UserCacheWrapper.saveSearchHistory(mActivity, mKeyword, mSearchType);
        returnToResultList(mKeyword);
    }

    /**
     * 隐藏搜索列表，显示结果列表
     */
    protected void hideSearchListView() {
        tvSearchHistoryTip.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        EmptyRL.setVisibility(View.GONE);
        // isSearchView steers the back-key handler: with the overlay closed, back clears the
        // search or leaves.
        isSearchView = false;
    }

    protected void showSearchListView() {
        tvSearchHistoryTip.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        EmptyRL.setVisibility(View.GONE);
        // Result list and empty view are both hidden while the overlay is open.
        isSearchView = true;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public boolean isSearchView() {
        return isSearchView;
    }

    /**
     * 返回查询结果
     *
     * @param keyword
     */
    protected void returnToResultList(String keyword) {
        // Hides the soft keyboard and then reloads the default page, resetting mPageNum so the
        // result replaces the list.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // 请求查询数据
        mPageNum = defaultPageNum();
        getListDatas(defaultPageNum(), defaultPageSize(), true);
    }

    /**
     * type 区分 搜索历史，子类继承需要重写
     *
     * @return
     */
    protected String getSearchHistoryStringTag() {
        // Default history key is the runtime class name, so each subclass keeps its own history
        // unless it overrides this.
        return this.getClass().getName();
    }

    /**
     * Row that holds the search box; initView shows or hides it.
     */
    @SuppressWarnings("all")
    LinearLayout liSearchView;
}
