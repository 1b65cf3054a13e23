/*
 * Shows short or long toasts centred on screen with a custom inflated layout, taking the text
 * directly or as a string resource. Every public entry ends in showToast, which uses the
 * application obtained once from AppCoreKit.
 */
package cn.sytalor.core.util

import android.annotation.SuppressLint
import android.app.Application
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import cn.sytalor.core.AppCoreKit
import cn.sytalor.core.R

import kotlin.jvm.JvmStatic

/**
 *
 *  去引用安卓核心基座内置的Toast开的展示框，展示简单提示信息。
 */
object CoreToastUtil {

    /**
     * This is read when the object is first used, so AppCoreKit must be initialised before any
     * toast call.
     */
    private val app: Application = AppCoreKit.getInstance().application

    @JvmStatic
    fun showShort(tips: String?) {
        showToast(tips, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showLong(tips: String?) {
        showToast(tips, Toast.LENGTH_LONG)
    }

    @JvmStatic
    fun showShort(strRes: Int) {
        showToast(app.resources.getString(strRes), Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showLong(strRes: Int) {
        showToast(app.resources.getString(strRes), Toast.LENGTH_LONG)

    }

    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun showToast(tips: String?, duration: Int) {
        // Null or empty text shows no toast at all.
        if (tips.isNullOrEmpty()) {
            return
        }
        // The text given here is never shown, because the custom view set below replaces the
        // default one.
        val toast = Toast.makeText(app, "", duration)
        val view = LayoutInflater.from(app).inflate(R.layout.core_toast_custom_view, null)
        val tvMsg = view.findViewById<TextView>(R.id.tvToastMsg)!!
        tvMsg.text = tips
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = view
        toast.show()
    }

}
