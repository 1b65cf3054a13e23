/*
 * Holds the Application; reading application before init throws
 * UninitializedPropertyAccessException.
 */
package cn.sytalor.core.base

import android.app.Application

open class CoreBaseApp {

    lateinit var application: Application

    open fun init(app: Application) {
        this.application = app
    }
}
