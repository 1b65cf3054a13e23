/*
 * Asks the User GetCheckCode path to send a check code to a phone number, passing ftype as given.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetCheckCodeMessage extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/User/GetCheckCode";
    private RequestBody body;

    public GetCheckCodeMessage(String phoneNumber, String ftype) {
        body = new RequestBody(phoneNumber, ftype);
    }

    private class RequestBody {
        /**
         * These fields are protected rather than private, and the constructor is the only shown
         * code that sets them.
         */
        protected String PhoneNumber;
        protected String Ftype;

        public RequestBody(String phoneNumber, String ftype) {
            PhoneNumber = phoneNumber;
            Ftype = ftype;
        }
    }

    /**
     * Adds nothing to BaseAspResp, so callers read the outcome through its inherited members.
     */
    public static class GetCheckResponse extends BaseAspResp {

    }
}
