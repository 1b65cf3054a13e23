/*
 * Carries the details of one file upload: file path, sizes and position, target url, keys, success
 * and resume flags, extra request parameters and an id. Every field is a String, long, boolean or
 * HashMap<String, String>, so the whole bean serializes with standard Java serialization. The
 * class only stores values; no method checks them or ties one field to another.
 */
package com.jalnerex.ehealth.commonlib.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 该对象用于传递上传内容的基本信息
 *
 */
public class UploadBean implements Serializable {

    /**
     * Fixed at 1L so that serialized beans stay readable after compatible changes to the class.
     * Changing the value makes earlier serialized beans fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String filePath;

    /**
     * size and currentSize are independent longs, and no method here keeps currentSize within
     * size.
     */
    private long size;

    private long currentIndex;

    private long currentSize; // 当前已经上传的长度

    /**
     * Holds "unknown" until setFileType is called, and setting null replaces that default.
     */
    private String fileType = "unknown";

    private String fileKey; // 本次上传文件的key

    private String timeStamp ; // 上传时间戳

    private String uploadUrl ;// 上传文件的url

    private String cachePath; // 文件的缓存路径。

    /**
     * False by default. The accessors are named isSuccess and setSuccess.
     */
    private boolean isSuccess; // 文件是否上传成功。

    private boolean canBroken; // 是否可以断点上传。

    private String customizedKey; // 断点上传时使用的自定义key

    private String verifiedStr; // 如果文件上传成功的回调字段。

    /**
     * Stays -1 until setId is called.
     */
    private long id = -1; // 该上传bean的主键。

    /**
     * Null until setParameters is called. The map is stored and returned by reference, so changes
     * made through either side show up in this bean.
     */
    private HashMap<String, String> parameters; // 接口需要的一些额外参数。

    private boolean canRecycle; // 是否允许回收。

    public void setSize(long size) {
        this.size = size;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * @see UploadBean#setSize(long)
     */
    public long getSize() {
        return size;
    }

    /**
     * @see UploadBean#setCurrentSize(long)
     */
    public long getCurrentSize() {
        return currentSize;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public void setCurrentIndex(long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public long getCurrentIndex() {
        return this.currentIndex;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public String getCustomizedKey() {
        return this.customizedKey;
    }

    public String getFileType() {
        return fileType;
    }

    public String getVerifiedStr() {
        return verifiedStr;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public HashMap<String, String> getParameters() {
        return this.parameters;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setVerifiedStr(String verifiedStr) {
        this.verifiedStr = verifiedStr;
    }

    public void setSuccess(boolean mIsSuccess) {
        this.isSuccess = mIsSuccess;
    }

    public void setCanBroken(boolean canBroken) {
        this.canBroken = canBroken;
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }

    public boolean isCanBroken() {
        return this.canBroken;
    }

    public boolean isCanRecycle() {
        return this.canRecycle;
    }

    /**
     * Keeps the caller's map itself rather than a copy.
     */
    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
