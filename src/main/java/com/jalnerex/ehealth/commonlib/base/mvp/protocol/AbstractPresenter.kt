/*
 * Holds a nullable model and view and turns lifecycle events into overridable workOn hooks. setM
 * and attach fill the fields. On ON_DESTROY, workOnDestroy runs and then detach, so view is null
 * afterwards and any later callback must handle that.
 */
package com.jalnerex.ehealth.commonlib.base.mvp.protocol

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class AbstractPresenter<V : IView, M : IModel> : LifecycleObserver, IPresenter<V> {

    protected var model: M? = null                  // Model层
    protected var view: V? = null                   // View层

    fun setM(m: M) {
        model = m
    }

    override fun attach(view: V) {
        this.view = view
    }

    override fun detach() {
        this.view = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        workOnCreate()
    }

    open fun workOnCreate() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        workOnStart()
    }

    open fun workOnStart() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        workOnResume()
    }

    open fun workOnResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        workOnPause()
    }

    open fun workOnPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        workOnStop()
    }

    open fun workOnStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        workOnDestroy()
        // Runs after workOnDestroy so that hook can still reach the view.
        detach()
    }

    open fun workOnDestroy() {}

}
