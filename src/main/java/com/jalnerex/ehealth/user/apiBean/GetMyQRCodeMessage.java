/*
 * Asks for a portal's QR code info by sending the portal id in a private body. The reply gives a
 * QR code URL and a referral code, both as strings.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetMyQRCodeMessage extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetPortalQRCodeInfo";

    private RequestBody body;

    public GetMyQRCodeMessage(String PortalId) {
        this.body = new RequestBody(PortalId);
    }

    private class RequestBody {
        String PortalId;

        public RequestBody(String PortalId) {
            this.PortalId = PortalId;
        }
    }


    /**
     * Non-static, so it can only be created with an enclosing GetMyQRCodeMessage.
     */
    public class Response extends BaseAspResp {

        private String PersonQRCodeUrl; //二维码_链接头像地址

        /**
         * Held as a String even though its comment calls it purely numeric, so leading zeros, as
         * in "007", are kept.
         */
        private String PersonRefferalCode; //推荐码_纯数字

        public String getPersonRefferalCode() {
            return PersonRefferalCode;
        }

        public void setPersonRefferalCode(String personRefferalCode) {
            PersonRefferalCode = personRefferalCode;
        }

        public String getPersonQRCodeUrl() {
            return PersonQRCodeUrl;
        }

        public void setPersonQRCodeUrl(String personQRCodeUrl) {
            PersonQRCodeUrl = personQRCodeUrl;
        }
    }
}
