/*
 * Represents one selectable date in a time-sectioned booking picker, with plain string fields for
 * the weekday label, the short and detailed dates and an id. It also has two boolean flags, which
 * start false, so a fresh bean reads as not selected and isEnough() returns false until a setter
 * changes them.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 分时段预约的日期对象
 *
 */
public class SectionDayBean implements Serializable {

    /**
     * The serialization stamp is fixed at 0. Changing it breaks deserialization of beans
     * serialized earlier.
     */
    private static final long serialVersionUID = 0L;

    private String weekDay;
    private String date;
    private String detailDate;

    public String getDetailDate() {
        return detailDate;
    }

    public void setDetailDate(String detailDate) {
        this.detailDate = detailDate;
    }

    private String id;

    // 号源是否已满
    private boolean isEnough;
    // 是否选中
    private boolean isSelected;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnough(boolean enough) {
        isEnough = enough;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public boolean isEnough() {
        return isEnough;
    }
}
