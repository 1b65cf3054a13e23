/*
 * Sends a clinic id and a portal id to the visit list endpoint inside a private body, and reads
 * back a list of ExpertOrderInfoBean entries.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.ExpertOrderInfoBean;

import java.util.List;

public class GetMyExpertOrderList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetMyVisitList";
    private RequestBody body;

    public GetMyExpertOrderList(String ClinicId, String PortalId) {
        this.body = new RequestBody(ClinicId, PortalId);
    }

    private class RequestBody {
        String ClinicId;
        String PortalId;

        public RequestBody(String ClinicId, String PortalId) {
            this.ClinicId = ClinicId;
            this.PortalId = PortalId;
        }
    }


    public class Response extends BaseAspResp {

        /**
         * The field is named List, like the java.util type. In the getter's return type the name
         * still means the type, while "return List" reads the field.
         */
        private List<ExpertOrderInfoBean> List;

        public List<ExpertOrderInfoBean> getList() {
            return List;
        }
    }
}
