/*
 * Builds the health intervention request: the constructor stores the portal id and clinic id in a
 * private RequestBody held in body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetHealthIntervention extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetHealthIntervention";

    private RequestBody body;

    //<editor-fold desc="构造">
    public GetHealthIntervention(String PortalId, String ClinicId) {

        body = new RequestBody(PortalId, ClinicId);
    }
    //</editor-fold>

    //<editor-fold desc="访问内容构造">
    private class RequestBody {

        /**
         * RequestBody is a non-static inner class; these fields are set once in its constructor
         * and have no setters.
         */
        private String PortalId;
        private String ClinicId;

        public RequestBody(String PortalId, String ClinicId) {
            this.PortalId = PortalId;
            this.ClinicId = ClinicId;
        }
    }
    //</editor-fold>
}
