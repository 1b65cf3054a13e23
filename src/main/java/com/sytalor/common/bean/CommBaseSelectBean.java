package com.sytalor.common.bean;

import java.io.Serializable;

/**
 * Base of list items that can be selected.
 */
public class CommBaseSelectBean implements Serializable {

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
