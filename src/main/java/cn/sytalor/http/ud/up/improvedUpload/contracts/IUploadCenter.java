/*
 * Contract for the hub between callers and the upload engine. It accepts one or many beans to
 * upload, keeps a set of registered callbacks, and turns finish, failure, cancel and status events
 * into calls on those callbacks.
 */
package cn.sytalor.http.ud.up.improvedUpload.contracts;

import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;

import java.util.List;

public interface IUploadCenter {
    <T extends BaseUploadBean> void upload(T uploadBean);

    <T extends BaseUploadBean> void upload(List<T> uploadBeans);

    <T extends BaseUploadBean> void onFinish(T uploadBean, String result);

    void register(IUploadCallback callback);

    void unregister(IUploadCallback callback);

    <T extends BaseUploadBean> void updateStatus(T uploadBean);

    <T extends BaseUploadBean> void onFailure(T uploadBean, String msg);

    <T extends BaseUploadBean> void onCancel(T uploadBean);

    void onCancel(String uniqueKey);
}
