/*
 * Requests the prescription sheet of one visit and returns it as HTML. Unlike the other requests,
 * it does not extend BaseAspReq and keeps its fields directly on the class.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetRxDetail {
    public final static String ADDRESS = "/ehealth.rest/ChartRestV2.aspx/GetMedsheetDetail";

    String VisitId;
    String SheetType;

    public GetRxDetail(String visitId) {
        VisitId = visitId;
        // Fixed, so this class only ever asks for the rx sheet type.
        SheetType = "rx";
    }

    public class Response extends BaseAspResp {
        private String HtmlContent;
        private String ReturnID;

        public String getHtmlContent() {
            return HtmlContent;
        }

        @Override
        public boolean isSuccess() {
            // Success depends on ReturnID alone. A null ReturnID gives false because equals is
            // called on the literal.
            return "0".equals(ReturnID);
        }
    }
}
