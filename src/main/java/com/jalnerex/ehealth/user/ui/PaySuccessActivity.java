/*
 * Shows the payment-success page and links to the matching order detail. For inquiry payments it
 * also counts down to opening a chat with the doctor. Callers choose the order type through
 * paySuccess or payInquirySuccess, and getData reads the type, order ID and inquiry bean back from
 * the intent. For type 1, a Timer thread decrements count each second and posts the value to
 * MyHandler. The handler updates the label and calls gotoChat when the value reaches 0. onDestroy
 * clears the handler and cancels the timer, which stops the countdown.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.mall.MallOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付成功页面
 */

public class PaySuccessActivity extends BaseActivity {
    private static final String TAG_INQUIRY_BEAN = "TAG_INQUIRY_BEAN";
    private static final String TAG_ORDER_ID     = "TAG_ORDER_ID";
    private static final String TAG_ORDER_TYPE   = "TAG_ORDER_TYPE";
    TextView tvGotoChatPage;
    /**
     * Countdown start value in seconds. It is changed only on the timer thread.
     */
    private int        count = 10;
    private static final int CHANGE_TV_TEXT = 1;

    private Timer       mTimer;
    private TimerTask   mTimerTask;
    private MyHandler   myHandler;

    private InquiryBean mBean;

    /**
     * 1 means an inquiry or expert-visit order, 2 a mall order, and any other value a drug order,
     * as onViewClicked branches.
     */
    private int    mOrderType;
    private String mOrderId;

    /**
     *支付成功
     */
    public static void paySuccess(Activity activity, int orderType, String orderId) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra(TAG_ORDER_ID, orderId);
        intent.putExtra(TAG_ORDER_TYPE, orderType);
        activity.startActivity(intent);
    }

    /**
     * 支付成功 - 问诊
     */
    public static void payInquirySuccess(Activity activity, InquiryBean bean) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra(TAG_ORDER_ID, bean.getOrderId());
        intent.putExtra(TAG_ORDER_TYPE, 1);

        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_INQUIRY_BEAN, bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void getData(){
        Intent intent = getIntent();

        if (intent != null){
            // A missing type defaults to 1, the inquiry case.
            mOrderType = intent.getIntExtra(TAG_ORDER_TYPE, 1);
            mOrderId   = intent.getStringExtra(TAG_ORDER_ID);

            Bundle extras = intent.getExtras();
            if (extras != null){
                mBean = extras.getParcelable(TAG_INQUIRY_BEAN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super.onCreate, so the order fields are already set before any
        // base-class setup runs.
        getData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_success);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvGotoChatPage = findViewById(R.id.tv_goto_chat_page);
        findViewById(R.id.tv_goto_chat_page).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.tv_watch_order_detail).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    protected void initView() {
        setTitle("支付成功");

        // Only type 1 shows the chat entry and starts the countdown. Other types hide the entry,
        // and no timer or handler is created for them.
        if (mOrderType != 1) {
            tvGotoChatPage.setVisibility(View.GONE);
        } else {
            // The Handler is created on the UI thread in initView, so messages posted from the
            // timer thread are handled there, where views can be touched.
            myHandler = new MyHandler(this);
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    -- count;
                    sendClock(count);
                }
            };
            mTimer = new Timer();
            // The first tick comes after 1s, then one comes every 1s. Ticks post 9, 8, … 0, so the
            // label shows 9s first and the chat opens after about 10 seconds.
            mTimer.schedule(mTimerTask, 1000,1000);
        }
    }

    private void sendClock(int clock) {
        // Once onDestroy has cleared myHandler, a tick already running on the timer thread sends
        // nothing.
        if (myHandler != null) {
            Message msg = Message.obtain();
            msg.what = CHANGE_TV_TEXT;
            msg.arg1 = clock;
            myHandler.sendMessage(msg);
        }
    }

    private void cancelTask(){
        if (mTimerTask != null)
        { mTimerTask.cancel(); mTimerTask = null;}

        if (mTimer != null)
        { mTimer.cancel(); mTimer = null;}
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        // Clears the handler before cancelling the timer, so a tick racing with destruction sends
        // no message.
        myHandler = null;
        cancelTask();
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_goto_chat_page :
                //进入聊天页面
                gotoChat();
                break;
            case R.id.tv_watch_order_detail :
                if(mOrderType == 1){
                    //查看专家出诊订单详情
                    ExpertVisitsOrderDetailActivity.startCurrentAct(this, mOrderId);
                }else {
                    //查看商城订单详情
                    if(mOrderType == 2){
                        MallOrderDetailActivity.showOrderDetail(this, mOrderId);
                    }else {
                        //查看用药订单详情
                        DrugOrderDetailActivity.startCurrentAct(this, mOrderId);
                    }
                }
                // Every order-detail branch finishes this page, so back returns past it.
                finish();
                break;
        }
    }

    /**
     * describe 进入聊天页面
     */
    private void gotoChat(){
        // Uses mBean for the doctor ID, name and visit type, so the chat path relies on the page
        // having been started through payInquirySuccess.
        ChatActivity.startAction(this,
                Uri.parse(XmppAccountHelper.getDoctorAccount(mBean.getDoctorId())),
                new ChatParams(mBean.getDoctorName(), "",
                        mBean.getOrderId(), mBean.getVisitType() + "",
                        "13"));
        finish();
    }

    /**
     * describe 倒计时时间处理
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a destroyed activity in memory.
         */
        WeakReference<PaySuccessActivity> mReference;

        MyHandler(PaySuccessActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaySuccessActivity      activity  = mReference.get();
            // Skips messages after the activity is gone or finishing, which prevents a second
            // gotoChat once finish has been called.
            if (activity != null && !activity.isFinishing() && msg.what == CHANGE_TV_TEXT) {
                int clock = msg.arg1;
                // A clock of 0 opens the chat. Any other value just updates the label with the
                // remaining seconds.
                if (clock == 0) {
                    //倒计时结束，进入聊天页面
                    activity.gotoChat();
                } else {//修改UI
                    activity.tvGotoChatPage.setText("进入聊天界面（"+ clock + "s）");
                }
            }
        }
    }
}
