package com.jalnerex.ehealth.commonlib.bean;

import java.io.Serializable;

/**
 * One assessment record: its server id (set only on records read back from the server), which test (subjectid, see AssessmentType), the score, when it was taken,
 * and a description (for the sleep test, the answer ids joined by "#").
 */
public class AssessmentResultModel implements Serializable {

    private String id;
    private int subjectid;
    private int score;
    private String time;
    private String description;

    public AssessmentResultModel() {
    }

    public AssessmentResultModel(int subjectid, int score, String time, String description) {
        this.subjectid = subjectid;
        this.score = score;
        this.time = time;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
