/*
 * Describes one call to the exam report detail endpoint. The constructor packs a portal id and a
 * clinic id into a private body object held by the request. The nested Response carries the
 * patient header fields and the lab detail as HTML text. Sending behavior comes from BaseAspReq
 * and reply handling from BaseAspResp; neither class here does any I/O itself.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetInspectReportList extends BaseAspReq {

    /**
     * Path only, beginning with a slash, so it has to be joined to a base address before use.
     */
    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetExamReportDetail";
    /**
     * Set once by the constructor and never reassigned in this class; it is the only holder of the
     * two ids.
     */
    private RequestBody body;

    public GetInspectReportList(String portalId, String clinicId) {
        this.body = new RequestBody(portalId, clinicId);
    }

    /**
     * Private and non-static, so only GetInspectReportList can create it, and each instance keeps
     * a reference to its enclosing request. Its fields have no accessors, so they are read only by
     * the outer class or by reflection.
     */
    private class RequestBody {
        String PortalId;
        String ClinicId;

        public RequestBody(String portalId, String clinicId) {
            this.PortalId = portalId;
            this.ClinicId = clinicId;
        }
    }


    /**
     * Declared non-static, so plain Java code needs an enclosing GetInspectReportList to create
     * one. Every field is a String that stays null until it is set.
     */
    public class Response extends BaseAspResp {


        private String PersonName; //患者姓名
        private String PersonGender; //患者性别
        private String PersonAge;  //患者年龄
        private String PersonImgPath; //患者头像
        private String ExamCode; //单据编号
        private String ExamDate; //检测日期
        private String DoctorName; //就诊医生名称
        private String Symptom; //症状
        /**
         * Holds markup rather than plain text, so showing it as an ordinary string shows the tags.
         */
        private String ExamLabHtml; //检验详情

        public String getExamLabHtml() {
            return ExamLabHtml;
        }

        public void setExamLabHtml(String examLabHtml) {
            ExamLabHtml = examLabHtml;
        }

        public String getPersonName() {
            return PersonName;
        }

        public void setPersonName(String personName) {
            PersonName = personName;
        }

        public String getPersonGender() {
            return PersonGender;
        }

        public void setPersonGender(String personGender) {
            PersonGender = personGender;
        }

        public String getPersonAge() {
            return PersonAge;
        }

        public void setPersonAge(String personAge) {
            PersonAge = personAge;
        }

        public String getPersonImgPath() {
            return PersonImgPath;
        }

        public void setPersonImgPath(String personImgPath) {
            PersonImgPath = personImgPath;
        }

        public String getExamCode() {
            return ExamCode;
        }

        public void setExamCode(String examCode) {
            ExamCode = examCode;
        }

        public String getExamDate() {
            return ExamDate;
        }

        public void setExamDate(String examDate) {
            ExamDate = examDate;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String doctorName) {
            DoctorName = doctorName;
        }

        public String getSymptom() {
            return Symptom;
        }

        public void setSymptom(String symptom) {
            Symptom = symptom;
        }


    }
}
