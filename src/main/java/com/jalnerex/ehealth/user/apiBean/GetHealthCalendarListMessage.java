/*
 * Builds the health calendar list request from year, month, date and user strings packed into a
 * RequestBody. It also defines GetHealthCalendarListResponse, which holds the returned
 * HealthCalendarBean list and a DateFlag value.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.HealthCalendarBean;

import java.util.List;

/**
 * 获取健康日历消息列表
 */
public class GetHealthCalendarListMessage extends BaseAspReq {
    /**
     * Declared static but not final, so any assignment replaces the address for every later
     * reader.
     */
    public static String ADDRESS = "/ehr.appservice/HealthCalendar.aspx?command=getHealthCalendarList";

    private RequestBody body;

    // 提交时的信息
    private class RequestBody {
        private String paramsyear;
        private String paramsmonth;
        private String paramsdate;
        private String paramsuser;

        /**
         * Each part of the date arrives as its own string, and no range or format check happens
         * here.
         */
        public RequestBody(String paramsyear, String paramsmonth, String paramsdate, String paramsuser) {
            this.paramsyear = paramsyear;
            this.paramsmonth = paramsmonth;
            this.paramsdate = paramsdate;
            this.paramsuser = paramsuser;
        }
    }

    public GetHealthCalendarListMessage(String paramsyear,String paramsmonth,String paramsdate, String paramsuser) {
        body = new RequestBody(paramsyear,paramsmonth, paramsdate,paramsuser);
    }

    public static class GetHealthCalendarListResponse extends BaseAspResp {
        /**
         * Public and also wrapped by getObj and setObj, so both routes read and write the same
         * reference.
         */
        public List<HealthCalendarBean> obj;
        public String DateFlag;

        public String getDateFlag() {
            return DateFlag;
        }

        public void setDateFlag(String dateFlag) {
            DateFlag = dateFlag;
        }

        public List<HealthCalendarBean> getObj() {
            return obj;
        }

        public void setObj(List<HealthCalendarBean> obj) {
            this.obj = obj;
        }

    }

}
