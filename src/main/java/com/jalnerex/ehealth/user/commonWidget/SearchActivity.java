/*
 * Base screen for a keyword search that shows one list in two modes: saved search history from
 * UserCacheWrapper, or autocomplete results passed to showQuickSearchData. The mIsHistoryAdapter
 * flag records which adapter is on the list and decides how item clicks are handled. Typing
 * updates mKeyword and, while quick search is on, switches between the history for empty input and
 * the subclass's searchData otherwise. Submitting from the keyboard saves the keyword to history
 * for the search type taken from the intent, then hands it to the subclass through
 * returnToResultList.
 */
package com.jalnerex.ehealth.user.commonWidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.util.List;

@Deprecated
public abstract class SearchActivity extends BaseActivity {
    /**
     * Intent extra key whose value becomes the history type, so each search type keeps a separate
     * history.
     */
    protected static String PARAM_SEARCH_TYPE = "param_search_type";
    public static final String ISFULLDATA = "1";
    public static final String NOFULLDATA = "0";
    protected static String PARAM_OPEN_QUICK_SEARCH = "param_open_quick_search";

    private ListView listView;
    private EditText etInput;
    private ImageButton btnClear;
    private TextView btnClearHistory;
    private ImageButton btnBack;

    private String mSearchType;


    /**
     * Holds the trimmed current input, or the text of a tapped history row; it starts empty so
     * search() rejects a submit before any typing.
     */
    protected String mKeyword = "";
    //是否开启quickSearch
    private boolean mIsOpenQuickSearch = true;

    //是否是历史记录adapter
    protected boolean mIsHistoryAdapter = true;


    /**
     * Each history row shows one cached keyword in tv_name, which the item click handler reads
     * back.
     */
    private QuickAdapter<String> mHistoryAdapter = new QuickAdapter<String>(this, R.layout.item_search_history) {
        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            helper.setText(R.id.tv_name, item);
        }
    };

    /**
     * Each autocomplete row binds name, time and detail from a QuickSearchResultBean.
     */
    private QuickAdapter<QuickSearchResultBean> mAutoCompleteAdapter = new QuickAdapter<QuickSearchResultBean>(this, R.layout.item_quick_search) {
        @Override
        protected void convert(BaseAdapterHelper helper, QuickSearchResultBean item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_content, item.getDetail());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mSearchType = getIntent().getStringExtra(PARAM_SEARCH_TYPE);


        // showSearchHistory uses listView and btnClearHistory, which initView assigns, so both
        // must be set before this call.
        showSearchHistory();

    }

    @Override
    protected void initView() {
        btnClear = (ImageButton) findViewById(R.id.btn_clear);
        etInput = (EditText) findViewById(R.id.et_input);
        listView = (ListView) findViewById(R.id.listView);

        // The clear-history button lives in a list footer, so it sits below the history rows and
        // is hidden when the history is empty.
        View footer = View.inflate(this, R.layout.layout_clear_search_history, null);
        btnClearHistory = (TextView) footer.findViewById(R.id.clearbth);
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the history for the current search type, then reloads the now empty
                // list, which hides the footer button.
                UserCacheWrapper.clearSearchHistory(SearchActivity.this, mSearchType);
                showSearchHistory();
            }
        });

        listView.addFooterView(footer);
        listView.setAdapter(mHistoryAdapter);
    }

    @Override
    protected void initListener() {
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etInput.setText("");
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed so whitespace-only input counts as empty and brings back the history.
                mKeyword = editable.toString().trim();
                showOrHideClearButton(mKeyword);
                //是否使用quicksearch自动联想功能
                if (mIsOpenQuickSearch) {
                    onAfterTextChanged();
                }
            }
        });
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Any editor action, whatever its actionId, runs search() and is reported as handled.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getAdapter() == null) {
                    return;
                }

                // The flag, not the row type, picks the branch, so it must match the adapter on
                // the list; showSearchHistory and showQuickSearchData set both together.
                if (mIsHistoryAdapter) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_name);
                    if (textView.getText() != null) {
                        // A tapped history row becomes the keyword without being saved again, so
                        // its place in the history is unchanged.
                        mKeyword = textView.getText().toString();
                    }
                    returnToResultList(mKeyword);
                } else {
                    // Autocomplete clicks pass only the row position; the subclass maps it to its
                    // own result data.
                    returnToResultListItem(position);
                }
            }
        });

    }

    private void showOrHideClearButton(String text) {
        if (!StringUtils.isEmpty(text)) {
            btnClear.setVisibility(View.VISIBLE);
        } else {
            btnClear.setVisibility(View.GONE);
        }
    }

    private void onAfterTextChanged() {
        if (StringUtils.isEmpty(mKeyword)) {
            showSearchHistory();
        } else {
            searchData();
        }
    }

    //显示搜索历史记录
    private void showSearchHistory() {
        mIsHistoryAdapter = true;
        listView.setAdapter(mHistoryAdapter);
        // The adapter is cleared and refilled from the cache, so repeated calls replace rows
        // rather than append them.
        mHistoryAdapter.clear();
        mHistoryAdapter.addAll(UserCacheWrapper.getSearchHistory(SearchActivity.this, mSearchType));
        btnClearHistory.setVisibility(mHistoryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        // With an empty history the footer divider is turned off along with its button.
        listView.setFooterDividersEnabled(!mHistoryAdapter.isEmpty());
    }


    //显示quickSearch
    protected void showQuickSearchData(List<QuickSearchResultBean> list) {
        // Switches the list to autocomplete rows; after this, item clicks go to
        // returnToResultListItem and the clear-history button stays hidden.
        mIsHistoryAdapter = false;
        listView.setAdapter(mAutoCompleteAdapter);
        btnClearHistory.setVisibility(View.GONE);
        mAutoCompleteAdapter.clear();
        mAutoCompleteAdapter.addAll(list);
        listView.setFooterDividersEnabled(false);
    }


    //保存搜索历史记录
    private void search() {
        // An empty keyword shows a toast and stops, so nothing is saved or returned.
        if (StringUtils.isEmpty(mKeyword)) {
            showShortToast("请先输入关键词");
            return;
        }
        // The keyword is saved before returnToResultList runs, so it is already in history when
        // the subclass handles it.
        UserCacheWrapper.saveSearchHistory(this, mKeyword, mSearchType);
        returnToResultList(mKeyword);
    }

    //正式开始搜索 具体子类实现
    protected abstract void searchData();

    //保存数据返回前一个界面 具体子类实现
    protected abstract void returnToResultList(String keyword);

    //保存数据返回前一个界面 具体子类实现
    protected abstract void returnToResultListItem(int position);
}
