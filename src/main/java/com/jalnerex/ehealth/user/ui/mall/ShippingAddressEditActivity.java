/*
 * Edits or creates a shipping address: contact name, phone, detail address, a default flag, and a
 * region path chosen in RegionSelectActivity. Launch arguments, or saved state after recreation,
 * are read before super.onCreate. In edit mode the form is filled from the passed bean and from
 * the server's address detail. The region path arrives either as a List<City> through EventBus
 * (registered in onCreate, unregistered in onDestroy) or from that detail request. It is shown as
 * joined names and supplies the codes that saveData posts. A successful save returns the entered
 * values and the server's AddressId to the caller with RESULT_OK.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.EditReceiveAddress;
import com.jalnerex.ehealth.user.apiBean.GetReceiveAddressDetail;
import com.jalnerex.ehealth.user.bean.City;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressEditActivity extends BaseActivity {
	private static final String TAG_EDIT_TYPE = "TAG_EDIT_TYPE";// 编辑类型
	private static final String TAG_RECEIVER_ADDRESS = "TAG_RECEIVER_ADDRESS";// bean
	private static final String TAG_IS_DEFAULT = "TAG_ISDEFAULT";// 是否默认地址

	/**
	 * Set to TYPE_ADD or TYPE_EDIT by the launcher, or 0 if absent. It is sent to the server as
	 * the edit type string.
	 */
	private int mType;
	private ReceiverAddress mReceiverAddress;
	private int isDefault = 0; // 1：设置为默认地址，0：不设置
	/**
	 * Set when a save request starts and cleared in its callback. While it is true, further taps
	 * only show a toast.
	 */
	private boolean isSave = false; // 防重复点击

	public static final int TYPE_ADD = 1;
	public static final int TYPE_EDIT = 2;
	public static final int TYPE_FIRST_ADD = 3;

	EditText etNameAddress;// 收货人姓名
	EditText etPhoneAddress;// 收货人电话
	EditText etDetailAddress;// 详细地址
	ImageView ivSetDefaultAddr;

	LinearLayout liSelect;
	TextView tvSelect;
	ImageView ivSelect;

	/**
	 * In edit mode the bean supplies the address id and the prefilled fields, and the result is
	 * delivered back under requestCode.
	 */
	public static void openAddrEdit(Activity activity, int requestCode, ReceiverAddress bean) {
		Intent intent = new Intent(activity, ShippingAddressEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(TAG_EDIT_TYPE, TYPE_EDIT);
		bundle.putParcelable(TAG_RECEIVER_ADDRESS, bean);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void addAddr(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ShippingAddressEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(TAG_EDIT_TYPE, TYPE_ADD);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initView() {
		setTitle("收获地址信息");
		showBtnRightOne("保存", v -> saveData());
		// Edit mode fills name and phone from the bean right away, then asks the server for the
		// detail address and region.
		if (mType == TYPE_EDIT) {
			etNameAddress.setText(mReceiverAddress.getContactMan());
			etPhoneAddress.setText(mReceiverAddress.getPhoneNumber());
			ivSetDefaultAddr.setImageResource(mReceiverAddress.getIsDefault() == 1 ?
					R.drawable.set_default_addr : R.drawable.set_normal_addr);
			getData();
		} else {
			// A new address shows the toggle from isDefault, which may have come from restored
			// state.
			ivSetDefaultAddr.setImageResource(isDefault == 1 ?
					R.drawable.set_default_addr : R.drawable.set_normal_addr);
		}
	}

	private void getDataFromBundle(Bundle bundle) {
		mType = bundle.getInt(TAG_EDIT_TYPE);
		mReceiverAddress = bundle.getParcelable(TAG_RECEIVER_ADDRESS);
		// For an absent key getInt falls back to the bean's value, or 0 when there is no bean.
		// Only restored state carries the toggle.
		isDefault = bundle.getInt(TAG_IS_DEFAULT, mReceiverAddress != null ? mReceiverAddress.getIsDefault() : 0);
	}

	@Override
	protected void initListener() {
		showBtnRightOne("保存", v -> saveData());

		ivSetDefaultAddr.setOnClickListener(v -> {
			// The image switches to the opposite state before isDefault flips, so the two stay in
			// step. The bean is updated too, so the choice survives in saved state.
			ivSetDefaultAddr.setImageResource(isDefault == 1 ? R.drawable.set_normal_addr : R.drawable.set_default_addr);
			isDefault = (isDefault == 1) ? 0 : 1;
			if (mReceiverAddress != null) {
				mReceiverAddress.setIsDefault(isDefault);
			}
		});
		liSelect.setOnClickListener(v -> {
			// No type extra is passed, so the picker finishes at the first level without local
			// children instead of fetching villages.
			Intent intent = new Intent(ShippingAddressEditActivity.this, RegionSelectActivity.class);
			startActivity(intent);
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		// Saved state takes precedence over intent extras, so the toggle and the bean survive
		// recreation. These fields are filled before super.onCreate runs.
		getDataFromBundle(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shipping_address_edit);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initViewIds() {
		super.initViewIds();
		etNameAddress = findViewById(R.id.et_name_address);
		etPhoneAddress = findViewById(R.id.et_phone_address);
		etDetailAddress = findViewById(R.id.et_detail_address);
		ivSetDefaultAddr = findViewById(R.id.iv_set_default_addr);
		liSelect = findViewById(R.id.li_select_address);
		tvSelect = findViewById(R.id.tv_select_address);
		ivSelect = findViewById(R.id.iv_select_address);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the same three keys that getDataFromBundle reads.
		outState.putInt(TAG_EDIT_TYPE, mType);
		outState.putInt(TAG_IS_DEFAULT, isDefault);
		outState.putParcelable(TAG_RECEIVER_ADDRESS, mReceiverAddress);
	}

	/**
	 * Checks run in field order and stop at the first empty value, each with its own toast. The
	 * region text is filled only by createRegionData.
	 */
	private boolean isLegal(String name, String phone, String detailAddre) {
		if (TextUtils.isEmpty(name)) {
			showShortToast("请输入收货人联系姓名");
			return false;
		} else if (TextUtils.isEmpty(phone)) {
			showShortToast("请输入收货人联系电话");
			return false;
		} else if (TextUtils.isEmpty(detailAddre)) {
			showShortToast("请输入收货人详细地址");
			return false;
		} else if (TextUtils.isEmpty(tvSelect.getText())) {
			showShortToast("请选择收货人省市地址");
			return false;
		}
		return true;
	}

	private void saveData() {
		if (!isSave) {
			final String name = etNameAddress.getText().toString().trim();
			final String phone = etPhoneAddress.getText().toString().trim();
			final String detailAddre = etDetailAddress.getText().toString().trim();
			if (!isLegal(name, phone, detailAddre))
				return;
			// Captures the flag when the request is sent, so the returned extra matches what was
			// sent even if the toggle changes while waiting.
			final int isDefault = this.isDefault;
			// New addresses send an empty address id.
			String addressId = mReceiverAddress != null ? mReceiverAddress.getAddressId() : "";
			isSave = true;
			AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
			httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
				@Override
				public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
					// Cleared before the result is parsed, so a failed or rejected save can be
					// retried.
					isSave = false;
					if (success) {
						EditReceiveAddress.Response response = CoreGsonUtil.json2bean(result, EditReceiveAddress.Response.class);
						if (response.isOk()) {
							showShortToast("保存收货地址成功");
							Intent intent = new Intent();
							intent.putExtra("name", name);
							intent.putExtra("phone", phone);
							intent.putExtra("address", detailAddre);
							intent.putExtra("isDefault", isDefault);
							intent.putExtra("AddressId", response.AddressId);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							showShortToast(response.getReason());
						}
					} else {
						showShortToast("保存失败,请检查网络连接后重试...");
					}
				}

			});
			// Region codes are taken from list by position: index 1 province, 2 city, 3 area, 4
			// town, matching the root-first order used by the picker and by getData. A shorter
			// path sends empty strings, so a three-entry list sends the province and city codes
			// with empty area and town.
			EditReceiveAddress request = new EditReceiveAddress(String.valueOf(mType), addressId, name, phone, detailAddre,
					SharedPreferenceUtil.getString("PORTAL_ID", ""), isDefault, list.size() >= 2 ? list.get(1).getCode() : "",
					list.size() >= 3 ? list.get(2).getCode() : "", list.size() >= 4 ? list.get(3).getCode() : "",
					list.size() >= 5 ? list.get(4).getCode() : "");
			httpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/EditReceiveAddress", request);
		} else {
			showShortToast("正在保存中...");
		}
	}

	private void getData() {
		AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
		httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
			@Override
			public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
				isSave = false;
				if (success) {
					GetReceiveAddressDetail.Response response = CoreGsonUtil.json2bean(result, GetReceiveAddressDetail.Response.class);
					if (response.isOk()) {
						etDetailAddress.setText(response.getDetailAddress());
						// A placeholder root goes first so the server's province lands at index 1,
						// matching the picker's list layout.
						list.add(new City("", "", ""));
						list.add(new City(response.getProvinceCode(), response.getProvinceAddress(), ""));
						list.add(new City(response.getCityCode(), response.getCityAddress(), ""));
						list.add(new City(response.getAreaCode(), response.getAreaAddress(), ""));
						list.add(new City(response.getTownCode(), response.getTownAddress(), ""));
						createRegionData(list);
					} else {
						showShortToast(response.getReason());
					}
				} else {
					showShortToast("获取失败,请检查网络连接后重试...");
				}
			}

		});
		httpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetReceiveAddressDetail",
				new GetReceiveAddressDetail(SharedPreferenceUtil.getString("PORTAL_ID", ""), mReceiverAddress.getAddressId()));
	}

	/**
	 * Holds the region path that saveData reads. Each picker result replaces it entirely.
	 */
	private List<City> list = new ArrayList<>();

	/**
	 * EventBus delivers the picker's List<City> on the main thread. The old list is emptied, then
	 * the field is pointed at the new one.
	 */
	public void onEventMainThread(List<City> list) {
		this.list.clear();
		this.list = list;
		createRegionData(list);
	}

	private void createRegionData(List<City> list) {
		StringBuilder sbAddr = new StringBuilder();
		// Names that are placeholders or generic county-level labels, and null names, add nothing.
		// For example, the names "", "X省", "市辖区", "Y区" give "X省Y区".
		for (City city : list) {
			if (!"市辖区".equals(city.getName()) && !"市辖县".equals(city.getName()) && !"县".equals(city.getName())
					&& !"-".equals(city.getName()))
				sbAddr.append(city.getName() == null ? "" : city.getName());
			else
				sbAddr.append("");
		}
		// The select icon is hidden once region text is shown.
		ivSelect.setVisibility(View.GONE);
		tvSelect.setText(sbAddr);
	}
}
