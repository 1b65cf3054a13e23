/*
 * Fetches the medical sheet detail of one visit by visit id from the GetMedsheetDetail path.
 * Response holds the content as a single string in rxContent.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetChartDetail extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetMedsheetDetail";

    private RequestBody body;

    public GetChartDetail(String visitId) {
        // visitId is stored unchecked, so a null id stays null.
        body = new RequestBody(visitId);
    }

    private class RequestBody {
        String VisitId;

        public RequestBody(String visitId) {
            VisitId = visitId;
        }
    }
    /**
     * Non-static inner class, so Java code needs a GetChartDetail instance to create it.
     */
    public class Response extends BaseAspResp{
        private String rxContent; //内容

        public String getRxContent() {
            return rxContent;
        }

        public void setRxContent(String rxContent) {
            this.rxContent = rxContent;
        }

    }
}
