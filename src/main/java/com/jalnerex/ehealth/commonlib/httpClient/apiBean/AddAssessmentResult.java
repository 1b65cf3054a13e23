/*
 * Request bean that saves a user's assessment result; httpPost turns it into JSON with
 * CoreGsonUtil.bean2json and posts it to URL.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 新增用户的指数评估结果
 *
 */
public class AddAssessmentResult extends BaseAspReq {
    public static final String URL = "/ehr.appservice/HInterestExam.aspx?command=saveInterestExam";
    private AddAssessmentResultBody body;

    public AddAssessmentResult(String personId, String seftestId, String score, String type, String suggest) {
        // The constructor parameters map onto body keys in order: seftestId goes to subjectid,
        // score to totalscore, type to optionid and suggest to description.
        this.body = new AddAssessmentResultBody(personId, seftestId, score, type, suggest);
    }

    /**
     * The field names below are the keys the server receives, so renaming a field changes the
     * request.
     */
    private class AddAssessmentResultBody {
        private String personid;
        private String subjectid;
        private String totalscore;
        private String optionid;
        private String description;

        public AddAssessmentResultBody(String personid, String subjectid, String totalscore, String optionid, String description) {
            this.personid = personid;
            this.subjectid = subjectid;
            this.totalscore = totalscore;
            this.optionid = optionid;
            this.description = description;
        }
    }
}
