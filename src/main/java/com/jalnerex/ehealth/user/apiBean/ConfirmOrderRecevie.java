/*
 * Confirms receipt of a delivered order at the OrderPay/ConfirmOrderReceive endpoint. The body
 * holds the order ID and portal ID, and Response adds nothing to the base result.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

//确认收货

public class ConfirmOrderRecevie extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/ConfirmOrderReceive";
    RequestBody body;

    /**
     * The arguments take the order ID first and the portal ID second, the reverse of ApplyRefund
     * and ApplyAddTimeRequest.
     */
    public ConfirmOrderRecevie(String orderId,String portalId) {
        body = new RequestBody(orderId, portalId);
    }

    private static class RequestBody {
        String OrderId;// 订单ID
        String PortalId;

        public RequestBody(String orderId,String portalId) {
            OrderId = orderId;
            PortalId = portalId;
        }
    }


    public static class Response extends BaseAspResp {
    }
}
