/*
 * Contract for an upload engine: queue a bean, cancel one task by bean or by unique key, or cancel
 * everything.
 */
package cn.sytalor.http.ud.up.improvedUpload.contracts;

import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;

public interface IImprovedUpload {

    <T extends BaseUploadBean> void upload(T uploadBean);

    <T extends BaseUploadBean> boolean cancelTask(T bean);

    boolean cancelTask(String uniqueKey);

    void cancelAllTask();

}
