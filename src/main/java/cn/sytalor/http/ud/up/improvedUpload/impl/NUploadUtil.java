/*
 * Public entry point that forwards uploads, cancels and callback registration to UploadCenterImpl
 * or straight to NUploadImpl, each call holding the util's own lock.
 */
package cn.sytalor.http.ud.up.improvedUpload.impl;

import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCallback;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCenter;

import java.util.List;

public class NUploadUtil {
    private static final String TAG = "NUploadUtil";
    private static volatile NUploadUtil sUploadUtil;

    public static NUploadUtil getUtil() {
        if (sUploadUtil == null) {
            synchronized (TAG) {
                if (sUploadUtil == null) {
                    sUploadUtil = new NUploadUtil();
                }
            }
        }
        return sUploadUtil;
    }

    private NUploadUtil() {
    }

    /**
     * 获取中心对象
     */
    private IUploadCenter getCenter() {
        return UploadCenterImpl.getCenter();
    }

    /**
     * 添加上传内容
     */
    public synchronized <T extends BaseUploadBean> void upload(T uploadBean) {
        getCenter().upload(uploadBean);
    }

    /**
     * 添加多个上传内容
     */
    public synchronized <T extends BaseUploadBean> void upload(List<T> uploadBeans) {
        getCenter().upload(uploadBeans);
    }

    /**
     * 取消上传
     */
    public synchronized void cancel(String uniqueKey) {
        // Takes the bean out of the queue if it is still waiting, then tells listeners it was
        // cancelled whether or not anything was removed.
        NUploadImpl.getInstance().cancelTask(uniqueKey);
        getCenter().onCancel(uniqueKey);
    }

    /**
     * 取消上传
     */
    public synchronized <T extends BaseUploadBean> void cancel(T uploadBean) {
        // Same as the key version, but the queue match is by reference and listeners receive the
        // bean's unique key.
        NUploadImpl.getInstance().cancelTask(uploadBean);
        getCenter().onCancel(uploadBean);
    }

    /**
     * 取消所有上传
     */
    public synchronized void cancelAll() {
        // Cancels running and queued uploads and drops the engine singleton, so a later upload
        // creates a new engine with new workers.
        NUploadImpl.getInstance().cancelAllTask();
    }

    /**
     * 注册上传事情
     */
    public synchronized void register(IUploadCallback callback) {
        getCenter().register(callback);
    }

    /**
     * 关闭某一个监听事件
     */
    public synchronized void unregister(IUploadCallback callback) {
        getCenter().unregister(callback);
    }
}
