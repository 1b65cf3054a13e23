/*
 * Carries the state of one upload job: source file path, upload URL, the fileKey and verifiedStr
 * strings, file type, total size, the currentIndex and currentSize counters, success, canBroken
 * and canRecycle flags, extra string parameters, an id, a cache path and a customized key. It only
 * stores values; nothing here computes or checks them, so callers must keep related fields such as
 * size and currentIndex consistent themselves. Every field is a primitive, String or HashMap of
 * strings, so the whole bean can be Java-serialized.
 */
package cn.sytalor.http.ud.up.upload.bean;

import java.io.Serializable;
import java.util.HashMap;

public class UploadBean implements Serializable {

    /**
     * Changing this value makes previously serialized beans fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String filePath; // 文件路径

    private String fileKey; // 文件关键字， 请求接口返回token

    private String verifiedStr; // 请求接口返回token

    /**
     * Defaults to "unknown", so getFileType returns a non-null value until setFileType replaces
     * it.
     */
    private String fileType = "unknown"; // 文件的类型

    private boolean isSuccess; // 是否success

    private boolean canBroken; // 是否可以断点

    private boolean canRecycle;

    private long size; // 整个文件的大小

    private String uploadUrl; // 服务器路径

    private String timeStamp; // 请求状态码时对应的那个识别关键字，主要确列表的时候能够找到它

    private long currentIndex; // 当前上传到哪里

    private long currentSize;

    /**
     * Null until setParameters is called, so readers must handle a missing map.
     */
    private HashMap<String, String> parameters;

    /**
     * Starts at -1 and changes only through setId.
     */
    private long id = -1;
    
    private String cachePath;
    
    private String customizedKey;
    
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

    public long getSize() {
        return size;
    }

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
        return timeStamp;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setCurrentIndex(long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public long getCurrentIndex() {
        return currentIndex;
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
		return customizedKey;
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
        return parameters;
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

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setCanBroken(boolean canBroken) {
        this.canBroken = canBroken;
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }

    public boolean isCanBroken() {
        return canBroken;
    }

    public boolean isCanRecycle() {
        return canRecycle;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show through
     * getParameters.
     */
    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
