/*
 * Collects the Disposables and Reactive Streams Subscriptions of one scope so that clear can end
 * them together, and remove ends a single one early.
 */
package cn.sytalor.core.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.reactivestreams.Subscription

class RxLifeManager {

    private val compositeDisposable = CompositeDisposable()

    private val subscriptionList: MutableList<Subscription> = mutableListOf()

    fun add(disposable: Disposable?) {
        disposable?.let {
            synchronized(this){
                compositeDisposable.add(it)
            }

        }
    }

    fun add(subscription: Subscription?) {
        subscription?.let {
            synchronized(this){
                subscriptionList.add(it)
            }
        }
    }

    fun remove(disposable: Disposable?) {
        // CompositeDisposable is thread-safe by itself, and its remove also disposes the item.
        disposable?.let { compositeDisposable.remove(it) }
    }

    fun remove(subscription: Subscription?) {
        subscription?.let {
            // Cancelled before it leaves the list, so a removed subscription does not stay active.
            it.cancel()
            synchronized(this) {
                subscriptionList.remove(it)
            }
        }
    }

    fun clear() {
        // clear disposes every tracked Disposable but keeps the container usable for later adds.
        compositeDisposable.clear()
        synchronized(this) {
            subscriptionList.forEach {
                it.cancel()
            }
            subscriptionList.clear()
        }
    }
}
