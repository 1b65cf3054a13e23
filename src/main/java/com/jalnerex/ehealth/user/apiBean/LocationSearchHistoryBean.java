/*
 * Wraps a list of CustomerPoiItem history entries in a Serializable holder with a constructor, a
 * getter and a setter.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.user.bean.CustomerPoiItem;

import java.io.Serializable;
import java.util.List;

public class LocationSearchHistoryBean implements Serializable {

    /**
     * The list is stored as passed, not copied. Serializing this bean also needs the list and each
     * CustomerPoiItem in it to be serializable.
     */
    private List<CustomerPoiItem> history;

    public LocationSearchHistoryBean(List<CustomerPoiItem> history) {
        this.history = history;
    }

    public List<CustomerPoiItem> getHistory() {
        return history;
    }

    public void setHistory(List<CustomerPoiItem> history) {
        this.history = history;
    }
}
