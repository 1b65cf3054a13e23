/*
 * Serializable department entry holding a title, a logo link, an id and an int default resource.
 * The three-argument constructor sets title, id and defaultRes but not logUrl, which stays null
 * until setLogUrl is called.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class DepartmentBean implements Serializable{
    private static final long serialVersionUID = 0L;
    private String title; // 科名
    private String logUrl;
    private String depId;
    /**
     * An int kept as given with no check. After the no-argument constructor it is 0.
     */
    private int defaultRes;

    public DepartmentBean(String title, String depId, int defaultRes) {
        this.title = title;
        this.depId = depId;
        this.defaultRes = defaultRes;
    }

    public DepartmentBean() {
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }
}
