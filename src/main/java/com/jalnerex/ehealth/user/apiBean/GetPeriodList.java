/*
 * Builds the request for the appointment period list of a clinic, which can be narrowed to one
 * doctor. The three constructor arguments are copied unchanged into a private body object, and no
 * response type is declared here.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetPeriodList extends BaseAspReq {
    public final static String ADDRESS = "/ehealth.portalapi/api/Appointment/GetPeriodList";

    private RequestBody body;

    /**
     * @param PortalId 专属诊所portalId
     * @param ClinicId 诊所ID
     * @param EmployeeId 预约医生Id  若无则传空
     */
    public GetPeriodList(String PortalId,String ClinicId ,String EmployeeId) {
        this.body = new RequestBody(PortalId,ClinicId,EmployeeId);
    }

    /**
     * Non-static inner class, so each body is bound to its enclosing request. Nothing here reads
     * its fields back.
     */
    private class RequestBody {
        private String PortalId;
        private String ClinicId;
        private String EmployeeId;

        public RequestBody(String portalId, String clinicId , String EmployeeId) {
            PortalId = portalId;
            ClinicId = clinicId;
            // Needs this. because the parameter has the same name as the field.
            this.EmployeeId = EmployeeId;
        }
    }
}
