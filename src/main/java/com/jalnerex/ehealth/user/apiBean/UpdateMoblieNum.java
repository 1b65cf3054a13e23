/*
 * Builds the phone-number change request from the person id, new number, check code and old
 * password, all carried in a private body. It also offers a response type that reduces the reply
 * code to a success flag.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class UpdateMoblieNum extends BaseAspReq {
    /**
     * 更换手机号地址
     */

    public static final String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=updatePhoneNumber";
    private Object body;
    public UpdateMoblieNum(String personid,String phonenumber,String checkcode,String oldpassword){

        body = new RequestBody(personid,phonenumber,checkcode,oldpassword);
    }
    private class RequestBody{

        String personid;
        String phonenumber;
        String checkcode;
        String oldpassword;

        public RequestBody(String personid, String phonenumber, String checkcode, String oldpassword) {
            this.personid = personid;
            this.phonenumber = phonenumber;
            this.checkcode = checkcode;
            this.oldpassword = oldpassword;
        }
    }

    public class UpdateMoblieNumResponse extends BaseAspResp{

        public boolean isUpdateOk() {

            // Success means the code is exactly the string "0". A null code, "00" or any other
            // value gives false, since "0".equals(null) is false.
            if ("0".equals(getCode())){
                return true;
            }else {
                return false;
            }
        }
    }
}
