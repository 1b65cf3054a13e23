/*
 * Shows the devices bound to the signed-in user's portal id and lets the user unbind them. On
 * every resume, searchDeviceManageList posts the portal id and refills mBindingEquipments, the
 * same list instance handed to the adapter. Tapping delete on a row goes through the adapter's
 * deleteEquipment hook to a confirmation dialog, which records the serial in unBindingEquipSn,
 * sets isUnbinding and calls unBinding. A successful unbind reply then drops that serial from the
 * local list through removeUnbindEquipFromList instead of reloading. Because isUnbinding stays set
 * until the unbind reply arrives, the dialog starts at most one unbind request at a time.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.BindingEquipmentAdapter;
import com.jalnerex.ehealth.user.apiBean.BindOrUnbindDeviceReq;
import com.jalnerex.ehealth.user.apiBean.SearchDeviceManage;
import com.jalnerex.ehealth.user.bean.BindingEquipment;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BindingEquipmentActivity extends BaseActivity {
    LinearLayout llAll;
    private StateLayout mStateLayout;

    /**
     * Read from shared preferences in initView, falling back to an empty string, and sent with
     * both the list query and the unbind request.
     */
    private String PortalId;
    private ListView mListView;
    private BindingEquipmentAdapter adapter;
    private List<BindingEquipment> mBindingEquipments;

    /**
     * Set when the dialog is confirmed and cleared in onResponse; while it is set, a further
     * confirmation only shows a toast.
     */
    private boolean isUnbinding = false;

    /**
     * Holds the last parsed list response and is replaced on every successful query.
     */
    private SearchDeviceManage.SearchDeviceManageResponse rsp = null;

    /**
     * Serial of the device being unbound. It is stored at confirmation because the unbind callback
     * does not receive it, and removeUnbindEquipFromList reads it afterwards.
     */
    private String unBindingEquipSn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_equipment);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        llAll = findViewById(R.id.ll_all);
        // The StateLayout wraps ll_all and starts in the loading state until the first list
        // response switches it.
        mStateLayout = new StateLayout(this, llAll);
        mStateLayout.showLoading();
    }

    @Override
    protected void initView() {
        setTitle("设备绑定");
        PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        showBtnRightTwo(R.drawable.icon_add, v -> {
            startActivity(new Intent(BindingEquipmentActivity.this, AddEquipmentActivity.class));
        });
        mBindingEquipments = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.bingding_equipment_list);
        // The override routes a row's delete action to the confirmation dialog rather than
        // unbinding at once.
        adapter = new BindingEquipmentAdapter(this, mBindingEquipments) {
            @Override
            public void deleteEquipment(String equipSn) {
                showDeleteDialog(equipSn);
            }
        };
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not only on create, means a device added in
        // AddEquipmentActivity shows up when the user returns.
        searchDeviceManageList();
    }

    /**
     * 查询设备管理（设备列表）
     */
    private void searchDeviceManageList() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(BindingEquipmentActivity.this, false);
        client.httpPost("/ehealth.portalapi/api/PersonInfo/GetEquipmentList", new SearchDeviceManage(PortalId));
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult paging) {
                // showContent runs first, so a later showEmpty for an empty or failed result
                // replaces it.
                mStateLayout.showContent();
                if (success) {
                    rsp = CoreGsonUtil.json2bean(json,
                            SearchDeviceManage.SearchDeviceManageResponse.class);
                    if (rsp.isOk()) {
                        // With an empty list the empty state is shown, but the list is still
                        // cleared and the adapter notified so that old rows disappear.
                        if (rsp.getEquipmentlist() == null || rsp.getEquipmentlist().size() == 0) {
                            mStateLayout.showEmpty();
                        }
                        // The list is cleared and refilled in place because this instance was
                        // passed to the adapter; assigning a new list to the field would not
                        // change the adapter's reference.
                        mBindingEquipments.clear();
                        if (rsp.getEquipmentlist() != null) {
                            mBindingEquipments.addAll(rsp.getEquipmentlist());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        mStateLayout.showEmpty();
                        String msg = rsp.getReason();
                        showShortToast(msg);
                    }
                } else {
                    // 异常
                    mStateLayout.showEmpty();
                    // On a failed request, the json argument is used as the toast text.
                    showShortToast(json);
                }
            }
        });
    }

    /**
     * 解绑
     */
    private void unBinding(String itemID) {
        // The loading indicator shown here is dismissed first thing in onResponse.
        showLoading();
        // The request carries the portal id, the device serial and "-1". Work runs on the IO
        // scheduler with results delivered on the main thread, and the observer is bound to
        // mRxLifeManager.
        NetWorkOperationUtil.getApi(AspApi.class)
                .bindOrUnbindDevice(new BindOrUnbindDeviceReq(PortalId, itemID, "-1"))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BindOrUnbindDeviceReq.Response>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean success, BindOrUnbindDeviceReq.Response response, String errorMsg, Disposable d) {

                        dismissLoading();
                        // The flag is cleared whether or not the call succeeded, so the user can
                        // retry after a failure.
                        isUnbinding = false;
                        if (success) {
                            // On failure the list is left unchanged and no message is shown here.
                            removeUnbindEquipFromList();
                        }
                    }
                });
    }

    /**
     * 从列表中移除解绑了的设备
     */
    private void removeUnbindEquipFromList() {
        // If no serial was recorded, there is nothing to match.
        if (TextUtils.isEmpty(unBindingEquipSn)) {
            return;
        }
        for (int i = 0; i < mBindingEquipments.size(); i++) {
            // Only the first matching row is removed. The break also stops the loop before the
            // index shift caused by remove matters.
            if (unBindingEquipSn.equals(mBindingEquipments.get(i).getEqipmentSn())) {
                mBindingEquipments.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 弹窗提示
     */
    private void showDeleteDialog(String itemID) {
        // The negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确定要解绑该设备吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (!isUnbinding) {
                        isUnbinding = true;
                        unBindingEquipSn = itemID;
                        unBinding(itemID);
                    } else {
                        showShortToast("正在解绑，请勿重复操作");
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .show();
    }


}
