/*
 * Looks up a drugstore by its code for a portal user through the Health GetDrugStoreByCode path.
 * Response exposes the store's id, name, address, code and map position as public fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetDrugStoreByCode extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalApi/api/Health/GetDrugStoreByCode";
    private RequestBody body;

    public GetDrugStoreByCode(String portalId, String drugStoreCode) {
        body = new RequestBody(portalId, drugStoreCode);
    }

    private static class RequestBody {
        String PortalId; //用户ID
        String DrugStoreCode; //药店编码

        public RequestBody(String portalId, String drugStoreCode) {
            PortalId = portalId;
            DrugStoreCode = drugStoreCode;
        }
    }

    public static class Response extends BaseAspResp {
        public String Id;
        /**
         * Maplat and Maplng are Strings, so any numeric use, such as a distance, must parse them
         * first.
         */
        public String Maplat;
        public String Maplng;
        public String DrugStoreAddress;
        public String DrugstoreName;
        public String DrugStoreCode;
    }
}
