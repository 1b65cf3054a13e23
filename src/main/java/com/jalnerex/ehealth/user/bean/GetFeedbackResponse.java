/*
 * Response carrying a list of FeedBackBean entries on top of the BaseAspRespDoctorStyle fields;
 * the list is null until set, and toString prints only the list.
 */
package com.jalnerex.ehealth.user.bean;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseAspRespDoctorStyle;

import java.util.List;

public class GetFeedbackResponse extends BaseAspRespDoctorStyle {

    private List<FeedBackBean> FeedBackList;

    public List<FeedBackBean> getFeedBackList() {
        return FeedBackList;
    }

    public void setFeedBackList(List<FeedBackBean> feedBackList) {
        FeedBackList = feedBackList;
    }

    @Override
    public String toString() {
        return "GetFeedbackResponse{" +
                "FeedBackList=" + FeedBackList +
                '}';
    }
}
