/*
 * Kotlin helpers for starting activities, building a do-nothing interface proxy and reading
 * optional JSON strings.
 */
package cn.sytalor.core.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

inline fun <reified T : Activity> Context.startAty(block: Intent.() -> Unit) {
    Intent(this, T::class.java).also {
        // An Application context has no task of its own, so NEW_TASK is set; block runs afterwards
        // and may change the flags.
        if (this is Application) {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        block.invoke(it)
        startActivity(it)
    }
}

inline fun <reified T : Activity> Activity.startAty(block: Intent.() -> Unit) {
    (this as Context).startAty<T>(block)
}

fun <T> startAty(aty: Activity?, clazz: Class<T>, block: (Intent.() -> Unit)? =
    null) {
    val act = aty
    Intent(act, clazz).apply { block?.invoke(this) }.also { act?.startActivity(it) }
}

inline fun <reified T> noOpDelegate(): T {
    val dynamicProxy = Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java),
        object : InvocationHandler {
            // Every call is ignored and returns Unit, so the proxy suits interfaces whose methods
            // return nothing.
            override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
                //乖乖的啥也不做
                return Unit
            }
        })
    return dynamicProxy as T
}

fun JSONObject.getStringFromKey(key: String): String {
    // A missing key yields an empty string instead of the JSONException that getString would
    // throw.
    return if (this.has(key)) {
        this.getString(key)
    } else {
        ""
    }
}
