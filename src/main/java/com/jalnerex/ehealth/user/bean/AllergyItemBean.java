/*
 * One selectable allergy entry: a name and an id that only have getters, plus a choice flag with a
 * getter and setter. toString prints all three fields, with the strings in quotes.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class AllergyItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 是否选中
     */
    private boolean isChoice;
    /**
     * 名称
     */
    private String AllergyName;
    private String AllergyId;

    public String getAllergyId() {
        return AllergyId;
    }

    public String getAllergyName() {
        return AllergyName;
    }

    /**
     * Only the selection flag is writable here. Name and id keep whatever values they received
     * from outside this class.
     */
    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public boolean isChoice() {
        return isChoice;
    }

    @Override
    public String toString() {
        return "AllergyItemBean{" +
                "isChoice=" + isChoice +
                ", AllergyName='" + AllergyName + '\'' +
                ", AllergyId='" + AllergyId + '\'' +
                '}';
    }
}
