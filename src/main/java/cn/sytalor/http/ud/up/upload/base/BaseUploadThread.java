/*
 * Abstract Thread base whose volatile isCancel flag other threads can set.
 */
package cn.sytalor.http.ud.up.upload.base;

public abstract class BaseUploadThread extends Thread {

    public volatile boolean isCancel = false;
}
