package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * One attribute of a good in its detail (name and value), as the detail answer lists them.
 */
public class Attributes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
}
