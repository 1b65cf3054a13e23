/*
 * Describes one bookable time slot in a doctor's schedule: shift ID, period ID, date, period text
 * and remaining count. Each field has a getter and setter that pass the value through unchanged.
 * The class is Serializable with a fixed version ID.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 子项的医生时间段显示
 */

public class PeriodItem implements Serializable{
    private static final long serialVersionUID = 15454431L;

    private String OpshiftId;
    private String PeriodId;
    private String Date;
    private String Period;
    /**
     * The remaining count is an int, so an unset slot reads 0, the same as a fully booked one.
     */
    private int RestCount;

    public String getOpshiftId() {
        return OpshiftId;
    }

    public void setOpshiftId(String opshiftId) {
        OpshiftId = opshiftId;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDate() {
        return Date;
    }

    public void setPeriodId(String periodId) {
        PeriodId = periodId;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public void setRestCount(int restCount) {
        RestCount = restCount;
    }

    public String getPeriodId() {
        return PeriodId;
    }

    public String getPeriod() {
        return Period;
    }

    public int getRestCount() {
        return RestCount;
    }

    /**
     * Prints all five fields, with the period fields first.
     */
    @Override
    public String toString() {
        return "PeriodItem{" +
                "PeriodId='" + PeriodId + '\'' +
                ", Period='" + Period + '\'' +
                ", RestCount=" + RestCount +
                ", OpshiftId='" + OpshiftId + '\'' +
                ", Date='" + Date + '\'' +
                '}';
    }
}
