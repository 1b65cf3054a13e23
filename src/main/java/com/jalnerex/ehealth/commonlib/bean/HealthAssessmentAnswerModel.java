/*
 * Holds one answer option of an assessment question as Gson reads it. The JSON keys optionname,
 * optionscore and optionid fill the content, score and id fields.
 */
package com.jalnerex.ehealth.commonlib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthAssessmentAnswerModel implements Serializable{
    @SerializedName("optionname")
    private String answerContent;

    /**
     * This is a primitive int, so a response without optionscore leaves the score at 0.
     */
    @SerializedName("optionscore")
    private int answerScore;

    @SerializedName("optionid")
    private int answerId;

    public String getAnswerContent() {
        return answerContent;
    }

    public int getAnswerScore() {
        return answerScore;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerScore(int answerScore) {
        this.answerScore = answerScore;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }
}
