package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索记录: the keywords of one search page, newest first, as stored in ACache.
 */
public class SearchHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> history;

    public SearchHistoryBean(List<String> history) {
        this.history = history;
    }

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }
}
