/*
 * Builds a request for an appointment doctor list in two forms: one takes a portal id, a place
 * code and a part value, and the other takes a portal id and a single id.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetAppointmentDoctorList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Appointment/GetArticleList";
    private RequestBody body;

    public GetAppointmentDoctorList(String queryPortalId, String placesCode, String castPart) {
        // placesCode is stored as ClinicId and castPart as EmployeeId.
        body = new RequestBody(queryPortalId, placesCode, castPart);
    }

    public GetAppointmentDoctorList(String portalId, String castId) {
        // castId goes into EmployeeId, and ClinicId stays null.
        body = new RequestBody(portalId, castId);
    }

    /**
     * Non-static inner class, so each body holds a reference to its enclosing request.
     */
    private class RequestBody {

        String PortalId;
        String EmployeeId;
        String ClinicId;

        public RequestBody(String queryPortalId, String placesCode, String catePart) {
            PortalId = queryPortalId;
            ClinicId = placesCode;
            EmployeeId = catePart;
        }

        public RequestBody(String portalId, String castId) {
            PortalId = portalId;
            EmployeeId = castId;
        }
    }
}
