/*
 * Supplies reusable compose transformers that choose the thread for subscription work and the
 * thread for downstream delivery.
 */
package cn.sytalor.core.rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

object RxScheduler {
    /**
     * Upstream work runs on the I/O pool, and results reach the observer on the Android main
     * thread.
     */
    @JvmStatic
    fun <T> ioMainScheduler(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    fun <T> cpuMainScheduler(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    fun <T> ioIoScheduler(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        }
    }
}
