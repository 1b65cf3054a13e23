/*
 * Holds one relationship label for a patient together with a selection flag. The label comes from
 * the constructor and can be changed later, and the flag starts false.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 与就诊人之间的关系
 */

public class RelationBean implements Serializable {
    private static final long serialVersionUID = 455212L;

    private String relation;//关系
    private boolean isSelected;

    public RelationBean(String relation) {
        this.relation = relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getRelation() {
        return relation;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Prints the label and the selection state.
     */
    @Override
    public String toString() {
        return "RelationBean{" +
                "relation='" + relation + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
