/*
 * Exposes the system question list, a List of InquirySystemQuestionBean kept in the field obj,
 * through getList on top of BaseAspResp.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.InquirySystemQuestionBean;

import java.util.List;

public class GetInquirySystemQuestionResp extends BaseAspResp {

    private List<InquirySystemQuestionBean> obj;

    public List<InquirySystemQuestionBean> getList() {
        return obj;
    }
}
