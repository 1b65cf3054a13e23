/*
 * Requests the saved delivery addresses for one portal id. The response returns them as a list of
 * ReceiverAddress objects in a public field.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;

import java.util.List;

public class GetReceiveAddressList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetReceiveAddressList";

    private RequestBody body;

    public GetReceiveAddressList(String portalId) {
        this.body = new RequestBody(portalId);
    }

    // 请求参数(body)
    private static class RequestBody {
        /**
         * Only the constructor writes this field, and nothing here reads it back.
         */
        String PortalId;

        public RequestBody(String portalId) {
            PortalId = portalId;
        }
    }

    public static class Response extends BaseAspResp {
        /**
         * Public and null until assigned, so callers read it directly and should check for null.
         */
        public List<ReceiverAddress> List;
    }
}
