package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 智能提示 (quick search) row shown under a search box: a name, the id of what it points to
 * (doctor, article ...), and two secondary texts shown as "time" and "detail".
 */
public class QuickSearchResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private String time;
    private String detail;

    public QuickSearchResultBean() {
    }

    public QuickSearchResultBean(String name, String id, String time, String detail) {
        this.name = name;
        this.id = id;
        this.time = time;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
