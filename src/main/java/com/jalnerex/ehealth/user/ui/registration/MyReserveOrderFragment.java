/*
 * Shows the user's reservation orders in a paged recycler list filtered by order status, and opens
 * an order's detail screen on tap. getData builds a request from the page number, page size and
 * current status, then hands the reply to updateData. setStatus and the
 * UpdateReserveOrderListEvent handler both call resetPage and then autoRefresh. The fragment stays
 * subscribed to the default EventBus from onViewCreated until onDestroyView.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MyReserveListAdapter;
import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.events.UpdateReserveOrderListEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetReserveOrderInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveOrderInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.widget.VSpacesItemDecoration;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class MyReserveOrderFragment extends SmartRecyclerViewFragment<ReserveOrderInfoResp.DataBean> {

    /**
     * 订单状态筛选, 默认显示1(预约中)的
     */
    private String mStatus = "1";

    public void setStatus(String status) {
        // getData reads mStatus, so it is set before paging is reset and the refresh starts.
        mStatus = status;
        resetPage();
        rlSmart.autoRefresh();
    }

    @Override
    protected CommBaseRecyclerViewAdapter<ReserveOrderInfoResp.DataBean> obtainAdapter() {
        return new MyReserveListAdapter(getActivity());
    }


    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        return new VSpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px_30));
    }

    @Override
    protected void initListener() {
        super.initListener();

        mAdapter.setOnItemListener((adapter, position) -> {
            ReserveOrderInfoResp.DataBean dataBean = adapter.getItem(position);
            // Only the order id of the tapped row is passed to the detail screen.
            ReserveDetailActivity.startAction(getActivity(), dataBean.getOrderid());
        });
    }

    @Override
    protected void getData(int pageNum, int pageSize) {
        GetReserveOrderInfoReq req = new GetReserveOrderInfoReq();
        GetReserveOrderInfoReq.Body body = req.getBody();
        body.setPageNum(pageNum);
        body.setPageSize(pageSize);
        // Page 1 is marked "firstpage" and later pages "nextpage", as in the department doctor
        // list request.
        body.setPageaction(pageNum == 1 ? "firstpage" : "nextpage");
        body.setOrderStatus(mStatus);

        JavaApi api = NetWorkOperationUtil.getApi(JavaApi.class);
        api.getReserveInfo(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ReserveOrderInfoResp>(mRxManager) {

                    @Override
                    public void onSuccess(ReserveOrderInfoResp resp) throws Exception {
                        // The server's reason text is passed along with the data even on success.
                        updateData(true, resp.getData(), resp.obtainReason());
                    }

                    @Override
                    public void onCodeError(ReserveOrderInfoResp resp) throws Exception {
                        // Both error paths run the base observer handling first, then report
                        // failure with null data and either the server's reason or the exception
                        // message.
                        super.onCodeError(resp);
                        updateData(false, null, resp.obtainReason());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        super.onFailure(e, isNetworkError);
                        updateData(false, null, e.getMessage());
                    }

                    @Override
                    public void doFinal() {
                    }

                });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the list can be reset and
     * refreshed directly when the event is posted.
     */
    public void onEventMainThread(UpdateReserveOrderListEvent event) {
        resetPage();
        rlSmart.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super takes the fragment off the bus before its view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
