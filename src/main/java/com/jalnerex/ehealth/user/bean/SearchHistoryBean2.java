package com.jalnerex.ehealth.user.bean;

import com.jalnerex.ehealth.user.base.BaseSearchHistoryItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索记录: history entries that carry more than the keyword, newest first, as stored in ACache.
 */
public class SearchHistoryBean2<T extends BaseSearchHistoryItemBean> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> history;

    public SearchHistoryBean2(List<T> history) {
        this.history = history;
    }

    public List<T> getHistory() {
        return history;
    }

    public void setHistory(List<T> history) {
        this.history = history;
    }
}
