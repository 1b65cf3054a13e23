/*
 * Lists the user's expert inquiry orders page by page, filtered by a status name, and lets the
 * user pay for an order or open it. getData posts a GetMyOrderList request through
 * AsyncHttpClientUtils and keeps at most one request in mUtils. It parses the JSON reply, sends
 * the order list to updateData and passes the reply's server time to InquiryOrderListAdapter.
 * Tapping a pending order opens InquiryPayActivity and any other order opens
 * ExpertVisitsOrderDetailActivity. The row's pay button runs OrderOperateActivityUtil, whose
 * callback reloads from the first page, and addServeTime lets a caller advance the adapter's
 * server clock.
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
import com.jalnerex.ehealth.user.events.InquiryOrderRefreshEvent;
import com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity;
import com.jalnerex.ehealth.user.utils.OrderOperateActivityUtil;
import com.jalnerex.ehealth.user.widget.BigHorizontalDivider;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class InquiryOrderLeafFragment extends SmartRecyclerViewFragment<MyOrderBean> {
    private String mStatus = "全部";//默认

    /**
     * Stops any running refresh, stores the new filter, resets paging and auto-refreshes, so the
     * list reloads from the first page.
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
        mAdapter.setOnItemListener((adapter, position) -> {
            MyOrderBean bean = adapter.getItem(position);
            //如果是待支付订单
            if ("1".equals(bean.getOrderState())) {
                InquiryPayActivity.pay(getActivity(), bean.getOrderId());
            } else {
                ExpertVisitsOrderDetailActivity.startCurrentAct(getActivity(), bean.getOrderId());
            }
        });
        ((InquiryOrderListAdapter) mAdapter).setCallback((bean, position) -> {
            new OrderOperateActivityUtil(getActivity(), bean, position)
                    .setOperateCallback((b, p) -> {
                        resetPage();
                        rlSmart.autoRefresh();
                    })
                    .payExpertInquiryOrder();
        });
    }

    @Override
    protected CommBaseRecyclerViewAdapter<MyOrderBean> obtainAdapter() {
        return new InquiryOrderListAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        return new BigHorizontalDivider();
    }

    @Override
    protected void getData(int page, int rows) {
        // Cancels any request still held before creating the next one, so mUtils refers to at most
        // one request at a time.
        if (mUtils != null) {
            mUtils.cancel();
            mUtils = null;
        }
        mUtils = new AsyncHttpClientUtils(getActivity(), false);
        mUtils.setOnResultListener((isSuccess, data, errorReason) -> {
                    // Clearing mUtils when the reply arrives lets the next getData and
                    // onDestroyView skip cancelling a finished request.
                    mUtils = null;
                    rlSmart.finishAllRefresh();
                    if (isSuccess) {
                        GetMyOrderList.Response response = CoreGsonUtil.json2bean(data, GetMyOrderList.Response.class);
                        if (response.isOk()) {
                            updateData(true, response.listOrder, null);
                            ((InquiryOrderListAdapter) mAdapter).setServerTime(response.serverTime);
                        } else {
                            updateData(false, null, response.getReason());
                        }
                    } else {
                        // A transport failure shows the generic getDataFailed string instead of a
                        // server reason.
                        updateData(false, null, getResources().getString(R.string.getDataFailed));
                    }
                });
        // The request carries the category code for 专家问诊, the stored PORTAL_ID (empty when unset),
        // the fixed "90000", the status code and the page number; the rows value is not sent.
        mUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetOrderList", new GetMyOrderList(
                        OrderFilterEnum.getCode("专家问诊"),
                        SharedPreferenceUtil.getString("PORTAL_ID", ""),
                        "90000", YxjOrderStatusConstant.getCodeByName(mStatus), page));
    }

    /**
     * Holds the request in flight, or null when there is none; getData, its listener and
     * onDestroyView all read and clear it.
     */
    private AsyncHttpClientUtils mUtils;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(InquiryOrderRefreshEvent event) {
        rlSmart.finishAllRefresh();
        resetPage();
        rlSmart.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancels a request that is still in flight so its result is not handled after the view
        // has been destroyed.
        if (mUtils != null) {
            mUtils.cancel();
            mUtils = null;
        }
        super.onDestroyView();
    }

    //推进服务器时间并刷新倒计时显示
    public void addServeTime() {
        // Only countdown adapters are advanced. notifyDataSetChanged rebinds every row, so each
        // pending row works out its minutes left again.
        if (mAdapter != null && mAdapter instanceof BaseCountDownAdapter) {
            ((BaseCountDownAdapter) mAdapter).addServeTime();
            mAdapter.notifyDataSetChanged();
        }
    }
}
