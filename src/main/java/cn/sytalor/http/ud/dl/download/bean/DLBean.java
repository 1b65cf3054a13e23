/*
 * Describes one download request and carries its live progress: the URL, target folder and name,
 * temp suffix, key, sizes, and whether to resume. setSaveRootPath and setFileName fill in
 * uniqueKey as root + separator + name, so whichever of the two runs second sets the key. For
 * example, "/sdcard/dl" and "a.apk" give "/sdcard/dl/a.apk" with a "/" separator. DLSaveImpl
 * writes progress back into currentDLSize while it copies data.
 */
package cn.sytalor.http.ud.dl.download.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 下载信息
 */
public class DLBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 下载地址
     */
    private String dlUrl;

    /**
     * 下载保存到本地的根路径
     */
    private String saveRootPath;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 下载文件的临时缓存后缀
     */
    private String cacheSuffix = ".tmp";

    /**
     * 唯一key
     */
    private String uniqueKey;

    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 已经下载的大小
     */
    private long currentDLSize;

    /**
     * 是否开启断点
     */
    private boolean isRange;

    /**
     * DLSaveImpl writes to fileName plus this suffix (".tmp" by default), then renames the file to
     * fileName once the copy completes.
     */
    public void setCacheSuffix(String cacheSuffix) {
        this.cacheSuffix = cacheSuffix;
    }

    public String getCacheSuffix() {
        return cacheSuffix;
    }

    /**
     * Setting the key before the path and name stops the automatic derivation. A non-empty key is
     * never recomputed, even if the path or name changes later.
     */
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
    }

    public void setSaveRootPath(String saveRootPath) {
        this.saveRootPath = saveRootPath;

        if (TextUtils.isEmpty(uniqueKey) && !TextUtils.isEmpty(fileName)) {
            uniqueKey = saveRootPath + File.separator + fileName;
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;

        if (TextUtils.isEmpty(uniqueKey) && !TextUtils.isEmpty(saveRootPath)) {
            uniqueKey = saveRootPath + File.separator + fileName;
        }
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Updated by DLSaveImpl after every chunk. NDLCallback divides it by fileSize to get a
     * percentage.
     */
    public void setCurrentDLSize(long currentDLSize) {
        this.currentDLSize = currentDLSize;
    }

    /**
     * When false, DLSaveImpl deletes any old temp file and restarts at byte 0. When true, it
     * resumes from the stored entity's offset.
     */
    public void setRange(boolean range) {
        isRange = range;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public String getSaveRootPath() {
        return saveRootPath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentDLSize() {
        return currentDLSize;
    }

    public boolean isRange() {
        return isRange;
    }
}
