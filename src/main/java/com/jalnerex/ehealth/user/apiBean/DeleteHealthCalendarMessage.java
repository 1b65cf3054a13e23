/*
 * Deletes one health calendar entry through the deleteHealthCalendar command of the HealthCalendar
 * page. The body names the person and the exam entry, and the response type adds nothing to the
 * base result.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 删除体检日历接口
 */
public class DeleteHealthCalendarMessage extends BaseAspReq {
    public static String ADDRESS = "/ehr.appservice/HealthCalendar.aspx?command=deleteHealthCalendar";
    private RequestBody body;

    public DeleteHealthCalendarMessage(String personId, String examId) {
        this.body = new RequestBody(personId, examId);
    }

    /**
     * 删除日历接口
     */
    private class RequestBody {
        /**
         * These two fields are lowercase as written, unlike the capitalized fields of the portal
         * API bodies.
         */
        private String personid;
        private String examid;

        public RequestBody(String personid, String examid) {
            this.personid = personid;
            this.examid = examid;
        }
    }

    public static class DeleteHealthCalendarResponse extends BaseAspResp {
    }
}
