/*
 * Pairs a button label with a tag object of any type. MoreBtnDownToUpDialog compares the tag, not
 * the label, to find the selected entry. The fields are public and are also reachable through
 * getters and setters.
 */
package com.jalnerex.ehealth.user.widget.dialog.model;

public class ItemDownToUpBtnModel {
    public String btnString;
    public Object btnTag;

    public ItemDownToUpBtnModel() {
    }

    public ItemDownToUpBtnModel(String btnString, Object btnTag) {
        this.btnString = btnString;
        this.btnTag = btnTag;
    }

    public String getBtnString() {
        return btnString;
    }

    public void setBtnString(String btnString) {
        this.btnString = btnString;
    }

    public Object getBtnTag() {
        return btnTag;
    }

    public void setBtnTag(Object btnTag) {
        this.btnTag = btnTag;
    }
}
