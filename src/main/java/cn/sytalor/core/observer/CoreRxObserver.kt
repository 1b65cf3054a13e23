/*
 * Bridges RxJava Observer callbacks to one onResult callback. onSubscribe registers the
 * subscription with the RxLifeManager, and onComplete or onError removes it.
 */
package cn.sytalor.core.observer

import cn.sytalor.core.contract.CoreIEasyCall
import cn.sytalor.core.rx.RxLifeManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class CoreRxObserver<T>(private val rxLifeManager: RxLifeManager) : Observer<T>, CoreIEasyCall<T> {

    private var disposable: Disposable? = null

    override fun onComplete() {
        rxLifeManager.remove(disposable)
    }

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
        rxLifeManager.add(this.disposable)
    }

    override fun onError(e: Throwable) {
        // A null message becomes the string "null", while onNext passes an empty string.
        onResult(null, e.message.toString())
        rxLifeManager.remove(disposable)
    }

    override fun onNext(t: T & Any) {
        onResult(t, "")
    }
}
