/*
 * Adapts IDLCallback to UI-thread hooks. Start, update, finish and failure are wrapped in
 * Runnables posted through CoreMainHandler, and subclasses fill in start, running, success and
 * failure. Pause and cancel do nothing unless overridden. The bean is read when each Runnable
 * runs, not when it is posted.
 */
package cn.sytalor.http.ud.dl.download.impl;

import cn.sytalor.core.util.CoreMainHandler;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.contracts.IDLCallback;

/**
 * 自定义下载回调，覆写对应的的方法体，所有回调在UI线程
 */
public abstract class NDLCallback<D extends DLBean> implements IDLCallback<D> {

    @Override
    public void onStart(final D bean) {
        CoreMainHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                start(bean);
            }
        });
    }

    /**
     * 下载进度回调
     *
     * @param bean
     * @param progress 下载进度
     */
    public abstract void running(D bean, int progress);

    @Override
    public void update(final D bean) {
        CoreMainHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Float division: 512 of 2048 bytes gives 25.0, which becomes 25. A fileSize of 0
                // gives NaN or Infinity, which the cast turns into 0 or Integer.MAX_VALUE.
                int pro = (int) (bean.getCurrentDLSize() * 100.0F / bean.getFileSize());
                // Even at full size this only reports progress; success fires from onFinish.
                running(bean, pro);
            }
        });
    }

    /**
     * 下载失败后回调
     *
     * @param bean
     */
    public abstract void failure(D bean);

    /**
     * 下载成功后回调
     *
     * @param bean
     */
    public abstract void success(D bean);

    @Override
    public void onCancel(D bean) {
        // 取消
    }

    @Override
    public void onPause(D bean) {
        // 暂停
    }

    @Override
    public void onFinish(final D bean) {
        // 完成
        CoreMainHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Counts as success only when the sizes match exactly, and then running reports
                // 100 before success. Any mismatch, including a -1 size, is reported as failure.
                if (bean.getCurrentDLSize() == bean.getFileSize()) {
                    running(bean, 100);
                    success(bean);
                } else
                    failure(bean);
            }
        });
    }

    @Override
    public void onFailure(final D bean) {
        // 失败
        CoreMainHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, as every hook here does.
                failure(bean);
            }
        });
    }

    /**
     * 下载开始时回调
     *
     * @param bean 下载实体
     */
    public abstract void start(D bean);
}
