/*
 * Handles the reply to the real-name state request: it parses the packet as a
 * GetUserAuthInfoResponse and stores the result's auth state in the preferences under AUTH_STATE.
 */
package cn.sytalor.smartmedical;

import cn.sytalor.smartmedical.protocol.bean.GetUserAuthInfoResult;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetUserAuthInfo.GetUserAuthInfoResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * Keeps the user's real-name state (AUTH_STATE).
 */
public class AuthInfoCallback extends HttpCallback {

    private final SmartMedicalApplication application;

    public AuthInfoCallback(SmartMedicalApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(String packet) {
        GetUserAuthInfoResult auth = ProtocolClient.<GetUserAuthInfoResponse>parse(packet,
                GetUserAuthInfoResponse.class).getObj();
        // A reply without a result object writes nothing, so the state stored earlier stays as it
        // was.
        if (auth != null) {
            PreferenceUtil.putString("AUTH_STATE", auth.getAuthState());
        }
    }
}
