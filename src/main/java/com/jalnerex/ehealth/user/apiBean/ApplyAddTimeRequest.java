/*
 * Requests more service time for an order at the Health/ApplyMoreTime endpoint. The body holds
 * just the account's PortalId and the OrderId, and no response type is declared here.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 延长服务时间接口
 */
public class ApplyAddTimeRequest extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalApi/api/Health/ApplyMoreTime";

    private RequestBody body;

    public ApplyAddTimeRequest(String portalId, String orderId) {
        this.body = new RequestBody(portalId,orderId);
    }

    private class RequestBody {
        String PortalId;
        String OrderId;
        public RequestBody(String portalId, String orderId) {
            PortalId = portalId;
            OrderId = orderId;
        }
    }

}
