/*
 * Builds the request that adds an XMPP user, carrying the doctor id and user id given to the
 * constructor in a private body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 向服务器注册一个xmpp账号
 */
public class RegisterXmppAccountReq extends BaseAspReq {

    public static String ADDRESS = "/ehealth.portalapi/api/User/AddXMPPUser";
    private RequestBody body;

    // DoctorId	被聊者用户的DoctorId ,UserId	聊者的用户Id
    public RegisterXmppAccountReq(String doctorId, String userId) {
        // Both arguments are Strings, so swapping doctorId and userId compiles but stores each in
        // the other's field.
        this.body = new RequestBody(doctorId, userId);
    }

    private class RequestBody {
        private String DoctorId;
        private String UserId;

        public RequestBody(String doctorId, String userId) {
            DoctorId = doctorId;
            UserId = userId;
        }
    }
}
