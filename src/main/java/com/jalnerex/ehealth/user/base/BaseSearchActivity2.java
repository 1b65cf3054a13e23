/*
 * Abstract base for a screen that shows a paged pull-to-refresh list and switches into a search
 * mode when the input box is first touched. In normal mode, pulls call getListDatas with mPageNum.
 * In search mode they call getSearchListDatas with mSearchPageNum, and subclasses hand results
 * back through updateDataAndUI, which replaces or appends adapter data and rolls the page back on
 * failure or empty pages. Entering search mode snapshots the current list into mSourceData, and
 * OnBack restores it. History is kept per SearchHistoryType through UserCacheWrapper and shown in
 * a separate list with a clear-history footer.
 */
package com.jalnerex.ehealth.user.base;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.enums.SearchHistoryType;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchActivity2<T, V extends BaseSearchHistoryItemBean> extends
		BaseActivity {
	/**
	 * The normal list and the search list keep separate page counters, both starting at 1, so
	 * search paging never disturbs the normal list's position.
	 */
	private int mPageNum = 1;
	private int mSearchPageNum = 1;
	/**
	 * Page size passed to both fetch methods; a subclass changes it with setPageCount inside
	 * initParam.
	 */
	private int mPageCount = 30;
	protected String mKeyword = "";
	/**
	 * Selects which counter and fetch method pulls and updateDataAndUI use; set on the first touch
	 * of the input and cleared by OnBack and reset.
	 */
	private boolean mIsSearchMode = false;
	private boolean mIsAutoGetData = true;
	private String mSearchType;
	ImageView ivSearch;
	protected EditText etInput;
	ImageButton btnClear;
	RelativeLayout rlSearchBox;
	protected TextView tvHistoryTitle;
	protected LinearLayout llHistory;
	protected ListView lvHistory;
	/**
	 * Created in initView by createListAdapter, so it is null until initView has run.
	 */
	private BaseListViewAdapter<T> mAdapter;
	// 搜索前保存一下数据源，用来退出搜索的时候还原数据源
	private List<T> mSourceData = new ArrayList<T>();
	protected PullToRefreshListView listView;
	protected TextView btnClearHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_search2);
		hideSoftKeyBroad();
	}

	@Override
	public void initViewIds() {
		super.initViewIds();
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		etInput = (EditText) findViewById(R.id.et_input);
		btnClear = (ImageButton) findViewById(R.id.btn_clear);
		rlSearchBox = (RelativeLayout) findViewById(R.id.rl_search_box);
		tvHistoryTitle = (TextView) findViewById(R.id.tv_history_title);
		llHistory = (LinearLayout) findViewById(R.id.ll_history);
		lvHistory = (ListView) findViewById(R.id.lv_history);
		listView = (PullToRefreshListView) findViewById(R.id.comm_listView);
	}

	@Override
	protected void initView() {
		// initParam runs before anything reads listView, the page size or the auto-load flag. A
		// subclass calls setPageCount or setAutoGetData here if it needs them.
		initParam();
		// Every history read, save and clear uses this key, so each subclass keeps its own history
		// list.
		mSearchType = getSearchHistoryStringTag().getKey();
		mAdapter = createListAdapter();
		listView.setAdapter(mAdapter);
		listView.setMode(getListviewMode());
		View view = View.inflate(this,
				R.layout.layout_clear_search_history, null);
		btnClearHistory = (TextView) view
				.findViewById(R.id.clearbth);
		if (btnClearHistory != null) {
			btnClearHistory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserCacheWrapper.clearSearchHistory(
							BaseSearchActivity2.this, mSearchType);
					showHistory();
				}
			});
		}
		// The footer is added before setAdapter, which older ListView versions require.
		lvHistory.addFooterView(view);
		lvHistory.setAdapter(mHistoryAdapter);
		// The first load passes isInit true; loads from pulls pass false.
		if (mIsAutoGetData) {
			getListDatas(mPageNum, mPageCount, true);
		}
	}

	@Override
	protected void initListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 of whichever mode is active, rebuilding the search
				// bean from the current keyword each time.
				if (mIsSearchMode) {
					mSearchPageNum = 1;
					getSearchListDatas(mSearchPageNum, mPageCount,
							generateSearchHistoryItemBean(mKeyword), false);
				} else {
					mPageNum = 1;
					getListDatas(mPageNum, mPageCount, false);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mIsSearchMode) {
					// The counter is raised before the fetch. If that page fails or comes back
					// empty, updateDataAndUI lowers it again: page 3 empty leaves the counter at
					// 2, so the next pull asks for 3 again.
					mSearchPageNum++;
					getSearchListDatas(mSearchPageNum, mPageCount,
							generateSearchHistoryItemBean(mKeyword), false);
				} else {
					mPageNum++;
					getListDatas(mPageNum, mPageCount, false);
				}
			}
		});

		etInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch of a session takes the snapshot. Returning false leaves the
				// event unconsumed, so the EditText still takes focus and places the cursor.
				if (!mIsSearchMode) {
					saveSourceData();
					if (TextUtils.isEmpty(etInput.getText().toString())) {
						showHistory();
					}
					mIsSearchMode = true;
				}
				return false;
			}
		});

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText fires afterTextChanged, which in search mode also resets paging and
				// shows history.
				etInput.setText("");
				mSearchPageNum = 1;
				showHistory();
			}
		});

		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!mIsSearchMode) { // 退出搜索模式后还会触发文本监听,所以这里判断
					return;
				}
				// Trimming means whitespace-only input counts as empty and shows history instead
				// of searching.
				mKeyword = s.toString().trim();
				showOrHideClearButton(mKeyword);
				mSearchPageNum = 1;
				if (TextUtils.isEmpty(mKeyword)) {
					showHistory();
				} else {
					// With quick search on (the default), every edit searches page 1 with isSearch
					// false and saves nothing to history. With it off, only the result list is
					// shown until an editor action.
					if (isOpenQuicklySearch()) {
						search(generateSearchHistoryItemBean(mKeyword), false);
					} else {
						llHistory.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any editor action is handled, since actionId is not checked. A null bean is not
				// saved, and search then shows a toast; returning true consumes the action.
				hideSoftKeyBroad();

				V item = generateSearchHistoryItemBean(mKeyword);
				if (item != null) {
					saveSearchHistory(item);
				}
				mSearchPageNum = 1;
				search(item, true);
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				doItemClick(parent, view, position, id);
			}
		});
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getAdapter returns the list's header/footer wrapper, so a tap on the clear
				// footer gives a null item and is ignored.
				V item = (V) parent.getAdapter().getItem(position);
				if (item != null) {
					mKeyword = item.getKey();
					// This setText fires afterTextChanged, which already runs the search when
					// quick search is on; hence the explicit search below only when it is off.
					etInput.setText(mKeyword);
					etInput.setSelection(mKeyword.length());
					saveSearchHistory(item);
					// 设置关键词之后看是否要执行搜索
					if (!isOpenQuicklySearch()) {
						hideSoftKeyBroad();
						search(item, true);
					}
				}
			}
		});
	}

	// //////////////////////////搜索历史逻辑/////////////////////////////////////
	protected void showHistory() {
		// Swaps panels and reloads history from the cache on every call. The clear button and
		// footer divider are hidden when there is no history.
		llHistory.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		mHistoryAdapter.clear();
		mHistoryAdapter.addAll(UserCacheWrapper.getSearchHistory2(this,
				mSearchType));
		if (btnClearHistory != null) {
			if (mHistoryAdapter.isEmpty()) {
				btnClearHistory.setVisibility(View.GONE);
			} else {
				btnClearHistory.setVisibility(View.VISIBLE);
			}
		}
		lvHistory.setFooterDividersEnabled(!mHistoryAdapter.isEmpty());
	}

	protected QuickAdapter<V> mHistoryAdapter = new QuickAdapter<V>(this,
			R.layout.item_search_history) {
		@Override
		protected void convert(BaseAdapterHelper helper, V item) {
			// Each history row shows only the bean's key.
			helper.setText(R.id.tv_name, item.getKey());
		}
	};

	/**
	 * isSearch is true for an editor action or a history tap, and false for quick searches and
	 * search-mode pulls.
	 */
	protected void search(BaseSearchHistoryItemBean item, boolean isSearch) {
		if (item != null) {
			listView.setVisibility(View.VISIBLE);
			getSearchListDatas(mSearchPageNum, mPageCount, item, isSearch);
		} else {
			showShortToast("请先输入关键词");
		}
	}

	protected void saveSearchHistory(V item) {
		UserCacheWrapper.saveSearchHistory2(this, item, mSearchType);
	}

	protected void hideSoftKeyBroad() {
		// Skips hiding the keyboard when the window has no decor view yet.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// /////////////////////抽象方法//////////////////////////////
	protected abstract void doItemClick(AdapterView<?> parent, View view,
			int position, long id);

	protected abstract void initParam();

	protected abstract void getListDatas(int pageNum, int pageCount,
			boolean isInit);

	protected abstract void getSearchListDatas(int pageNum, int pageCount,
			BaseSearchHistoryItemBean item, boolean isSearch);

	protected abstract SearchHistoryType getSearchHistoryStringTag();

	protected abstract V generateSearchHistoryItemBean(String key);

	protected abstract BaseListViewAdapter<T> createListAdapter();

	// /////////////////////抽象方法/////////////////////////

	/**
	 * 带有这个添加了就是输入的同时就有新数据字段返回的，否则点击搜索按钮才搜索数据
	 */
	public boolean isOpenQuicklySearch() {
		// Subclasses override this with false so that searching only happens on the editor action
		// or a history tap.
		return true;
	}

	private void showOrHideClearButton(String keywords) {
		if (!StringUtils.isEmpty(keywords)) {
			btnClear.setVisibility(View.VISIBLE);
		} else {
			btnClear.setVisibility(View.GONE);
		}
	}

	/**
	 * Subclasses call this with each fetch result. The refresh indicator is stopped first in every
	 * case. On page 1, the adapter data is replaced, even with a null or empty list; later pages
	 * are appended only when non-empty. For example, in normal mode with mPageNum 2, a success
	 * with zero items sets mPageNum back to 1.
	 */
	public void updateDataAndUI(boolean postSuccess, List<T> tempList) {
		try {
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// The counter adjusted is chosen by the mode at the time the result arrives.
			if (mIsSearchMode) {
				if (postSuccess) {
					if (mSearchPageNum > 1) {
						if (tempList != null && tempList.size() > 0) {
							mAdapter.addListData2Footer(tempList);
						} else {
							mSearchPageNum--;
						}
					} else {
						mAdapter.setListData(tempList);
					}
				} else if (mSearchPageNum > 1) {
					mSearchPageNum--;
				}
			} else {
				if (postSuccess) {
					if (mPageNum > 1) {
						if (tempList != null && tempList.size() > 0) {
							mAdapter.addListData2Footer(tempList);
						} else {
							mPageNum--;
						}
					} else {
						mAdapter.setListData(tempList);
					}
				} else if (mPageNum > 1) {
					mPageNum--;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onBackBtnClick() {
		OnBack();
	}

	@Override
	public void onBackPressed() {
		OnBack();
	}

	protected void OnBack() {
		// The first back press in search mode only leaves search; a later one finishes the
		// activity. The flag is cleared before setText so that afterTextChanged returns early and
		// does not reopen history.
		if (mIsSearchMode) {
			llHistory.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mIsSearchMode = false;
			etInput.setText("");
			mKeyword = "";
			showOrHideClearButton(mKeyword);
			etInput.clearFocus();
			restoreSourceData();
		} else {
			finish();
		}
	}

	private void saveSourceData() {
		// Cleared first so snapshots from repeated search sessions do not pile up.
		mSourceData.clear();
		mSourceData.addAll(mAdapter.getListData());
	}

	private void restoreSourceData() {
		mAdapter.setListData(mSourceData);
	}

	protected void setPageCount(int pageCount) {
		mPageCount = pageCount;
	}

	protected void setAutoGetData(boolean isAuto) {
		mIsAutoGetData = isAuto;
	}

	/**
	 * Only the normal-mode counter is set; the search counter is reset by the input and pull
	 * handlers.
	 */
	public void setPageNum(int pageNum) {
		this.mPageNum = pageNum;
	}

	public void reset() {
		// The flag is cleared before setText for the same reason as in OnBack. No data is fetched
		// here, so the list stays empty until the caller loads it.
		mIsSearchMode = false;
		etInput.setText("");
		etInput.clearFocus();

		mSearchPageNum = 1;
		mPageNum = 1;

		mSourceData.clear();
		mAdapter.clear();

		llHistory.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	protected void setSearchHint(String hint) {
		etInput.setHint(hint);
	}
	
	protected PullToRefreshBase.Mode getListviewMode() {
		// BOTH enables pull-down refresh and pull-up paging; subclasses can override this to limit
		// either one.
		return PullToRefreshBase.Mode.BOTH;
	}

	public BaseListViewAdapter<T> getmAdapter() {
		return mAdapter;
	}
}
