/*
 * Fetches a portal user's default delivery address from the OrderPay GetDefaultReceiveAddress
 * path. Response exposes the address as public fields with no getters.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetDefaultReceiveAddress extends BaseAspReq{
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetDefaultReceiveAddress";

    private RequestBody body;

    public GetDefaultReceiveAddress(String portalId){
        body = new RequestBody(portalId);
    }

    private static class RequestBody{
        String PortalId;

        public RequestBody(String portalId) {
            PortalId = portalId;
        }
    }

    public static class Response extends BaseAspResp {
        public String AddressId;
        public String ContactMan;
        public String PhoneNumber;
        public String DetailAddress;
        /**
         * An int, so if nothing sets it, it reads 0 rather than null.
         */
        public int IsDefault;
        /**
         * Named PCityAddress as it stands. It is a single string, unlike the separate region
         * fields of EditReceiveAddress.Response.
         */
        public String PCityAddress;
    }
}
