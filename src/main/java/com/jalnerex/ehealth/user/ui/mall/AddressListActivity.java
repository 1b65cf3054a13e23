/*
 * Shows the signed-in user's receiving addresses in a list, either for picking one to hand back to
 * the caller or for managing them. The mode flag and the preselected address id arrive through
 * launch extras or saved state. They are read before the base onCreate runs, and they decide the
 * title, the adapter mode and what a row click does. getData fetches the list using the stored
 * PORTAL_ID and refills the shared mList that the adapter displays; it runs at start and again
 * after any child screen returns RESULT_OK. Deleting goes through a confirm dialog, then a request
 * during which all touches are swallowed.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.AddrListAdapter;
import com.jalnerex.ehealth.user.apiBean.EditReceiveAddress;
import com.jalnerex.ehealth.user.apiBean.GetReceiveAddressList;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {

    /**
     * Request code used when opening an existing address for editing; onActivityResult does not
     * check it, so any OK result triggers a reload.
     */
    private static final int REQUEST_CODE_EDIT_ADDRESS = 56;
    private static final String TAG_IS_CHOICE = "TAG_IS_CHOICE";
    private static final String TAG_ADDRESS_ID = "TAG_ADDRESS_ID";
    /**
     * True when launched through choiceAddr; false by default, so managerAddr, which sends no
     * extras, opens in management mode.
     */
    private boolean isChoice = false;

    private static final int REQUEST_ADD_ADDR = 1;
    private static final int REQUEST_EDIT_ADDR = 2;

    private AddrListAdapter mAdapter;
    /**
     * Backing list owned by this activity and shared with the adapter; it is cleared and refilled
     * in place so the adapter keeps the same reference, and every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ReceiverAddress> mList = new ArrayList<>();

    /**
     * Id of the address the caller already has; used only in choice mode to mark the matching row
     * as selected.
     */
    private String mAddressId;

    private StateLayout mLayout;

    /**
     * 选择地址
     *
     * @param activity
     * @param requestCode 返回的时候返回-1，并带回来地址信息和isDefault
     */
    public static void choiceAddr(Activity activity, int requestCode, String addressId) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(TAG_IS_CHOICE, true);
        bundle.putString(TAG_ADDRESS_ID, addressId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 管理地址
     *
     * @param activity
     */
    public static void managerAddr(Activity activity) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        activity.startActivity(intent);
    }

    private void getDataFromBundle(Bundle savedInstanceState) {
        // A null bundle, as when managerAddr starts the activity without extras, leaves both
        // fields at their defaults.
        if (savedInstanceState != null) {
            isChoice = savedInstanceState.getBoolean(TAG_IS_CHOICE, false);
            mAddressId = savedInstanceState.getString(TAG_ADDRESS_ID);
        }
    }

    ListView lvAddr;

    @Override
    public void initViewIds() {
        super.initViewIds();
        lvAddr = (ListView) findViewById(R.id.pl_address_list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the adapter's closeSL when the screen leaves the foreground, as is also done on
        // scroll, before editing and after a delete.
        mAdapter.closeSL();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a fresh start the values come from the launch extras; after recreation they come from
        // the state written by onSaveInstanceState.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        getDataFromBundle(bundle);
        // The fields are filled before super.onCreate and setContentView so the mode is already
        // set when the base setup runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_list);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity keeps its mode and preselected id instead of relying on
        // the intent extras.
        outState.putBoolean(TAG_IS_CHOICE, isChoice);
        outState.putString(TAG_ADDRESS_ID, mAddressId);
    }

    private void getData() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        // The request body carries the portal id from shared preferences, or an empty string if
        // none is stored.
        client.httpPost("/ehealth.portalapi/api/OrderPay/GetReceiveAddressList", new GetReceiveAddressList(SharedPreferenceUtil.getString("PORTAL_ID", "")));
        client.setOnResultListener((isSuccess, jsonResult, pagingResult) -> {
            if (isSuccess) {
                GetReceiveAddressList.Response response = CoreGsonUtil.json2bean(jsonResult, GetReceiveAddressList.Response.class);
                if (response.isOkResult()) {
                    List<ReceiverAddress> tmpList = response.List;
                    // An empty or missing list is shown as the empty state rather than as an
                    // error.
                    if (tmpList == null || tmpList.size() == 0) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        mLayout.showEmpty();
                    } else {
                        // mark the currently chosen address as selected
                        if (isChoice && !TextUtils.isEmpty(mAddressId)) {
                            // Only the first row whose id equals mAddressId is flagged; for
                            // example, with ids A, B, B and mAddressId B, just the second row is
                            // selected.
                            for (ReceiverAddress addr : tmpList) {
                                if (mAddressId.equals(addr.getAddressId())) {
                                    addr.setSelected(true);
                                    break;
                                }
                            }
                        }
                        // The list is cleared and refilled in place rather than replaced, so the
                        // adapter, which was given mList, sees the new rows.
                        mList.clear();
                        mList.addAll(tmpList);
                        mAdapter.notifyDataSetChanged();
                        mLayout.showContent();
                    }
                } else {
                    // A server-side rejection empties the list, shows the error state and toasts
                    // the server's reason.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    mLayout.showError();
                    showShortToast(response.getReason());
                }
            } else {
                // A transport failure is handled the same way, but with a fixed network message.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mLayout.showError();
                showShortToast("获取数据失败,请检查网络状态后重试...");
            }
        });
    }

    @Override
    protected void initView() {
        mList.clear();
        if (isChoice) {
            setTitle("选择收货地址");
        } else {
            setTitle("收货地址管理");
        }
        // StateLayout wraps the list view so getData can switch between the content, empty and
        // error displays.
        mLayout = new StateLayout(this, lvAddr);
        // Adapter mode 1 is passed in choice mode and mode 2 in management mode.
        mAdapter = new AddrListAdapter(this, mList,
                isChoice ? 1 : 2);
        lvAddr.setAdapter(mAdapter);
        getData();
    }

    @Override
    protected void initListener() {
        // The add button opens the edit screen with REQUEST_ADD_ADDR; a RESULT_OK from it reloads
        // the list.
        showBtnRightTwo(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShippingAddressEditActivity.addAddr(AddressListActivity.this, REQUEST_ADD_ADDR);
            }
        });
        lvAddr.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change calls the adapter's closeSL.
                mAdapter.closeSL();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mAdapter.setDelCallback(new AddrListAdapter.DelCallback() {
            @Override
            public void deleteAddress(String addressId, int position) {
                // Deletion only starts after the user confirms; cancelling does nothing.
                CustomerDialog dialog = new CustomerDialog(AddressListActivity.this, -1, "确定要删除该地址吗？", "", true, true) {
                    @Override
                    public void positiveBtnClickListener() {
                        delAddress(addressId, position);
                    }

                    @Override
                    public void navigationBtnClickListener() {

                    }
                };
                dialog.setPositiveBtnTxt("确定");
                dialog.setNavigationBtnTxt("取消");
                dialog.showDialog();
            }
        });

        mAdapter.setEditCallback(new AddrListAdapter.EditCallback() {
            @Override
            public void clickAddress(ReceiverAddress address) {
                // In choice mode the tapped row becomes the only selected one. Its contact, phone,
                // address, default flag and id are returned with RESULT_OK before the activity
                // closes.
                if (isChoice) {
                    for (ReceiverAddress addr : mList) {
                        addr.setSelected(false);
                    }
                    address.setSelected(true);
                    mAdapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.putExtra("name", address.getContactMan());
                    intent.putExtra("phone", address.getPhoneNumber());
                    intent.putExtra("address", address.getDetailAddress());
                    intent.putExtra("isDefault", address.getIsDefault());
                    intent.putExtra("AddressId", address.getAddressId());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // In management mode the row opens for editing; a RESULT_OK from that screen
                    // also reloads the list.
                    mAdapter.closeSL();
                    ShippingAddressEditActivity.openAddrEdit(AddressListActivity.this, REQUEST_CODE_EDIT_ADDRESS, address);
                }
            }
        });
    }

    /**
     * True while a delete request is in flight; it both swallows all touch events and stops a
     * second delete from being sent.
     */
    private boolean isDel = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDel) {
            // Returning true consumes the event, so no view receives touches until the delete
            // result arrives.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void delAddress(String delAddressId, int position) {
        if (!isDel) {
            isDel = true;
            AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
            client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean isSuccess, String jsonResult, AsyncHttpClientUtils.PagingResult pagingResult) {
                    // Cleared first so touches resume whether the request succeeded or failed.
                    isDel = false;
                    mAdapter.closeSL();
                    if (isSuccess) {
                        EditReceiveAddress.Response response = CoreGsonUtil.json2bean(jsonResult, EditReceiveAddress.Response.class);
                        if (response.isOk()) {
                            // Removes the row at the position the adapter reported when the delete
                            // was requested; the list is not reloaded from the server.
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                            showShortToast("移除地址信息成功");
                        } else {
                            showShortToast(response.getReason());
                        }
                    } else {
                        showShortToast("删除地址信息失败，请检查网络状态后重试");
                    }
                }
            });

            // The listener is attached before the post is sent. The first argument "3" is passed
            // to EditReceiveAddress as given, along with the address id and the stored portal id.
            client.httpPost("/ehealth.portalapi/api/OrderPay/EditReceiveAddress", new EditReceiveAddress("3", delAddressId, SharedPreferenceUtil.getString("PORTAL_ID", "")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK, whatever its request code, triggers a full reload.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }
}
