/*
 * Request bean that fetches an assessment's question titles and options for a subject id and sex.
 * Unlike the beans that use URL, its path constant is named ADDRESS.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import com.jalnerex.ehealth.commonlib.bean.HealthAssessmentQuestionModel;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.io.Serializable;
import java.util.List;

/**
 * 问题标题和问题选项的获取
 *
 */
public class GetExamQuestionMessage extends BaseAspReq {
    public static final String ADDRESS =
            "/ehr.appservice/HInterestExam.aspx?command=getInterestDetail";
    /**
     * 问题参数子类
     */
    private Object body;

    public GetExamQuestionMessage(String subjectid, String sex) {
        body = new Requestbody(subjectid, sex);
    }

    /***
     * 设置请求数据格式
     *
     *
     */
    private class Requestbody {
        String subjectid;//公式类型ID
        String sex;

        public Requestbody(String subjectid, String sex) {
            this.subjectid = subjectid;
            this.sex = sex;
        }
    }

    //获得返回数据
    public static class Response extends BaseAspResp implements Serializable {
        //返回的数据
        List<HealthAssessmentQuestionModel> obj;

        /**
         * Returns null when the response has no obj key.
         */
        public List<HealthAssessmentQuestionModel> getObj() {
            return obj;
        }

        public void setObj(List<HealthAssessmentQuestionModel> obj) {
            this.obj = obj;
        }

    }

}
