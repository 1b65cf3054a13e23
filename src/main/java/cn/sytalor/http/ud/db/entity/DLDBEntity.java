/*
 * Holds one row of the download table as a serializable bean. Its fields line up one-to-one with
 * the columns in TBDLConsts, and the getters and setters do no checking. DLSaveImpl reads a stored
 * row of this type to decide where a paused download resumes.
 */
package cn.sytalor.http.ud.db.entity;

import java.io.Serializable;

public class DLDBEntity implements Serializable {

    /**
     * Matches the autoincrement _id column and stays 0 until set.
     */
    private long id;
    /**
     * The table declares this column NOT NULL, but the setter accepts null.
     */
    private String dlUrl;
    private String saveFile;

    /**
     * 唯一key 区分不同任务, 如保存路径+下载文件名,
     */
    private String uniqueKey;

    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * 断点位置
     */
    private long currentSize;

    /**
     * 下载文件是否有变动的标识
     */
    private String signature;

    /**
     * 开始下载时间
     */
    private long dlDate;

    /**
     * 暂停下载时间
     */
    private long pauseDate;

    /**
     * 完成下载时间
     */
    private long finishDate;

    /**
     * 下载状态, 参考 {@link cn.sytalor.http.ud.db.consts.DLStatusConsts}
     */
    private int dlStatus;

    /**
     * Holds one of the DLStatusConsts values, -1 to 4. Both the field and the table column default
     * to 0 (DEFAULT).
     */
    public int getDlStatus() {
        return dlStatus;
    }

    public void setDlStatus(int dlStatus) {
        this.dlStatus = dlStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public void setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
    }

    public String getSaveFile() {
        return saveFile;
    }

    public void setSaveFile(String saveFile) {
        this.saveFile = saveFile;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * When resuming, DLSaveImpl copies this stored total into the bean instead of using the new
     * response's length.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    /**
     * DLSaveImpl uses this value as the byte offset it seeks to in the temp file before appending
     * new data.
     */
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getDlDate() {
        return dlDate;
    }

    public void setDlDate(long dlDate) {
        this.dlDate = dlDate;
    }

    public long getPauseDate() {
        return pauseDate;
    }

    public void setPauseDate(long pauseDate) {
        this.pauseDate = pauseDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }
}
