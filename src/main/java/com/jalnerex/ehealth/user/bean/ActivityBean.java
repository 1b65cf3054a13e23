/*
 * Three-string activity record (id, name and FMoney amount) that can be passed through an Android
 * Parcel. writeToParcel writes the strings in the order id, name, FMoney. CREATOR rebuilds an
 * object through the Parcel constructor, which reads them back in that same order.
 */
package com.jalnerex.ehealth.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Describe: 活动
 */
public class ActivityBean implements Parcelable {

    /** 项目Id **/
   private String ActivityId;
    /** 项目名称 **/
   private String ActivityName;
    /** 活动价格 **/
   private String FMoney;

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public void setFMoney(String FMoney) {
        this.FMoney = FMoney;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public String getFMoney() {
        return FMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ActivityId);
        dest.writeString(this.ActivityName);
        dest.writeString(this.FMoney);
    }

    public ActivityBean() {
    }

    /**
     * Reads in exactly the write order. Any field added to one side needs its twin at the same
     * position on the other, or later values land in the wrong fields.
     */
    protected ActivityBean(Parcel in) {
        this.ActivityId = in.readString();
        this.ActivityName = in.readString();
        this.FMoney = in.readString();
    }

    public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel source) {
            return new ActivityBean(source);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
