/*
 * One named chronic illness plus a selected flag that a list can toggle; plain Serializable data
 * with no logic.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 慢性病: one chronic illness the user can tick in the list.
 */
public class ChronicIllnessBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Starts false, including when the name-only constructor is used, so a new item is unticked
     * until setSelected(true).
     */
    private boolean selected;

    public ChronicIllnessBean() {
    }

    public ChronicIllnessBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
