/*
 * Reacts to the configuration-download process. Success and failure are logged, toasted, announced
 * through NotifyController and sent to the bound result callback, while dispatch codes from the
 * process are mapped to result types.
 */
package com.ralmenix.vdoortr.core.process.events;

import android.os.Bundle;

import com.ralmenix.vdoortr.core.TRServiceReceiver;
import com.ralmenix.vdoortr.core.controller.NotifyController;
import com.ralmenix.vdoortr.core.process.DownloadConfigProcess;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.ViewTools;

/**
 * 获取配置完成时的事件
 */
public class DownLoadConfigEvent extends BaseEvent{
    private final static String TAG = "DownLoadConfigEvent";

    @Override
    public void onEventSuccess() {
        TRLog.e(TAG,"获取配置成功...");
        ViewTools.toast("获取配置成功");
        NotifyController.notifyEventGetConfigSuccess("0","");
        sendEventResult(TRServiceReceiver.HANDLER_GET_CONFIG_SUCCESS,"0","");
    }

    @Override
    public void onEventFailed(Exception exception, String code,String message) {
        TRLog.e(TAG,"获取配置失败，message: "+ message);
        // The toast shows the failure message and code joined by a colon.
        ViewTools.toast("获取配置失败," + message + ":" + code);
        NotifyController.notifyEventGetConfigFailed(code,message);
        sendEventResult(TRServiceReceiver.HANDLER_GET_CONFIG_FAILED,code,message);
    }

    @Override
    public void dispatchEvent(int code, Bundle data) {

        // Both SIP codes, changed login data and a first login, produce the same notification and
        // HANDLER_SIP_LOGINING result; they differ only in the log text.
        if(DownloadConfigProcess.CODE_SIP_MESSAGE_CHANGE == code){
            // 重新登录sip
            TRLog.e(TAG,"sip 登录信息发生改变，现在开始重新登录sip...");
            NotifyController.notfyEventSipLogining("0","");
            sendEventResult(TRServiceReceiver.HANDLER_SIP_LOGINING,"0","");
        }else if(DownloadConfigProcess.CODE_SIP_LOGINING == code){
            // 进行sip登陆
            TRLog.e(TAG,"第一次,进行sip登陆...");
            NotifyController.notfyEventSipLogining("0","");
            sendEventResult(TRServiceReceiver.HANDLER_SIP_LOGINING,"0","");
        }else if(DownloadConfigProcess.CODE_CONFIGRATION_IS_LAST == code){
            sendEventResult(TRServiceReceiver.HANDLER_CONFIG_IS_LAST,"0","");
        }else if(DownloadConfigProcess.CODE_SIP_DATA_CHANGE == code){
            sendEventResult(TRServiceReceiver.HANDLER_SIP_DATA_CHANGE,"0","");
        }
    }
}
