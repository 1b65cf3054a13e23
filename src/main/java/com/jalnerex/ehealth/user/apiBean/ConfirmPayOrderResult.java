/*
 * Requests the payment information for an order at the OrderPay/GetPayOrderInfo endpoint. The body
 * holds the order number, the payment type and the portal ID, and no response type is declared
 * here.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

//轮询支付结果
public class ConfirmPayOrderResult extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetPayOrderInfo";
    private Request body;

    /**
     * @param orderNo
     * @param payType 支付类型
     * @param portalId
     */
    public ConfirmPayOrderResult(String orderNo, String payType, String portalId) {
        this.body = new Request(orderNo, payType,  portalId);
    }

    private static class Request {
        String FOrderNo;
        String PayType;
        String PortalId;

        Request(String orderNo, String payType, String portalId) {
            // The order number is stored under FOrderNo, not OrderId as in the other order bodies.
            FOrderNo = orderNo;
            PayType = payType;
            PortalId = portalId;
        }
    }
}
