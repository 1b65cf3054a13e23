/*
 * Listener for upload events: completion with the server reply, failure with a message,
 * cancellation identified only by the unique key, and progress.
 */
package cn.sytalor.http.ud.up.improvedUpload.contracts;

import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;

/**
 * 上传过程中的回调
 */
@SuppressWarnings("WeakerAccess")
public interface IUploadCallback {


    void onFinish(BaseUploadBean uploadBean, String result);

    void onFailure(BaseUploadBean uploadBean, String msg);

    void onCancel(String uniqueKey);

    void onProgress(BaseUploadBean uploadBean);
}
