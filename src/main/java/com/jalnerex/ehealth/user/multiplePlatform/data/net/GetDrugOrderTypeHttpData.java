/*
 * Builds the request for one order's drug order type, sent to the relative path in URL. It also
 * defines the matching Response, which exposes DrugOrderType through a getter only.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

/**
 * 获取处方类型
 */
public class GetDrugOrderTypeHttpData extends BaseAspReq {


    public static final String URL = "/ehealth.portalapi/api/OrderPay/GetDrugOrderType";

    NetReqBody body = new NetReqBody();

    public GetDrugOrderTypeHttpData(String orderId) {
        body.setOrderId(orderId);
    }

    private class NetReqBody extends BaseNetReqBody {

        /**
         * Set only through the outer constructor. Response has no setter, so DrugOrderType is
         * filled by whatever decodes the reply.
         */
        String OrderId;

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }
    }


    public static class Response extends BaseAspResp {

        private String DrugOrderType;

        public String getDrugOrderType() {
            return DrugOrderType;
        }


    }

}
