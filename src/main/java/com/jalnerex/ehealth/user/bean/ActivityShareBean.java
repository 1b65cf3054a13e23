/*
 * Plain mutable holder for a shared activity recommendation: a name, a link and a description,
 * each a String with its own getter and setter. Nothing is validated, so each field stays null
 * until its setter is called and takes whatever value it is given.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 分享推荐的活动内容
 */
public class ActivityShareBean {
    /** 名字 **/
    private String ActivitiesName;
    /** 链接 **/
    private String ActivitiesUrl;
    /** 内容 **/
    private String ActivitiesDescription;

    public String getActivitiesName() {
        return ActivitiesName;
    }

    public void setActivitiesName(String activitiesName) {
        ActivitiesName = activitiesName;
    }

    public String getActivitiesUrl() {
        return ActivitiesUrl;
    }

    public void setActivitiesUrl(String activitiesUrl) {
        ActivitiesUrl = activitiesUrl;
    }

    public String getActivitiesDescription() {
        return ActivitiesDescription;
    }

    public void setActivitiesDescription(String activitiesDescription) {
        ActivitiesDescription = activitiesDescription;
    }
}
