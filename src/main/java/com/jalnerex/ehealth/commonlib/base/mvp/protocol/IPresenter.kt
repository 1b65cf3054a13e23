/*
 * Contract for binding a presenter to a view and releasing it.
 */
package com.jalnerex.ehealth.commonlib.base.mvp.protocol

interface IPresenter<in V : IView> {

    fun attach(view: V)

    fun detach()
}
