/*
 * Requests a doctor token for identity authentication by sending one openId, and reads back a link
 * URL from the reply.
 */
package com.jalnerex.ehealth.user.apiBean.platform;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetIdentityAuthenticationData extends BaseAspReq {
    // 34.1 接口地址: ehealth.portalapi/api/DoctorSign/getDcotorToken
    public static final String ADDRESS = "/ehealth.portalapi/api/DoctorSign/getDcotorToken";

    private NetReqBody body;

    public GetIdentityAuthenticationData(String openId) {

        this.body = new NetReqBody(openId);
    }

    public class NetReqBody extends BaseNetReqBody {
        /**
         * Uses lower-camel openId, unlike the capitalised field names in the neighbouring request
         * bodies.
         */
        String openId;

        public NetReqBody(String openId) {
            this.openId = openId;
        }
    }

    public static class Response extends BaseAspResp {

        private String linkUrl;

        /**
         * Only a getter exists, so the link is read-only to callers.
         */
        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
