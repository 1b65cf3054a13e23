/*
 * The single static method builds a RecallPayStatusReq from orderId and payStatus and sends it
 * through the JavaApi client obtained from NetWorkOperationUtil. It then maps BaseObserver's
 * outcomes onto Callback. A response with an error code and a thrown failure both end in
 * onFailure, carrying the server's reason or the exception's message. onFinal is called from
 * doFinal.
 */
package com.jalnerex.ehealth.user.utils;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.RecallPayStatusReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RecallPayStatusResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;

/**
 * Reports a finished payment of an order on the Java platform (recallPayStatus) after the pay SDK
 * said it succeeded. payStatus is what the pay screen passes ("1" after WeChat, "2" after Alipay).
 */
public class UpdateJavaOrderStatusUtil {

    public interface Callback {
        void onSuccess(RecallPayStatusResp resp);

        void onFailure(String msg);

        void onFinal();
    }

    public static void upadteJavaOrder(RxLifeManager rxManager, String orderId, String payStatus, Callback callback) {
        NetWorkOperationUtil.getApi(JavaApi.class).recallPayStatus(new RecallPayStatusReq(orderId, payStatus))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<RecallPayStatusResp>(rxManager) {
                    @Override
                    public void onSuccess(RecallPayStatusResp resp) throws Exception {
                        // Every branch checks for null, so a caller may pass no Callback and
                        // simply fire the report.
                        if (callback != null) callback.onSuccess(resp);
                    }

                    @Override
                    public void onCodeError(RecallPayStatusResp resp) throws Exception {
                        // An answer the observer treats as a code error reaches the caller through
                        // the same onFailure as a network failure, carrying resp.getReason().
                        if (callback != null) callback.onFailure(resp.getReason());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // isNetWorkError is not passed on, so the caller sees only the message;
                        // getLocalizedMessage may be null for an exception created without one.
                        if (callback != null) callback.onFailure(e.getLocalizedMessage());
                    }

                    @Override
                    public void doFinal() {
                        if (callback != null) callback.onFinal();
                    }
                });
    }
}
