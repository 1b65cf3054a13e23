/*
 * Runs the payment for an order. startPayOrderActive picks a path from the request's pay type: it
 * checks that the WeChat or Alipay app is installed, or first asks for confirmation, then calls
 * pay, which posts the order to the server. pay's callback passes the server's reply to the
 * matching channel: the WeChat pay call, Alipay, a third-party pay URL handled by the subclass, or
 * direct success for balance payment. Alipay success and a WeChat success event both go through
 * confirmPayResult, which asks the server to confirm and then calls paySuccessTodo. The WeChat
 * result arrives as an EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.jalnerex.ehealth.user.base;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;
import cn.sytalor.smartmedical.pay_utils.AliPayUtil;
import cn.sytalor.smartmedical.pay_utils.RiseWxPay;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.apiBean.ConfirmPayOrderResult;
import com.jalnerex.ehealth.user.apiBean.PayVisitOrderData;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.events.WxPaySuccessedEvent;
import com.jalnerex.ehealth.user.utils.ToolUtil;

import de.greenrobot.event.EventBus;

public abstract class BasePayOrderActivity extends BaseActivity {

    /**
     * Order number returned by the unified-order call; confirmPayResult sends it, so pay must have
     * set it before confirmation runs.
     */
    protected String mFOrderNo;
    /**
     * Set in startPayOrderActive and read later in pay's callback and in confirmPayResult, so each
     * payment has to start through startPayOrderActive for the right branch to run.
     */
    private PayTypeEnum mPayType;
    // 第三方支付时不需要提示对话框
    protected boolean showPayHint = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void startPayOrderActive(final PayVisitOrderData.NetReqBody req) {
        // Calling equals on the enum's code means a null PayType does not throw here; it falls
        // through to the last branch.
        if (PayTypeEnum.WECHAT_PAY.getCode().equals(req.PayType)) {
            // 微信原生支付
            mPayType = PayTypeEnum.WECHAT_PAY;

            // mPayType is already updated before this check, so it keeps the new type even when
            // the missing app makes the method return.
            if (!ToolUtil.isAppInstalled(this, "com.tencent.mm")) {
                showShortToast("请先安装微信");
                return;
            }

            pay(req);

        } else if (PayTypeEnum.ALI_PAY.getCode().equals(req.PayType)) {
            // 支付宝原生支付
            mPayType = PayTypeEnum.ALI_PAY;

            if (!ToolUtil.isAppInstalled(UserApp.getInstance(),
                    "com.eg.android.AlipayGphone")) {
                showShortToast("请先安装支付宝");
                return;
            }

            pay(req);
        } else {
            // Any other code is looked up with getType; balance payment always asks for
            // confirmation first, and the remaining types show the subclass's hint only while
            // showPayHint is true.
            mPayType = PayTypeEnum.getType(req.PayType);
            /**
             * 余额支付
             */
            if (mPayType == PayTypeEnum.BALANCE_PAY) {
                showPayUseBalance(req);
                return;
            }

            if (showPayHint) {
                showPayHint(req);
            } else {
                pay(req);
            }
        }
    }

    private void showPayUseBalance(final PayVisitOrderData.NetReqBody req) {
        CustomerDialog mCustomerDialog = new CustomerDialog(BasePayOrderActivity.this, -1, "支付提示", "确认使用余额支付药品订单？", true, true
        ) {

            @Override
            public void positiveBtnClickListener() {
                // Only the positive button starts payment; the other button's handler is empty.
                pay(req);
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };

        mCustomerDialog.setPositiveBtnTxt("支付");
        mCustomerDialog.setNavigationBtnTxt("取消");

        mCustomerDialog.showDialog();
    }

    protected void pay(PayVisitOrderData.NetReqBody netReqBody) {
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        PayVisitOrderData mData = new PayVisitOrderData();
        mData.create(netReqBody);
        httpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", mData);
        httpClientUtils.setOnResultListener((isSuccess, result, message) -> {

            if (isSuccess) {
                PayVisitOrderData.Response res = CoreGsonUtil.json2bean(result,
                        PayVisitOrderData.Response.class);

                // Success needs both isOkResult and code "0"; code "6" gets the no-price notice,
                // and any other reply shows the server's reason.
                if (res.isOkResult() && "0".equals(res.getCode())) {
                    mFOrderNo = res.getFOrderNo();
                    // The outcome of a WeChat payment is not handled here but in
                    // onEventMainThread, when a WxPaySuccessedEvent arrives.
                    if (mPayType == PayTypeEnum.WECHAT_PAY) {
                        WxPayBean wxPayBean = new WxPayBean();
                        wxPayBean.nonc_time = res.getNoncestr();
                        wxPayBean.partnerid = res.getPartnerid();
                        wxPayBean.prepayId = res.getPrepayid();
                        wxPayBean.packageId = res
                                .getPackageId();
                        wxPayBean.time_stamp = res.getTimestamp();
                        wxPayBean.sign = res.getPaySign();
                        final RiseWxPay riseWxPay = RiseWxPay
                                .getInstance(this, wxPayBean);
                        riseWxPay.pay();

                    } else if (mPayType == PayTypeEnum.ALI_PAY) {
                        //  支付宝原生
                        AliPayUtil.getPayUtils(this,
                                res.getPaystr(),
                                payResult -> {
                                    // 9000 表示支付成功
                                    if ("9000".equals(payResult.get("resultStatus"))) {
                                        confirmPayResult();
                                    } else {
                                        // On failure the memo from the result map is shown, with a
                                        // fixed message when the memo is null or empty.
                                        String memo = payResult.get("memo");
                                        if (!TextUtils.isEmpty(memo)) {
                                            showShortToast(memo);
                                        } else {
                                            showShortToast("支付失败");
                                        }
                                    }
                                }).start();
                    } else if (mPayType == PayTypeEnum.WECHAT_PAY_ANOTHER) {
                        //  微信第三方
                        showPayHint = false;
                        // Clearing showPayHint means that after a third-party payment starts, a
                        // later non-native payment skips the hint and calls pay at once.
                        payByAnother(res.getPayurl());
                    } else if (mPayType == PayTypeEnum.ALI_PAY_ANOTHER) {
                        //  支付宝第三方
                        showPayHint = false;
                        payByAnother(res.getPayurl());
                    } else if (mPayType == PayTypeEnum.BALANCE_PAY) {
                        //  余额支付
                        paySuccessTodo();
                    }
                } else if ("6".equals(res.getCode())) {
                    showPayHint("此药品无价格，请自行到药店进行购买！");
                } else {
                    showShortToast(res.getReason());
                }

            } else {
                // When the request itself fails, the result text is shown as the toast.
                showShortToast(result);
            }
        });
    }

    /**
     * Text-only overload that shows an information dialog whose button handlers are empty,
     * separate from the abstract showPayHint(NetReqBody) used before paying.
     */
    private void showPayHint(String text) {
        CustomerDialog dialog = new CustomerDialog(BasePayOrderActivity.this, -1, "支付提示", text, true,
                false
        ) {

            @Override
            public void positiveBtnClickListener() {

            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("知道了");
        dialog.showDialog();
    }

    /**
     * 支付结果确认接口,检验服务器是否收到了支付成功的消息
     */
    protected void confirmPayResult() {
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(
                this, true);
        // The type field is "1" only for WeChat and "2" for every other type, and the portal id is
        // read from shared preferences with an empty default.
        asyncHttpClientUtils.httpPost(ConfirmPayOrderResult.ADDRESS,
                new ConfirmPayOrderResult(mFOrderNo,
                        PayTypeEnum.WECHAT_PAY == mPayType ? "1" : "2",
                        SharedPreferenceUtil.getString("PORTAL_ID",
                                "")));
        asyncHttpClientUtils.setOnResultListener((isSuccess, result, message) -> {

            if (isSuccess) {

                BaseAspResp res = CoreGsonUtil.json2bean(result, BaseAspResp.class);

                if (res.isOkResult() && "0".equals(res.getCode())) {

                    paySuccessTodo();

                } else {
                    showShortToast(res.getReason());
                }

            } else {

                showShortToast(result);
            }
        });
    }

    /**
     * 处理支付成功后的操作
     */
    public abstract void paySuccessTodo();

    /*********************************************** eventBus 接受微信支付结果事件 *********************************************************/

    public void onEventMainThread(WxPaySuccessedEvent wxPaySuccessedEvent) {
        // Code 0 asks the server to confirm, -1 shows the failure dialog, and any other code is
        // ignored.
        if (wxPaySuccessedEvent.getCode() == 0) {
            // 支付成功 通知服务器确认结果
            confirmPayResult();
        } else if (-1 == wxPaySuccessedEvent.getCode()) {
            showPayFailedDialog();
        }
    }

    private void showPayFailedDialog() {
        CustomerDialog dialog = new CustomerDialog(BasePayOrderActivity.this, 0, "", "支付失败", true,
                false
        ) {
            @Override
            public void positiveBtnClickListener() {

            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("知道了");
        dialog.showDialog();
    }

    /**
     * 第三方支付
     *
     * @param url 第三方支付地址
     */
    protected abstract void payByAnother(String url);

    /**
     * Called before paying for types that are neither native nor balance while showPayHint is
     * true; the subclass decides whether and when to call pay.
     */
    protected abstract void showPayHint(PayVisitOrderData.NetReqBody netReqBody);
}
