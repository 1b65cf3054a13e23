/*
 * Request bean that deletes an assessment history record, identified by person id and seftestid,
 * when posted to URL through httpPost.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 删除用户的评估结果记录
 *
 */
public class DeleteAssessmentResult extends BaseAspReq {
    public static final String URL = "/ehr.appservice/HInterestExam.aspx?command=deleteInterestHistory";
    private RequestBody body;

    public DeleteAssessmentResult(String personid, String seftestid) {
        body = new RequestBody(personid, seftestid);
    }

    private class RequestBody {
        private String personid;
        private String seftestid;

        public RequestBody(String personid, String seftestid) {
            this.personid = personid;
            this.seftestid = seftestid;
        }
    }
}
