package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * One picture of the goods detail's description page.
 */
public class InfoBottomImageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
