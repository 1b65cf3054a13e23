/*
 * Resubmits a visit order. The request holds the portal user id and the order id, and the response
 * returns a single order code.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 重新提交问诊申请
 */
public class RepeatCommitVisitRequest extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/ReSubmitVisitOrder";
    private RequestBody body;

    /**
     * The order is portalId then orderId; both are Strings, so a swapped call still compiles.
     */
    public RepeatCommitVisitRequest(String portalId, String orderId) {
        this.body = new RequestBody(portalId, orderId);
    }

    private class RequestBody {
        String PortalId;//门户中心用户ID
        String OrderId;//订单ID

        public RequestBody(String portalId, String orderId) {
            PortalId = portalId;
            OrderId = orderId;
        }
    }

    /**
     * OrderCode has only a getter and is null until populated.
     */
    public static class Response extends BaseAspResp {
        private String OrderCode;

        public String getOrderCode() {
            return OrderCode;
        }
    }
}
