/*
 * Carries doctor-contract requests for an account. Two constructors fill different parts of one
 * body: the two-argument form sets the portal ID and a contract ID, while the four-argument form
 * sets the portal ID, clinic ID, sign date and attending doctor ID. Every field that the chosen
 * form skips stays null. The class holds three endpoint constants but picks none itself, so the
 * caller decides which address goes with which form. Response returns the clinic, the attending
 * doctor's ID and name, and the contract ID.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class DoSignDoctorBean extends BaseAspReq {
    public static final String SIGN_DOCTOR = "/ehealth.portalapi/api/User/GetContractStatus";

    public static final String CANCLE_CANCLESIGN_DOCTOR = "/ehealth.portalapi/api/User/xx";
    public static final String CANCLE_SIGN_DOCTOR = "/ehealth.portalapi/api/User/CancelSignDoctor";

    private RequestBody body;

    /**
     * @param portalId
     * @param contractId
     */
    public DoSignDoctorBean(String portalId, String contractId  ) {
        // ClinicId, SignDate and AttendingDoctorId remain null in this form.
        body = new RequestBody( portalId,  contractId  );
    }
    /**
     * @param portalId
     * @param clinicId
     * @param signDate
     * @param attendingDoctorId
     */
    public DoSignDoctorBean(String portalId, String clinicId, String signDate, String attendingDoctorId ) {
        // ContractId remains null in this form. signDate is passed through as a String with no
        // format check.
        body = new RequestBody( portalId,  clinicId,  signDate,  attendingDoctorId);
    }

    private class RequestBody {
        /**
         * PortalId	账号ID
         * AttendingDoctorId	签约医生ID
         */
        String PortalId;
        String ContractId;
        String ClinicId;
        String SignDate;
        String AttendingDoctorId;

        public RequestBody(String portalId,String clinicId, String signDate, String attendingDoctorId) {
            PortalId = portalId;
            ClinicId = clinicId;
            SignDate = signDate;
            AttendingDoctorId = attendingDoctorId;
        }
        public RequestBody(String portalId,String contractId) {
            PortalId = portalId;
            ContractId = contractId;
        }
    }

    /**
     * Response is an inner, non-static class, so an instance needs an enclosing DoSignDoctorBean.
     */
    public class Response extends BaseAspResp {

        private String ClinicId;
        private String AttendingDoctorId;
        private String AttendingDoctorName;
        private String ContractId;

        public String getClinicId() {
            return ClinicId;
        }

        public void setClinicId(String ClinicId) {
            this.ClinicId = ClinicId;
        }

        public String getAttendingDoctorId() {
            return AttendingDoctorId;
        }

        public void setAttendingDoctorId(String AttendingDoctorId) {
            this.AttendingDoctorId = AttendingDoctorId;
        }

        public String getAttendingDoctorName() {
            return AttendingDoctorName;
        }

        public void setAttendingDoctorName(String AttendingDoctorName) {
            this.AttendingDoctorName = AttendingDoctorName;
        }

        public String getContractId() {
            return ContractId;
        }

        public void setContractId(String ContractId) {
            this.ContractId = ContractId;
        }
    }
}
