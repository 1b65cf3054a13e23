/*
 * Response for one category of patient history: a type, value and flag as strings, plus a list of
 * detail entries. Each detail entry has an id, name, location and time. It extends BaseAspResp, so
 * it also carries the base response fields. The detail class is a static nested class, so a JSON
 * library such as Gson can build it without an enclosing instance.
 */
package com.jalnerex.ehealth.user.bean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.util.List;

/***
 * 患者的过敏史,家族史等信息
 */
public class GetMedicalHistoryInfo extends BaseAspResp {


    /**
     * MedicalHistoryType : 1
     * MedicalHistoryValue : 1
     * MedicalHistoryFlag : 1
     * MedicalHistoryDetailBean : [{"DetailId":"F45A8BDF25102812CE934BAD930EB7D4","DetailName":"氨基比林","DetailLocation":"","DetailTime":""}]
     */

    private String MedicalHistoryType;
    private String MedicalHistoryValue;
    private String MedicalHistoryFlag;
    /**
     * The field shares its name with the nested type, and Java tells them apart by context; the
     * list is null until set, so check it before iterating.
     */
    private List<MedicalHistoryDetailBean> MedicalHistoryDetailBean;

    public String getMedicalHistoryType() {
        return MedicalHistoryType;
    }

    public void setMedicalHistoryType(String MedicalHistoryType) {
        this.MedicalHistoryType = MedicalHistoryType;
    }

    public String getMedicalHistoryValue() {
        return MedicalHistoryValue;
    }

    public void setMedicalHistoryValue(String MedicalHistoryValue) {
        this.MedicalHistoryValue = MedicalHistoryValue;
    }

    public String getMedicalHistoryFlag() {
        return MedicalHistoryFlag;
    }

    public void setMedicalHistoryFlag(String MedicalHistoryFlag) {
        this.MedicalHistoryFlag = MedicalHistoryFlag;
    }

    public List<MedicalHistoryDetailBean> getMedicalHistoryDetailBean() {
        return MedicalHistoryDetailBean;
    }

    public void setMedicalHistoryDetailBean(List<MedicalHistoryDetailBean> MedicalHistoryDetailBean) {
        this.MedicalHistoryDetailBean = MedicalHistoryDetailBean;
    }

    /**
     * Static, so detail objects need no enclosing GetMedicalHistoryInfo and can be created on
     * their own.
     */
    public static class MedicalHistoryDetailBean {
        /**
         * DetailId : F45A8BDF25102812CE934BAD930EB7D4
         * DetailName : 氨基比林
         * DetailLocation :
         * DetailTime :
         */

        private String DetailId;
        private String DetailName;
        private String DetailLocation;
        /**
         * Location and time can arrive as empty strings, as in the sample above, so test for empty
         * as well as null before showing them.
         */
        private String DetailTime;

        public String getDetailId() {
            return DetailId;
        }

        public void setDetailId(String DetailId) {
            this.DetailId = DetailId;
        }

        public String getDetailLocation() {
            return DetailLocation;
        }

        public void setDetailLocation(String DetailLocation) {
            this.DetailLocation = DetailLocation;
        }

        public String getDetailName() {
            return DetailName;
        }

        public void setDetailName(String DetailName) {
            this.DetailName = DetailName;
        }

        public String getDetailTime() {
            return DetailTime;
        }

        public void setDetailTime(String DetailTime) {
            this.DetailTime = DetailTime;
        }
    }
}
