package cn.sytalor.http.ud.dl.download.contracts;

import cn.sytalor.http.ud.dl.download.bean.DLBean;

/**
 * 任务调度与管理中心方法
 *
 * @param <D>
 */
public interface IDLCenter<D extends DLBean> {

    /**
     * 注册回调
     */
    void register(IDLCallback<D> callback);

    /**
     * 手动开始
     * @param bean
     */
    void manualStart(D bean);

    /**
     * 添加下载任务
     * @param bean
     */
    void addTask(D bean);

    /**
     * 暂停下载
     * @param uniqueKey
     */
    void pause(String uniqueKey);

    /**
     * 取消下载
     * @param bean
     */
    void cancel(D bean);

    /**
     * 更新进度
     * @param currentSize
     */
    void update(D bean, long currentSize);

    /**
     * These are notifications, apart from the control calls above. DLSaveImpl feeds update every
     * 64 buffer reads.
     */
    void onStart(D bean);

    void onCancel(D bean);

    void onPause(D bean);

    void onFinish(D bean);

    void onFailure(D bean);

    /**
     * 仅仅当取消下载的时候, 删除队列中的下载任务
     * @param bean
     */
    void removeTask(D bean);

    /**
     * 根据uniqueKey获取下载任务
     */
    D findBeanByKey(String uniqueKey);

    /**
     * 注销
     */
    void unregister(IDLCallback<D> callback);

    void stop();
}
