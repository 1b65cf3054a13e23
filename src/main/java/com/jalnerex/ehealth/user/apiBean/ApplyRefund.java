/*
 * Submits a refund request to the OrderPay/ApplyRefund endpoint. The constructor packs the portal
 * ID, order ID and the user's reason into a static nested body. Response adds nothing beyond the
 * base response.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class ApplyRefund extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/ApplyRefund";

    private RequestBody body;

    public ApplyRefund(String portalId, String orderId, String refundReason) {
        body = new RequestBody(portalId, orderId, refundReason);
    }

    private static class RequestBody {
        String PortalId;
        String OrderId;
        String RefundReason;

        public RequestBody(String portalId, String orderId, String refundReason) {
            PortalId = portalId;
            OrderId = orderId;
            // The reason is stored as given; empty or null text is not rejected here.
            RefundReason = refundReason;
        }
    }

    public static class Response extends BaseAspResp {
    }
}
