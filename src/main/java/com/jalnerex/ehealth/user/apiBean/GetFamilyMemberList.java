/*
 * Builds the family member list request: the constructor stores the portal id in a private
 * RequestBody held in body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 获取家庭成员列表
 */
public class GetFamilyMemberList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetFamilyMemberList";

    private RequestBody body;

    public GetFamilyMemberList(String PortalId) {
        body = new RequestBody(PortalId);
    }

    /**
     * Non-static inner class, so each body is tied to its outer request instance.
     */
    private class RequestBody {
        private String PortalId;

        public RequestBody(String PortalId) {
            this.PortalId = PortalId;
        }

    }
}
