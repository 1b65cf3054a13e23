/*
 * Sends a user's additional profile data to the User/AddUserInfo endpoint. The constructor sets
 * the four required fields: portal ID, ID card, name and gender. The optional medical number,
 * disease class and committee ID and name are added afterwards through the outer setters, which
 * forward into the private body. Any optional field not set before the request is used stays null.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 添加用户其他信息
 */
public class AddUserInfoMessage extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/User/AddUserInfo";

    private RequestBody body;

    public AddUserInfoMessage(String portalId, String idCard, String personName, String personGender) {
        this.body = new RequestBody(portalId, idCard, personName, personGender);
    }

    /**
     * 用户病案号
     */
    public void setMedicalNo(String medicalNo) {
        // The value goes straight into the body. Call this after construction and before the
        // request is used, or MedicalNo stays null.
        this.body.setMedicalNo(medicalNo);
    }

    /**
     * 所患疾病
     */
    public void setSDisClass(String sDisClass) {
        this.body.setSDisClass(sDisClass);
    }

    /**
     * 所在委员会ID
     */
    public void setCommitteeId(String committeeId) {
        this.body.setCommitteeId(committeeId);
    }

    /**
     * 所在委员会名称
     */
    public void setCommitteeName(String committeeName) {
        this.body.setCommitteeName(committeeName);
    }

    private class RequestBody {
        private String PortalId;// 账号ID
        private String IdCard;// 身份证
        private String PersonName;// 姓名
        //性别 M,男 F,女 C,儿童 A,成人 Q,取消 P,保密
        private String PersonGender;


        private String MedicalNo;// 就诊卡号
        private String SDisClass;// 所患的疾病分类
        /**
         * CommitteeId and CommitteeName have separate setters, so one can be present without the
         * other.
         */
        private String CommitteeId;
        private String CommitteeName;

        public String getPortalId() {
            return PortalId;
        }

        public void setPortalId(String portalId) {
            PortalId = portalId;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String idCard) {
            IdCard = idCard;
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

        public String getMedicalNo() {
            return MedicalNo;
        }

        public void setMedicalNo(String medicalNo) {
            MedicalNo = medicalNo;
        }

        public String getSDisClass() {
            return SDisClass;
        }

        public void setSDisClass(String sDisClass) {
            SDisClass = sDisClass;
        }

        public String getCommitteeId() {
            return CommitteeId;
        }

        public void setCommitteeId(String committeeId) {
            CommitteeId = committeeId;
        }

        public String getCommitteeName() {
            return CommitteeName;
        }

        public void setCommitteeName(String committeeName) {
            CommitteeName = committeeName;
        }

        /**
         * The parameters are assigned in a different order from their declaration, but each goes
         * to its matching field. The four optional fields start as null.
         */
        public RequestBody(String portaId, String idCard, String personName, String personGender) {
            PersonName = personName;
            IdCard = idCard;
            PersonGender = personGender;
            PortalId = portaId;
        }
    }

    /**
     * AddInfoResponse adds no fields, so the outcome is read only from what the base response type
     * holds.
     */
    public static class AddInfoResponse extends BaseAspResp {

    }
}
