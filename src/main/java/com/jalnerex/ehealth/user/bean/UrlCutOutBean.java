package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * Data cut out of a web page link: what to open (type "goods" or "serverPlans") and its id.
 */
public class UrlCutOutBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
