/*
 * Adds RxJava subscription tracking to the presenter. Each RxObserver adds its Disposable to the
 * shared compositeDisposable on subscribe. It removes it after the first onNext or an onError.
 * Destroy clears whatever is left. RxNetObserver sorts each response into interrupted, failed or
 * normal callbacks.
 */
package com.jalnerex.ehealth.commonlib.base.mvp.protocol

import cn.sytalor.http.resp.HpIRespContract
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractRxPresenter<V : IView, M : IModel> : AbstractPresenter<V, M>() {

    protected val compositeDisposable = CompositeDisposable()

    open fun addDispose(d: Disposable?) {
        d?.let { compositeDisposable.add(it) }
    }

    fun remove(d: Disposable?) {
        d?.let { compositeDisposable.remove(it) }
    }

    override fun workOnDestroy() {
        // clear disposes every tracked subscription but leaves the container usable.
        compositeDisposable.clear()
        super.workOnDestroy()
    }

    abstract inner class RxObserver<T : Any> : Observer<T> {

        private lateinit var d: Disposable

        override fun onSubscribe(d: Disposable) {
            this.d = d
            addDispose(d)
        }

        abstract fun workOnNext(t: T)

        open fun workOnError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}

        final override fun onError(e: Throwable) {
            workOnError(e)
            remove(d)
            doWhatever()
        }

        final override fun onNext(t: T) {
            workOnNext(t)
            // CompositeDisposable.remove also disposes, so the subscription ends after the first
            // item; later items are not handled.
            remove(d)
            doWhatever()
        }

        /**
         * onNext或者onError之后都要做的事情写在这里
         */
        open fun doWhatever() {
        }

    }

    abstract inner class RxNetObserver<T : HpIRespContract> : RxObserver<T>() {
        override fun workOnNext(t: T) {
            // Interruption is checked before success, so an interrupted response never reaches
            // badResp or normalResp.
            if (t.isInterrupt()) {
                isOtherCode(t)
            } else if (!t.isSuccess()) {
                badResp(t)
            } else {
                normalResp(t)
            }
        }

        /**
         * 正常网络请求结果回调
         */
        abstract fun normalResp(t: T?)

        /**
         * 请求被中断时的回调
         */
        open fun isOtherCode(t: T?) {}

        /**
         * 失败, 逻辑处理
         */
        abstract fun badResp(t: T?)

    }
}
