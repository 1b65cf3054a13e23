/*
 * Runs the payment step of a booked reservation. The reservation arrives in the launching intent
 * and the user picks WeChat Pay or Alipay. pay() asks the backend to create a payment order for
 * that channel and hands the returned data to the matching payment SDK. The payment result is then
 * reported back through confirmPayResult, which opens the reservation detail page on success. The
 * fields mDataBean, mPayId and isPaying are shared by these steps. WeChat results come back
 * asynchronously as an EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;
import cn.sytalor.smartmedical.pay_utils.AliPayUtil;
import cn.sytalor.smartmedical.pay_utils.RiseWxPay;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.WxPaySuccessedEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.ConfirmReservePayStatusReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SubmitReservePayOrder;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ConfirmReserveResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.QueryReserveStatusResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveWCPayResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveZFBPayResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.utils.PayUtil;
import com.jalnerex.ehealth.user.utils.ToolUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 预约支付界面
 */

public class PayReserveActivity extends BaseActivity {
    /**
     * The reservation being paid, read from the intent; its schedule, fee, order id and reserve
     * source fill every request sent from this screen.
     */
    private ConfirmReserveResp.DataBean mDataBean;
    /**
     * Guards against starting a second payment while one is running. It is set only in pay() and
     * cleared only in payFailure(); on success the activity finishes instead.
     */
    private boolean isPaying = false;
    /**
     * Payment order id returned by the backend when an order is created; confirmPayResult later
     * sends it back, including from the WeChat event handler.
     */
    private String mPayId;
    ImageView ivWechatPay;
    ImageView ivZhifubaoPay;

    private String testAli = "partner=\"YOUR_PARTNER_ID\"&seller_id=\"YOUR_SELLER_ID\"&out_trade_no=\"100011531218975678\"&subject=\"示例机构\"&body=\"示例机构\"&total_fee=\"6.4\"\u00acify_url=\"http://203.0.113.1:9192/powermopsrv/powerpay/AlipayAndroidAPPPayV1Servlet\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"25m\"&return_url=\"http://203.0.113.2:8331/connector/hospitalAlipayController/aliPayNotifyPay\"&sign=\"YOUR_SIGN\"&sign_type=\"RSA\"";

    private static final String KEY_BEAN = "KEY_BEAN";

    /**
     * Starts this screen with the reservation attached; the bean goes in as a Serializable extra
     * because onCreate reads it back with getSerializableExtra.
     */
    public static void pay(Activity ac, ConfirmReserveResp.DataBean dataBean) {
        Intent intent = new Intent(ac, PayReserveActivity.class);
        intent.putExtra(KEY_BEAN, dataBean);
        ac.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the reservation is already set when the base class's
        // creation code runs.
        mDataBean = (ConfirmReserveResp.DataBean) getIntent().getSerializableExtra(KEY_BEAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_reserve);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivWechatPay = (ImageView) findViewById(R.id.iv_wechat_pay);
        ivZhifubaoPay = (ImageView) findViewById(R.id.iv_zhifubao_pay);
        // The pay button and both channel rows all route to onViewClicked, which dispatches on the
        // view id.
        findViewById(R.id.tvPayReserve).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ll_zhifubao_pay).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ll_wechat_pay).setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * EventBus delivers WeChat results here on the main thread. Code 0 confirms the payment with
     * status "8" and code -1 resets the screen. Any other code is ignored, leaving the loading
     * dialog up and isPaying set.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(WxPaySuccessedEvent wxPaySuccessedEvent) {
        if (wxPaySuccessedEvent.getCode() == 0) {
            confirmPayResult(mPayId, "8");
        } else if (-1 == wxPaySuccessedEvent.getCode()) {
            showShortToast("支付失败");
            payFailure();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付");
        // WeChat starts out selected, and the selected state of the two icons is what pay() later
        // reads to choose the channel.
        ivWechatPay.setSelected(true);
    }

    /**
     * Each row click selects its own icon and deselects the other, so exactly one channel stays
     * selected; the pay button starts the payment.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat_pay:
                ivWechatPay.setSelected(true);
                ivZhifubaoPay.setSelected(false);
                ivWechatPay.setImageResource(R.drawable.pay_way_selected);
                ivZhifubaoPay.setImageResource(R.drawable.pay_way_unselected);
                break;
            case R.id.ll_zhifubao_pay:
                ivWechatPay.setSelected(false);
                ivZhifubaoPay.setSelected(true);
                ivZhifubaoPay.setImageResource(R.drawable.pay_way_selected);
                ivWechatPay.setImageResource(R.drawable.pay_way_unselected);
                break;
            case R.id.tvPayReserve:
                pay();
                break;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirm();
            }
        });
    }

    /**
     * Only one payment may run at a time. The check that the chosen payment app is installed
     * happens before isPaying is set, so a missing app leaves the user free to switch channels and
     * try again.
     */
    private void pay() {
        if (isPaying) {
            return;
        }
        if (ivWechatPay.isSelected()) {
            if (!ToolUtil.isAppInstalled(this, "com.tencent.mm")) {
                showShortToast("请先安装微信");
                return;
            }
        } else {
            if (!ToolUtil.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
                showShortToast("请先安装支付宝");
                return;
            }
        }
        isPaying = true;
        showLoading();
        // The loading dialog cannot be cancelled, so the user cannot dismiss it while the order
        // request and the payment SDK are running.
        mCustomLoadingDialog.setCancelable(false);

        if (ivWechatPay.isSelected()) {
            payUseWeChat();
        } else if (ivZhifubaoPay.isSelected()) {
            payUseZFB();
        }
    }

    private void payUseZFB() {
        // Creates an Alipay order, with channel "1" and the portal id stored in shared
        // preferences.
        SubmitReservePayOrder postData = new SubmitReservePayOrder(mDataBean.getScheduleid(), mDataBean.getReservefee(), "1", mDataBean.getOrderid(), SharedPreferenceUtil.getString("PORTAL_ID"));
        NetWorkOperationUtil.getApi(JavaApi.class)
                .payReserveZHB(postData)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ReserveZFBPayResp>(mRxLifeManager) {

                    @Override
                    public void onSuccess(ReserveZFBPayResp aliPayResp) throws Exception {
                        // The pay order id is saved before the SDK starts because the Alipay
                        // callback confirms with it.
                        mPayId = aliPayResp.getDataBean().getPayOrderId();
                        String aliPayString = aliPayResp.getDataBean().getPayMsg();
                        AliPayUtil.getPayUtils(PayReserveActivity.this, aliPayString, new AliPayUtil.Callback() {
                            @Override
                            public void callback(Map<String, String> resultMap) {
                                String resultStatus = resultMap.get("resultStatus");
                                // A resultStatus of "9000" is treated as success and confirmed
                                // with status "7". Otherwise the SDK's memo is shown if present,
                                // or a generic failure text if not.
                                if ("9000".equals(resultStatus)) {
                                    //支付成功
                                    confirmPayResult(mPayId, "7");
                                } else {
                                    //支付失败
                                    String memo = resultMap.get("memo");
                                    if (!TextUtils.isEmpty(memo)) {
                                        showShortToast(memo);
                                    } else {
                                        showShortToast("支付失败");
                                    }
                                    payFailure();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onCodeError(ReserveZFBPayResp aliPayResp) throws Exception {
                        showShortToast(aliPayResp.obtainReason());
                        payFailure();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        super.onFailure(e, isNetWorkError);
                        payFailure();
                    }

                    // Left empty so the loading dialog stays up while the Alipay SDK runs; it is
                    // closed later by confirmPayResult or payFailure.
                    @Override
                    public void doFinal() {
                    }
                });
    }

    private void payUseWeChat() {
        // Same order request as the Alipay path but with channel "2".
        SubmitReservePayOrder postData = new SubmitReservePayOrder(mDataBean.getScheduleid(), mDataBean.getReservefee(), "2", mDataBean.getOrderid(), SharedPreferenceUtil.getString("PORTAL_ID"));
        NetWorkOperationUtil.getApi(JavaApi.class)
                .payReserveWC(postData)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ReserveWCPayResp>(mRxLifeManager) {

                    @Override
                    public void onSuccess(ReserveWCPayResp weChatPayResp) throws Exception {
                        mPayId = weChatPayResp.getData().getPayOrderId();
                        //跳转微信支付
                        WxPayBean wxPayBean = PayUtil.wrapWxPayBean(weChatPayResp);
                        // The WeChat SDK does not report back here; its outcome arrives later as a
                        // WxPaySuccessedEvent handled by onEventMainThread.
                        RiseWxPay.getInstance(PayReserveActivity.this, wxPayBean).pay();
                    }

                    @Override
                    public void onCodeError(ReserveWCPayResp weChatPayResp) throws Exception {
                        showShortToast(weChatPayResp.obtainReason());
                        payFailure();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        super.onFailure(e, isNetWorkError);
                        payFailure();
                    }

                    @Override
                    public void doFinal() {
                    }
                });
    }

    //确认支付结果
    private void confirmPayResult(String payId, String reserveStatus) {
        // Sends the pay order id, the reservation's source and the channel-specific status to the
        // backend. The backend's answer decides whether the reservation counts as done.
        ConfirmReservePayStatusReq postData = new ConfirmReservePayStatusReq(payId, mDataBean.getReserveSource(), reserveStatus);
        NetWorkOperationUtil.getApi(JavaApi.class)
                .confirmReserveOrderPayStatus(postData)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<QueryReserveStatusResp>(mRxLifeManager) {

                    @Override
                    public void doFinal() {
                        // Closes the loading dialog whichever way the confirmation ends.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(QueryReserveStatusResp packageResp) throws Exception {
                        showShortToast("预约成功");
                        // The detail page is opened with the order id from the confirmation
                        // response, and this screen then finishes so Back does not return to
                        // payment.
                        toReserveInfoPage(packageResp.getData().getOrderId());
                        finish();
                    }

                    @Override
                    public void onCodeError(QueryReserveStatusResp packageResp) throws Exception {
                        showShortToast(packageResp.obtainReason());
                        payFailure();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        super.onFailure(e, isNetWorkError);
                        payFailure();
                    }
                });
    }

    /**
     * Clears the in-progress flag and the loading dialog so the user can pick a channel and pay
     * again.
     */
    private void payFailure() {
        isPaying = false;
        dismissLoading();
    }


    private void exitConfirm() {
        // Shown for both the toolbar back button and the hardware Back key. The positive button
        // closes the screen without paying, and the other button does nothing so the user stays to
        // keep paying.
        CustomerDialog customerDialog = new CustomerDialog(PayReserveActivity.this, -1, "支付提示", "取消支付后，需要等待15分钟后才能重新下单，确认取消支付吗？", true, true) {
            @Override
            public void positiveBtnClickListener() {
                finish();
            }

            @Override
            public void navigationBtnClickListener() {
            }
        };
        customerDialog.setPositiveBtnTxt("取消支付");
        customerDialog.setNavigationBtnTxt("继续支付");
        customerDialog.showDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, returning true, so the activity only closes through the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void toReserveInfoPage(String orderId) {
        ReserveDetailActivity.startAction(this, orderId);
    }
}
