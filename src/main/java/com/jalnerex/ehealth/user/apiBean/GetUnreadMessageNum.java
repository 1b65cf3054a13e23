/*
 * Builds a request for the User path in ADDRESS with the portal id as its only body value, and
 * declares a Response that holds a single integer, itemflag.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetUnreadMessageNum extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetFrontMessageStatus";

    private RequestBody body;

    public GetUnreadMessageNum(String portalId) {
        this.body = new RequestBody(portalId);
    }

    public static class Response extends BaseAspResp {
        /**
         * itemflag is a plain int, so it stays 0 if nothing assigns it.
         */
        int itemflag;

        public int getItemflag() {
            return itemflag;
        }

        public void setItemflag(int itemflag) {
            this.itemflag = itemflag;
        }
    }

    @SuppressWarnings("unused")
    private class RequestBody {

        /**
         * PortalId : 操作人ID
         */

        private String PortalId;

        public RequestBody(String portalId) {
            PortalId = portalId;
        }
    }
}
