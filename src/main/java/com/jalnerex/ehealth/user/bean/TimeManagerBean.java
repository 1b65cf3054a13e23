/*
 * Holds the four strings for one day cell in a date strip: a day-position tag and three display
 * texts. The only constructor requires all four, so there is no way to build an empty bean. The
 * setters replace values later without validating them.
 */
package com.jalnerex.ehealth.user.bean;

public class TimeManagerBean {

    /**
     * isToDayTag : 1  ~_~ 表示一个星期的第二天 1 表示今日 以此类推
     * tvA :   日期  ~_~  表示 是 11-22 类似样子
     * tvB : 今天 ~_~ 表示这个TextView的内容
     * tvC : 有号 ~_~表示这个TextView的内容
     */

    private String isToDayTag;
    private String tvA;
    private String tvB;
    private String tvC;

    /**
     * The arguments are stored in parameter order, so swapping tvB and tvC at a call site silently
     * swaps the two labels.
     */
    public TimeManagerBean(String isToDayTag, String tvA, String tvB, String tvC) {
        this.isToDayTag = isToDayTag;
        this.tvA = tvA;
        this.tvB = tvB;
        this.tvC = tvC;
    }

    public String getIsToDayTag() {
        return isToDayTag;
    }

    public void setIsToDayTag(String isToDayTag) {
        this.isToDayTag = isToDayTag;
    }

    public String getTvA() {
        return tvA;
    }

    public void setTvA(String tvA) {
        this.tvA = tvA;
    }

    public String getTvB() {
        return tvB;
    }

    public void setTvB(String tvB) {
        this.tvB = tvB;
    }

    public String getTvC() {
        return tvC;
    }

    public void setTvC(String tvC) {
        this.tvC = tvC;
    }
}
