package com.jalnerex.ehealth.commonlib.upload_package;


import com.jalnerex.ehealth.commonlib.irouter.XHContract;

import java.io.Serializable;

/**
 * Message sent through UploadRouter; its status decides which UploadSubscriber callback runs.
 */
public class UploadLink implements XHContract.XHLink, Serializable {

    private static final long serialVersionUID = 1L;

    private UploadStatus status;

    /**
     * The field and its accessors are spelled customzied, the constructor parameter customizedKey;
     * both hold the same value.
     */
    private String customziedKey;

    private String fileName;

    // 上传进度
    private long size;

    private long currentIndex;

    private int progress;

    private String timeStamp;

    private String resultMsg;

    private boolean isDone;

    /**
     * Default and progress constructors start at IDLE, which UploadSubscriber ignores, so
     * setStatus must be called before sending for any callback to run.
     */
    public UploadLink() {
        status = UploadStatus.IDLE;
    }

    public UploadLink(long size, long currentIndex, int progress, String fileName, String timeStamp) {
        status = UploadStatus.IDLE;
        this.size = size;
        this.currentIndex = currentIndex;
        this.progress = progress;
        this.fileName = fileName;
        this.timeStamp = timeStamp;
    }

    public UploadLink(long size, long currentIndex, int progress, String fileName, String timeStamp, String customizedKey) {
        status = UploadStatus.IDLE;
        this.size = size;
        this.currentIndex = currentIndex;
        this.progress = progress;
        this.fileName = fileName;
        this.timeStamp = timeStamp;
        this.customziedKey = customizedKey;
    }

    /**
     * Status-only constructors leave size, currentIndex and progress at 0 and fileName and
     * timeStamp null.
     */
    public UploadLink(UploadStatus status) {
        this.status = status;
    }

    public UploadLink(UploadStatus status, String resultMsg) {
        this.status = status;
        this.resultMsg = resultMsg;
    }

    public UploadLink(UploadStatus status, String resultMsg, String customizedKey) {
        this.status = status;
        this.resultMsg = resultMsg;
        this.customziedKey = customizedKey;
    }

    /**
     * Completion form: size, currentIndex and progress stay 0, so receivers must not read progress
     * from it.
     */
    public UploadLink(boolean isDone, String fileName, String timeStamp, UploadStatus status) {
        this.isDone = isDone;
        this.fileName = fileName;
        this.timeStamp = timeStamp;
        this.status = status;
    }

    public UploadLink(boolean isDone, String fileName, String timeStamp, UploadStatus status, String customizedKey) {
        this.isDone = isDone;
        this.fileName = fileName;
        this.timeStamp = timeStamp;
        this.status = status;
        this.customziedKey = customizedKey;
    }

    public String getCustomziedKey() {
        return customziedKey;
    }

    public void setCustomziedKey(String customziedKey) {
        this.customziedKey = customziedKey;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getSize() {
        return size;
    }

    public long getCurrentIndex() {
        return currentIndex;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCurrentIndex(long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    @Override
    public String toString() {
        return "UploadLink{" +
                "fileName='" + fileName + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", customziedKey='" + customziedKey + '\'' +
                '}';
    }
}
