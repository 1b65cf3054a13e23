package cn.sytalor.http.ud.dl.download.contracts;

import cn.sytalor.http.ud.dl.download.bean.DLBean;

/**
 * 下载核心, 具体干活的
 */
public interface IDLWorker<D extends DLBean> {

    /**
     * 下载
     * @param bean
     */
    void download(D bean);

    /**
     * 开始下载
     * @param bean
     */
    void start(D bean);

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
     * Takes no key, so it acts on the worker itself, not one task.
     */
    void stop();
}
