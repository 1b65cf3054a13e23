package com.ralmenix.vdoortr.models.request;

/**
 * Base of the requests sent to the terminal server. XmlTools.modelToXml writes every field that
 * has a getter as {@code <field>value</field>} inside {@code <message>}, subclass fields first;
 * this base adds the request name as {@code <method>}.
 */
public abstract class BaseRequestModel {

    private String method;

    protected BaseRequestModel(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
