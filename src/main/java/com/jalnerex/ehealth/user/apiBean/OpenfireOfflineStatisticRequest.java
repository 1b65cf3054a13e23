/*
 * Builds a request for the user path in ADDRESS that carries a type, an error type and a reason
 * from the caller. It also carries the stored user name, the OS release and the device model, all
 * read when the body is built.
 */
package com.jalnerex.ehealth.user.apiBean;

import android.os.Build;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

public class OpenfireOfflineStatisticRequest extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/user/GetOpenfireConState";
    private NetReqBody body;

    public OpenfireOfflineStatisticRequest(int fType, int errorType, String reason) {
        this.body = new NetReqBody(fType, errorType, reason);
    }

    @SuppressWarnings("unused")
    private class NetReqBody extends BaseNetReqBody {
        private int FType;
        private int ErrorType;
        private String PortalName;
        private String Reason;
        private String OsVersion;
        private String PhoneModel;

        public NetReqBody(int FType, int errorType, String reason) {
            this.FType = FType;
            this.ErrorType = errorType;
            // The name is read from shared preferences under the key "NAME" at construction. A
            // value saved afterwards is not reflected in this request.
            this.PortalName = SharedPreferenceUtil.getString("NAME");
            this.Reason = reason;
            this.OsVersion = Build.VERSION.RELEASE; //手机系统版本
            this.PhoneModel = Build.MODEL;  //手机型号
        }
    }
}
