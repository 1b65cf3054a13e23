package com.jalnerex.ehealth.commonlib.bean;

import java.io.Serializable;

/**
 * The user's answer to one assessment question: the chosen option index, its answer id and its
 * score. A new answer has score Integer.MIN_VALUE, which marks the question as unanswered.
 */
public class CurrentAnswer implements Serializable {

    private int id;
    private int choice = -1;
    private int score = Integer.MIN_VALUE;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
