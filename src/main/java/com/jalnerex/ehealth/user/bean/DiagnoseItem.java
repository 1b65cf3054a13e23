/*
 * Serializable diagnose record. It holds id, code, initial letter, name, common name and chief
 * complaint as strings, plus a selected flag. There is no logic beyond getters, setters and a
 * toString that prints every field.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 诊断项: one row of the local diagnose table (DiagnoseDBHelper) or a diagnose typed in by hand.
 * Passed between screens as a Serializable extra and kept in IllnessDesCacheBean.
 */
public class DiagnoseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;//诊断编码
    private String initial;//首字母
    private String name;//诊断名称
    private String vulgo;//俗称
    private String mainSuit;//主诉
    /**
     * Not part of the stored data itself; starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVulgo() {
        return vulgo;
    }

    public void setVulgo(String vulgo) {
        this.vulgo = vulgo;
    }

    public String getMainSuit() {
        return mainSuit;
    }

    public void setMainSuit(String mainSuit) {
        this.mainSuit = mainSuit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints every field, including selected, in a fixed order. A null field shows as the text
        // null.
        return "DiagnoseItem{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", initial='" + initial + '\'' +
                ", name='" + name + '\'' +
                ", vulgo='" + vulgo + '\'' +
                ", mainSuit='" + mainSuit + '\'' +
                ", selected=" + selected +
                '}';
    }
}
