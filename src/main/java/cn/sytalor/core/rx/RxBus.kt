/*
 * Event bus built on one serialized PublishSubject. post delivers an event to every current
 * subscriber whose requested type matches. postSticky also stores the event so later
 * createStickyObserver subscribers get it at once. Subscriber Disposables are tracked only when
 * callers pass them to register.
 */
package cn.sytalor.core.rx

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxBus private constructor() {

    /**
     * Serialized so post may be called from several threads. A PublishSubject replays nothing, so
     * late subscribers miss earlier events unless those events are sticky.
     */
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val compositeDisposable = CompositeDisposable()

    fun register(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    fun unRegister(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.remove(disposable)
        }
    }

    fun hasObservers(): Boolean {
        return subject.hasObservers()
    }

    fun isUnsubscribed(): Boolean {
        return compositeDisposable.isDisposed
    }

    fun clear() {
        compositeDisposable.clear()
    }

    fun unsubscribe() {
        // Unlike clear, dispose leaves the container disposed, so later register calls dispose
        // their argument immediately.
        compositeDisposable.dispose()
    }

    fun <T> observerCreator(eventType: Class<T>?, block: (rx: T) -> Unit): Disposable {
        // ofType filters with an instance check, so subscribers of a supertype also receive
        // subclass events.
        return subject.ofType(eventType).subscribeWith(object : DisposableObserver<T>() {
            override fun onNext(t: T & Any) {
                block(t)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()

            }

            override fun onComplete() {

            }
        })
    }

    fun post(event: Any) {
        subject.onNext(event)
    }

    /**
     * Holds one event per exact runtime class, and a newer sticky event of the same class replaces
     * the older one.
     */
    private val stickyEventMap: MutableMap<Class<*>, Any> = mutableMapOf()

    @Synchronized
    fun <T> createStickyObserver(eventType: Class<T>, block: (rx: T) -> Unit): Disposable {
        val observable = subject.ofType(eventType)

        // Also hand the stored sticky event of this type, if any, to the new subscriber
        val stickyEvent = stickyEventMap[eventType]
        val compose = if (stickyEvent == null) {
            observable
        } else {
            // The created source emits the stored event to each subscriber when it subscribes and
            // never completes, so the merged stream keeps delivering live posts.
            Observable.merge(observable, Observable.create(ObservableOnSubscribe<T> {
                val value = eventType.cast(stickyEvent)
                if (value != null) {
                    it.onNext(value)
                }


            })) ?: observable
        }

        return compose.subscribeWith(object : DisposableObserver<T>() {
            override fun onNext(t: T & Any) {
                block(t)

            }

            override fun onError(e: Throwable) {
                e.printStackTrace()

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * 发送一个新Sticky事件
     */
    fun postSticky(event: Any) {
        synchronized(this) {
            // Stored under the exact class, so getStickyEvent with a supertype finds nothing even
            // though live delivery through ofType would match.
            stickyEventMap.put(event.javaClass, event)
        }
        post(event)
    }

    /**
     * 根据eventType获取Sticky事件
     *
     * @param eventType the event type
     */
    @Synchronized
    fun <T> getStickyEvent(eventType: Class<T>): T? {
        return eventType.cast(stickyEventMap.get(eventType))
    }

    /**
     * 移除指定eventType的Sticky事件
     */
    @Synchronized
    fun <T> removeStickyEvent(eventType: Class<T>): T? {
        return eventType.cast(stickyEventMap.remove(eventType))
    }

    /**
     * 移除所有的Sticky事件
     */
    @Synchronized
    fun removeStickyEvents() {
        stickyEventMap.clear()
    }

    companion object {
        /**
         * Created on first access, and lazy uses synchronized initialization by default.
         */
        val default by lazy { RxBus() }
    }
}
