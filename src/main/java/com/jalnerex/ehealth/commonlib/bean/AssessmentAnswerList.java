/*
 * Wraps a list of CurrentAnswer objects in a Serializable holder. The constructor and setter keep
 * the list reference as given, without copying it.
 */
package com.jalnerex.ehealth.commonlib.bean;

import java.io.Serializable;
import java.util.List;

public class AssessmentAnswerList implements Serializable {
    List<CurrentAnswer> answers;

    public AssessmentAnswerList(List<CurrentAnswer> answers) {
        this.answers = answers;
    }

    public List<CurrentAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<CurrentAnswer> answers) {
        this.answers = answers;
    }
}
