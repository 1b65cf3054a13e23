/*
 * Subscribe helpers that run upstream work on an RxJava background scheduler and deliver results
 * on the Android main thread.
 */
package cn.sytalor.core.ext

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Deprecated(message = "废弃，但不可删除，防止其他地方用到导致闪退", replaceWith = ReplaceWith("callMainOnIo"))
fun <T> Observable<T>.execute(observer: Observer<T>) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}

// 处理 IO 多CPU
fun <T> Observable<T>.callMainOnIo(observer: Observer<T>) {
    // The io scheduler suits blocking network or disk work; this behaves exactly like the
    // deprecated execute.
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}

// 处理 计算多CPU
fun <T> Observable<T>.callMainOnCpu(observer: Observer<T>) {
    // The computation scheduler is sized to the CPU cores and suits CPU-bound work.
    subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}
