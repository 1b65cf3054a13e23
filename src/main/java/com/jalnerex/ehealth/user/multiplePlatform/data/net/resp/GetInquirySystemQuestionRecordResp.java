/*
 * Wraps a list of recorded question-and-option pairs on top of BaseAspResp. Each entry gives a
 * question's id and name and the chosen option's id and name. There are only getters, so the
 * values are filled in from outside these methods.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.util.List;

public class GetInquirySystemQuestionRecordResp extends BaseAspResp {
    private List<InquirySystemQuestionRecordBean> listQuesOption;

    /**
     * Returns the listQuesOption field itself, so the result is null when no list was filled in.
     */
    public List<InquirySystemQuestionRecordBean> getList() {
        return listQuesOption;
    }

    public class InquirySystemQuestionRecordBean {
        String QuesId;
        String QuesName;
        String OptionId;
        String OptionName;

        public String getQuesId() {
            return QuesId;
        }

        public String getQuesName() {
            return QuesName;
        }

        public String getOptionId() {
            return OptionId;
        }

        public String getOptionName() {
            return OptionName;
        }
    }
}
