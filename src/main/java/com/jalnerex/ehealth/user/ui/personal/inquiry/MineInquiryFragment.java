/*
 * Shows a paged consultation list for one filter and opens a chat with the doctor when a row is
 * tapped. The base class drives paging through getData, which sends the filter and page to the API
 * on an IO thread. The list or the error message comes back through updateData on the main thread.
 * Automatic refresh is off; each onResume calls doRefresh instead, so the list reloads on first
 * display and on every return to it. The filter comes from the fragment arguments and is written
 * to the saved state under the same key.
 */
package com.jalnerex.ehealth.user.ui.personal.inquiry;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.bean.MineInquiryBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetMineInquiryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetMineInquiryResp;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import io.reactivex.disposables.Disposable;

public class MineInquiryFragment extends SmartRecyclerViewFragment<MineInquiryBean> {

    private String mInquiryFilter;

    /**
     * The filter travels in the arguments bundle, which survives fragment recreation, instead of
     * in a constructor.
     */
    public static MineInquiryFragment getInstance(String inquiryFilter) {
        MineInquiryFragment fragment = new MineInquiryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MineInquiryAty.KEY_INQUIRY_FILTER, inquiryFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isAutoRefresh() {
        // The base class does not load on its own; loading starts from onResume.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        doRefresh();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemListener((adapter, position) -> {
            MineInquiryBean item = adapter.getItem(position);
            // A missing item or doctor id shows a toast, and no chat is opened.
            if (item == null || item.getDoctorId() == null) {
                showShortToast("当前数据异常");
                return;
            }
            // The doctor id becomes the chat Uri; ChatParams carries the display name, avatar,
            // order id, visit type and status to the chat screen.
            Uri uri = Uri.parse(item.getDoctorId());
            ChatParams chatParams = new ChatParams(
                    item.getDoctorName(),
                    item.getDoctorImageUrl(),
                    item.getOrderId(),
                    item.getVisitType(),
                    item.getVisitStatus()
            );
            ChatActivity.startAction(mBaseActivity, uri, chatParams);
        });
    }

    @Override
    protected void getBundleData(Bundle bundleData) {
        super.getBundleData(bundleData);
        mInquiryFilter = bundleData.getString(MineInquiryAty.KEY_INQUIRY_FILTER);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MineInquiryAty.KEY_INQUIRY_FILTER, mInquiryFilter);
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        // No item decoration is added between rows.
        return null;
    }

    @Override
    protected CommBaseRecyclerViewAdapter<MineInquiryBean> obtainAdapter() {
        return new MineInquiryAdapter(mBaseActivity);
    }

    @Override
    protected void getData(int page, int pageSize) {
        // pageSize is not used; the request carries only the filter and the page number.
        getMineInquiryList(page);
    }

    private void getMineInquiryList(int page) {
        NetWorkOperationUtil.getApi(AspApi.class)
                .getMineInquiryList(new GetMineInquiryReq(mInquiryFilter, page))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetMineInquiryResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isOk, GetMineInquiryResp resp, String message, Disposable disposable) {
                        // On success the response's visit order list goes to updateData as new
                        // data; on failure the server message is passed so the base class can show
                        // it.
                        if (isOk) {
                            updateData(true, resp.getListVisitOrder(), null);
                        } else {
                            updateData(false, null, message);
                        }
                    }
                });
    }
}
