/*
 * Pairs a button label with a tag object. Both fields are public, so callers may use them directly
 * or through the getters and setters. The no-argument constructor leaves both null.
 */
package com.jalnerex.ehealth.user.bean;

public class ItemBtnModel {

    public String btnString;

    public Object getBtnTag() {
        return btnTag;
    }

    public void setBtnTag(Object btnTag) {
        this.btnTag = btnTag;
    }

    /**
     * Typed as Object, so code that reads the tag must know what was stored and cast it.
     */
    public Object btnTag;

    public ItemBtnModel() {
    }

    public ItemBtnModel(String btnString, Object btnTag) {

        this.btnString = btnString;
        this.btnTag = btnTag;
    }

    public String getBtnString() {
        return btnString;
    }

    public void setBtnString(String btnString) {
        this.btnString = btnString;
    }
}
