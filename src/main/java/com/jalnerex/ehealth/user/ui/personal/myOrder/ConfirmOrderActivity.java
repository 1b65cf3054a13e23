/*
 * Takes payment for a visit order. It receives the amount, order id and doctor details as intent
 * extras and lets the user pick WeChat or Alipay. The pay button either submits a new order and
 * then pays, or pays an existing order. Payment asks the server for a unified order, then hands
 * off to the payment SDK. The WeChat result arrives as an EventBus event, and the Alipay result
 * arrives through a callback. Both success paths call confirmPayResult, and a confirmed payment
 * shows a dialog that can return the order details to the caller.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;
import cn.sytalor.smartmedical.pay_utils.AliPayUtil;
import cn.sytalor.smartmedical.pay_utils.RiseWxPay;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.CommitVisitOrderData;
import com.jalnerex.ehealth.user.apiBean.ConfirmPayOrderResult;
import com.jalnerex.ehealth.user.apiBean.PayVisitOrderData;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.events.AskOrderPaySuccessEvent;
import com.jalnerex.ehealth.user.events.WxPaySuccessedEvent;
import com.jalnerex.ehealth.user.utils.ToolUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {
    TextView tvMoney;
    ImageView ivWechatPay;
    ImageView ivZhifubaoPay;

    /**
     * Extra keys are shared by the launching intent and the saved instance state, so one set of
     * reads in onCreate serves both.
     */
    private static final String KEY_Doctor_ID = "doctor_id";
    private static final String KEY_Doctor_NAME = "doctor_name";
    private static final String KEY_Doctor_AVATAR = "doctor_avatar";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_ORDER_TYPE = "order_type";
    private static final String KEY_MONEY = "money";

    /**
     * 支付方式
     */
    private PayTypeEnum mPayType = PayTypeEnum.WECHAT_PAY;
    /**
     * 金额
     */
    private String mMoney;

    /**
     * Empty until CommitOrder receives an id from the server, unless the caller passed an existing
     * order; the pay button branches on whether it is set.
     */
    private String mOrderId;
    private String mOrderType;
    private String mDoctorId;
    private String mDoctorName;
    private String mDoctorAvatar;

    /**
     * Payment order number returned by UnifiedOrder; it stays empty until such a response arrives.
     */
    private String mFOrderNo = "";
    /**
     * Opens the screen for a result. The caller gets RESULT_OK with the order details only when
     * the user chooses to enter chat after a successful payment.
     */
    public static void startCurrentAct(Activity activity, String money, String orderId, String orderType, String doctorId, String doctorName, String doctorAvatar, int requestCode) {
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra(KEY_MONEY, money);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        intent.putExtra(KEY_Doctor_ID, doctorId);
        intent.putExtra(KEY_Doctor_NAME, doctorName);
        intent.putExtra(KEY_Doctor_AVATAR, doctorAvatar);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a fresh start the intent extras stand in for the saved bundle, so the same getString
        // calls serve both a first launch and a restore.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        mMoney = savedInstanceState.getString(KEY_MONEY);
        mOrderId = savedInstanceState.getString(KEY_ORDER_ID);
        mOrderType = savedInstanceState.getString(KEY_ORDER_TYPE);
        mDoctorId = savedInstanceState.getString(KEY_Doctor_ID);
        mDoctorName = savedInstanceState.getString(KEY_Doctor_NAME);
        mDoctorAvatar = savedInstanceState.getString(KEY_Doctor_AVATAR);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_confirm_order);
        setTitle("确认订单");
        // This registration lets the WeChat flow deliver WxPaySuccessedEvent to onEventMainThread;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvMoney = (TextView) findViewById(R.id.tv_money);
        ivWechatPay = (ImageView) findViewById(R.id.iv_wechat_pay);
        ivZhifubaoPay = (ImageView) findViewById(R.id.iv_zhifubao_pay);
        // All three clickable views route to onViewClicked, which tells them apart by view id.
        findViewById(R.id.tv_pay_money).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_zhifubao_pay).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_wechat_pay).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same keys that onCreate reads, so a recreated activity keeps the order id from
        // an order it already submitted.
        outState.putString(KEY_MONEY, mMoney);
        outState.putString(KEY_ORDER_ID, mOrderId);
        outState.putString(KEY_ORDER_TYPE, mOrderType);
        outState.putString(KEY_Doctor_ID, mDoctorId);
        outState.putString(KEY_Doctor_NAME, mDoctorName);
        outState.putString(KEY_Doctor_AVATAR, mDoctorAvatar);
    }

    @Override
    protected void initListener() {
    }


    @Override
    protected void initView() {
        // Values from the launching intent replace those read in onCreate, except an order id
        // that is already known.
        if (this.getIntent() != null) {
            mMoney = this.getIntent().getStringExtra(KEY_MONEY);
            if (TextUtils.isEmpty(mOrderId)) {
                mOrderId = this.getIntent().getStringExtra(KEY_ORDER_ID);
            }
            mOrderType = this.getIntent().getStringExtra(KEY_ORDER_TYPE);
            mDoctorId = this.getIntent().getStringExtra(KEY_Doctor_ID);
            mDoctorName = this.getIntent().getStringExtra(KEY_Doctor_NAME);
            mDoctorAvatar = this.getIntent().getStringExtra(KEY_Doctor_AVATAR);
        }
        tvMoney.setText(StringUtils.handleMoney(mMoney));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_pay_money) { // 立即支付
            // No order id means the order has not been submitted yet; CommitOrder creates it and
            // then continues into payment on its own.
            if (TextUtils.isEmpty(mOrderId)) {
                CommitOrder();
            } else {
                start2PayOrder();
            }
        } else if (id == R.id.ll_zhifubao_pay) { // 选择支付宝支付
            // The two rows act as a radio pair: each tap marks one icon selected, clears the other
            // and records the choice.
            ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
            ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
            mPayType = PayTypeEnum.ALI_PAY;
        } else if (id == R.id.ll_wechat_pay) { // 选择微信支付
            ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
            ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
            mPayType = PayTypeEnum.WECHAT_PAY;
        }
    }

    /**
     * 提交订单
     */
    private void CommitOrder() {
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        // The visit order is created from the doctor id and the amount only.
        httpClientUtils.httpPost("/ehealth.portalapi/api/Visit/SubmitVisitOrder", new CommitVisitOrderData(mDoctorId, mMoney));
        httpClientUtils.setOnResultListener((isSuccess, resultStr, result) -> {
            if (isSuccess) {
                CommitVisitOrderData.Response response = CoreGsonUtil.json2bean(resultStr, CommitVisitOrderData.Response.class);
                if (response.isOkResult()) {
                    // Both the result status and the order code must be OK before the returned
                    // order id is kept. Payment then starts at once with the pay type selected at
                    // that moment.
                    if (response.isOrderCodeOk()) {
                        // 提交成功
                        mOrderId = response.getOrderId();
                        start2PayOrder();
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(resultStr);
            }
        });
    }

    /**
     * 发起支付
     */
    private void start2PayOrder() {
        // The chosen payment app's package is checked before any request is made, so no unified
        // order is created when the app is missing.
        if (PayTypeEnum.WECHAT_PAY == mPayType) {
            if (!ToolUtil.isAppInstalled(this, "com.tencent.mm")) {
                showShortToast("请先安装微信");
                return;
            }
        } else if (PayTypeEnum.ALI_PAY == mPayType) {
            if (!ToolUtil.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
                showShortToast("请先安装支付宝");
                return;
            }
        }
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        // The body carries the order id, the selected type's code, the visit business type and an
        // empty string.
        httpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData(
                mOrderId,
                mPayType == PayTypeEnum.WECHAT_PAY ? PayTypeEnum.WECHAT_PAY.getCode() : PayTypeEnum.ALI_PAY.getCode(),
                PayVisitOrderData.BusinessTypeEnum.TYPE_VISIT.getCode(),""
        ));
        httpClientUtils.setOnResultListener((isSuccess, resultStr, result) -> {
            if (isSuccess) {
                PayVisitOrderData.Response response = CoreGsonUtil.json2bean(resultStr, PayVisitOrderData.Response.class);
                if (response.isOkResult()) {
                    // Kept for confirmPayResult, which runs later from the WeChat event or the
                    // Alipay callback.
                    mFOrderNo = response.getFOrderNo();
                    if (mPayType == PayTypeEnum.WECHAT_PAY) {
                        // WeChat takes the signing fields from the response. The outcome comes
                        // back later as a WxPaySuccessedEvent, not as a return value of pay().
                        WxPayBean wxPayBean = new WxPayBean();
                        wxPayBean.nonc_time = response.getNoncestr();
                        wxPayBean.partnerid = response.getPartnerid();
                        wxPayBean.prepayId = response.getPrepayid();
                        wxPayBean.packageId = response.getPackageId();
                        wxPayBean.time_stamp = response.getTimestamp();
                        wxPayBean.sign = response.getPaySign();
                        RiseWxPay riseWxPay = RiseWxPay.getInstance(this, wxPayBean);
                        riseWxPay.pay();
                    } else {
                        AliPayUtil.getPayUtils(
                                this,
                                response.getPaystr(),
                                new AliPayUtil.Callback() {
                                    @Override
                                    public void callback(Map<String, String> result) {
                                        // Only result status "9000" counts as success here. Any
                                        // other status shows the returned memo, or a generic
                                        // failure message when the memo is empty.
                                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                                            confirmPayResult();
                                        } else {
                                            String resultMemo = result.get("memo");
                                            if (!TextUtils.isEmpty(resultMemo)) {
                                                showShortToast(resultMemo);
                                            } else {
                                                showShortToast("支付失败");
                                            }
                                        }
                                    }
                                }
                        ).start();
                    }
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(resultStr);
            }
        });
    }

    public void onEventMainThread(WxPaySuccessedEvent event) {
        // Code 0 confirms with the server, -1 shows the failure dialog, and any other code does
        // nothing.
        if (event.getCode() == 0) {
            confirmPayResult();
        } else if (-1 == event.getCode()) {
            //支付失败
            showWXPayFailedDialog();
        }
    }

    /**
     * 确认支付结果返回
     */
    final void confirmPayResult() {
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        // "1" marks WeChat and "2" marks Alipay, following mPayType; the portal id is read from
        // shared preferences with an empty default.
        utils.httpPost(ConfirmPayOrderResult.ADDRESS, new ConfirmPayOrderResult(
                mFOrderNo,
                PayTypeEnum.WECHAT_PAY == mPayType ? "1" : "2",
                SharedPreferenceUtil.getString("PORTAL_ID", "")));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String resultStr, AsyncHttpClientUtils.PagingResult result) {
                if (isSuccess) {
                    BaseAspResp resp = CoreGsonUtil.json2bean(resultStr, BaseAspResp.class);
                    // Payment counts as done only when the response is OK and its code is "0";
                    // otherwise the server reason is shown.
                    if (resp.isOkResult() && "0".equals(resp.getCode())) {
                        // 支付成功
                        showPaySuccessDialog();
                    } else {
                        showShortToast(resp.getReason());
                    }
                } else {
                    showShortToast(resultStr);
                }
            }
        });
    }

    private void showPaySuccessDialog() {
        CustomerDialog customerDialog = new CustomerDialog(this, 0, "支付成功", "是否进入聊天界面？",
                true, true) {
            @Override
            public void positiveBtnClickListener() {
                // Yes returns the order and doctor details with status "2" to the caller and
                // closes the screen. No only closes it, which leaves the caller with the default
                // cancelled result.
                Intent intent = new Intent();
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("orderType", mOrderType);
                intent.putExtra("doctorId", mDoctorId);
                intent.putExtra("doctorName", mDoctorName);
                intent.putExtra("doctorAvatar", mDoctorAvatar);
                intent.putExtra("orderStatus", "2");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void navigationBtnClickListener() {
                finish();
            }
        };
        // The event is posted while the dialog is built, before the user answers, so listeners
        // learn of the payment whichever button is chosen.
        EventBus.getDefault().post(new AskOrderPaySuccessEvent(mDoctorId));
        customerDialog.setPositiveBtnTxt("是");
        customerDialog.setNavigationBtnTxt("否");
        // Touching outside cannot dismiss the dialog, so the user has to choose yes or no.
        customerDialog.setCanTouchableOutside(false);
        customerDialog.showDialog();
    }

    /**
     * 支付失败
     */
    private void showWXPayFailedDialog() {
        // Only the positive button gets a label, and both handlers are empty, so acknowledging the
        // failure keeps this screen open for another attempt.
        CustomerDialog customerDialog = new CustomerDialog(this, 0, "", "支付失败", true, false) {
            @Override
            public void positiveBtnClickListener() {
            }

            @Override
            public void navigationBtnClickListener() {
            }

        };
        customerDialog.setPositiveBtnTxt("知道了");
        customerDialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
