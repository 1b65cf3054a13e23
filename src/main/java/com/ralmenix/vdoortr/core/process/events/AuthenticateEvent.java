/*
 * Reacts to the authentication process. Success and failure are logged, announced through
 * NotifyController and sent to the bound result callback as login results. Dispatch codes from the
 * process trigger the SIP pre-login, save the session id, or clear it.
 */
package com.ralmenix.vdoortr.core.process.events;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralmenix.vdoortr.core.TRServiceReceiver;
import com.ralmenix.vdoortr.core.controller.NotifyController;
import com.ralmenix.vdoortr.core.process.AuthenticateProcess;
import com.ralmenix.vdoortr.managers.VdoorDataManager;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.ViewTools;

/**
 * 鉴权流程完成的事件
 */
public class AuthenticateEvent extends BaseEvent {
    private final static String TAG = "AuthenticateEvent";

    @Override
    public void onEventSuccess() {
        TRLog.e(TAG,"鉴权流程成功...");
        NotifyController.notfyEventAuthSuccess("0","");
        sendEventResult(TRServiceReceiver.HANDLER_LOGIN_SUCCESS,"0","");
    }

    @Override
    public void onEventFailed(Exception exception, String code,String message) {
        TRLog.e(TAG,"鉴权流程失败... message: "+ message);
        ViewTools.toast("鉴权流程失败," + message + ":" + code);
        NotifyController.notfyEventAuthFailed(code,message);
        sendEventResult(TRServiceReceiver.HANDLER_LOGIN_FAILED,code,message);
    }

    @Override
    public void dispatchEvent(int code, Bundle data) {
        if(AuthenticateProcess.CODE_SIP_LOGING == code){
            // sip 预登录
            TRLog.e(TAG,"进行sip预登录...");
            SipConfiguration sipConfiguration = VdoorDataManager.getManager().getSipConfiguration();
            String sipAccount = sipConfiguration.getSipAccount();
            String sipPassword = sipConfiguration.getSipPassword();
            String sipDomain = sipConfiguration.getSipDomain();
            // SIP pre-login is announced only when account, password and domain are all non-empty;
            // otherwise nothing is notified or sent.
            if(TextUtils.isEmpty(sipAccount) || TextUtils.isEmpty(sipPassword) || TextUtils.isEmpty(sipDomain)){
                TRLog.e(TAG,"sip 配置信息不完整，不进行sip登录操作...");
                return;
            }
            TRLog.e("siven 预登陆账号 " + sipAccount);
            NotifyController.notfyEventSipLogining("0","");
            sendEventResult(TRServiceReceiver.HANDLER_SIP_LOGINING,"0","");
        }else if(AuthenticateProcess.CODE_SAVE_SESSION == code){

            // The bundle is expected to carry the raw cookie value under the key "cookie".
            String JsessionId = data.getString("cookie");

            if(!TextUtils.isEmpty(JsessionId)){
                // 只保留第一个 ";" 之前的会话部分
                int end = JsessionId.indexOf(";");
                // For example "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc"; a value
                // without a semicolon is stored whole.
                String jsessionid = end >= 0 ? JsessionId.substring(0,end) : JsessionId;
                TRLog.d(TAG,"获取拦截 seesionid : " + jsessionid);
                SharedPreferenceUtil.putString(Constants.KEY_SESSION_ID, jsessionid);
            }
        }else if(AuthenticateProcess.CODE_ClEAR_SESSION == code){
            // Clearing writes an empty string under the same key rather than removing the entry.
            SharedPreferenceUtil.putString(Constants.KEY_SESSION_ID, "");
        }
    }
}
