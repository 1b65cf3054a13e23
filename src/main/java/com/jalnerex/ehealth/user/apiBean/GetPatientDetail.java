/*
 * Sends a portal id and a patient id to fetch one patient's details. The reply gives the id, name,
 * birth date, gender and mobile number as public strings.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

//获取订单患者信息
public class GetPatientDetail extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetPatientDetail";
    private RequestBody body;

    public GetPatientDetail(String PortalId, String PatientId) {
        this.body = new RequestBody(PortalId, PatientId);
    }

    private static class RequestBody {
        private String PortalId;
        private String PatientId;

        public RequestBody(String PortalId, String PatientId) {
            this.PortalId = PortalId;
            this.PatientId = PatientId;
        }
    }

    public static class Response extends BaseAspResp {
        public String PatientId;
        public String PatientName;
        /**
         * Date of birth as text in whatever format the reply supplies, so it must be parsed before
         * an age is computed.
         */
        public String PatientDob;
        public String PatientGender;
        public String PatientMobile;
    }
}
