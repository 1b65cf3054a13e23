/*
 * Holds one assessment question as Gson reads it: an id, a type, a title read from questiontitle,
 * and its answer options read from objquestion as HealthAssessmentAnswerModel entries.
 */
package com.jalnerex.ehealth.commonlib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HealthAssessmentQuestionModel implements Serializable {

    /**
     * Has no annotation, so the JSON key must be spelled questionid exactly. questiontype and
     * answerCount follow the same rule.
     */
    private int questionid;

    @SerializedName("objquestion")
    private List<HealthAssessmentAnswerModel> answer;

    /**
     * Stored on its own and never computed from the answer list, so getAnswerCount can differ from
     * answer.size().
     */
    private int answerCount;

    @SerializedName("questiontitle")
    private String questionContent;

    private int questiontype;

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public List<HealthAssessmentAnswerModel> getAnswer() {
        return answer;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(int questiontype) {
        this.questiontype = questiontype;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setAnswer(List<HealthAssessmentAnswerModel> answer) {
        this.answer = answer;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }
}
