/*
 * Shows a paged, pull-to-refresh list of health mall orders filtered by a status name, and opens a
 * detail screen for the order the user taps. The base fragment calls getData with a page and row
 * count. The request goes out through the JavaApi interface with io-to-main scheduling, and the
 * observer hands either the order list or the error reason to updateData, then ends the refresh in
 * doFinal. setStatus and a MallOrderRefreshEvent both stop any running refresh, reset paging and
 * start a new load, while a ServicePlansPaySuccessEvent uses doRefresh. The EventBus subscription
 * lasts from onViewCreated to onDestroyView.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.events.MallOrderRefreshEvent;
import com.jalnerex.ehealth.user.events.ServicePlansPaySuccessEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetHealthMallOrderListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.HealthMallOrderListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.healthMall.ServiceOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.MallOrderDetailActivity;
import com.jalnerex.ehealth.user.widget.BigHorizontalDivider;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class HealthMallOrderLeafFragment extends SmartRecyclerViewFragment<HealthMallOrderListResp.DataBean> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is matched by unregister in onDestroyView, so the event handlers are
        // tied to the view's lifetime rather than the fragment's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Holds the status name used as the filter; the name is turned into a code with
     * YxjOrderStatusConstant.getCodeByName each time a request is built.
     */
    private String mStatus = "全部";

    public void setStatus(String status) {
        // The current refresh is stopped and paging reset first, so autoRefresh starts a fresh
        // load from the first page with the new status.
        rlSmart.finishAllRefresh();
        mStatus = status;
        resetPage();
        rlSmart.autoRefresh();
    }

    @Override
    protected CommBaseRecyclerViewAdapter<HealthMallOrderListResp.DataBean> obtainAdapter() {
        return new HealthMallOrderListAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        return new BigHorizontalDivider();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemListener((adapter, position) -> {
            HealthMallOrderListResp.DataBean bean = adapter.getItem(position);
            // The flag is compared as a string, so a numeric 1 or the text "1" opens the service
            // order detail. Any other value, including a null object that String.valueOf turns
            // into "null", opens the mall order detail.
            if("1".equals(String.valueOf(bean.getServicePackage().getFlag()))){
                ServiceOrderDetailActivity.toDetail(getActivity(),bean.getId());
            }else{
                MallOrderDetailActivity.showOrderDetail(getActivity(), bean.getId());
            }
        });
    }

    @Override
    protected void getData(int page, int rows) {
        // Clears the subscriptions held by mRxManager before a new request starts; the observer
        // below is given the same manager.
        mRxManager.clear();
        GetHealthMallOrderListReq req = null;
        if ("全部".equals(mStatus)) {
            req = new GetHealthMallOrderListReq(page, rows, "0", YxjOrderStatusConstant.getCodeByName(mStatus));
        } else {
            req = new GetHealthMallOrderListReq(page, rows, "0", YxjOrderStatusConstant.getCodeByName(mStatus));
        }
        NetWorkOperationUtil.getApi(JavaApi.class).getHealthMallOrderList(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<HealthMallOrderListResp>(mRxManager) {
                    @Override
                    public void doFinal() {
                        rlSmart.finishAllRefresh();
                    }

                    @Override
                    public void onSuccess(HealthMallOrderListResp healthMallOrderListResp) throws Exception {
                        // true marks success; the page's list goes to the base class with no error
                        // text.
                        updateData(true, healthMallOrderListResp.getData(),null);
                    }

                    @Override
                    public void onCodeError(HealthMallOrderListResp healthMallOrderListResp) throws Exception {
                        // A server-side code error passes the response's reason as the message and
                        // no data.
                        updateData(false,null,healthMallOrderListResp.getReason());
                    }
                });
    }

    /**
     * Uses the same stop, reset and autoRefresh order as setStatus, so the list reloads from the
     * first page with the current status.
     */
    public void onEventMainThread(MallOrderRefreshEvent event) {
        rlSmart.finishAllRefresh();
        resetPage();
        rlSmart.autoRefresh();
    }

    /**
     * A successful payment takes the base doRefresh path instead of the explicit reset sequence.
     */
    public void onEventMainThread(ServicePlansPaySuccessEvent event) {
        doRefresh();
    }
}
