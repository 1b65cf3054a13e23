/*
 * Builds a request for a clinic's default information from the GetDefaultClinicInfo path, carrying
 * only the clinic id in its body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetDefaultClinicInfo extends BaseAspReq{
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetDefaultClinicInfo";

    private RequestBody body;

    public GetDefaultClinicInfo(String clinicId) {
        body = new RequestBody(clinicId);
    }

    /**
     * Non-static inner class, so each body keeps a reference to its enclosing request.
     */
    private class RequestBody{
        private String ClinicId;

        public RequestBody(String clinicId) {
            ClinicId = clinicId;
        }
    }
}
