package cn.sytalor.http.ud.dl.download.enums;

/**
 * How saving a download response to disk ended.
 */
public enum SaveFileStatus {
    SUCCESS, FAILURE, PAUSE, CANCEL
}
