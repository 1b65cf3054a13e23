/*
 * Sends a portal id and an employee id to the signed-doctor detail endpoint in a private body. The
 * class declares no nested response type, so a caller reads the reply through a type of its own
 * choosing.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetMySignDoctorDetail extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetMySignDoctorDetail";
    private RequestBody body;

    public GetMySignDoctorDetail(String portalId, String employeeId) {
        this.body = new RequestBody(portalId, employeeId);
    }

    private class RequestBody {
        private String PortalId;
        private String EmployeeId;

        public RequestBody(String portalId, String employeeId) {
            PortalId = portalId;
            EmployeeId = employeeId;
        }
    }

}
