/*
 * Holds one visibility flag from the constructor; a setter lets holders change it afterwards.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 更新意见反馈页面的小红点信息
 */
public class UpdateFeedBackRedPointEvent {

    /**
     * The false default never survives, because the only constructor overwrites it.
     */
    boolean isShowRedPoint = false;

    public UpdateFeedBackRedPointEvent(boolean isShowRedPoint) {
        this.isShowRedPoint = isShowRedPoint;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }
}
