/*
 * Requests one page of the inquired doctor list for a portal. The body sends that portal id and
 * page number together with a fixed clinic id of "90000". The reply exposes the page count and the
 * doctor list as public fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.InquiredDoctorBean;

import java.util.List;

public class GetMyInquiredDoctorList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetMyDoctorList";

    private RequestBody body;

    public GetMyInquiredDoctorList(String portalId, int pageNumber) {
        this.body = new RequestBody(portalId, pageNumber);
    }

    private static class RequestBody {
        /**
         * Final with an initializer, so every body carries the same value and the constructor
         * cannot change it.
         */
        final String ClinicId = "90000";
        String PortalId;
        int PageNumber;

        public RequestBody(String PortalId, int PageNumber) {
            this.PortalId = PortalId;
            this.PageNumber = PageNumber;
        }
    }

    public static class Response extends BaseAspResp {
        public int pageCount;
        public List<InquiredDoctorBean> DoctorList;
    }
}
