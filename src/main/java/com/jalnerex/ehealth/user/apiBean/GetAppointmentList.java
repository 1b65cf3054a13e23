/*
 * Requests one page of a portal user's appointments from the GetAppointmentList path, passing the
 * portal id and page number straight into the body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetAppointmentList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Appointment/GetAppointmentList";

    private RequestBody body;

    public GetAppointmentList(String paiPortalId,int pageNum) {
        // pageNum is not checked, so a zero or negative value is stored as given.
        body = new RequestBody(paiPortalId,pageNum);
    }

    private class RequestBody {
        String PortalId;
        int PageNumber;

        public RequestBody(String paiPortalId,int pageNum) {
            PortalId = paiPortalId;
            PageNumber = pageNum;
        }
    }

}
