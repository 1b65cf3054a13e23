package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * One picture of the top of the goods detail (its gallery).
 */
public class InfoTopImageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
