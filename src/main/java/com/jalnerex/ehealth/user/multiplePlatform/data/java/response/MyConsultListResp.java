/*
 * Lists a user's consultations. Each DataBean combines the consultation status and fee, the team,
 * hospital and department with a head icon URL, an updated time, the patient's name, sex and age,
 * and the chief complaint, tentative diagnosis and treatment suggestion. Every value is a String
 * held as set, with no conversion or checks.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 我的咨询列表
 */
public class MyConsultListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the stored list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One consultation entry; its property names are camelCase, unlike the all-lowercase names in
     * the registration responses.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Status stays as raw text; this class defines no set of allowed values.
         */
        private String status;
        private String teamName;
        private String hospitalName;
        private String deptName;
        /**
         * URL text only; not validated here.
         */
        private String headIconUrl;
        /**
         * Time stays as text; sorting by it is chronological only when every value has the same
         * zero-padded layout.
         */
        private String updatedTime;
        private String userName;
        /**
         * Sex is free text; no fixed codes are enforced here.
         */
        private String userSex;
        /**
         * Age is text, so numeric comparison needs parsing; as text "9" sorts after "10".
         */
        private String userAge;
        /**
         * Fee as text; parse it before any arithmetic.
         */
        private String fee;
        /**
         * The last three fields are independent strings, and any of them may be null when it was
         * never set.
         */
        private String chiefComplaint;
        private String tentativeDiagnosis;
        private String treatmentSuggestion;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getHeadIconUrl() {
            return headIconUrl;
        }

        public void setHeadIconUrl(String headIconUrl) {
            this.headIconUrl = headIconUrl;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserAge() {
            return userAge;
        }

        public void setUserAge(String userAge) {
            this.userAge = userAge;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
        }

        public String getTentativeDiagnosis() {
            return tentativeDiagnosis;
        }

        public void setTentativeDiagnosis(String tentativeDiagnosis) {
            this.tentativeDiagnosis = tentativeDiagnosis;
        }

        public String getTreatmentSuggestion() {
            return treatmentSuggestion;
        }

        public void setTreatmentSuggestion(String treatmentSuggestion) {
            this.treatmentSuggestion = treatmentSuggestion;
        }
    }
}
