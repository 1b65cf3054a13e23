/*
 * Requests a portal user's chart list from the GetChartList path. It can send the request
 * unfiltered, or with a page number, a day filter and a time range. Response holds the
 * MedicalRecordBean list in Obj.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.MedicalRecordBean;

import java.util.List;

public class GetChartList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetChartList";

    /**
     * Package-private rather than private, so classes in this package can read or replace it.
     */
    RequestBody body;

    public GetChartList(String portalId, String patientId) {
        // The patientId argument is stored in the ClinicId field. PageNumber stays 0, and the
        // filter and time fields stay null.
        body = new RequestBody(portalId, patientId);
    }

    public GetChartList(String portalId, String patientId, int pageNumber, String orderDayFilter, String begin_time, String end_time) {
        // Uses the same mapping of patientId to ClinicId and adds the page, day filter, begin time
        // and end time. All are kept as given, with no check that begin comes before end.
        body = new RequestBody(portalId, patientId, pageNumber, orderDayFilter, begin_time, end_time);
    }

    private class RequestBody{
        String PortalId;
        String ClinicId;

        int PageNumber;	//页码
        String OrderDayFilter;

        String BeginTime;	//      开始时间
        String EndTime;	// 结束时间

        public RequestBody(String portalId, String patientId) {
            PortalId = portalId;
            ClinicId = patientId;
        }

        /**
         * Sets every field, so a new body field must be set here and also, where it applies, in
         * the two-argument form.
         */
        public RequestBody(String portalId, String patientId, int pageNumber, String orderDayFilter, String begin_time, String end_time) {
            PortalId = portalId;
            ClinicId = patientId;
            PageNumber = pageNumber;
            OrderDayFilter = orderDayFilter;
            BeginTime = begin_time;
            EndTime = end_time;
        }
    }



    /**
     * Non-static inner class, so Java code needs a GetChartList instance to create it.
     */
    public class Response extends BaseAspResp {

        /**
         * Named Obj as it stands, and getObj and setObj read and replace this list directly.
         */
        private List<MedicalRecordBean> Obj;


        public List<MedicalRecordBean> getObj() {
            return Obj;
        }

        public void setObj(List<MedicalRecordBean> obj) {
            Obj = obj;
        }
    }
}
