/*
 * Groups booking periods for a day. It holds its own period ID, period text, remaining count and
 * date, plus a list of PeriodItem children. The list starts empty and grows by one item for each
 * setmItems call, and getmItems hands out that same list.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *预约明天或者后天的数据bean
 */

public class PeriodRoot implements Serializable{
    private static final long serialVersionUID = 5454431L;

    private String PeriodId;
    private String Period;
    private int RestCount;
    private String Date;


    /**
     * The list is initialised here, so getmItems never returns null after normal construction and
     * setmItems can append straight away.
     */
    private List<PeriodItem> mItems = new ArrayList<>();

    public void setPeriodId(String periodId) {
        PeriodId = periodId;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public void setRestCount(int restCount) {
        RestCount = restCount;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Appends rather than replaces: calling it with A and then B leaves [A, B]. Duplicates and
     * null are added too.
     */
    public void setmItems(PeriodItem item) {
        mItems.add(item);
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

    public String getDate() {
        return Date;
    }

    public List<PeriodItem> getmItems() {
        return mItems;
    }
}
