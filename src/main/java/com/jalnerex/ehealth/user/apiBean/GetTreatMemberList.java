/*
 * Builds a request for the User path in ADDRESS whose body carries only the portal id given to the
 * constructor.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetTreatMemberList extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetTreatMemberList";

    private RequestBody body;

    public GetTreatMemberList(String portalId) {
        this.body = new RequestBody(portalId);
    }

    /**
     * PortalId is written here but never read in Java code, which is why the unused warning is
     * silenced.
     */
    @SuppressWarnings("unused")
    private class RequestBody {

        private String PortalId;

        public RequestBody(String portalId) {
            PortalId = portalId;
        }
    }
}
