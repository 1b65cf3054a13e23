/*
 * Lets the user drill down through administrative regions stored in the local provinces.db, one
 * level per list, and keeps the chosen path on a stack. Each tap pushes the tapped region and
 * reloads its children by its code. Back pops one level and reloads the parent's children, or
 * closes the screen at the root. When a level has no rows or only a "-" placeholder, the screen
 * posts the whole stack as a List<City> on EventBus and finishes. For the supplement-info type, it
 * first fetches villages from the network and finishes after the user picks one.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.City;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetCommunityListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetCommunityListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.utils.DatabaseUtils;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RegionSelectActivity extends BaseActivity {
	public static final String TYPE_SUPPLEMENT_INFO = "111"; // 补充个人信息
	/**
	 * Holds the code whose children are listed. 0086 is the default top level, used when no
	 * currentCode is passed.
	 */
	private String currentRegionParentId = "0086"; // 当前数据的父ID
	// 所在地区数据源
	Stack<City> skRegionData = new Stack<City>();
	ListView listView;
	QuickAdapter<City> quickAdapter;
	/**
	 * Set after a village list loads from the network and cleared on back. While it is set, the
	 * next empty level ends the selection instead of fetching again.
	 */
	private boolean isLast = false;

	public static void startAction(Context context, String type) {
		Intent intent = new Intent(context, RegionSelectActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * @param context
	 * @param type
	 *            用补充个人信息
	 */
	public static void startAction(Context context, String type, String currentCode) {
		Intent intent = new Intent(context, RegionSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("currentCode", currentCode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The start id falls back to 0086 when the extra is missing or empty, as happens with the
		// two-argument startAction.
		currentRegionParentId = getIntent().getStringExtra("currentCode");
		if (TextUtils.isEmpty(currentRegionParentId))
			currentRegionParentId = "0086";
		// The database helper must be initialised before getData queries it.
		DatabaseUtils.initHelper(this, "provinces.db");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regin_select);
	}

	@Override
	public void initViewIds() {
		super.initViewIds();
		listView = findViewById(R.id.lv_region_select);
	}

	@Override
	protected void initView() {
		setTitle("所在地区");
		quickAdapter = new QuickAdapter<City>(this, R.layout.item_region) {
			@Override
			protected void convert(BaseAdapterHelper helper, City item) {
				helper.setText(R.id.tv_item_region, item.getName());
			}
		};
		listView.setAdapter(quickAdapter);
		getData();
		// The root record keeps the starting code as its parentId, so backing out of the first
		// picked level reloads the starting list.
		City city = new City("", "", currentRegionParentId);
		skRegionData.push(city);
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = (City) parent.getItemAtPosition(position);
				RegionSelectActivity.this.pushCityToStack(city);
				getData();
			}
		});
	}

	private void pushCityToStack(City city) {
		// Tapping a region whose code already equals the current parent id does not push a
		// duplicate entry.
		if (currentRegionParentId.equals(city.getCode()))
			return;
		currentRegionParentId = city.getCode();
		skRegionData.push(city);
	}

	@Override
	public void onBackPressed() {
		// With the stack [root, P], where P's parentId is 0086, back pops P, sets the id to 0086
		// and reloads that list. With only the root left, the pop empties the stack and the
		// activity closes.
		City city = skRegionData.pop();
		isLast = false;
		if (skRegionData.size() != 0 && !skRegionData.empty()) {
			currentRegionParentId = city.getParentId();
			getData();
		} else {
			super.onBackPressed();
		}
	}

	private void getData() {
		// 没区域,村要从网络找
		List<City> list = DatabaseUtils.getHelper().queryAllByColumn(City.class, "parentId", currentRegionParentId);
		// A null result, or a first row named "-", marks a level with no local children.
		if (list == null || "-".equals(list.get(0).getName())) {// 占位信息
			if (TYPE_SUPPLEMENT_INFO.equals(getIntent().getStringExtra("type"))) {// 只有在补充个人信息才需要从网络找
				if (isLast) {// 是最后一个了
					// Posts the picked path, root first, to EventBus subscribers such as
					// ShippingAddressEditActivity.onEventMainThread.
					EventBus.getDefault().post(createData());
					finish();
				} else
					searchCommunity(currentRegionParentId);
			} else {
				EventBus.getDefault().post(createData());
				finish();
			}
		} else {
			quickAdapter.clear();
			quickAdapter.addAll(list);
		}
	}

	/**
	 * Maps each village to a City whose code and id are the village code and whose parentId is the
	 * town code. Popping that entry therefore restores the town's code.
	 */
	private void wrapCityList(List<GetCommunityListResp.DataBean> list, String parentId) {
		List<City> bigList = new ArrayList<>();
		for (GetCommunityListResp.DataBean data : list) {
			City city = new City();
			city.setCode(data.getVillageCode());
			city.setName(data.getVillageName());
			city.setId(data.getVillageCode());
			city.setParentId(parentId);
			bigList.add(city);
		}
		quickAdapter.clear();
		quickAdapter.addAll(bigList);
	}

	private void searchCommunity(final String townId) {
		showLoading();
		GetCommunityListReq req = new GetCommunityListReq(townId);
		NetWorkOperationUtil.getApi(JavaApi.class).getCommunityList(req)
				.compose(RxScheduler.ioMainScheduler())
				.subscribe(new BaseObserver<GetCommunityListResp>(mRxLifeManager) {
					@Override
					public void doFinal() {
						dismissLoading();
					}

					@Override
					public void onSuccess(GetCommunityListResp result) throws Exception {
						// Marks the list now shown as the last level, so a tap on any of its items
						// ends the selection through getData.
						isLast = true;
						wrapCityList(result.getData(), townId);
					}

					@Override
					public void onCodeError(GetCommunityListResp result) throws Exception {
						showShortToast(result.obtainReason());
					}
				});
	}

	/**
	 * Copies the stack in bottom-to-top order, so index 0 is the root and index 1 is the first
	 * picked level. The copy stays usable after the activity finishes.
	 */
	private List<City> createData() {
		List<City> list = new ArrayList<>();
		list.addAll(skRegionData);
		return list;
	}
}
