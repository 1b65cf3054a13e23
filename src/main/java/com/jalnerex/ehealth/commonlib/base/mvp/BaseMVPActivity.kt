/*
 * Sets up an MVP presenter for an activity. In attachBaseContext, which runs before onCreate, the
 * subclass factories supply the presenter, model and view. The presenter gets the model first and
 * is then attached to the view. onCreate sets the layout from getLayoutRes and registers the
 * presenter as a lifecycle observer, so its hooks follow the activity. A small helper shows a
 * one-button alert dialog.
 */
package com.jalnerex.ehealth.commonlib.base.mvp

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.jalnerex.ehealth.commonlib.base.BaseActivity
import com.jalnerex.ehealth.commonlib.base.mvp.protocol.AbstractPresenter
import com.jalnerex.ehealth.commonlib.base.mvp.protocol.IModel
import com.jalnerex.ehealth.commonlib.base.mvp.protocol.IView

/**
 *
 * @param V V extends IView
 * @param M M extends IModel
 * @param P P extends AbstractPresenter<V, M>
 */
abstract class BaseMVPActivity<V : IView, M : IModel, P : AbstractPresenter<V, M>> :
    BaseActivity() {

    /**
     * Set in attachBaseContext; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: P

    abstract fun obtainPresenter(): P

    abstract fun obtainModel(): M

    abstract fun obtainView(): V

    /**
     * 初始化Presenter.Model.View
     */
    private fun initPresenter() {
        presenter = obtainPresenter()
        presenter.setM(obtainModel())
        presenter.attach(obtainView())
    }

    fun addLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    fun removeLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }

    abstract fun getLayoutRes(): Int

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Creating the presenter here ensures it exists before onCreate registers it as an
        // observer.
        initPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())

        addLifecycleObserver(presenter)
    }

    protected open fun showCustomizedDialog(
        msg: String,
        actionName: String,
        callback: Callback?,
        title: String = ""
    ) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(
                actionName
            ) { _, _ -> callback?.callback() }
            .create()
        // Back press dismisses the dialog, but touches outside it do not; the callback runs only
        // from the positive button.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    protected fun interface Callback {
        fun callback()
    }
}
