/*
 * Request to save a signing record: the patient's id, name, account, identity card, village code
 * and name, insurance number and chronic illness names. The constructor passes all of them into a
 * nested body. Unlike GetSignInfoReq and SignTeamManagerReq, the user id is supplied by the caller
 * rather than read from stored preferences.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

import java.util.List;

/**
 * 保存签约信息
 */
@SuppressWarnings("unused")
public class SaveSignInfoReq extends BaseJavaReq {

    private Body body;

    /**
     * The seven strings are positional and are forwarded in the same order to Body. Two swapped
     * arguments still compile and silently swap fields. When adding or moving a field, keep this
     * order and Body's constructor order aligned.
     */
    public SaveSignInfoReq(String userId, String userName, String userAccount,
                           String idCard, String villageCode, String villageName,
                           String medicalInsuranceNumber, List<String> illnessArray) {
        body = new Body(userId, userName, userAccount, idCard, villageCode,
                villageName, medicalInsuranceNumber, illnessArray);
    }

    private static class Body {
        private String userId;//患者id
        private String userName;//患者姓名
        private String userAccount;//账号
        private String idCard;//身份证
        private String villageCode;//村庄代码
        private String villageName;//村庄名称
        private String medicalInsuranceNumber;//人社局身份证号
        /**
         * Kept by reference, not copied, so later edits to the caller's list show up in the
         * request, and a null list stays null.
         */
        private List<String> illnessArray;//慢性病名称数组

        public Body(String userId, String userName, String userAccount, String idCard,
                    String villageCode, String villageName, String medicalInsuranceNumber,
                    List<String> illnessArray) {
            this.userId = userId;
            this.userName = userName;
            this.userAccount = userAccount;
            this.idCard = idCard;
            this.villageCode = villageCode;
            this.villageName = villageName;
            this.medicalInsuranceNumber = medicalInsuranceNumber;
            this.illnessArray = illnessArray;
        }

        /**
         * The setters and getters below change or read single fields after construction. Because
         * Body is private, only SaveSignInfoReq can reach them.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setVillageCode(String villageCode) {
            this.villageCode = villageCode;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public void setMedicalInsuranceNumber(String medicalInsuranceNumber) {
            this.medicalInsuranceNumber = medicalInsuranceNumber;
        }

        public void setIllnessArray(List<String> illnessArray) {
            this.illnessArray = illnessArray;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getVillageCode() {
            return villageCode;
        }

        public String getVillageName() {
            return villageName;
        }

        public String getMedicalInsuranceNumber() {
            return medicalInsuranceNumber;
        }

        public List<String> getIllnessArray() {
            return illnessArray;
        }
    }

}
