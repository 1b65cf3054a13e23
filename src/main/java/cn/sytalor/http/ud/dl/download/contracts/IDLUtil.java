package cn.sytalor.http.ud.dl.download.contracts;

import cn.sytalor.http.ud.dl.download.bean.DLBean;

import java.util.List;

/**
 * 下载助手
 */
public interface IDLUtil<D extends DLBean> {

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
     * 手动开始
     * @param uniqueKey
     */
    void manualStart(String uniqueKey);

    /**
     * 添加下载任务
     * @param bean
     */
    void addTask(D bean);

    /**
     * 添加多个任务
     * @param beanList
     */
    void addTasks(List<D> beanList);

    /**
     * 暂停下载
     * @param uniqueKey
     */
    void pause(String uniqueKey);

    /**
     * 暂停下载
     * @param bean
     */
    void pause(D bean);

    /**
     * 取消下载
     * @param bean
     */
    void cancelTask(D bean);

    /**
     * 取消下载
     * @param beanList
     */
    void cancelTasks(List<D> beanList);

    /**
     * Reports the queue limit. How addTask and addTasks handle tasks beyond it is up to the
     * implementation.
     */
    int getMaxQueue();

    /**
     * 注销
     */
    void unregister(IDLCallback<D> callback);

    /**
     * Unlike pause or cancelTask, this takes no key, so it acts on the helper as a whole.
     */
    void stop();
}
