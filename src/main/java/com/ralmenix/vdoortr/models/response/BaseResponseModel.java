package com.ralmenix.vdoortr.models.response;

/**
 * Base of the server answers. XmlTools.xmlToModel fills a field from the element of the same name
 * through its setter; faultCode "0" means success.
 */
public class BaseResponseModel {

    private String faultCode;
    private String faultText;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultText() {
        return faultText;
    }

    public void setFaultText(String faultText) {
        this.faultText = faultText;
    }
}
