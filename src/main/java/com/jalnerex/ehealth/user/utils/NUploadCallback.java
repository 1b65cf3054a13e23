/*
 * Adapts the upload library's callback so that each event is re-posted through CoreMainHandler to
 * a matching abstract method that subclasses implement. Those methods therefore run later on the
 * handler's thread, not on the reporting thread.
 */
package com.jalnerex.ehealth.user.utils;

import cn.sytalor.core.util.CoreMainHandler;
import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCallback;

/**
 * 说明：上传回调接口，自动发到UI线程的 {@link IUploadCallback}
 */
public abstract class NUploadCallback implements IUploadCallback {
    //将回调发送到主线程中执行
    @Override
    public void onFinish(BaseUploadBean uploadBean, final String msg) {
        CoreMainHandler.getInstance().post(() -> finish(uploadBean, msg));

    }

    @Override
    public void onFailure(BaseUploadBean uploadBean, final String msg) {
        CoreMainHandler.getInstance().post(() -> failure(uploadBean, msg));
    }

    /**
     * The percentage is computed in float before truncating, so 512 of 2048 bytes gives 25; a file
     * size of zero gives NaN or infinity, which the cast turns into 0 or Integer.MAX_VALUE.
     */
    @Override
    public void onProgress(BaseUploadBean uploadBean) {
        //计算百分比（已经上传百分比）
        final int count = (int) ((float) uploadBean.getUploadSize() / uploadBean.getFileSize() * 100);
        CoreMainHandler.getInstance().post(() -> updateStatus(uploadBean, count));
    }

    @Override
    public void onCancel(String ownerFlag) {
        CoreMainHandler.getInstance().post(() -> cancel(ownerFlag));
    }

    protected abstract void cancel(String ownerFlag);

    protected abstract void updateStatus(BaseUploadBean uploadBean, int count);

    protected abstract void failure(BaseUploadBean uploadBean, String msg);

    protected abstract void finish(BaseUploadBean uploadBean, String msg);
}
