/*
 * Turns server payment responses into WxPayBean objects and requests unified orders for WeChat and
 * Alipay. Each request builds a GetUnifiedOrderReq from an order number, calls JavaApi through
 * NetWorkOperationUtil, applies RxScheduler.ioMainScheduler() and subscribes with a BaseObserver
 * bound to the given RxLifeManager. The result is passed to a typed callback as a success flag,
 * the response and a message.
 */
package com.jalnerex.ehealth.user.utils;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;

import com.jalnerex.ehealth.commonlib.constants.DefConstant;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetUnifiedOrderReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.AliUnifiedOrderResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveWCPayResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.WxUnifiedOrderResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;

public class PayUtil {

    /**
     * Besides filling the bean, this overload writes the response's app id into the shared
     * DefConstant.WX_APP_ID, so the call also changes global state that other code may read.
     */
    public static WxPayBean wrapWxPayBean(ReserveWCPayResp tWcPayResp) {
        WxPayBean wp = new WxPayBean();
        ReserveWCPayResp.DataBean data = tWcPayResp.getData();
        DefConstant.WX_APP_ID = data.getAppid();
        wp.appId = data.getAppid();
        wp.sign = data.getSign();
        wp.packageId = data.getPackageX();
        wp.prepayId = data.getPrepayid();
        wp.nonc_time = data.getNoncestr();
        wp.time_stamp = data.getTimestamp();
        wp.partnerid = data.getPartnerid();
        return wp;
    }

    /**
     * Unlike the other overload, this one leaves packageId unset and does not touch
     * DefConstant.WX_APP_ID; partnerid comes from the response's mch_id.
     */
    public static WxPayBean wrapWxPayBean(WxUnifiedOrderResp resp) {
        WxPayBean wp = new WxPayBean();
        WxUnifiedOrderResp.Data data = resp.getData();
        wp.appId = data.getAppid();
        wp.sign = data.getSign();
        wp.prepayId = data.getPrepay_id();
        wp.nonc_time = data.getNonce_str();
        wp.time_stamp = data.getTimestamp();
        wp.partnerid = data.getMch_id();
        return wp;
    }

    /**
     * The callback is optional, and each path checks it for null. It gets (true, resp, null) on
     * success and (false, null, reason) for a server error code. For a failed request it gets
     * (false, null, the throwable's localized message).
     */
    public static void wechatPayJava(RxLifeManager rxManager, String out_trade_no, WxCallback callback) {
        NetWorkOperationUtil.getApi(JavaApi.class).getWxUnifiedOrder(new GetUnifiedOrderReq(out_trade_no))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<WxUnifiedOrderResp>(rxManager) {
                    @Override
                    public void onSuccess(WxUnifiedOrderResp resp) throws Exception {
                        if (callback != null) callback.callback(true, resp, null);
                    }

                    @Override
                    public void onCodeError(WxUnifiedOrderResp resp) throws Exception {
                        if (callback != null) callback.callback(false, null, resp.getReason());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        // This override does not call super.onFailure, unlike the Alipay version,
                        // so any default failure handling in BaseObserver is skipped here.
                        if (callback != null) callback.callback(false, null, e.getLocalizedMessage());
                    }

                    @Override
                    public void doFinal() {

                    }
                });
    }

    /**
     * Follows the same callback contract as wechatPayJava but calls getAliUnifiedOrder and reports
     * an AliUnifiedOrderResp.
     */
    public static void aliPayJava(RxLifeManager rxManager, String out_trade_no, AliCallback callback) {
        NetWorkOperationUtil.getApi(JavaApi.class).getAliUnifiedOrder(new GetUnifiedOrderReq(out_trade_no))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<AliUnifiedOrderResp>(rxManager) {
                    @Override
                    public void onSuccess(AliUnifiedOrderResp resp) throws Exception {
                        if (callback != null) callback.callback(true, resp, null);
                    }

                    @Override
                    public void onCodeError(AliUnifiedOrderResp resp) throws Exception {
                        if (callback != null) callback.callback(false, null, resp.getReason());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // The base failure handling runs before the callback is told of the
                        // failure.
                        super.onFailure(e, isNetWorkError);
                        if (callback != null) callback.callback(false, null, e.getLocalizedMessage());
                    }

                    @Override
                    public void doFinal() {

                    }
                });
    }

    /**
     * msg is null on success, and resp is null whenever isSuccess is false.
     */
    public interface WxCallback {
        void callback(boolean isSuccess, WxUnifiedOrderResp resp, String msg);
    }

    public interface AliCallback {
        void callback(boolean isSuccess, AliUnifiedOrderResp resp, String msg);
    }

}
