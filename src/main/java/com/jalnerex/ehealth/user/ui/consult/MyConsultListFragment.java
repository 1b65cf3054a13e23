/*
 * Lists the user's consultations page by page and opens the detail screen for a tapped row. The
 * SmartRecyclerViewFragment base calls getData with a page number and size, and each request goes
 * to JavaApi.getMyConsultList. Every outcome goes back through updateData, which takes a success
 * flag, the page's items and an error message. Item clicks hand the tapped DataBean to
 * ConsultDetailActivity.toDetail.
 */
package com.jalnerex.ehealth.user.ui.consult;

import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.adapter.MyConsultAdapter;
import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetMyConsultListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.MyConsultListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

public class MyConsultListFragment extends SmartRecyclerViewFragment<MyConsultListResp.DataBean> {

    @Override
    protected CommBaseRecyclerViewAdapter<MyConsultListResp.DataBean> obtainAdapter() {
        return new MyConsultAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        return new DividerItemDecoration(1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The detail screen gets adapter.getItem(position), so the clicked position must index the
        // adapter's current data.
        mAdapter.setOnItemListener((adapter, position) -> ConsultDetailActivity.toDetail(getActivity(), adapter.getItem(position)));
    }

    @Override
    protected void getData(final int page, int pageSize) {
        // The page and pageSize from the base class go into the request unchanged, and the
        // response is handled by a BaseObserver built with mRxManager.
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getMyConsultList(new GetMyConsultListReq(page,pageSize))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<MyConsultListResp>(mRxManager) {
                    @Override
                    public void onSuccess(MyConsultListResp consultListResp) throws Exception {
                        // On success the response's data list is passed on with no error message.
                        updateData(true, consultListResp.getData(), null);
                    }

                    @Override
                    public void onCodeError(MyConsultListResp consultListResp) throws Exception {
                        // A response the observer classes as a code error is reported as a failure
                        // carrying the server's reason text.
                        updateData(false, null, consultListResp.getReason());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean netWorkError) throws Exception {
                        super.onFailure(e, netWorkError);
                        // A request failure first runs the base handling, then reports failure
                        // with the exception message, which can be null.
                        updateData(false, null, e.getMessage());
                    }

                    @Override
                    public void doFinal() {

                    }
                });
    }
}
