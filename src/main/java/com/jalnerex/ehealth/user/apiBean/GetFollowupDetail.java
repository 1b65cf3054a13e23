/*
 * Builds the request for one private follow-up record and describes its reply. The constructor
 * packs the portal id, person id and follow-up date into a RequestBody held in body. Response is a
 * plain holder for the follow-up texts and the followed person's profile, with a getter and setter
 * for each field.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 获取私人随访信息
 */
public class GetFollowupDetail extends BaseAspReq {

    public static final String ADDRESS="/ehealth.portalapi/api/PersonInfo/GetFollowupDetail";

    private RequestBody body;

    public GetFollowupDetail(String PortalId,String PersonId,String FollowupDate) {

        // None of the three values is checked, so a null or oddly formatted FollowupDate is kept
        // exactly as passed.
        body = new RequestBody(PortalId,PersonId,FollowupDate);
    }

    /**
     * Non-static inner class, so every body instance belongs to a GetFollowupDetail.
     */
    private class RequestBody {
        String PortalId;
        String PersonId;
        String FollowupDate;

        public RequestBody(String PortalId, String PersonId, String FollowupDate) {
            this.PortalId = PortalId;
            this.PersonId = PersonId;
            this.FollowupDate = FollowupDate;
        }
    }

    /**
     * Also a non-static inner class. Nothing here derives one field from another: setters only
     * overwrite, so PersonAge and PersonDob are stored independently and can disagree.
     */
    public class Response extends BaseAspResp {

        private String HtmlContent;// 随访备注信息
        private String HtmlContentDiabetes;//糖尿病信息
        private String HtmlContentHypertension;//高血压信息
        private String Tags;//随访标签
        private String PersonImgPath;//随访对象头像
        private String PersonGender;//随访对象性别
        /**
         * Age is held as a string, not a number; no parsing happens in this class.
         */
        private String PersonAge;//随访对象年龄
        private String PersonName;//随访对象姓名
        private String PersonDob;//随访对象出生年月

        /**
         * Each getter returns its field as stored, which is null for any value never set.
         */
        public String getHtmlContent() {
            return HtmlContent;
        }

        public void setHtmlContent(String htmlContent) {
            HtmlContent = htmlContent;
        }

        public String getHtmlContentDiabetes() {
            return HtmlContentDiabetes;
        }

        public void setHtmlContentDiabetes(String htmlContentDiabetes) {
            HtmlContentDiabetes = htmlContentDiabetes;
        }

        public String getHtmlContentHypertension() {
            return HtmlContentHypertension;
        }

        public void setHtmlContentHypertension(String htmlContentHypertension) {
            HtmlContentHypertension = htmlContentHypertension;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }

        public String getPersonImgPath() {
            return PersonImgPath;
        }

        public void setPersonImgPath(String personImgPath) {
            PersonImgPath = personImgPath;
        }

        public String getPersonAge() {
            return PersonAge;
        }

        public void setPersonAge(String personAge) {
            PersonAge = personAge;
        }

        public String getPersonGender() {
            return PersonGender;
        }

        public void setPersonGender(String personGender) {
            PersonGender = personGender;
        }

        public String getPersonName() {
            return PersonName;
        }

        public void setPersonName(String personName) {
            PersonName = personName;
        }

        public String getPersonDob() {
            return PersonDob;
        }

        public void setPersonDob(String personDob) {
            PersonDob = personDob;
        }
    }

}
