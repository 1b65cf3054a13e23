/*
 * Builds a password-change request for the PersonInfo path in ADDRESS from a person id, the old
 * password and the new password. ModifyPasswordResponse reports success from its code.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class ModifyPassword extends BaseAspReq{

    public static final String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=updateUserPassword";

    /**
     * The field is typed Object, but the constructor always assigns it a RequestBody.
     */
    private Object body;

    public ModifyPassword(String personId, String oldPassword, String newPassword) {
        this.body = new RequestBody(personId, oldPassword, newPassword);
    }

    public static class ModifyPasswordResponse extends BaseAspResp {

        /**
         * Success means getCode() equals "1". Any other value, null included, gives false, because
         * equals is called on the literal.
         */
        public boolean isModifyPassOk() {
            return "1".equals(getCode());
        }
    }



    @SuppressWarnings("unused")
    private class RequestBody {

        String oldpassword;
        String newpassword;
        String personid;

        public RequestBody(String personid, String oldpassword, String newpassword) {
            this.oldpassword = oldpassword;
            this.newpassword = newpassword;
            this.personid = personid;
        }
    }
}
