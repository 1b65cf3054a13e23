/*
 * Builds a request for a clinic's slide information from the GetClinicSlideInfo path, carrying
 * only the clinic id.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetClinicSlideInfo extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetClinicSlideInfo";
    private RequestBody body;

    /**
     * The id is stored unchecked, and no response type is declared in this class.
     */
    public GetClinicSlideInfo(String clinicId) {
        body = new RequestBody(clinicId);
    }

    private class RequestBody {
        private String ClinicId; //机构ID

        public RequestBody(String clinicId) {
            ClinicId = clinicId;
        }
    }


}
