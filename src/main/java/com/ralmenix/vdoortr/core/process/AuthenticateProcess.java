/*
 * Runs a two-step login against the server and reports the outcome to the ProcessManager callback.
 * The first step requests a safe code; the second sends the account with a password hashed against
 * that code. Before either network step, actionProcess dispatches events that clear the stored
 * session and ask for SIP pre-login. Each step disconnects and replaces the shared client, and
 * stopProcess sets a volatile flag that makes later successful responses be ignored. Network
 * failures go first to the heartbeat controller, and only a false result from it is reported as a
 * failure.
 */
package com.ralmenix.vdoortr.core.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.core.controller.HeartbeatController;
import com.ralmenix.vdoortr.core.network.TRHttpClient;
import com.ralmenix.vdoortr.interfaces.IConnectRequestCallback;
import com.ralmenix.vdoortr.managers.ProcessManager;
import com.ralmenix.vdoortr.managers.VdoorDataManager;
import com.ralmenix.vdoortr.models.User;
import com.ralmenix.vdoortr.models.request.AuthcodeRequest;
import com.ralmenix.vdoortr.models.request.AuthenticationRequest;
import com.ralmenix.vdoortr.models.response.AuthcodeRequestRsp;
import com.ralmenix.vdoortr.models.response.AuthenticationRequestRsp;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.MD5Util;
import com.ralmenix.vdoortr.utils.ProcessSequence;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.XmlTools;

/**
 * 鉴权流程
 */
public class AuthenticateProcess implements IProcess {
    private static final String TAG = "AuthenticateProcess";
    /**
     * Dispatch codes sent to the callback; the matching event handler reacts to each one.
     */
    public static final int CODE_SIP_LOGING = 1;
    public static final int CODE_SAVE_SESSION = 2;
    public static final int CODE_ClEAR_SESSION = 3;

    private ProcessManager.IProcessCallback iProcessCallback;
    private ProcessSequence mProcessSequence = ProcessSequence.AUTH;
    /**
     * Volatile because stopProcess sets it while network callbacks read it.
     */
    private volatile boolean isStopProcess;

    private HeartbeatController heartbeatController = new HeartbeatController();
    private TRHttpClient client;


    @Override
    public synchronized void actionProcess(ProcessManager.IProcessCallback iProcessCallback) {
        this.iProcessCallback = iProcessCallback;
        isStopProcess = false;
        // 3 and 1 equal CODE_ClEAR_SESSION and CODE_SIP_LOGING, so the old session is cleared
        // before the SIP pre-login request is dispatched.
        postDispatch(3, null);
        postDispatch(1, null);
        getAuthCode();
    }

    @Override
    public synchronized void stopProcess() {
        isStopProcess = true;
        if(client != null)
            client.disConnect();
        // With the callback dropped, every later post helper call becomes a no-op.
        iProcessCallback = null;
    }

    @Override
    public String getProcessName() {
        return mProcessSequence.name();
    }


    /**
     * 第一步,获取安全码
     */
    private void getAuthCode() {

        // The previous client is disconnected before it is replaced, so only the newest request
        // stays open.
        TRHttpClient oldClient = client;
        if(oldClient != null)
            oldClient.disConnect();

        client = new TRHttpClient();
        client.connect(new AuthcodeRequest(), new IConnectRequestCallback() {

            @Override
            public void onSuccess(String xml) {

                if (isStopProcess) {
                    return;
                }

                AuthcodeRequestRsp rsq = XmlTools.xmlToModel(xml, AuthcodeRequestRsp.class);

                if (rsq != null) {
                    String authcode = rsq.getSafeCode();
                    // An empty safe code is reported as an XML error because the second step
                    // cannot hash the password without it.
                    if (authcode == null || TextUtils.isEmpty(authcode)){
                        postFailed(null, Constants.CODE_XML_ERROR, "获取安全码失败");
                        return;
                    }
                    TRLog.d(TAG,"获取安全码成功 " + authcode);
                    TRLog.d(TAG,"开始进行鉴权...");
                    getAuthentication(authcode);
                } else {
                    postFailed(null, Constants.CODE_XML_ERROR, "xml解析错误");
                }
            }

            @Override
            public void onFailed(String data, Exception e) {

                // The same request XML and this same callback are handed to the heartbeat
                // controller. When it returns true, no failure is posted here.
                boolean isOnLine = heartbeatController.worker(VdoorTRKit.getServerURL(), "<message>" + XmlTools.modelToXml(new AuthcodeRequest()) + "</message>", this);
                if (!isOnLine) {
                    postFailed(e, Constants.CODE_SERVER_ERROR, data);
                }
            }
        });
    }

    /**
     * 第二步 获取鉴权
     */
    private void getAuthentication(String authCode) {

        User user = VdoorDataManager.getManager().getUser();
        String username = user.account;
        // The password proof is MD5(MD5(password) + ":" + safeCode), so the server can check it
        // against the code it just issued.
        String realpwd = MD5Util.MD5Encode(MD5Util.MD5Encode(user.password) + ":" + authCode);

        TRHttpClient oldClient = client;
        if(oldClient != null)
            oldClient.disConnect();

        client = new TRHttpClient();
        client.connect(new AuthenticationRequest(username, realpwd), new IConnectRequestCallback() {
            @Override
            public void onSuccess(String xml) {
                if (isStopProcess) {
                    return;
                }

                AuthenticationRequestRsp rsq = XmlTools.xmlToModel(xml, AuthenticationRequestRsp.class);

                if (rsq != null) {
                    String faultCode = rsq.getFaultCode();
                    // A fault code of "0" means success. Any other code is forwarded as the
                    // failure code, with the server's fault text as the message.
                    if (faultCode.equals("0")) {
                        postSuccess();
                    } else {
                        postFailed(null, rsq.getFaultCode(), rsq.getFaultText());
                    }
                } else {
                    postFailed(null, Constants.CODE_XML_ERROR, "xml解析错误");
                }
            }

            @Override
            public void onFailed(String errorMsg, Exception e) {
                boolean isOnLine = heartbeatController.worker(VdoorTRKit.getServerURL(), "<message>" + XmlTools.modelToXml(new AuthenticationRequest(username, realpwd)) + "</message>", this);
                if (!isOnLine) {
                    postFailed(e, Constants.CODE_SERVER_ERROR, errorMsg);
                }
            }
        });
    }

    private void postSuccess() {
        // Copying the field to a local keeps a concurrent stopProcess from nulling it between the
        // check and the call.
        ProcessManager.IProcessCallback callback = iProcessCallback;
        if (callback != null)
            callback.onProcessSuccess(mProcessSequence);
    }

    private void postFailed(Exception e, String code, String msg) {
        ProcessManager.IProcessCallback callback = iProcessCallback;
        if (callback != null)
            callback.onProcessFailed(mProcessSequence, e, code, msg);
    }

    private void postDispatch(int code, Bundle data) {
        ProcessManager.IProcessCallback callback = iProcessCallback;
        if (callback != null) {
            callback.dispatchProcess(mProcessSequence, code, data);
        }
    }
}
