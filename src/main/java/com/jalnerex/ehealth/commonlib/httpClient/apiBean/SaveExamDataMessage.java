/*
 * Request bean that records a self-measurement, posted to ADDRESS through httpPost.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import com.jalnerex.ehealth.commonlib.bean.SelfExamDataItem;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 自我检测录入
 *
 */

public class SaveExamDataMessage extends BaseAspReq {
    public static final String ADDRESS =
            "/ehr.appservice/HealthExam.aspx?command=saveHealthExamInfo";
    private Object body;

    public SaveExamDataMessage(String examitem, String begintime, String pagenumber, String checkdata) {
        // The body is a SelfExamDataItem built from the exam item, begin time, page number and
        // check data.
        this.body = new SelfExamDataItem(examitem, begintime, pagenumber, checkdata);
    }
}
