/*
 * Singleton hub between the public util, the upload engine and listeners. Upload requests go on to
 * NUploadImpl. Finish, failure, cancel and progress events from the workers are fanned out to
 * every registered IUploadCallback, in registration order, on the thread that reported the event.
 */
package cn.sytalor.http.ud.up.improvedUpload.impl;

import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IImprovedUpload;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCallback;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCenter;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 中间的调度中心，所有的操作都需要通过这个才能达到
 */
class UploadCenterImpl implements IUploadCenter {
    private static final String TAG = "UploadCenterImpl";
    private static volatile UploadCenterImpl sUploadCenter;
    /**
     * A concurrent queue lets worker threads iterate the callbacks while register or unregister
     * changes them, without a ConcurrentModificationException; a dispatch may or may not see a
     * change made mid-iteration.
     */
    private ConcurrentLinkedQueue<IUploadCallback> mCallbacks = new ConcurrentLinkedQueue<>();

    public static UploadCenterImpl getCenter() {
        if (sUploadCenter == null) {
            synchronized (TAG) {
                if (sUploadCenter == null) {
                    sUploadCenter = new UploadCenterImpl();
                }
            }
        }
        return sUploadCenter;
    }

    private UploadCenterImpl() {
    }

    /**
     * 发起一个上传任务
     */
    @Override
    public synchronized <T extends BaseUploadBean> void upload(T uploadBean) {
        getUpload().upload(uploadBean);
    }

    /**
     * 发起多个上传任务
     */
    @Override
    public synchronized <T extends BaseUploadBean> void upload(List<T> uploadBeans) {
        // Queues the beans one at a time in list order; an empty list does nothing and a null list
        // throws.
        for (T uploadBean : uploadBeans) {
            upload(uploadBean);
        }
    }

    @Override
    public <T extends BaseUploadBean> void onCancel(T uploadBean) {
        for (IUploadCallback callback : mCallbacks) {
            callback.onCancel(uploadBean.getUniqueKey());
        }
    }

    @Override
    public void onCancel(String uniqueKey) {
        for (IUploadCallback callback : mCallbacks) {
            callback.onCancel(uniqueKey);
        }
    }

    @Override
    public <T extends BaseUploadBean> void onFailure(T uploadBean, String msg) {
        for (IUploadCallback callback : mCallbacks) {
            callback.onFailure(uploadBean, msg);
        }
    }

    /**
     * 注册观察任务
     */
    @Override
    public synchronized void register(IUploadCallback callback) {
        // The contains check, which relies on the callback's equals, keeps a callback from being
        // added twice so each event reaches it once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * 解除观察者模式
     */
    @Override
    public synchronized void unregister(IUploadCallback callback) {
        if (mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    @Override
    public <T extends BaseUploadBean> void onFinish(T uploadBean, String result) {
        for (IUploadCallback callback : mCallbacks) {
            callback.onFinish(uploadBean, result);
        }
    }

    @Override
    public synchronized <T extends BaseUploadBean> void updateStatus(T uploadBean) {
        // Each callback sees this as onProgress; unlike the other dispatch methods, this one holds
        // the center's lock while iterating.
        for (IUploadCallback callback : mCallbacks) {
            callback.onProgress(uploadBean);
        }
    }

    /**
     * 获取上传接口
     */
    private IImprovedUpload getUpload() {
        // Always returns the thread-queue engine; the pooled UploadImpl is not reached from here.
        return NUploadImpl.getInstance();
    }
}
