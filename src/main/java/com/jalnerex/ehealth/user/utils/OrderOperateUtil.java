/*
 * Carries out the actions a user can take on one order in the order list: paying, refunding and
 * confirming receipt of mall orders, paying inquiry orders, and paying, cancelling, confirming
 * receipt of and reminding shipment of drug orders. Each action first checks onNext(), which
 * combines a one-way destroyed flag with the subclass's checkLifeCycle(). It then shows a shared
 * loading dialog, posts a request through AsyncHttpClientUtils, and on success hands the bean and
 * list position to OperateCallback or PayCallback. Dismissing the loading dialog marks the
 * instance destroyed, so after its first dismissal an instance ignores any further action. A
 * WeChat payment result arrives back through EventBus between the register call in payMallOrder
 * and an unregister call.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;
import cn.sytalor.smartmedical.pay_utils.AliPayUtil;
import cn.sytalor.smartmedical.pay_utils.RiseWxPay;

import com.jalnerex.ehealth.commonlib.dialog.CustomLoadingDialog;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.ApplyRefund;
import com.jalnerex.ehealth.user.apiBean.ConfirmOrderRecevie;
import com.jalnerex.ehealth.user.apiBean.ConfirmPayOrderResult;
import com.jalnerex.ehealth.user.apiBean.EditDrugOrderStatusData;
import com.jalnerex.ehealth.user.apiBean.PayVisitOrderData;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.jalnerex.ehealth.user.events.WxPaySuccessedEvent;
import com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailForSignActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 我的订单的一些操作：商城订单的支付、申请退款、确认收货，问诊订单的支付，
 * 药品订单的支付、提醒发货、取消订单、确认收货（更新订单状态）
 */
public abstract class OrderOperateUtil {
    /**
     * Held weakly so a pending request does not keep the activity alive; getActivity() can
     * therefore return null once the activity is collected.
     */
    WeakReference<Activity> mReference;
    private PayCallback payCallback;
    private MyOrderBean mBean;
    /**
     * Payment order number taken from the unified-order response in payMallOrder and sent back by
     * getPayResult; it stays null until a payment has been started.
     */
    private String mFOrderNo;
    private OperateCallback operateCallback;
    /**
     * Created lazily by initDialog; its dismiss listener calls onDestroy, so closing it ends this
     * instance's usefulness.
     */
    private CustomLoadingDialog mDialog;
    /**
     * Passed back untouched to both callbacks so the caller can update the matching list row.
     */
    private int mPosition;
    /**
     * One-way flag set by onDestroy; once true, onNext() returns false and every action, toast and
     * dialog call is skipped.
     */
    private boolean isDestroy = false;

    /**
     * Package-private so only subclasses in this package can supply checkLifeCycle().
     */
    OrderOperateUtil(Activity activity, MyOrderBean bean, int position) {
        mReference = new WeakReference<>(activity);
        this.mBean = bean;
        this.mPosition = position;
    }

    private void initDialog() {
        if (onNext()) {
            // Not cancelable, so the user cannot close the loading state with the back key while a
            // request is in flight.
            mDialog = new CustomLoadingDialog(getActivity());
            mDialog.setCancelable(false);
            mDialog.setOnDismissListener(dialog -> onDestroy());
        }

    }

    private void showShortToast(String msg) {
        if (onNext()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks isShowing so getPayResult can reuse a dialog that is already visible without showing
     * it twice.
     */
    private void showLoading() {
        if (mDialog == null) {
            initDialog();
        }
        if (onNext()) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Does nothing if no action has created the dialog yet.
     */
    private void dismissDialog() {
        if (mDialog == null) {
            return;
        }
        if (onNext()) {
            mDialog.dismiss();
        }
    }

    protected final Activity getActivity() {
        return mReference.get();
    }

    /**
     * If the lifecycle check fails this still returns true; the onNext() check in payMallOrder
     * then stops the payment.
     */
    private boolean canPay() {
        if (onNext()) {
            // 支付方式 1 为微信，其余为支付宝
            if (mBean.getPayType() == 1) {
                // Checks the installed package of the payment app chosen by the order's pay type,
                // so the SDK is not launched without its app.
                if (!ToolUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                    showShortToast("请先安装微信");
                    return false;
                }
            } else {
                if (!ToolUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                    showShortToast("请先安装支付宝");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called by EventBus on the main thread for each WxPaySuccessedEvent while this instance is
     * registered. Code 0 goes on to ask the server for the real payment state; any other code just
     * closes the loading dialog.
     */
    public void onEventMainThread(WxPaySuccessedEvent event) {
        if (event.getCode() == 0) {
            getPayResult();
            // Unregistered in both branches so a later WeChat payment elsewhere is not delivered
            // to this instance again.
            EventBus.getDefault().unregister(this);
        } else {
            dismissDialog();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取商城订单支付结果
     */
    private void getPayResult() {
        // Reached after WeChat reports code 0 or Alipay reports "9000"; the server's answer, not
        // the client SDK's, decides success.
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            // Sends the order number saved by payMallOrder together with the pay type and the
            // stored portal id.
            mAsyncHttpClientUtils.httpPost(ConfirmPayOrderResult.ADDRESS, new ConfirmPayOrderResult(mFOrderNo, mBean.getPayType() + "", SharedPreferenceUtil.getString("PORTAL_ID", "")));
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                if (onNext()) {
                    if (success) {
                        BaseAspResp baseAspResp = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                        if (baseAspResp.isOkResult() && "0".equals(baseAspResp.getCode())) {
                            showShortToast("支付成功");
                            // 订单类型 3 为药品订单
                            if (mBean.getOrderType() == 3) {
                                // The loading dialog is left open here: dismissing it first would
                                // mark the instance destroyed and changeDrugOrderFlag's onNext()
                                // check would then abort the status update.
                                changeDrugOrderFlag();
                            } else {
                                // With no pay callback set, the dialog is not dismissed on this
                                // path.
                                if (payCallback != null) {
                                    dismissDialog();
                                    payCallback.callback(mBean, mPosition);
                                }
                            }
                        } else {
                            dismissDialog();
                            showShortToast(baseAspResp.getReason());
                        }
                    } else {
                        dismissDialog();
                        showShortToast(json);
                    }
                }
            });
        }
    }

    /**
     * 初始化申请退款弹窗
     */
    public final void initRefundsDialog() {
        // Builds a fresh refund dialog on each call; the reason typed there is passed to
        // applyRefundMallOrder, and an empty reason is sent as is.
        if (onNext()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_refunds_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView txtConfirm = (TextView) view.findViewById(R.id.tv_confirm_refunds);
            TextView txtCancel = (TextView) view.findViewById(R.id.tv_cancel_refunds);
            EditText editReason = (EditText) view.findViewById(R.id.et_refunds_reason);
            AlertDialog refundsDialog = builder.create();
            // Clears the reason on every close, so the text is read before dismiss in the confirm
            // handler.
            refundsDialog.setOnDismissListener(dialog -> editReason.setText(""));
            txtConfirm.setOnClickListener(v -> {
                String strReason = editReason.getText().toString();
                refundsDialog.dismiss();
                applyRefundMallOrder(strReason);
            });
            txtCancel.setOnClickListener(v -> refundsDialog.dismiss());
            refundsDialog.show();
        }
    }

    /**
     * 商城支付
     */
    public final void payMallOrder() {
        // Checks the payment app before any network call, so a missing app costs no request.
        if (!canPay()) {
            return;
        }
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                // The dismiss listener is removed for this one dismissal so closing the dialog
                // between the server call and the payment SDK does not mark the instance
                // destroyed; it is restored so later dismissals do.
                mDialog.setOnDismissListener(null);
                dismissDialog();
                mDialog.setOnDismissListener(dialog -> onDestroy());
                if (success) {
                    PayVisitOrderData.Response mPayResponse = CoreGsonUtil.json2bean(json, PayVisitOrderData.Response.class);
                    // Saved before isOk is checked; getPayResult later posts it back.
                    mFOrderNo = mPayResponse.getFOrderNo();
                    if (mPayResponse.isOk()) {
                        // The branch follows the pay type in the server response, while canPay
                        // checked the pay type on the bean.
                        if ("1".equals(mPayResponse.getPayType())) {
                            // Registered before launching WeChat so the result event reaches
                            // onEventMainThread; that method unregisters again.
                            EventBus.getDefault().register(this);
                            WxPayBean mWxPayBean = new WxPayBean();
                            mWxPayBean.nonc_time = mPayResponse.getNoncestr();
                            mWxPayBean.partnerid = mPayResponse.getPartnerid();
                            mWxPayBean.prepayId = mPayResponse.getPrepayid();
                            mWxPayBean.packageId = mPayResponse.getPackageId();
                            mWxPayBean.time_stamp = mPayResponse.getTimestamp();
                            mWxPayBean.sign = mPayResponse.getPaySign();
                            mWxPayBean.sign = mPayResponse.getPaySign();
                            RiseWxPay mPayUtil = RiseWxPay.getInstance(getActivity(), mWxPayBean);
                            mPayUtil.pay();
                        } else {
                            AliPayUtil.getPayUtils(getActivity(), mPayResponse.getPaystr(), map -> {
                                // Only resultStatus "9000" goes on to confirm with the server; any
                                // other status ends the flow, showing the SDK's memo or a fallback
                                // message when memo is empty.
                                if ("9000".equals(map.get("resultStatus"))) {
                                    getPayResult();
                                } else {
                                    dismissDialog();
                                    String resultMsg = map.get("memo");
                                    if (!TextUtils.isEmpty(resultMsg)) {
                                        showShortToast(resultMsg);
                                    } else {
                                        showShortToast("支付失败");
                                    }
                                }
                            }).start();
                        }
                    } else {
                        dismissDialog();
                        showShortToast(mPayResponse.getReason());
                    }
                } else {
                    dismissDialog();
                    showShortToast(json);
                }
            });
            //调用unifiedOrder接口，获取支付必须的信息
            mAsyncHttpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData(mBean.getOrderId(), mBean.getPayType() + "", PayVisitOrderData.BusinessTypeEnum.TYPE_GOODS.getCode(), "", ""));
        }
    }

    /**
     * 商城订单确认收货
     */
    public final void confirmReceivedMallOrder() {
        // The request is sent only after the result listener is set; success reports back through
        // OperateCallback, not PayCallback.
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                if (onNext()) {
                    dismissDialog();
                    if (success) {
                        ConfirmOrderRecevie.Response mResponse = CoreGsonUtil.json2bean(json, ConfirmOrderRecevie.Response.class);
                        if (mResponse.isOk()) {
                            showShortToast("确认收货成功");
                            if (operateCallback != null) {
                                operateCallback.callback(mBean, mPosition);
                            }
                        } else {
                            showShortToast(mResponse.getReason());
                        }
                    } else {
                        showShortToast(json);
                    }
                }
            });
            mAsyncHttpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/ConfirmOrderReceive", new ConfirmOrderRecevie(mBean.getOrderId(), SharedPreferenceUtil.getString("PORTAL_ID")));
        }
    }

    /**
     * 支付问诊订单
     */
    public final void payExpertInquiryOrder() {
        if (onNext()) {
            // Payment for inquiry orders happens in InquiryPayActivity, so no loading dialog or
            // callback is involved here.
            InquiryPayActivity.pay(getActivity(), mBean.getOrderId());
        }
    }

    /**
     * 药品订单确认收货
     */
    private void confirmReceivedDrugOrder() {
        // The four drug order actions post to the same address with the stored user name and drug
        // store order number; only the status code differs, here CONFIRM_GOODS.
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            mAsyncHttpClientUtils.httpPost(EditDrugOrderStatusData.ADDRESS, new EditDrugOrderStatusData(SharedPreferenceUtil.getString("NAME", ""), mBean.getDrugStoreOrderNo(), EditDrugOrderStatusData.DrugOrderStatu.CONFIRM_GOODS.getCode()));
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                dismissDialog();
                if (success) {
                    BaseAspResp baseAspResp = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                    if (baseAspResp.isOkResult() && "0".equals(baseAspResp.getCode())) {
                        showShortToast("确认收货成功");
                        if (operateCallback != null) {
                            operateCallback.callback(mBean, mPosition);
                        }
                    } else {
                        showShortToast(baseAspResp.getReason());
                    }
                } else {
                    showShortToast(json);
                }
            });
        }
    }

    /**
     * 支付药品订单
     */

    private void payDrugOrder() {
        //如果是专家签订药品订单
        if (mBean.isExpertTeamInquiry()) {
            // Drug orders are paid on a detail screen, chosen by whether the order is an expert
            // team inquiry; nothing here checks onNext() or shows the loading dialog.
            DrugOrderDetailForSignActivity.startCurrentActivity(mReference.get(), mBean.getOrderId());
        } else {//正常流程订单
            DrugOrderDetailActivity.startCurrentAct(mReference.get(), mBean.getOrderId());
        }
    }

    /**
     * 药品订单支付成功修改标志位
     */
    private void changeDrugOrderFlag() {
        // Runs only after a successful drug order payment, reporting PAY_FINISH so the drug
        // order's own status matches.
        if (onNext()) {
            //修改状态
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            mAsyncHttpClientUtils.httpPost(EditDrugOrderStatusData.ADDRESS, new EditDrugOrderStatusData(SharedPreferenceUtil.getString("NAME", ""), mBean.getDrugStoreOrderNo(), EditDrugOrderStatusData.DrugOrderStatu.PAY_FINISH.getCode()));
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                // Closes the dialog that getPayResult left open, which also ends this instance.
                dismissDialog();
                if (success) {
                    BaseAspResp baseAspResp = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                    if (baseAspResp.isOkResult() && "0".equals(baseAspResp.getCode())) {
                        // A drug order payment reports through OperateCallback rather than
                        // PayCallback; no success toast here because getPayResult already showed
                        // one.
                        if (operateCallback != null) {
                            operateCallback.callback(mBean, mPosition);
                        }
                    } else {
                        showShortToast(baseAspResp.getReason());
                    }
                } else {
                    showShortToast(json);
                }
            });
        }

    }

    /**
     * 申请退款商城订单
     *
     * @param refundReason 退款原因
     */
    private void applyRefundMallOrder(String refundReason) {
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                if (onNext()) {
                    dismissDialog();
                    if (success) {
                        ApplyRefund.Response mRefundResponse = CoreGsonUtil.json2bean(json, ApplyRefund.Response.class);
                        if (mRefundResponse.isOk()) {
                            showShortToast("申请退款成功");
                            if (operateCallback != null) {
                                operateCallback.callback(mBean, mPosition);
                            }
                        } else {
                            showShortToast(mRefundResponse.getReason());
                        }

                    } else {
                        // Unlike the other actions, a failed request shows a fixed network message
                        // rather than the returned text.
                        showShortToast("请求失败，网络链接出了问题，请检查网络状态后重试！");
                    }
                }
            });
            // Posts the portal id, order id and the user's reason.
            mAsyncHttpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/ApplyRefund", new ApplyRefund(SharedPreferenceUtil.getString("PORTAL_ID", ""), mBean.getOrderId(), refundReason));
        }
    }

    /**
     * 取消药品订单
     */
    public final void cancelDrugOrder() {
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            // Same status request as the other drug actions, with the CANCEL_ORDER code.
            mAsyncHttpClientUtils.httpPost(EditDrugOrderStatusData.ADDRESS, new EditDrugOrderStatusData(SharedPreferenceUtil.getString("NAME", ""), mBean.getDrugStoreOrderNo(), EditDrugOrderStatusData.DrugOrderStatu.CANCEL_ORDER.getCode()));
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                if (onNext()) {
                    dismissDialog();
                    if (success) {
                        BaseAspResp mResponse = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                        if (mResponse.isOkResult() && "0".equals(mResponse.getCode())) {
                            showShortToast("取消订单成功");
                            if (operateCallback != null) {
                                operateCallback.callback(mBean, mPosition);
                            }
                        } else {
                            showShortToast(mResponse.getReason());
                        }

                    } else {
                        showShortToast(json);
                    }
                }
            });
        }
    }

    /**
     * 提醒药品订单发货
     */
    public final void notifySendDrugOrder() {
        if (onNext()) {
            showLoading();
            AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
            // Same status request as the other drug actions, with the REMIND_GOODS code.
            mAsyncHttpClientUtils.httpPost(EditDrugOrderStatusData.ADDRESS, new EditDrugOrderStatusData(SharedPreferenceUtil.getString("NAME", ""), mBean.getDrugStoreOrderNo(), EditDrugOrderStatusData.DrugOrderStatu.REMIND_GOODS.getCode()));
            mAsyncHttpClientUtils.setOnResultListener((success, json, errorMsg) -> {
                if (onNext()) {
                    dismissDialog();
                    if (success) {
                        BaseAspResp mResponse = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                        if (mResponse.isOkResult() && "0".equals(mResponse.getCode())) {
                            showShortToast("提醒发货成功");
                            if (operateCallback != null) {
                                operateCallback.callback(mBean, mPosition);
                            }
                        } else {
                            showShortToast(mResponse.getReason());
                        }

                    } else {
                        showShortToast(json);
                    }
                }
            });
        }
    }

    /**
     * Gate checked before each action and again inside most result listeners; it returns true only
     * while not destroyed and the subclass reports the host usable.
     */
    private boolean onNext() {

        if (isDestroy) {
            return false;
        }
        if (checkLifeCycle()) {
            return true;
        }
        // When the host is gone, it tries to close the loading dialog; a dismissal through the
        // listener, or an exception (for example before the dialog exists), leads to onDestroy.
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            onDestroy();
        }
        return false;
    }

    /**
     * Also unregisters from EventBus so a WeChat result arriving later does not run against a dead
     * activity.
     */
    private void onDestroy() {
        isDestroy = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses report whether their host can still show UI; returning false shuts this instance
     * down through onNext().
     */
    protected abstract boolean checkLifeCycle();

    /**
     * 支付结果回调，非药品订单支付成功后调用
     */
    public OrderOperateUtil setPayCallback(PayCallback payCallback) {
        // Returns this so the setters can be chained after construction.
        this.payCallback = payCallback;
        return this;
    }

    public OrderOperateUtil setOperateCallback(OperateCallback operateCallback) {
        this.operateCallback = operateCallback;
        return this;
    }

    /**
     * PAY_DRUG_ORDER opens its detail screen directly; every other constant first asks for
     * confirmation, e.g. CANCEL_DRUG_ORDER shows "是否取消药品订单？".
     */
    public void showHintDialog(OperateEnums enums) {
        if (enums == OperateEnums.PAY_DRUG_ORDER) {
            payDrugOrder();
        } else {
            if (onNext()) {
                // This local dialog shadows the loading dialog field, so it is not the one whose
                // dismissal marks the instance destroyed.
                CustomerDialog mDialog = new CustomerDialog(getActivity(), 0, "", "是否" + enums.getOperateName() + "？", true, true) {
                    @Override
                    public void positiveBtnClickListener() {
                        // Only four constants have a case; for REFUND_MALL_ORDER,
                        // PAY_INQUIRY_ORDER and NOTIFY_SEND_DRUG_ORDER the confirm button does
                        // nothing here.
                        switch (enums) {
                            case PAY_MALL_ORDER:
                                payMallOrder();
                                break;
                            case CONFIRM_RECEIVED_MALL_ORDER:
                                confirmReceivedMallOrder();
                                break;
                            case CANCEL_DRUG_ORDER:
                                cancelDrugOrder();
                                break;
                            case CONFIRM_RECEIVED_DRUG_ORDER:
                                confirmReceivedDrugOrder();
                                break;

                        }
                    }

                    @Override
                    public void navigationBtnClickListener() {

                    }
                };
                mDialog.setCanTouchableOutside(false);
                mDialog.setPositiveBtnTxt("确定");
                mDialog.setNavigationBtnTxt("取消");
                mDialog.showDialog();
            }
        }
    }

    /**
     * The operation name forms the confirmation prompt; the code is only exposed through getCode.
     */
    public enum OperateEnums {

        PAY_MALL_ORDER(1, "立即支付商城订单"),
        REFUND_MALL_ORDER(2, "申请商城订单退款"),
        CONFIRM_RECEIVED_MALL_ORDER(3, "确认收货"),
        PAY_INQUIRY_ORDER(4, "立即支付问诊订单"),
        PAY_DRUG_ORDER(5, "立即支付药品订单"),
        CANCEL_DRUG_ORDER(6, "取消药品订单"),
        /**
         * Shares its name with CONFIRM_RECEIVED_MALL_ORDER, so both show the same prompt.
         */
        CONFIRM_RECEIVED_DRUG_ORDER(7, "确认收货"),
        NOTIFY_SEND_DRUG_ORDER(8, "提醒发货");

        int code;
        String operateName;

        OperateEnums(int code, String operateName) {
            this.code = code;
            this.operateName = operateName;
        }

        public int getCode() {
            return code;
        }

        public String getOperateName() {
            return operateName;
        }
    }


    /**
     * Called after a successful receipt confirmation, refund, cancellation or shipment reminder,
     * and after a drug order payment is recorded.
     */
    public interface OperateCallback {
        void callback(MyOrderBean bean, int position);
    }

    /**
     * Called only after a non-drug order payment is confirmed by the server.
     */
    public interface PayCallback {
        void callback(MyOrderBean bean, int position);
    }
}
