/*
 * Asks for a person's message mode: the constructor wraps the person id in a private body, and the
 * reply carries the mode as one string. The path carries its command as a query string. The body
 * field is typed Object, so inside this class any object could be assigned to it.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetMessgeTip extends BaseAspReq {
    public static final String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=getMessageMode";
    private Object body;

    public GetMessgeTip(String personid){
        this.body = new RequestBody(personid);
    }

    private class RequestBody {
        String personid;

        public RequestBody(String personid) {
            this.personid = personid;
        }
    }

    public static class GetMessgeTipResponse extends BaseAspResp{

        /**
         * Package-private text; the code defines no set of allowed values.
         */
        String messagemode;

        public String getMessagemode() {
            return messagemode;
        }

        public void setMessagemode(String messagemode) {
            this.messagemode = messagemode;
        }
    }
}
