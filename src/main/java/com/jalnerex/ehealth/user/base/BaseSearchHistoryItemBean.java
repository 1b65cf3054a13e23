package com.jalnerex.ehealth.user.base;

import java.io.Serializable;

/**
 * One entry of a search history: the keyword that was searched. Subclasses add what else the
 * search needs; history entries are matched by key (UserCacheWrapper.saveSearchHistory2).
 */
public class BaseSearchHistoryItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;

    public BaseSearchHistoryItemBean() {
    }

    public BaseSearchHistoryItemBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
