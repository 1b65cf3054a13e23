package com.jalnerex.ehealth.user.bean;

/**
 * 订单状态筛选: one status filter of an order list (shown title, status code, selected).
 */
public class OrderFilterBean {
    private String title;
    private String code;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
