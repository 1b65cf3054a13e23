package com.jalnerex.ehealth.commonlib.upload_package;

/**
 * Public cancel flag, false until set; changing it does not stop or interrupt the thread.
 */
public abstract class BaseUploadThread extends Thread {

    public boolean isCancel = false;
}
