package com.jalnerex.ehealth.commonlib.upload_package;

/**
 * Reordering these constants changes their ordinal() and compareTo() results.
 */
public enum UploadStatus {
    IDLE,
    SUCCESS,
    FAILED,
    CANCEL,
    RUNNING,
    PAUSE
}
