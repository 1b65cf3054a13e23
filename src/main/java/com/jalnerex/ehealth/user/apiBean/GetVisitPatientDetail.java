/*
 * Builds a request for the Visit path in ADDRESS from a portal id and an order id. It declares a
 * Response with the patient's id, name, gender, age text, health info, image URLs and allergy.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.util.List;

public class GetVisitPatientDetail extends BaseAspReq {


    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetVisitPatientDetail";


    private RequestBody body;

    public GetVisitPatientDetail(String portalId, String orderId) {
        this.body = new RequestBody(portalId, orderId);
    }

    /**
     * The fields are public and have getters but no setters, so callers can read them either
     * directly or through the getters.
     */
    public static class Response extends BaseAspResp {

        public String PatientId;
        public String PatientName;
        public String PatientGender;
        public String AgeText;
        public String HealthInfo;
        public List<String> listImageUrl;
        public String Allergy;

        public String getAllergy() {
            return Allergy;
        }

        public String getPatientId() {
            return PatientId;
        }


        public String getPatientName() {
            return PatientName;
        }


        public String getPatientGender() {
            return PatientGender;
        }


        public String getHealthInfo() {
            return HealthInfo;
        }


        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this response.
         */
        public List<String> getListImageUrl() {
            return listImageUrl;
        }


        public String getAgeText() {
            return AgeText;
        }

    }

    @SuppressWarnings("unused")
    private static class RequestBody {
        /**
         * ClinicId is fixed at "90000" for every request built here; the constructor gives no way
         * to change it.
         */
        private final String ClinicId = "90000";

        private String PortalId;
        private String OrderId;
        public RequestBody(String portalId, String orderId) {
            PortalId = portalId;
            OrderId = orderId;
        }
    }
}
