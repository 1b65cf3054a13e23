/*
 * Saves a signature image for a contract. Two constructors fill one body differently. One sends
 * only the portal id and the contract id. The other sends the portal id, clinic, sign date,
 * attending doctor and image data. The response returns the clinic, doctor, contract id and a URL.
 * The endpoint constant is named SIGN_DOCTOR, not ADDRESS.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 保存签字图片  接口:/API/User/SaveSignatureImage/
 */
public class SaveSignatureImageBean extends BaseAspReq {

    public final static String SIGN_DOCTOR = "/ehealth.portalapi/api/User/SaveSignatureImage";

    private RequestBody body;

    /**
     * Short form; ClinicId, SignDate, AttendingDoctorId and ImageData stay null.
     */
    public SaveSignatureImageBean(String portalId, String contractId) {
        this.body = new RequestBody(portalId, contractId);
    }

    /**
     * Full form; ContractId stays null, and the value of singDate is stored in SignDate.
     */
    public SaveSignatureImageBean(String portalId, String clinicId, String singDate, String attendingDoctorId, String imageData) {
        this.body = new RequestBody(portalId, clinicId, singDate, attendingDoctorId, imageData);
    }

    private class RequestBody {
        String PortalId;
        String ContractId;//签约id
        String ClinicId;
        String SignDate;
        String AttendingDoctorId;
        /**
         * The image is held as the String passed in; no encoding or size check is done here.
         */
        String ImageData;//签字图片数据

        public RequestBody(String portalId, String clinicId, String singDate, String attendingDoctorId, String imageData) {
            this.PortalId = portalId;
            this.ClinicId = clinicId;
            this.SignDate = singDate;
            this.AttendingDoctorId = attendingDoctorId;
            this.ImageData = imageData;
        }

        public RequestBody(String portalId, String contractId) {
            this.PortalId = portalId;
            this.ContractId = contractId;
        }
    }

    //Response
    public class Response extends BaseAspResp {
        /**
         * Every returned value is a String with a paired getter and setter.
         */
        private String ClinicId;
        private String AttendingDoctorId;
        private String AttendingDoctorName;
        private String ContractId;
        private String Url;

        public String getClinicId() {
            return ClinicId;
        }

        public void setClinicId(String clinicId) {
            this.ClinicId = clinicId;
        }

        public String getAttendingDoctorId() {
            return AttendingDoctorId;
        }

        public void setAttendingDoctorId(String attendingDoctorId) {
            this.AttendingDoctorId = attendingDoctorId;
        }

        public String getAttendingDoctorName() {
            return AttendingDoctorName;
        }

        public void setAttendingDoctorName(String attendingDoctorName) {
            this.AttendingDoctorName = attendingDoctorName;
        }

        public String getContractId() {
            return ContractId;
        }

        public void setContractId(String contractId) {
            this.ContractId = contractId;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }
}
