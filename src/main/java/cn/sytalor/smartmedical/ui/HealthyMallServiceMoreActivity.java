/*
 * Shows a searchable list of special services, wired like the package list for search and refresh
 * but with offset paging. Each request sends the keyword, the fixed value 20 and an offset that
 * fetchServices raises by one before every send and reload resets to 0. showServices appends rows
 * to dataList unless the list view is refreshing, and adds them only while the adapter count is
 * below the halved total. Each row's price is the discount fee when it is positive, and the
 * original fee otherwise.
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
import cn.sytalor.smartmedical.adapter.ServiceListAdapter;
import cn.sytalor.smartmedical.protocol.Message;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.ProtocolHandler;
import cn.sytalor.smartmedical.protocol.bean.HealthyMallServiceBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalHealthyMallServiceListMessage;
import cn.sytalor.smartmedical.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import roboguice.inject.InjectView;

public class HealthyMallServiceMoreActivity extends BaseActivity implements
		OnClickListener {
	CheckBox moreCheckBox;
	BaseListAdapter<WeakHashMap<String, Object>> adapter;
	boolean loading;
	@InjectView(R.id.lv_healthy_mall_service_list)
	MyListView listView;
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
	private int page;
	/**
	 * Starts at 0 and is raised before each send, so the first request carries 1 and each
	 * load-more the next value; reload puts it back to 0.
	 */
	private int offset;
	ArrayList<WeakHashMap<String, Object>> dataList;
	/**
	 * Last service list received or passed in; showServices reads this field rather than its
	 * parameter, and every caller sets the two to the same list.
	 */
	List<HealthyMallServiceBean> services = null;
	private String keyword = "";
	boolean twoPerRow = true;
	int totalNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_mall_service_more_layout);
		moreCheckBox = new CheckBox(this);
		moreCheckBox.setButtonDrawable(R.drawable.good_more_button_icon);
		moreCheckBox.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(moreCheckBox, 0);
		dataList = new ArrayList<WeakHashMap<String, Object>>();
		
		setTitle(getResources().getString(R.string.healthy_mall_service_title));
		bindListeners();
		initList();
		Bundle bData = getIntent().getExtras();
		// When the total key is absent, getInt gives 0.
		if (bData != null) {
			services = bData.getParcelableArrayList("serviceData");
			totalNum = bData.getInt("serviceDataTotalNum");
		}
		if (services != null && services.size() > 0) {
			showServices(services, totalNum);
		} else {
			fetchServices();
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
			// Blank input only shows a toast; otherwise the untrimmed text becomes the keyword and
			// the list is emptied before reload, so new rows do not append to old ones.
			if (txt != null && txt.trim().length() > 0) {
				keyword = txt;
				dataList.clear();
				listView.clearList();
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
		// Rebinds the list and resets page to 1, then redisplays the cached services without a
		// request; offset is left as it is.
		initList();
		if (listView != null) {
			listView.clearList();
		}
		if (dataList != null) {
			dataList.clear();
		}
		if (services != null && services.size() > 0) {
			showServices(services, totalNum);
		} else {
			if (services != null && services.size() > 0) {
				showServices(services, totalNum);
			}
		}
	}

	private void initList() {
		ListRefreshListener listener = new ListRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				HealthyMallServiceMoreActivity.this.onLoadMore();
			}
		};
		if (adapter == null) {
			adapter = createAdapter();
		}
		if (listView != null) {
			listView.reset();
			listView.setMyAdapter(adapter);
			listView.setListener(listener);
		}
		loading = false;
		page = 1;
	}

	final void onLoadMore() {
		// Raises offset and sends a request; showServices appends the reply unless the list view
		// is refreshing.
		fetchServices();
	}

	private int getPage() {
		return page;
	}

	final void reload() {
		resetPaging();
		// Offset becomes 0 here and 1 by the time the request is sent.
		fetchServices();
	}

	private void fetchServices() {
		incrementOffset();
		sendServiceRequest();
	}

	private void incrementOffset() {
		offset += 1;

	}

	private void sendServiceRequest() {
		ProtocolClient client = new ProtocolClient(this, false);
		// Arguments are the keyword, the fixed value 20 and the offset after its increment.
		client.send("/hrs/servlet/searchSpecialServices",
				new MedicalHealthyMallServiceListMessage(keyword, 20, getOffset()));
		client.send(new ProtocolHandler() {

			@Override
			public void onSuccess(Message msg) {
				MedicalHealthyMallServiceListMessage response = (MedicalHealthyMallServiceListMessage) msg;
				// The field is set before showServices runs, which its loop depends on.
				totalNum = response.getTotal();
				List<HealthyMallServiceBean> services = response.data;
				HealthyMallServiceMoreActivity.this.services = services;
				showServices(services, totalNum);
			}
		});
	}

	private void showServices(List<HealthyMallServiceBean> services, int totalNum) {
		// During a refresh, rows are cleared and the list view reset, so the reply replaces the
		// list instead of extending it.
		if (listView.isRefreshing()) {
			dataList.clear();
			listView.reset();
		}
		// with two items per row, the page count is half the total, rounded up
		if (twoPerRow && totalNum != 0) {
			// Example: a total of 45 gives 45 / 2 + 1 = 23, and 44 gives 22.
			totalNum = totalNum % 2 == 0 ? totalNum / 2 : totalNum / 2 + 1;
		}
		setPage(totalNum);
		// Rows are added only while the adapter holds fewer items than the halved total: a count
		// of 20 against 23 adds the reply, while 23 against 23 adds nothing.
		if (listView.getAdapterCount() < getPage()) {
			WeakHashMap<String, Object> map;
			for (int i = 0; i < this.services.size(); i++) {
				HealthyMallServiceBean data = this.services.get(i);
				String serviceUrl = data.getLogo();
				double currentPrice = data.getDiscountFee();
				double originalPrice = data.getOriginalFee();
				double price = 0.00;
				// A discount fee of 0 or below falls back to the original fee, so discount 0 and
				// original 88.0 give 88.0.
				if (currentPrice > 0) {
					price = currentPrice;
				} else {
					price = originalPrice;
				}
				String name = data.getName();
				map = new WeakHashMap<String, Object>();
				map.put("serviceItemUrl", serviceUrl);
				map.put("serviceItemName", name);
				map.put("serviceItemPrice", price);
				map.put("serviceItemData", data);
				dataList.add(map);
			}
			listView.setList(dataList);
		}
		
		// Child 1 shows the list and child 2 the no-data text.
		if (!listView.getAdapter().isEmpty()) {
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

	/**
	 * Passes the halved total, not the offset, to the list view.
	 */
	private void applyPage() {
		listView.setTotalCount(page);
	}

	private void resetLoading() {
		loading = false;
	}

	private void resetPaging() {
		setPage(1);
		setOffset(0);
	}

	private void setOffset(int offset) {
		this.offset = offset;
	}

	private int getOffset() {
		return offset;
	}

	private void setPage(int totalNum) {
		this.page = totalNum;
	}

	protected BaseListAdapter<WeakHashMap<String, Object>> createAdapter() {
		return new ServiceListAdapter(this);
	}

	protected BaseListAdapter<WeakHashMap<String, Object>> createSearchAdapter() {
		return new ServiceListAdapter(this);
	}
}
