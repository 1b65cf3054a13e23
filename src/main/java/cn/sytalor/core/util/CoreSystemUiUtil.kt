/*
 * Opens the system app-details settings page for the calling activity's package, and falls back to
 * a callback when no activity can handle that intent.
 */
package cn.sytalor.core.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import kotlin.jvm.JvmStatic

/**
 *
 * 安卓手机系统界面 的工具类。
 */
object CoreSystemUiUtil {

    /**
     * 跳转到手机系统中本应用的详情设置界面，无法跳转时回调[block]。
     */
    @JvmStatic
    fun jumpSystemSettingAty(aty: Activity, block: (() -> Unit)?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:${aty.packageName}")
        intent.data = uri

        // Checking resolveActivity first keeps startActivity from throwing when no handler exists;
        // if block is null as well, nothing happens.
        if (intent.resolveActivity(aty.packageManager) != null) {
            aty.startActivity(intent)
        } else {
            block?.invoke()
        }

    }


}
