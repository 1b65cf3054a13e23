/*
 * Base screen for a searchable, paged list that switches one content area between a
 * pull-to-refresh result list and a search panel list. The panel shows either saved history or
 * quick-match suggestions, and mIsHistoryAdapter records which one is bound. Typing stores the
 * trimmed text in mKeyword, posts a SearchKeyWordEvent, and then either reloads history or calls
 * the subclass's searchData, whose results come back through showQuickSearchData. Submitting a
 * keyword saves it to history and calls getListDatas from the first page. Subclasses report each
 * load through updateDataAndUI, which replaces or appends rows and steps the page back on failure.
 * The views bound in initViewIds are used by initView and initListener, so binding has to happen
 * first.
 */
package com.jalnerex.ehealth.user.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.events.SearchKeyWordEvent;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * T is the row type held by the main list adapter that the subclass supplies.
 */
public abstract class BaseSearchActivity<T> extends BaseActivity {

    // 主题内容
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Shown by resetEmptyView after a successful load leaves no rows, and hidden again whenever
     * the panel is opened or closed.
     */
    RelativeLayout EmptyRL;

    // 搜索栏
    protected EditText etInput;
    ImageButton btnClear;// 清空关键字搜索
    ListView searchListView;
    LinearLayout liSearchView;
    TextView tvSearchEmptyTips;
    TextView tvSearchHistoryTip;
    private TextView btnClearHistory;// 清空搜索历史

    /**
     * Built by createListAdapter inside initView, so it is null before initView runs.
     */
    private BaseListViewAdapter<T> mAdapter;// 主列表展示

    /*------------------搜索类------------------------*/
    private QuickAdapter<String> mHistoryAdapter;// 搜索历史记录
    private QuickAdapter<QuickSearchResultBean> mAutoCompleteAdapter;// 智能提示
    /**
     * Key for the history store; it defaults to the class name, so each subclass keeps its own
     * history.
     */
    private String mSearchType;// 搜索类型
    /*------------------搜索类结束------------------------*/
    /*---------------------分页类---------------------------*/
    private int mPageNum;
    private int mPageSize;
    /*---------------------分页类结束---------------------------*/
    private boolean isSearchView = false;

    /**
     * Trimmed input text, kept as an empty string rather than null, because OnBack compares it
     * with "".
     */
    protected String mKeyword = "";// 当前关键字
    /**
     * Lets the panel click handler tell history rows (read the name) from suggestion rows (pass
     * the position).
     */
    protected boolean mIsHistoryAdapter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search1);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comm_listViewa);
        EmptyRL = (RelativeLayout) findViewById(R.id.comm_empty_rla);

        /*-----------搜索框和搜索界面---------------------*/
        etInput = (EditText) findViewById(R.id.et_input_a);
        btnClear = (ImageButton) findViewById(R.id.btn_clear_a);
        searchListView = (ListView) findViewById(R.id.listView_fr_searcha);// 搜索栏列表
        tvSearchEmptyTips = (TextView) findViewById(R.id.comm_empty_tipsa);
        liSearchView = (LinearLayout) findViewById(R.id.li_search_box_a);
        tvSearchHistoryTip = (TextView) findViewById(R.id.tv_comm_search_history_tips);
        /*----------搜索框和搜索界面结束---------------------*/
    }

    @Override
    protected void initView() {

        /*------------------搜索类------------------------*/
        mHistoryAdapter = new QuickAdapter<String>(this, R.layout.item_search_history) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_name, item);
            }
        };

        mAutoCompleteAdapter = new QuickAdapter<QuickSearchResultBean>(this, R.layout.item_quick_search) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuickSearchResultBean item) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_content, item.getDetail());
            }
        };

        // Subclasses can return false to hide the whole search bar.
        if (setSearchViewVisiable())
            liSearchView.setVisibility(View.VISIBLE);
        else
            liSearchView.setVisibility(View.GONE);

        mSearchType = getSearchHistoryStringTag(); //搜索类型，标记搜索历史

        // Falls back to the built-in text when the subclass returns null or an empty string.
        tvSearchEmptyTips.setText(TextUtils.isEmpty(getSearchEmptyTips()) ? "暂无搜索结果" : getSearchEmptyTips());
        hideSearchListView();
        // The footer is attached before setAdapter, because older platform versions reject footers
        // added after a ListView has an adapter.
        View emptyHistoryView = View.inflate(this, R.layout.layout_clear_search_history, null);// 搜索历史footer
        btnClearHistory = (TextView) emptyHistoryView.findViewById(R.id.clearbth);// 清除搜索历史按钮
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading right after the clear leaves the history empty, so showSearchHistory
                // hides this button and the footer divider.
                UserCacheWrapper.clearSearchHistory(BaseSearchActivity.this, mSearchType);
                showSearchHistory();
            }
        });
        searchListView.addFooterView(emptyHistoryView);// 添加清空记录按钮
        searchListView.setAdapter(mHistoryAdapter);
        hideSoftKeyBroad();
        showSearchHistory();
        /*------------------搜索类结束------------------------*/

        mPageNum = defaultPageNum();//初始为1
        mPageSize = defaultPageSize();
        mAdapter = createListAdapter();
        mPullToRefreshListView.setAdapter(mAdapter);
        etInput.setHint(getHindText());
        // The first load uses the hook defaults and passes false for isLoadLocal; searches and
        // back navigation pass true.
        getListDatas(defaultPageNum(), defaultPageSize(), false);

    }

    /**
     * 初始化页码
     *
     * @return
     */
    protected int defaultPageNum() {
        return 1;
    }

    /**
     * 默认分页大小
     *
     * @return
     */
    protected int defaultPageSize() {
        return 20;
    }


    /**
     * peekDecorView returns null before the window's decor exists, so in that case the keyboard
     * call is skipped.
     */
    protected void hideSoftKeyBroad() {
        // 隐藏输入法
        View firstView = this.getWindow().peekDecorView();
        if (firstView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(firstView.getWindowToken(), 0);
        }
    }

    @Override
    protected void initListener() {
        mPullToRefreshListView.setMode(getListviewMode());//设置上下拉刷新模式
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = defaultPageNum();
                getListDatas(mPageNum, mPageSize, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if the load fails, updateDataAndUI
                // moves it back.
                mPageNum++;
                getListDatas(mPageNum, mPageSize, false);
            }
        });

        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel opens when the finger lifts. History is loaded only when there is no
                // keyword, so existing suggestions stay. Returning false lets the EditText still
                // take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSearchListView();
                    if (StringUtils.isEmpty(mKeyword))
                        showSearchHistory();
                }
                return false;
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeyword = s.toString().trim();

                showOrHideClearButton(mKeyword);

                onAfterTextChanged();
            }

        });
        // Any editor action, including the keyboard's enter or search key, runs search; returning
        // true consumes it.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            search();

            return true;
        });
        // 搜索栏列表
        searchListView.setOnItemClickListener((parent, itemView, position, id) -> {

            if (searchListView.getAdapter() == null)
                return;

            hideSearchListView();// 隐藏搜索栏列表

            // 搜索历史
            if (mIsHistoryAdapter) {
                // The keyword is read from the tapped row's text, not from the adapter. Calling
                // setText fires the TextWatcher, which posts the event and runs searchData before
                // the result reload.
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                if (nameView.getText() != null) {
                    mKeyword = nameView.getText().toString();
                    etInput.setText(mKeyword);
                }
                // Picking a history entry reloads results without saving it again; only search()
                // writes history.
                returnToResultList(mKeyword);
            }
            // 智能搜索结果
            else {
                // The raw list position goes to the subclass, which resolves it against its own
                // suggestion data.
                returnToResultListItem(position);
            }

        });

        // 主列表项部点击事件
        mPullToRefreshListView.setOnItemClickListener((parent, itemView, position, id) -> onListViewItemClickListener(parent, itemView, position, id));
    }


    /**
     * 监听器,动态控制下拉刷新还是上下拉
     */
    protected void checkMode() {
        // The mode is recomputed on each scroll. With 20 rows and 8 visible, pull-up paging is
        // enabled (BOTH); with 5 rows all visible, only pull-down remains.
        getPullToRefreshListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 当内容大于1页时为上下拉，当内容小于1页时为下拉
                if (totalItemCount > visibleItemCount) {
                    getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        });
    }

    /**
     * 获取列表，上下拉
     *
     * @return
     */
    protected PullToRefreshBase.Mode getListviewMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * 当前关键字输入框内容变化回调
     */
    private void onAfterTextChanged() {

        // Posted on every change, including programmatic clears from the clear button and OnBack.
        EventBus.getDefault().post(new SearchKeyWordEvent(mKeyword));

        if (StringUtils.isEmpty(mKeyword)) {
            showSearchHistory();// 历史搜索结果
        } else {
            searchData();// 智能匹配
        }
        // 文本框光标位置设置在末尾
        etInput.setSelection(etInput.getText().length());
    }

    private void showOrHideClearButton(String mKeyword) {
        if (!StringUtils.isEmpty(mKeyword)) {
            btnClear.setVisibility(View.VISIBLE);
        } else
            btnClear.setVisibility(View.GONE);
    }

    /**
     * 强制更新ui,防止更新出错
     *
     * @param isSuccess
     */
    public void updateDataAndUI(boolean isSuccess, List<T> list) {
        try {
            if (mPullToRefreshListView != null)
                mPullToRefreshListView.onRefreshComplete();

            // A failed load undoes the increment made by pull-up, so the next pull-up asks for the
            // same page again. For example, page 3 fails, mPageNum goes back to 2, and the next
            // pull-up requests 3. A failed first page stays on it.
            if (!isSuccess) {
                if (mPageNum > defaultPageNum())
                    mPageNum--;
                return;
            }

            // The first page replaces the rows and later pages are appended. For example, page 1
            // calls setListData and page 2 calls addListData2Footer. The check uses the literal 1,
            // not defaultPageNum().
            if (mPageNum > 1) {
                mAdapter.addListData2Footer(list);
            } else
                mAdapter.setListData(list);

            // Only reached on success, so a failed load leaves the empty view and rows as they
            // were.
            resetEmptyView();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        OnBack();
    }

    /**
     * Back works in three stages: first it closes the panel, then it clears a non-empty keyword
     * and reloads the unfiltered list, and finally, with no keyword, it finishes. mKeyword is
     * cleared before getListDatas so the reload sees no filter. The setText("") that follows fires
     * the watcher, which refills history in the hidden panel.
     */
    protected void OnBack() {
        if (isSearchView()) {
            hideSearchListView();
            return;
        }

        if ("".equals(mKeyword)) {
            finish();
        } else {
            mKeyword = "";
            mPageNum = defaultPageNum();
            getListDatas(defaultPageNum(), defaultPageSize(), true);
            etInput.setText("");
        }

    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    protected BaseListViewAdapter<T> getmAdapter() {
        return mAdapter;
    }

    /**
     * Called only from updateDataAndUI after a successful load.
     */
    private void resetEmptyView() {
        if (mAdapter.getCount() <= 0) {
            EmptyRL.setVisibility(View.VISIBLE);
        } else if (mAdapter.getCount() > 0) {
            EmptyRL.setVisibility(View.GONE);
        }
    }

    /**
     * 创建主列表的Adapter
     *
     * @return
     */
    protected abstract BaseListViewAdapter<T> createListAdapter();


    /**
     * The subclass fetches the page and must report the outcome through updateDataAndUI, which
     * completes the refresh spinner and merges the rows.
     */
    protected abstract void getListDatas(int pageNum, int pagesize, boolean isLoadLocal);

    public BaseListViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 展示历史
     */
    private void showSearchHistory() {
        tvSearchHistoryTip.setText("搜索历史");
        mIsHistoryAdapter = true;
        searchListView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.clear();
        mHistoryAdapter.addAll(UserCacheWrapper.getSearchHistory(this, mSearchType));
        btnClearHistory.setVisibility(mHistoryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        searchListView.setFooterDividersEnabled(!mHistoryAdapter.isEmpty());
    }


    /**
     * Meant to be called by the subclass with the results of searchData. It swaps the panel to
     * suggestions and hides the clear-history button.
     */
    protected void showQuickSearchData(List<QuickSearchResultBean> quickSearchData) {
        tvSearchHistoryTip.setText("搜索结果");
        mIsHistoryAdapter = false;
        searchListView.setAdapter(mAutoCompleteAdapter);
        btnClearHistory.setVisibility(View.GONE);
        mAutoCompleteAdapter.clear();
        mAutoCompleteAdapter.addAll(quickSearchData);
        searchListView.setFooterDividersEnabled(false);
    }


    /**
     * A blank keyword only shows a toast. Otherwise the keyword is saved to history before the
     * first-page reload.
     */
    private void search() {
        if (StringUtils.isEmpty(mKeyword)) {
            showShortToast("请先输入关键词");
            return;
        }
        hideSearchListView();
        UserCacheWrapper.saveSearchHistory(this, mKeyword, mSearchType);
        returnToResultList(mKeyword);
    }


    /**
     * 搜索type，去区分搜索的类型，可以做到搜索历史的区分
     *
     * @return
     */
    protected String getSearchHistoryStringTag() {
        // getClass() returns the runtime subclass, so two screens built on this base get separate
        // history lists.
        return getClass().getName();
    }


    /**
     * Clearing isSearchView here is what lets OnBack move on past the panel stage.
     */
    protected void hideSearchListView() {
        tvSearchHistoryTip.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        EmptyRL.setVisibility(View.GONE);
        isSearchView = false;
    }

    public boolean isSearchView() {
        return isSearchView;
    }

    /**
     * Hides the result list and the empty view so that only the panel and its tip are visible.
     */
    protected void showSearchListView() {
        tvSearchHistoryTip.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        EmptyRL.setVisibility(View.GONE);
        isSearchView = true;
    }


    /**
     * 获取搜索为空时的提示文字
     *
     * @return
     */
    protected abstract String getSearchEmptyTips();

    /**
     * 获取编辑框提示文字
     *
     * @return
     */
    protected abstract String getHindText();


    // 显示搜索栏
    protected boolean setSearchViewVisiable() {
        return true;
    }

    /**
     * Called on each text change that leaves a non-empty keyword; results should be passed to
     * showQuickSearchData.
     */
    protected abstract void searchData();

    /**
     * The base version ignores mSearchKey and restarts paging from the first page; overrides
     * receive the key.
     */
    protected void returnToResultList(String mSearchKey) {
        hideSoftKeyBroad();
        mPageNum = defaultPageNum();
        getListDatas(defaultPageNum(), defaultPageSize(), true);//隐藏键盘，结果列表
    }

    protected abstract void returnToResultListItem(int position);

    protected abstract void onListViewItemClickListener(AdapterView<?> parent, View itemView, int position, long id);


}
