/*
 * Saves a contract phone number for a portal user by wrapping both values in a private body for
 * the SaveContractInfo endpoint. No response type is declared here.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 服务接口 / 保存签约信息
 * <p>
 * 1 接口名称
 * SaveContractInfo
 * 2 接口功能
 * 保存签约信息
 * 3 请求方式
 * POST
 * 4 url
 * ehealth.portalapi/api/User/SaveContractInfo
 */
public class SaveContractInfo extends BaseAspReq {

    public final static String ADDRESS = "/ehealth.portalapi/api/User/SaveContractInfo";

    private RequestBody body;

    /**
     * The contract phone comes first and portalId second, the reverse of the other requests here
     * that take a portal id. Both are Strings, so a swapped call compiles.
     */
    public SaveContractInfo(String contractPhone, String portalId) {
        this.body = new RequestBody(contractPhone, portalId);
    }

    private class RequestBody {

        private String ContractPhone;

        private String PortalId;

        public RequestBody(String contractPhone, String portalId) {
            this.ContractPhone = contractPhone;
            this.PortalId = portalId;
        }
    }
}
