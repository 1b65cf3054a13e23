/*
 * Builds the request that adds, edits or deletes a visiting patient for a portal account, sent to
 * the BindPatient path in ADDRESS. Callers use one of the two static factories, each of which
 * creates an instance and fills its private body. Both factories pass fType into the body
 * unchanged, and nothing here checks its value. The Response carries back a PatientId.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class EditPatientInfo extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/BindPatient";

    private RequestBody body;

    //添加或修改就诊人
    public static EditPatientInfo editPatientInfo(String paiPortalId, String patientId, String paiPatientName, String paiPatientGender, String paiPatientDob,
                                                  String paiPatientMobile, int fType){
        EditPatientInfo ep = new EditPatientInfo();
        // All seven fields are set here, and no value is checked or reformatted, so the date of
        // birth keeps whatever string form the caller gives.
        ep.body = new RequestBody(paiPortalId, patientId, paiPatientName, paiPatientGender, paiPatientDob, paiPatientMobile, fType);
        return ep;
    }

    //删除就诊人
    public static EditPatientInfo deletePatient(String paiPortalId,String patientId,int fType){
        EditPatientInfo ep = new EditPatientInfo();
        // Only PortalId, PatientId and FType are set, so the name, gender, birth date and mobile
        // fields stay null in a delete request.
        ep.body = new RequestBody(paiPortalId,patientId,fType);
        return ep;
    }

    /**
     * Field names are capitalised as they stand. It is declared static, so a body needs no
     * enclosing request to exist.
     */
    private static class RequestBody {
        private String PortalId;
        private String PatientId;
        private int FType;

        //以下是修改的就诊人信息
        private String PatientName;
        private String PatientGender;
        private String PatientDob;
        private String PatientMobile;

        //删除就诊人
        public RequestBody(String paiPortalId,String paiPatientID,int fType){
            PortalId = paiPortalId;
            PatientId = paiPatientID;
            FType = fType;
        }


        public RequestBody(String paiPortalId,String paiPatientID,String paiPatientName,String paiPatientGender,String paiPatientDob,String paiPatientMobile, int fType){
            PortalId = paiPortalId;
            PatientId = paiPatientID;

            PatientName = paiPatientName;
            PatientGender = paiPatientGender;
            PatientDob = paiPatientDob;
            PatientMobile = paiPatientMobile;

            FType = fType;
        }
    }

    public static class Response extends BaseAspResp{
        /**
         * Nothing in this class sets PatientId; it is only read after the reply is filled in.
         */
        public String PatientId;
    }
}
