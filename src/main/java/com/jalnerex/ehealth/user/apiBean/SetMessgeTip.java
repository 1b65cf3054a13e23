/*
 * Builds the request that sets a person's push-message mode. It wraps the person id and a flag
 * string into a private body with the lowercase field names personid and flag.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class SetMessgeTip extends BaseAspReq {
    /**
     * 个人设置推送模式地址
     */

    public static final String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=setMessageMode";
    private Object body;
    public SetMessgeTip(String personid,String flag){

        body = new RequestBody(personid,flag);
    }
    private class RequestBody{

        String personid;
        String flag;

        public RequestBody(String personid, String flag) {
            this.personid = personid;
            this.flag = flag;
        }
    }

}
