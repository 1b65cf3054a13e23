/*
 * Feedback operations a presenter may call on its view: toasts, loading indicator, titles.
 */
package com.jalnerex.ehealth.commonlib.base.mvp.protocol

interface IView {

    fun showShortToast(str: String)

    fun showShortToast(str: Int)

    fun showLoading()

    fun dismissLoading()

    fun setTitle(title: String)

    fun setTitle(title: Int)
}
