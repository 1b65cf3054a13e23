/*
 * Builds and recognizes chat account ids (JIDs) whose three-character prefix depends on
 * NetWorkOperationConfig.isProductionEnvironment(), and registers such accounts through the AspApi
 * network interface. The prefix getters feed both the recognition checks and getDoctorAccount,
 * while getDoctorIdFromJid strips the prefix and the domain back off. registerAccount sends the id
 * and password and reports the outcome to the caller only as a boolean.
 */
package com.jalnerex.ehealth.user.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.apiBean.RegisterXmppAccountReq;
import com.jalnerex.ehealth.user.config.NetWorkOperationConfig;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;

import io.reactivex.disposables.Disposable;

public class XmppAccountHelper {

    /**
     * Appended by getDoctorAccount; getDoctorIdFromJid cuts at the last '@', which removes this
     * suffix again.
     */
    public static String ACCOUNT_SUFFIX = "@cluster.openfire";

    public interface AccountRegisterCallBack {
        void onResult(boolean success);
    }

    /**
     * Needs at least five characters and the environment's user prefix in the first three. In
     * production "u2_ab" passes, while "u2_a" fails on length and "u1_ab" fails on prefix. There
     * is no empty check as in isDoctorAccount, so a null id throws.
     */
    public static boolean isUserAccount(@NonNull String userId) {
        return userId.length() >= 5 && getUserAccountPrefix().equals(userId.substring(0, 3));
    }

    public static boolean isDoctorAccount(@NonNull String doctorId) {
        return !TextUtils.isEmpty(doctorId) && doctorId.length() >= 5 && getDoctorAccountPrefix().equals(doctorId.substring(0, 3));
    }

    public static String getDoctorAccountPrefix() {
        return NetWorkOperationConfig.isProductionEnvironment() ? "d2_" : "d1_";
    }

    public static String getDoctorAccount(String accountNo) {
        return String.format("%s%s%s", getDoctorAccountPrefix(), accountNo, ACCOUNT_SUFFIX);
    }

    public static String getUserAccountPrefix() {
        return NetWorkOperationConfig.isProductionEnvironment() ? "u2_" : "u1_";
    }

    /**
     * A new RxLifeManager is created for each call. The callback receives true exactly when the
     * observer's onResponse reports isSuccess, and false otherwise.
     */
    public static void registerAccount(String jid, String pwd, @NonNull AccountRegisterCallBack callBack) {
        RegisterXmppAccountReq req = new RegisterXmppAccountReq(jid, pwd);
        NetWorkOperationUtil.getApi(AspApi.class).registerXmppAccount(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(new RxLifeManager()) {
                    @Override
                    public void onResponse(boolean isSuccess, BaseAspResp baseAspResp, String message, Disposable disposable) {
                        if (isSuccess) {
                            callBack.onResult(true);
                        } else {
                            callBack.onResult(false);
                        }
                    }
                });
    }


    public static String getDoctorIdFromJid(@NonNull String doctorId) {
        if (doctorId.contains("@")) {
            return doctorId.substring(3, doctorId.lastIndexOf("@"));
        }
        return doctorId.substring(3);
    }

}
