/*
 * RxJava observer for responses that implement HpIRespContract, handing each result to its own
 * onResponse callback. Both onNext and onError route through HpRespUnifyProcessor, whose result is
 * passed along with a null message turned into an empty string. The subscription is registered
 * with the optional RxLifeManager in onSubscribe and removed on completion or error.
 */
package cn.sytalor.http.resp

import cn.sytalor.core.rx.RxLifeManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 *
 *  实现了对[Observer]的封装，将[Disposable]的管理，在[onSubscribe]中操作。
 *  将[HpIRespContract]设计基础+业务联动的形式。
 *
 *   将[HpIRespContract]中的操作，在[onNext]设置一些对应的业务处理。
 *
 */
abstract class HpRespObserver<T : HpIRespContract>(private val rxLifeManager: RxLifeManager?) :
    Observer<T>, HpIRespCallBack<T> {

    /**
     * This is set in onSubscribe and read by onNext and onError, so it relies on onSubscribe
     * running first, as the Observer contract requires.
     */
    private lateinit var disposable: Disposable

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
        rxLifeManager?.add(this.disposable)
    }

    /**
     * 当服务器后台传上来的内容体对应的[HpIRespContract]的成员方法[HpIRespContract.isSuccess]为表示成功时，
     * 回调中的[response]为表示成功，且进行对应的处理
     */
    override fun onNext(response: T) {
        HpRespUnifyProcessor(response, null) { isSuccess, simpleData, msg ->
            onResponse(isSuccess, simpleData, msg ?: "", disposable)
        }
    }

    override fun onError(throwable: Throwable) {
        // With no body available, the concrete subclass's parameterised supertype, which carries
        // its T argument, is passed alongside the throwable.
        HpRespUnifyProcessor<T>(null, throwable, javaClass.genericSuperclass) { isSuccess, simpleData, msg ->
            onResponse(isSuccess, simpleData, msg ?: "", disposable)
        }
        rxLifeManager?.remove(disposable)
    }

    override fun onComplete() {
        // Removal from rxLifeManager happens here on normal completion, and in onError on failure.
        rxLifeManager?.remove(disposable)
    }

}
