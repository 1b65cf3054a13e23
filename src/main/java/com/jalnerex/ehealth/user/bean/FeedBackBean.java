/*
 * Holds one feedback entry: the submitted content, an optional picture and its thumbnail, the
 * submit time, the reply content and time, an id and a read flag. Every value, flags and dates
 * included, is a string with a plain getter and setter. Checks therefore compare text, and dates
 * need parsing. It is Serializable with a fixed version, and toString lists all nine fields for
 * logging.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class FeedBackBean implements Serializable {

    /**
     * Fixed stream version; keep it unchanged while instances stored or passed earlier must still
     * deserialize.
     */
    private static final long serialVersionUID = 2321315L;
    private String Content;  //反馈内容
    /**
     * Raw text with no format enforced here; parse it before comparing or sorting by time.
     */
    private String CreatedDate; //提交时间
    private String PicturePath; //反馈图片
    private String SimlpePicturePath; //反馈图片缩略图
    /**
     * Flag stored as text; test with equals against the expected value rather than parsing, which
     * also copes with null.
     */
    private String IsFeedBack; //是否反馈
    private String FeedBackContent; //反馈内容
    private String FeedBackDate; //反馈时间
    private String Id; //反馈ID
    /**
     * Text flag like IsFeedBack; null until set, so an unread check should not assume a value is
     * present.
     */
    private String IsRead; //是否查看


    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public String getIsFeedBack() {
        return IsFeedBack;
    }

    public void setIsFeedBack(String isFeedBack) {
        IsFeedBack = isFeedBack;
    }

    public String getFeedBackContent() {
        return FeedBackContent;
    }

    public void setFeedBackContent(String feedBackContent) {
        FeedBackContent = feedBackContent;
    }

    public String getFeedBackDate() {
        return FeedBackDate;
    }

    public void setFeedBackDate(String feedBackDate) {
        FeedBackDate = feedBackDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getSimlpePicturePath() {
        return SimlpePicturePath;
    }

    public void setSimlpePicturePath(String simlpePicturePath) {
        SimlpePicturePath = simlpePicturePath;
    }

    @Override
    public String toString() {
        return "FeedBackBean{" +
                "Content='" + Content + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", PicturePath='" + PicturePath + '\'' +
                ", SimlpePicturePath='" + SimlpePicturePath + '\'' +
                ", IsFeedBack='" + IsFeedBack + '\'' +
                ", FeedBackContent='" + FeedBackContent + '\'' +
                ", FeedBackDate='" + FeedBackDate + '\'' +
                ", Id='" + Id + '\'' +
                ", IsRead='" + IsRead + '\'' +
                '}';
    }
}
