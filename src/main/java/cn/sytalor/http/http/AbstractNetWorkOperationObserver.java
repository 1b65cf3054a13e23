/*
 * Bridges an RxJava Observer to HpIRespCallBack by sending each non-null emission and each error
 * through HpRespUnifyProcessor, which turns it into one onResponse(success, data, msg, disposable)
 * call. The subscription's Disposable is kept in a field. When an RxLifeManager is given, the
 * Disposable is added to it on subscribe and removed again on error or completion.
 */
package cn.sytalor.http.http;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.http.resp.HpIRespCallBack;
import cn.sytalor.http.resp.HpIRespContract;
import cn.sytalor.http.resp.HpRespUnifyProcessor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 网络操作回调
 * @param <T> HpIRespContract子类
 */
@Deprecated
public abstract class AbstractNetWorkOperationObserver<T extends HpIRespContract> implements
        Observer<T>, HpIRespCallBack<T> {

    private Disposable disposable;
    private final RxLifeManager rxLifeManager;

    /**
     * rxLifeManager may be null, in which case the disposable is only kept in the field.
     */
    protected AbstractNetWorkOperationObserver(RxLifeManager rxLifeManager) {
        this.rxLifeManager = rxLifeManager;
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {
        disposable = d;
        if (rxLifeManager != null){
            rxLifeManager.add(disposable);
        }
    }

    @Override
    public void onNext(@NotNull T result) {
        // A null result is dropped, and onResponse is not called for it.
        if (result != null){
            HpRespUnifyProcessor.INSTANCE.invoke(result, null, null, (success, data, msg) -> {
                AbstractNetWorkOperationObserver.this.onResponse(success, data, msg, disposable);
                return null;
            });
        }
    }

    @Override
    public void onError(@NotNull Throwable e) {
        // No result exists on error, so the throwable and this subclass's generic superclass type
        // are passed instead.
        HpRespUnifyProcessor.INSTANCE.<T>invoke(null, e, getClass().getGenericSuperclass(), (success, data, msg) -> {
            AbstractNetWorkOperationObserver.this.onResponse(success, data, msg, disposable);
            return null;
        });
        if (rxLifeManager != null){
            rxLifeManager.remove(disposable);
        }
    }

    @Override
    public void onComplete() {
        // The disposable is removed here on completion, and in onError on failure.
        if (rxLifeManager != null){
            rxLifeManager.remove(disposable);
        }
    }



}
