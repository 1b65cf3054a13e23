/*
 * Holds a weak reference to the object that owns a request, and lets subclasses decide in onNext
 * whether a network callback should still deliver its result. The owner can then be
 * garbage-collected while a request is in flight.
 */
package com.jalnerex.ehealth.commonlib.httpClient;

import java.lang.ref.WeakReference;

/**
 * 网络请求的结果是否要执行next方法
 *
 */
public abstract class AbstractNext<T> {

    private WeakReference<T> mReference;

    public AbstractNext(T reference) {
        this.mReference = new WeakReference<>(reference);
    }

    /**
     * 网络回调后的数据是否要传递下去
     *
     * @return true：数据通行，false：拒绝通行
     */
    public abstract boolean onNext();

    public WeakReference<T> getTReference() {
        return mReference;
    }

}
