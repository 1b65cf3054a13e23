/*
 * Request bean that fetches all of a person's assessment records from URL; the reply is read into
 * Response.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import com.jalnerex.ehealth.commonlib.bean.AssessmentResultModel;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.util.List;

/**
 * 获取用户所有的评估记录
 *
 */
public class GetAssessmentResultList extends BaseAspReq {
    public static final String URL = "/ehr.appservice/HInterestExam.aspx?command=getInterestHistory";

    private RequestBody body;

    public GetAssessmentResultList(String personId) {
        body = new RequestBody(personId);
    }

    /**
     * The records arrive under the key obj, and getList returns null when the server leaves it
     * out.
     */
    public static class Response extends BaseAspResp {
        private List<AssessmentResultModel> obj;

        public List<AssessmentResultModel> getList() {
            return obj;
        }
    }

    private class RequestBody {
        private String personid;

        public RequestBody(String personId) {
            this.personid = personId;
        }
    }
}
