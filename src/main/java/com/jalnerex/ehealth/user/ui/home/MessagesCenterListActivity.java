/*
 * Shows the paged messages of one type, passed in the intent by startCurrentAct, in a
 * pull-to-refresh list with a swipe-to-delete menu. initView loads page 1 with a loading dialog.
 * Pulling down resets mCurrPageNum to 1 and pulling up increments it; both then call
 * getMessageDate, whose result goes to updateView. updateView replaces the list for page 1,
 * appends for later pages, and rolls the page number back when a later page fails or comes back
 * empty. Tapping a row sets its status locally and, depending on the screen's message type, opens
 * a drug order detail, a chat or inquiry order detail, or the prescription check page.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MessagesCenterListAdapter;
import com.jalnerex.ehealth.user.apiBean.DeleteMessageData;
import com.jalnerex.ehealth.user.apiBean.GetMessageListData;
import com.jalnerex.ehealth.user.apiBean.OrderExpertVisitsData;
import com.jalnerex.ehealth.user.enums.MessageEnum;
import com.jalnerex.ehealth.user.events.RefreshMessageCenterDataEvent;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetDrugOrderTypeHttpData;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailForSignActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.prescriptionPicUpload.RxCheckAty;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshSwipeListView;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessagesCenterListActivity extends BaseActivity {

    /**
     * Intent extra keys, written by startCurrentAct and read back in onCreate.
     */
    public static final String KEY_MESSAGE_TYPE = "MessageType";
    public static final String KEY_TITLE = "tvTitle";

    /**
     * Empty until onCreate reads the extras. getStringExtra returns null for a missing extra, so
     * both fields can end up null. Every type comparison puts the enum id on the left, so a null
     * type simply matches no branch.
     */
    private String mMessageType = "";
    private String mTitle = "";
    private MessagesCenterListAdapter mAdapter;

    PullToRefreshSwipeListView mListView;
    RelativeLayout llEmptyView;

    /**
     * Starts at 1. Page 1 replaces the list, and only pages above 1 are appended, as
     * updateView shows.
     */
    private int mCurrPageNum = 1;

    public static void startCurrentAct(Activity activity, String title, String messageType) {
        Intent intent = new Intent(activity, MessagesCenterListActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MESSAGE_TYPE, messageType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mMessageType = getIntent().getStringExtra(KEY_MESSAGE_TYPE);
            mTitle = getIntent().getStringExtra(KEY_TITLE);
        }
        setContentView(R.layout.fragment_messages_center_list);
        // Registered here and unregistered in onDestroy, so RefreshMessageCenterDataEvent reloads
        // the list at any point between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        mListView = findViewById(R.id.swipeMenuListView);
        llEmptyView = findViewById(R.id.ll_empty_view);
    }

    @Override
    protected void initView() {
        setTitle(mTitle);

        //设置刷新
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置Adapter
        mAdapter = new MessagesCenterListAdapter(this);
        mListView.setAdapter(mAdapter);
        //设置删除菜单
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem openItem = new SwipeMenuItem(MessagesCenterListActivity.this);
            openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            openItem.setWidth(FDUnitUtil.dp2px(MessagesCenterListActivity.this, 90.0F));
            openItem.setIcon(R.drawable.ic_msg_delete);
            menu.addMenuItem(openItem);

        };
        mListView.getRefreshableView().setMenuCreator(creator);
        // Only this first load shows the loading dialog. Loads from pull gestures and from events
        // pass false.
        getMessageDate(true);
    }

    /**
     * Asks the server which kind of drug order the id refers to before opening a screen. Type "1"
     * opens DrugOrderDetailForSignActivity, "2" opens DrugOrderDetailActivity, and any other value
     * opens nothing. An empty id returns before the loading dialog is shown.
     */
    private void jumpDrugOrderDetail(final String orderId) {
        if (TextUtils.isEmpty(orderId))
            return;
        showLoading();
        AsyncHttpClientUtils httpUtils = new AsyncHttpClientUtils(this, true);
        GetDrugOrderTypeHttpData data = new GetDrugOrderTypeHttpData(orderId);
        httpUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetDrugOrderType", data);
        httpUtils.setOnResultListener((success, json, result) -> {
            // The dialog is dismissed before the outcome is checked, so it closes on both success
            // and failure.
            dismissLoading();
            if (success) {
                GetDrugOrderTypeHttpData.Response response = CoreGsonUtil.json2bean(json,
                        GetDrugOrderTypeHttpData.Response.class);
                if ("1".equals(response.getDrugOrderType())) {
                    DrugOrderDetailForSignActivity.startCurrentActivity(mBaseActivity, orderId,true);
                } else if ("2".equals(response.getDrugOrderType())) {
                    DrugOrderDetailActivity.startCurrentAct(mBaseActivity, orderId,true);
                }

            } else {
                // On failure, the json string itself is shown as the toast text.
                showShortToast(json);
            }
        });

    }

    /**
     * 事件响应方法
     */
    @Override
    protected void initListener() {
        //列表点击
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            GetMessageListData.Response.MessageListBean bean = (GetMessageListData.Response.MessageListBean)
                    parent.getAdapter().getItem(position);
            // The status is changed only in the local bean and redrawn at once, whether or not the
            // navigation that follows succeeds. No request reports it here.
            bean.setMessageStatus("1");
            mAdapter.notifyDataSetChanged();

            // The branch is chosen by the screen's message type, not by any field of the tapped
            // row. For other types, the tap only updates the status.
            if (MessageEnum.DRUG_ORDER.getTypeId().equals(mMessageType)) {
                jumpDrugOrderDetail(bean.getOrderId());
            } else if (MessageEnum.INQUIRY_SERVICES.getTypeId().equals(mMessageType)) {
                getOrderMessage(bean.getOrderId());
            } else if(MessageEnum.OTHER_MESSAGE.getTypeId().equals(mMessageType)){
                //购药处方笺图片相关的消息，跳转到处方单
                if(bean.getMessagecontent().contains("购药处方笺图片")){
                    toRxCheckPage(bean);
                }
            }
        });
        //删除菜单点击
        mListView.getRefreshableView().setOnMenuItemClickListener((position, menu, index) -> {
            // The position selects the message id now, and after the server confirms it is reused
            // to remove that row from the adapter.
            MessagesCenterListActivity.this.deleteMessage(mAdapter.getItem(position).getMessageid(), position);
            return true;
        });

        //列表刷新响应
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> swipeMenuListViewPullToRefreshBase) {
                // Resetting to 1 makes updateView replace the list instead of appending to it.
                mCurrPageNum = 1;
                getMessageDate(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> swipeMenuListViewPullToRefreshBase) {
                // The page number is incremented before the request, and updateView undoes it on
                // failure or an empty page. Example: on page 3, pulling up requests page 4; if
                // page 4 comes back empty, the counter returns to 3 and "no more data" is shown.
                mCurrPageNum++;
                getMessageDate(false);
            }
        });
    }


    /**
     * 处方单，点击处理
     * @param bean
     */
    private void toRxCheckPage(GetMessageListData.Response.MessageListBean bean) {
        String orderId=bean.getOrderId();
        RxCheckAty.Companion.startPage(this,orderId,null);
    }

    /**
     * 获取问诊订单详情，有医生则进入聊天，否则进入订单详情
     * @param orderId
     */
    private void getOrderMessage(final String orderId) {
        // Fetches the inquiry order. If it has a doctor id, chat with that doctor opens; otherwise
        // the expert visit order detail opens.
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        String address = "/ehealth.portalapi/api/OrderPay/GetVisitOrderDetail";
        OrderExpertVisitsData requestData = new OrderExpertVisitsData(orderId);
        httpClientUtils.httpPost(address, requestData);
        httpClientUtils.setOnResultListener((success, json, result) -> {
            if (success) {
                OrderExpertVisitsData.Response response = CoreGsonUtil.json2bean(json,
                        OrderExpertVisitsData.Response.class);
                if (response.isOk()) {
                    if (!TextUtils.isEmpty(response.getDoctorId())){
                        toChatDetail(response, orderId);
                    } else {
                        ExpertVisitsOrderDetailActivity.startCurrentAct(this, orderId);
                    }
                } else {
                    // Concatenating with "" makes a null reason or json display as the text "null"
                    // rather than being passed as null.
                    showShortToast("" + response.getReason());
                }
            } else {
                showShortToast("" + json);
            }
        });
    }

    private void toChatDetail(OrderExpertVisitsData.Response bean, String orderId) {
        // The chat target is the doctor's XMPP account built from the doctor id. ChatParams
        // carries the doctor's name and image plus the order id, type and state.
        ChatActivity.startAction(this,
                Uri.parse(XmppAccountHelper.getDoctorAccount(bean.getDoctorId())),
                new ChatParams(bean.getDoctorName(), bean.getDoctorImageUrl(),
                        orderId, bean.getOrderType(), bean.getOrderState()));
    }

    /**
     * 删除消息列表
     *
     * @param messageId
     */
    private void deleteMessage(String messageId, final int position) {
        // The row is removed only after the server confirms the delete. A failed request or a
        // non-ok reply leaves the list as it was and shows a toast.
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, false);
        DeleteMessageData messageData = new DeleteMessageData(messageId);
        httpClientUtils.httpPost(DeleteMessageData.ADDRESS, messageData);
        httpClientUtils.setOnResultListener((success, json, result) -> {
            if (success) {
                BaseAspResp signResp = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                if (signResp.isOkResult()) {
                    mAdapter.removeData(position);
                    // Checked again after the removal, so deleting the last row brings up the
                    // empty view.
                    if (mAdapter.getCount() == 0) {
                        llEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        llEmptyView.setVisibility(View.GONE);
                    }
                } else {
                    showShortToast("消息删除失败");
                }
            } else {
                showShortToast("消息删除失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取消息列表
     */
    private void getMessageDate(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, false);
        // The page number is read when the request is built, so callers must set mCurrPageNum
        // before calling this method.
        GetMessageListData messageData = new GetMessageListData("1", mCurrPageNum, mMessageType);
        httpClientUtils.httpPost(GetMessageListData.ADDRESS, messageData);
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult result) {
                // The dialog is dismissed on every response, including when showLoading was false.
                dismissLoading();
                if (success) {
                    GetMessageListData.Response response = CoreGsonUtil.json2bean(json,
                            GetMessageListData.Response.class);
                    if (response.isOkResult()) {
                        updateView(true, response);
                        // The empty view is shown only when the adapter holds no rows after the
                        // update.
                        if (mAdapter.getCount() > 0) {
                            llEmptyView.setVisibility(View.GONE);
                        } else {
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        updateView(false, null);
                        showShortToast("获取消息失败");
                    }
                } else {
                    updateView(false, null);
                    showShortToast("获取消息失败");
                }

            }
        });

    }


    /**
     * The refresh indicator is always stopped first, and isMore is true for any page above 1. On
     * failure, only a later page is rolled back; page 1 keeps its current rows. A successful
     * response with a null body or a null obj changes nothing, and the page number is not rolled
     * back in that case.
     */
    private void updateView(boolean success, GetMessageListData.Response response) {
        mListView.onRefreshComplete();
        //是否触发上啦加载更多
        boolean isMore = mCurrPageNum > 1;

        //failure
        if (!success) {
            if (isMore) {
                mCurrPageNum--;
            }
            return;
        }

        //success
        if (response != null && response.getObj() != null) {
            List<GetMessageListData.Response.MessageListBean> listData = response.getObj();
            if (isMore) {
                //更多数据
                if (listData.size() == 0) {
                    // Example: if page 2 comes back empty, the counter drops to 1, so the next
                    // pull-up asks for page 2 again. The empty list is still appended, which adds
                    // no rows.
                    mCurrPageNum--;
                }
                mAdapter.addListData2Footer(listData);
                if (listData.size() == 0) {
                    showShortToast("暂无更多数据");
                }
            } else {
                //首页数据
                mAdapter.setListData(listData);
            }
        }
    }

    /**
     * Reloads from page 1 without the loading dialog, replacing the list.
     */
    public void onEventMainThread(RefreshMessageCenterDataEvent event) {
        //刷新消息列表数据
        mCurrPageNum = 1;
        // Resets to page 1 and reloads without the dialog, so updateView replaces the list.
        getMessageDate(false);
    }
}
