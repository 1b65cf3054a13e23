/*
 * Shows a fixed seven-row summary of message categories, one row per message type in a set order.
 * On each resume while logged in, getMessageDate cancels any tracked request and posts a new list
 * request. On success, packageMsgData merges the server's rows into the seven slots and fills any
 * gap with a placeholder from quickCreateBean. Tapping a row that is marked clickable opens
 * MessagesCenterListActivity with that row's type name and type id. listview and llEmptyView are
 * assigned in initViewIds and then used by initView, initListener and packageMsgData, so those
 * methods need that binding to have happened first.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MessagesCenterAdapter;
import com.jalnerex.ehealth.user.apiBean.GetMessageListData;
import com.jalnerex.ehealth.user.enums.MessageEnum;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessagesCenterFragment extends BaseFragment {

    /**
     * Bound in initViewIds; the list holds the seven summary rows and the empty view sits beside
     * it.
     */
    ListView listview;
    RelativeLayout llEmptyView;

    /**
     * Created in initView. It receives the seven rows from packageMsgData, and the click listener
     * reads them back by position.
     */
    private MessagesCenterAdapter mAdapter;
    /**
     * Tracks the one list request this fragment owns. It is cancelled and cleared both before each
     * new request and in onDetach, so at most one request is tracked at a time.
     */
    private AsyncHttpClientUtils httpClientUtils;

    @SuppressWarnings("NullableProblems")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages_center, container, false);
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        listview = view.findViewById(R.id.listview);
        llEmptyView = view.findViewById(R.id.ll_empty_view);
    }

    @Override
    public void onDetach() {
        // The null check covers a detach before any request was made, for example when every
        // resume happened while logged out.
        if (null != httpClientUtils) {
            httpClientUtils.cancel();
            httpClientUtils = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mAdapter = new MessagesCenterAdapter(mBaseActivity);
        listview.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the summary is refetched after returning from
        // MessagesCenterListActivity. When logged out, no request is sent and the list keeps
        // whatever it last showed.
        if (SharedPreferenceUtil.isLogin()){
            getMessageDate();
        }
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // Placeholders built by quickCreateBean have isClick set to false, so tapping an empty
            // category does nothing.
            if (((GetMessageListData.Response.MessageListBean) mAdapter.getItem(position)).isClick) {
                GetMessageListData.Response.MessageListBean bean = (GetMessageListData.Response.MessageListBean)
                        parent.getAdapter().getItem(position);
                MessagesCenterListActivity.startCurrentAct(mBaseActivity, bean.getMessagetypeName(),
                        bean.getMessagetype());
            }
        });
    }

    /**
     * 消息列表获取接口
     */
    private void getMessageDate() {
        // Drops a request that is still pending, for example after a quick pause and resume, so
        // the field always refers to the newest request.
        if (null != httpClientUtils) {
            httpClientUtils.cancel();
            httpClientUtils = null;
        }
        httpClientUtils = new AsyncHttpClientUtils(mBaseActivity,true);
        httpClientUtils.setNext(new FragmentNext(this));
        // The summary always asks for page 1 with an empty type string. The list screen instead
        // passes "1", its own page number and the chosen type.
        GetMessageListData advisoryFormData = new GetMessageListData("0",1,"");
        httpClientUtils.httpPost(GetMessageListData.ADDRESS, advisoryFormData);
        httpClientUtils.setOnResultListener((success, json, result) -> {
            if (success) {
                GetMessageListData.Response response = CoreGsonUtil.json2bean(json,
                        GetMessageListData.Response.class);
                // Both failure branches leave the rows already on screen untouched and show the
                // same toast.
                if (response.isOkResult()) {
                    packageMsgData(response.getObj());
                } else {
                    showShortToast("获取消息失败");
                }
            } else {
                showShortToast("获取消息失败");
            }
        });
    }

    /**
     * Always builds exactly seven rows in this order: inquiry, mall report, reservation, sign,
     * abnormal report, drug order, other. Each slot takes the server bean whose messagetype equals
     * that type id, or a placeholder if there is none. The list must be non-null, because size()
     * is called without a check.
     */
    private void packageMsgData(List<GetMessageListData.Response.MessageListBean> serviceMessages) {
        List<GetMessageListData.Response.MessageListBean> msgList = new ArrayList<>();
        // With an empty server list, all seven rows are placeholders.
        if (serviceMessages.size() == 0) {
            msgList.add(quickCreateBean(MessageEnum.INQUIRY_SERVICES.getTypeId()));
            msgList.add(quickCreateBean(MessageEnum.MALL_REPORT.getTypeId()));
            msgList.add(quickCreateBean(MessageEnum.RESERVATION_SERVICES.getTypeId()));
            msgList.add(quickCreateBean(MessageEnum.SIGN_SERViCES.getTypeId()));
            msgList.add(quickCreateBean(MessageEnum.ABNORMAL_REPORT.getTypeId()));
            msgList.add(quickCreateBean(MessageEnum.DRUG_ORDER.getTypeId()));
            msgList.add(quickCreateBean(MessageEnum.OTHER_MESSAGE.getTypeId()));
        } else {
            GetMessageListData.Response.MessageListBean inquiryMessage = null;
            GetMessageListData.Response.MessageListBean mallMessage = null;
            GetMessageListData.Response.MessageListBean reservationMessage = null;
            GetMessageListData.Response.MessageListBean signMessage = null;
            GetMessageListData.Response.MessageListBean abnormalMessage = null;
            GetMessageListData.Response.MessageListBean orderMessage = null;
            GetMessageListData.Response.MessageListBean otherMessage = null;

            // Each match overwrites its slot, so a later bean of the same type wins, and beans
            // matching none of the seven ids are dropped. Example: [drug order A, other B, drug
            // order C] gives slot six = C and slot seven = B, with placeholders in the other five
            // slots.
            for (GetMessageListData.Response.MessageListBean messageBean : serviceMessages) {
                if (MessageEnum.INQUIRY_SERVICES.getTypeId().equals(messageBean.getMessagetype())) {
                    inquiryMessage = messageBean;
                } else if (MessageEnum.MALL_REPORT.getTypeId().equals(messageBean.getMessagetype())) {
                    mallMessage = messageBean;
                } else if (MessageEnum.RESERVATION_SERVICES.getTypeId().equals(messageBean.getMessagetype())) {
                    reservationMessage = messageBean;
                } else if (MessageEnum.SIGN_SERViCES.getTypeId().equals(messageBean.getMessagetype())) {
                    signMessage = messageBean;
                } else if (MessageEnum.ABNORMAL_REPORT.getTypeId().equals(messageBean.getMessagetype())) {
                    abnormalMessage = messageBean;
                } else if (MessageEnum.DRUG_ORDER.getTypeId().equals(messageBean.getMessagetype())) {
                    orderMessage = messageBean;
                } else if (MessageEnum.OTHER_MESSAGE.getTypeId().equals(messageBean.getMessagetype())) {
                    otherMessage = messageBean;
                }
            }
            msgList.add(inquiryMessage == null ? quickCreateBean(MessageEnum.INQUIRY_SERVICES.getTypeId())
                    : inquiryMessage);
            msgList.add(mallMessage == null ? quickCreateBean(MessageEnum.MALL_REPORT.getTypeId()) : mallMessage);
            msgList.add(reservationMessage == null ? quickCreateBean(MessageEnum.RESERVATION_SERVICES.getTypeId())
                    : reservationMessage);
            msgList.add(signMessage == null ? quickCreateBean(MessageEnum.SIGN_SERViCES.getTypeId()) : signMessage);
            msgList.add(abnormalMessage == null ? quickCreateBean(MessageEnum.ABNORMAL_REPORT.getTypeId())
                    : abnormalMessage);
            msgList.add(orderMessage == null ? quickCreateBean(MessageEnum.DRUG_ORDER.getTypeId()) : orderMessage);
            msgList.add(otherMessage == null ? quickCreateBean(MessageEnum.OTHER_MESSAGE.getTypeId()) : otherMessage);
        }
        mAdapter.setListData(msgList);
        // The empty view is shown only when the adapter reports no rows after setListData.
        llEmptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Stands in for a category with no server message. It is unclickable, has status "0" (the list
     * screen sets "1" when a row is tapped) and shows a fixed text in place of real content.
     */
    private GetMessageListData.Response.MessageListBean quickCreateBean(String messageTypeId) {
        GetMessageListData.Response.MessageListBean msgBean = new GetMessageListData.Response.MessageListBean();
        msgBean.setMessagetype(messageTypeId);
        msgBean.isClick = false;
        msgBean.setMessageStatus("0");
        msgBean.setMessagecontent("暂无消息");
        return msgBean;
    }
}
