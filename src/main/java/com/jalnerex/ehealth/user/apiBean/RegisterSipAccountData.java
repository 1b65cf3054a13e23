/*
 * Builds the request that registers a SIP account from an account name and a phone number. The
 * body pairs them with a fixed password and a fixed source code. No endpoint constant or response
 * type is declared here.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 使用接口自动生成sip账户名
 */
public class RegisterSipAccountData extends BaseAspReq {
    private RequestBody body;

    public RegisterSipAccountData(String accountName, String phone) {
        this.body = new RequestBody(accountName, phone);
    }

    private static class RequestBody {
        String registerAccount;
        String password;
        String phone;
        String sourceClientCode;//与服务端约定的来源标识

        /**
         * Only accountName and phone come from the caller; the other two fields get constant
         * values.
         */
        public RequestBody(String accountName, String phone) {
            this.registerAccount = accountName;
            this.password = "123456";
            this.phone = phone;
            this.sourceClientCode = "hx_u";
        }
    }
}
