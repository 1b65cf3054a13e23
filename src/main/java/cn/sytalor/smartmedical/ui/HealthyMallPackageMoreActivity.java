/*
 * Shows a searchable list of health packages in a MyListView that sits inside a ViewFlipper. If
 * the intent extras carry a non-empty package list, that list is displayed; otherwise packages are
 * requested from the server with the current keyword, and a search stores a new keyword and
 * requests again. Every list, whether passed in or received, goes through showPackages, which
 * rebuilds dataList, gives it to the list view and flips to the list or the no-data text. The list
 * view's refresh callback redisplays the cached packages, while its load-more callback repeats the
 * request.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.BaseListAdapter;
import cn.sytalor.smartmedical.adapter.PackageListAdapter;
import cn.sytalor.smartmedical.protocol.Message;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.ProtocolHandler;
import cn.sytalor.smartmedical.protocol.bean.ComboBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalComboListMessage;
import cn.sytalor.smartmedical.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import roboguice.inject.InjectView;

public class HealthyMallPackageMoreActivity extends BaseActivity implements
		OnClickListener {
	CheckBox moreCheckBox;
	BaseListAdapter<WeakHashMap<String, Object>> adapter;
	boolean loading;
	@InjectView(R.id.lv_healthy_mall_package_list)
	MyListView packageListView;
	@InjectView(R.id.mall_vf_listView)
    ViewFlipper listFlipper;
	@InjectView(R.id.mall_text_no_data)
    TextView noDataText;
	@InjectView(R.id.keyword)
	EditText keywordInput;
	@InjectView(R.id.image_clear_keyword_id)
	ImageView clearKeywordButton;
	@InjectView(R.id.search_id)
	TextView searchButton;
	/**
	 * Value handed to the list view's setTotalCount; initList and reload set it to 1, and
	 * showPackages replaces it with the halved total.
	 */
	private int page;
	ArrayList<WeakHashMap<String, Object>> dataList;
    /**
     * Last package list shown, from the extras or the latest response; refresh redisplays it
     * without sending a request.
     */
    List<ComboBean> packages = null;
	/**
	 * Starts empty, so the first request sends an empty keyword; only a non-blank search changes
	 * it.
	 */
	private String keyword = "";
	boolean twoPerRow = true;
	int totalNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_mall_package_more_layout);
		moreCheckBox = new CheckBox(this);
		moreCheckBox.setButtonDrawable(R.drawable.good_more_button_icon);
		// Copies the layout params of showQuickNavBtn so the checkbox matches that button, and
		// index 0 puts it first in titleBtns.
		moreCheckBox.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(moreCheckBox, 0);
		
		dataList = new ArrayList<WeakHashMap<String, Object>>();
		
		bindListeners();
		
		setTitle(getResources().getString(R.string.healthy_mall_package_title));
		initList();
		Bundle bData = getIntent().getExtras();
		if (bData != null) {
			packages = bData.getParcelableArrayList("packageData");
			totalNum = bData.getInt("packageDataTotalNum");
		}
		// An absent or empty passed list falls back to a server request.
		if (packages != null && packages.size() > 0) {
			showPackages(packages, totalNum);
		} else {
			fetchPackages();
		}
	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		clearKeywordButton.setOnClickListener(this);
		keywordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (keywordInput.getText().toString().length() > 0) {
					clearKeywordButton.setVisibility(View.VISIBLE);
				} else {
					clearKeywordButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		moreCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_clear_keyword_id:
			keywordInput.setText("");
			break;
		case R.id.search_id:
			String txt = keywordInput.getText().toString();
			// Blank or whitespace-only input shows a toast and keeps the previous keyword and
			// list; non-blank text is stored untrimmed.
			if (txt != null && txt.trim().length() > 0) {
				keyword = txt;
				dataList.clear();
				packageListView.clearList();
				reload();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_mall_goods_no_keyword),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	final void refresh() {
		// initList rebinds the adapter and listener and puts page back to 1; the cached packages
		// are then redisplayed, so a pull-to-refresh sends no request.
		initList();
		if (packageListView != null) {
			packageListView.clearList();
		}
		if (dataList != null) {
			dataList.clear();
		}
		if (packages != null && packages.size() > 0) {
			showPackages(packages, totalNum);
		} else {
			if (packages != null && packages.size() > 0) {
				showPackages(packages, totalNum);
			}
		}
	}

	/**
	 * Builds a listener that forwards the list view's refresh and load-more events to this
	 * activity; the adapter is created only on the first call and reused after that.
	 */
	private void initList() {
		ListRefreshListener listener = new ListRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				HealthyMallPackageMoreActivity.this.onLoadMore();
			}
		};
		if (adapter == null) {
			adapter = createAdapter();
		}
		if (packageListView != null) {
			packageListView.reset();
			packageListView.setMyAdapter(adapter);
			packageListView.setListener(listener);
		}
		loading = false;
		page = 1;
	}

	final void onLoadMore() {
		// Sends the same keyword request as the first load, with no page argument, and
		// showPackages clears the list before filling it, so the reply replaces the rows.
		fetchPackages();
	}

	final void reload() {
		resetPage();
		fetchPackages();
	}

	private void fetchPackages() {
		sendPackageRequest();
	}

	private void sendPackageRequest() {
		ProtocolClient client = new ProtocolClient(this, false);
		// The path and message are given in one send call and the response handler in a second;
		// only onSuccess is handled here.
		client.send("/hrs/servlet/getProductList",
				new MedicalComboListMessage(keyword));
		client.send(new ProtocolHandler() {

			@Override
			public void onSuccess(Message msg) {
				MedicalComboListMessage response = (MedicalComboListMessage) msg;
				// Total and data are kept in fields so refresh can redisplay them later.
				totalNum = response.getTotal();
				List<ComboBean> packages = response.data;
				HealthyMallPackageMoreActivity.this.packages = packages;
				showPackages(packages, totalNum);
			}
		});
	}

	private void showPackages(List<ComboBean> packages, int totalNum) {
		if (packageListView != null) {
			packageListView.clearList();
		}
		if (dataList != null) {
			dataList.clear();
		}
		// with two items per row, the page count is half the total, rounded up
		if (twoPerRow && totalNum != 0) {
			// For example, a total of 7 gives 7 / 2 + 1 = 4 and a total of 8 gives 4; a total of 0
			// skips this and stays 0.
			totalNum = totalNum % 2 == 0 ? totalNum / 2 : totalNum / 2 + 1;
		}
		// The parameter shadows the field, so the totalNum field keeps the raw total while page
		// gets the halved value.
		setPage(totalNum);
		WeakHashMap<String, Object> map;
		for (int i = 0; i < packages.size(); i++) {
			ComboBean data = packages.get(i);
			float price = data.getPrice();
			String name = data.getProductName();
			// Each row is a map holding the name, the float price and the whole bean under fixed
			// keys for the adapter.
			map = new WeakHashMap<String, Object>();
			map.put("packageItemName", name);
			map.put("packageItemPrice", price);
			map.put("packageItemData", data);
			dataList.add(map);
		}
		packageListView.setList(dataList);
		// The adapter's emptiness after setList picks the flipper child: 1 for the list, 2 for the
		// no-data text.
		if (!packageListView.getAdapter().isEmpty()) {
			showList(listFlipper);
		} else {
			showEmpty(listFlipper, noDataText);
		}
		applyPage();
		resetLoading();
	}
	
	public void showList(ViewFlipper vf) {
		vf.setDisplayedChild(1);
	}

	public void showEmpty(ViewFlipper vf, TextView text) {
		text.setText(getResources().getString(R.string.sys_no_data));
		vf.setDisplayedChild(2);
	}

	private void applyPage() {
		packageListView.setTotalCount(page);
	}

	private void resetLoading() {
		loading = false;
	}

	private void resetPage() {
		setPage(1);
	}

	private void setPage(int totalNum) {
		this.page = totalNum;
	}

	protected BaseListAdapter<WeakHashMap<String, Object>> createAdapter() {
		return new PackageListAdapter(this);
	}

	protected BaseListAdapter<WeakHashMap<String, Object>> createSearchAdapter() {
		return new PackageListAdapter(this);
	}
}
