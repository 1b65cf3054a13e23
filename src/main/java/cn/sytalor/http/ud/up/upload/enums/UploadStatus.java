/*
 * Six named states for an upload; the enum holds no data or behaviour.
 */
package cn.sytalor.http.ud.up.upload.enums;

public enum UploadStatus {
    IDLE,
    SUCCESS,
    FAILED,
    CANCEL,
    RUNNING,
    PAUSE
}
