/*
 * A base RxJava Observer that registers its subscription with an RxLifeManager on subscribe and
 * removes it once the stream errors or completes. It then calls the overridable error or complete
 * hook, and leaves onNext to subclasses.
 */
package com.jalnerex.ehealth.user.utils;

import cn.sytalor.core.rx.RxLifeManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class EZObserver<T> implements Observer<T> {

    private Disposable mDisposable;
    private RxLifeManager rxLifeManager;

    public EZObserver(RxLifeManager rxLifeManager){this.rxLifeManager = rxLifeManager;}
    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        rxLifeManager.add(mDisposable);
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        rxLifeManager.remove(mDisposable);
        error(e);
    }

    @Override
    public final void onComplete() {
        rxLifeManager.remove(mDisposable);
        complete();
    }

    public void error(Throwable e){

    }

    public void complete(){

    }
}
