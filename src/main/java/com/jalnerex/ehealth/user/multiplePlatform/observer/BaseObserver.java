/*
 * Base RxJava Observer that registers its subscription with an RxLifeManager and routes each
 * server reply to subclass callbacks. onNext sends a successful reply to onSuccess and any other
 * to onCodeError, which by default toasts the reply's reason. Exceptions from either go to
 * onFailure, and doFinal runs after every reply. onError also calls onFailure and then doFinal.
 * Both onError and onComplete take the disposable back out of the manager.
 */
package com.jalnerex.ehealth.user.multiplePlatform.observer;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.util.CoreToastUtil;
import cn.sytalor.http.resp.HpIRespContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T extends HpIRespContract> implements Observer<T> {
    private Disposable mDisposable;
    private RxLifeManager rxManager;

    public BaseObserver(RxLifeManager rxManager) {
        this.rxManager = rxManager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
        rxManager.add(mDisposable);
    }

    @Override
    public void onNext(T resp) {
        try {
            if (resp.isSuccess()) {
                onSuccess(resp);
            } else {
                onCodeError(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                onFailure(e, false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            doFinal();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onFailure(e, false);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            rxManager.remove(mDisposable);
            doFinal();
        }
    }

    @Override
    public void onComplete() {
        // Completion and error both remove the disposable from the manager.
        rxManager.remove(mDisposable);
        //完成了就从manager中移除
    }

    /**
     * 接口返回成功, 回调
     */
    public abstract void onSuccess(T resp) throws Exception;

    /**
     * 回调结束调用
     */
    public abstract void doFinal();

    /**
     * 接口返回失败, 回调
     */
    public void onCodeError(T resp) throws Exception {
        CoreToastUtil.showShort(resp.obtainReason());
    }

    /**
     * 接口失败/异常, 回调
     */
    public void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
        // Within this class onFailure is always called with false, so the network message appears
        // only if a subclass or other caller passes true.
        if (isNetWorkErr) {
            CoreToastUtil.showShort("网络连接出错，请检查后重试");
        } else {
            CoreToastUtil.showShort(e.getMessage());
        }
    }
}
