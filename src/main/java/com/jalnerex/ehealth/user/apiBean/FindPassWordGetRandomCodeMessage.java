/*
 * Requests a random verification code for a phone number from the account.aspx getRandomCode
 * command. The response reports success through its code.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class FindPassWordGetRandomCodeMessage extends BaseAspReq {
    public static final String ADDRESS = "/ehr.appservice/account.aspx?command=getRandomCode";

    /**
     * Typed as Object, so the private inner RequstBody can be stored without exposing its type.
     */
    private Object body;

    public FindPassWordGetRandomCodeMessage(String phoneNumber, String ftype) {
        body = new RequstBody(phoneNumber, ftype);
    }

    private class RequstBody{
        String phone;
        String ftype;
        String ClinicId;

        public RequstBody(String phone, String ftype) {

            this.phone = phone;
            this.ftype = ftype;
            // ClinicId is fixed to "90000" on every request, and callers cannot override it.
            ClinicId = "90000";
        }
    }

    public static class GetRandomCodeResponse extends BaseAspResp{
        //   1：添加成功-生成验证码
        public boolean isGetRandomCodeOk(){
            // Only the exact string "1" counts as success. A null code gives false rather than
            // throwing, because equals is called on the literal.
            return "1".equals(getCode());
        }

    }
}
