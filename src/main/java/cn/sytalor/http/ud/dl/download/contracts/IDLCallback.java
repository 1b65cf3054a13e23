/*
 * Receives download lifecycle events with the bean. NDLCallback implements it by posting each
 * event to the main thread.
 */
package cn.sytalor.http.ud.dl.download.contracts;

import cn.sytalor.http.ud.dl.download.bean.DLBean;

/**
 * 下载过程中的回调
 */
public interface IDLCallback<D extends DLBean> {

    void onStart(D bean);

    void update(D bean);

    void onCancel(D bean);

    void onPause(D bean);

    void onFinish(D bean);

    void onFailure(D bean);
}
