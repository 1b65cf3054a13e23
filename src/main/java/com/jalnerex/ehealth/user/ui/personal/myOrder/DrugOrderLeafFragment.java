/*
 * Shows a paged list of the user's drug orders filtered by one status name. The list reloads after
 * resetPage whenever the filter changes, an order action finishes or a DrugOrderRefreshEvent
 * arrives. getData sends one order-list request per page through the single AsyncHttpClientUtils
 * held in mUtils, and cancels any request still pending so that only the newest answer reaches
 * updateData. The adapter's buttons hand the tapped order to OrderOperateActivityUtil, and its
 * completion callback runs the same reset-and-refresh. EventBus registration in onViewCreated is
 * paired with unregistering in onDestroyView, which also cancels the pending request.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMyOrderList;
import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.jalnerex.ehealth.user.enums.OrderFilterEnum;
import com.jalnerex.ehealth.user.events.DrugOrderRefreshEvent;
import com.jalnerex.ehealth.user.utils.OrderOperateActivityUtil;
import com.jalnerex.ehealth.user.utils.OrderOperateUtil;
import com.jalnerex.ehealth.user.widget.BigHorizontalDivider;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class DrugOrderLeafFragment extends SmartRecyclerViewFragment<MyOrderBean> {

    /**
     * Holds a status display name, not a code; YxjOrderStatusConstant.getCodeByName turns it into
     * a code only when getData builds a request.
     */
    private String mStatus = "全部";

    /**
     * Stops any refresh in progress before switching the filter, so the auto-refresh that follows
     * loads from the reset page with the new status only.
     */
    public void setStatus(String status) {
        rlSmart.finishAllRefresh();
        mStatus = status;
        resetPage();
        rlSmart.autoRefresh();
    }

    @Override
    protected void initListener() {
        super.initListener();
        ((DrugOrderListAdapter)mAdapter).setCallback(new DrugOrderListAdapter.Callback() {
            @Override
            public void pay(MyOrderBean bean, int position) {
                // When the pay flow reports completion, the whole list is reloaded after resetPage
                // instead of patching the tapped row, so the order's new state comes from the
                // server.
                new OrderOperateActivityUtil(getActivity(), bean, position).setOperateCallback((orderBean, index) -> {
                    resetPage();
                    rlSmart.autoRefresh();
                }).showHintDialog(OrderOperateUtil.OperateEnums.PAY_DRUG_ORDER);
            }

            @Override
            public void cancelOrder(MyOrderBean bean, int position) {
                new OrderOperateActivityUtil(getActivity(), bean, position).setOperateCallback((orderBean, index) -> {
                    resetPage();
                    rlSmart.autoRefresh();
                }).showHintDialog(OrderOperateUtil.OperateEnums.CANCEL_DRUG_ORDER);
            }

            @Override
            public void notifySend(MyOrderBean bean, int position) {
                new OrderOperateActivityUtil(getActivity(), bean, position).setOperateCallback((orderBean, index) -> {
                    resetPage();
                    rlSmart.autoRefresh();
                }).notifySendDrugOrder();
            }

            @Override
            public void confirmReceived(MyOrderBean bean, int position) {
                new OrderOperateActivityUtil(getActivity(), bean, position).setOperateCallback((orderBean, index) -> {
                    resetPage();
                    rlSmart.autoRefresh();
                }).showHintDialog(OrderOperateUtil.OperateEnums.CONFIRM_RECEIVED_DRUG_ORDER);
            }
        });
        // Tapping a row opens one of two detail screens, chosen by isExpertTeamInquiry, and both
        // receive only the order id.
        mAdapter.setOnItemListener((parent, position) -> {
            MyOrderBean item = parent.getItem(position);
            if (item.isExpertTeamInquiry()) {
                DrugOrderDetailForSignActivity.startCurrentActivity(mBaseActivity, item.getOrderId());
            } else {
                DrugOrderDetailActivity.startCurrentAct(mBaseActivity, item.getOrderId());
            }
        });
    }

    @Override
    protected CommBaseRecyclerViewAdapter<MyOrderBean> obtainAdapter() {
        return new DrugOrderListAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        return new BigHorizontalDivider();
    }

    /**
     * Holds the request in flight, or null when there is none; getData, its result listener and
     * onDestroyView all read or clear it.
     */
    private AsyncHttpClientUtils mUtils;

    @Override
    protected void getData(int page, int pageSize) {
        // Cancelling the earlier request first keeps a slow response for an old page or filter
        // from arriving after the new one and overwriting it.
        if (mUtils != null) {
            mUtils.cancel();
            mUtils = null;
        }
        mUtils = new AsyncHttpClientUtils(getActivity(), false);
        mUtils.setOnResultListener((isSuccess, responseStr, object) -> {
            // Cleared as soon as the result arrives, so a later getData or onDestroyView does not
            // cancel a request that has already finished.
            mUtils = null;
            rlSmart.finishAllRefresh();
            if (isSuccess) {
                GetMyOrderList.Response rsp = CoreGsonUtil.json2bean(responseStr, GetMyOrderList.Response.class);
                if (rsp.isOk()) {
                    // updateData gets the page's order list on success, or only an error message
                    // on failure, never both.
                    updateData(true, rsp.listOrder, null);
                } else {
                    updateData(false, null, rsp.getReason());
                }
            } else {
                // A network failure passes false with a fixed message. A server rejection passes
                // false with the server's reason.
                updateData(false, null,  getResources().getString(R.string.getDataFailed));
            }
        });
        // Sends the drug-order filter code, the stored PORTAL_ID (an empty string when none is
        // saved), a fixed "90000", the status code for mStatus and the page number; pageSize is
        // not part of the request.
        mUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetOrderList", new GetMyOrderList(OrderFilterEnum.getCode("药品订单"), SharedPreferenceUtil.getString("PORTAL_ID", ""), "90000", YxjOrderStatusConstant.getCodeByName(mStatus), page));
    }

    /**
     * Acts only when mAdapter is a BaseCountDownAdapter: it advances the adapter's time and then
     * redraws every row; for a null adapter or any other type it does nothing.
     */
    public void addServeTime() {
        if (mAdapter != null && mAdapter instanceof BaseCountDownAdapter) {
            ((BaseCountDownAdapter) mAdapter).addServeTime();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        // Cancelling here keeps a late response from calling rlSmart or getResources after the
        // view is gone.
        if (mUtils != null) {
            mUtils.cancel();
            mUtils = null;
        }
        super.onDestroyView();
    }

    /**
     * EventBus delivers each DrugOrderRefreshEvent here on the main thread while the view exists,
     * and the same stop, reset and refresh as setStatus runs without changing the filter.
     */
    public void onEventMainThread(DrugOrderRefreshEvent event) {
        rlSmart.finishAllRefresh();
        resetPage();
        rlSmart.autoRefresh();
    }
}
