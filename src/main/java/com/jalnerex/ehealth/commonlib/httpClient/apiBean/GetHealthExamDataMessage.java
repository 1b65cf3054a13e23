/*
 * Request bean that queries measured health-exam history for a person, check type, time range and
 * page, posted to ADDRESS. The reply's obj holds a ResultBean, which wraps a SelfExamDetailBean.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import com.jalnerex.ehealth.commonlib.bean.SelfExamDetailBean;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.io.Serializable;

/**
 *
 * 历史测量数据查询（体温、体重、血压）
 *
 */
public class GetHealthExamDataMessage extends BaseAspReq {

    public static final String ADDRESS =
            "/ehr.appservice/HealthExam.aspx?command=getHealthExamInfo";

    private Object body;

    public GetHealthExamDataMessage(String personid, String checktype, String begintime, String endtime, String pagenumber) {
        // The clinic id is fixed at "90000", the same value LoginReq sends.
        this.body = new Requestbody("90000", personid, checktype, begintime, endtime, pagenumber);
    }

    private class Requestbody {
        String ClinicId;
        String personid;
        String checktype;
        String begintime;
        String endtime;
        String pagenumber;

        public Requestbody(String clinicId, String personid, String checktype, String begintime, String endtime, String pagenumber) {
            ClinicId = clinicId;
            this.personid = personid;
            this.checktype = checktype;
            this.begintime = begintime;
            this.endtime = endtime;
            this.pagenumber = pagenumber;
        }
    }

    public static class Response extends BaseAspResp implements Serializable {
        ResultBean obj;

        public ResultBean getObj() {
            return obj;
        }

        public void setObj(ResultBean obj) {
            this.obj = obj;
        }
    }

    /**
     * Declared as a non-static inner class, unlike Response; the detail is read from the key
     * spelled resutlBean.
     */
    public class ResultBean {
        SelfExamDetailBean resutlBean;

        public SelfExamDetailBean getResutlBean() {
            return resutlBean;
        }
    }


}
