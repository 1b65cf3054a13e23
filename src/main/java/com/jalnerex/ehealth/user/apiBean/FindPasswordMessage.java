/*
 * Resets a password by sending a phone number, the received code and a new password to the
 * UpdatePassword path. The response's isCheckOk reports whether the server accepted them.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class FindPasswordMessage extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/UpdatePassword";

    private Object body;

    /**
     * chechCode becomes RequstBody.randomCode, and the three strings pass through in order with no
     * check.
     */
    public FindPasswordMessage(String phoneNumber, String chechCode, String password) {
        body = new RequstBody(phoneNumber, chechCode, password);
    }

    /**
     * Non-static inner class, so each body keeps a reference to the FindPasswordMessage that
     * created it.
     */
    private class RequstBody{
        String randomCode;
        String phone;
        String password;

        public RequstBody(String phoneNumber, String randomCode, String password) {
            this.randomCode = randomCode;
            phone = phoneNumber;
            this.password = password;
        }
    }

    public static class ResetPasswordResponse extends BaseAspResp{
        /**
         * True only when the code is exactly "1"; null or any other value gives false.
         */
        public boolean isCheckOk(){
            return "1".equals(getCode());
        }
    }
}
