/*
 * Builds the request for one order's drug order detail, sent to the relative path in URL. The
 * order id is wrapped in a private NetReqBody, and the constructor is the only place that sets it.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetOrderDetailForSignHttpData extends BaseAspReq {

    public static final String URL = "/ehealth.portalApi/api/OrderPay/GetHealthDrugOrderDetail";

    NetReqBody body = new NetReqBody();

    public GetOrderDetailForSignHttpData(String orderId) {
        body.setOrderId(orderId);
    }

    private class NetReqBody extends BaseNetReqBody {

        String OrderId;

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }
    }
}
