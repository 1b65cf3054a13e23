package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * Extra of the archive edit page, passed as JSON: page title, field flag (also the request
 * code, as a number string) and the current value (or a ValuesPutBean JSON for some fields).
 */
public class MyArchivePutExtraBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String flag;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
