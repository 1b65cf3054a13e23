/*
 * Carries a registration request to the User/AddNewUser endpoint. The constructor fills a body
 * with phone number, check code, password and referral code. RegistResponse returns the new
 * account's PortalId.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 用户注册接口
 */
public class AddNewUserMessage extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/User/AddNewUser";

    private RequestBody body;

    public AddNewUserMessage(String phoneNumber, String checkCode, String password, String referralCode) {
        this.body = new RequestBody(phoneNumber, checkCode, password, referralCode);
    }

    private class RequestBody {
        private String PhoneNumber;// 手机号
        private String Checkcode;// 验证码
        private String Password; // 密码
        private String ClinicId;// 固定为 90000
        private String RefferalCode;//推荐码

        public RequestBody(String phoneNumber, String checkCode, String password, String referralCode) {
            PhoneNumber = phoneNumber;
            Checkcode = checkCode;
            Password = password;
            // ClinicId is not a constructor argument, so every registration body gets the same
            // fixed value.
            ClinicId = "90000";
            RefferalCode = referralCode;
        }
    }

    public static class RegistResponse extends BaseAspResp {
        public String getPortalId() {
            return PortalId;
        }

        public void setPortalId(String portalId) {
            PortalId = portalId;
        }

        /**
         * PortalId is public and also has accessors, so it can be read or written either way.
         */
        public String PortalId;// 账号ID
    }
}
