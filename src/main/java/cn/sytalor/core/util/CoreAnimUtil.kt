/*
 * Builds a horizontal shake animation that slides a view between -20 and 20 pixels.
 */
package cn.sytalor.core.util

import android.view.animation.TranslateAnimation

/**
 *
 * 动画工具类，主要方便一些常用动画的生成。
 */
object CoreAnimUtil {

    /**
     * 获得控件抖动动画非常实用，比如当登录页面，输入了密码且错了之后，可以采取该方案。
     */
    fun createShakeAnim(): TranslateAnimation =
        TranslateAnimation(-20f, 20f, 0f, 0f).apply {
            duration = 100
            // Three reverse repeats make four 100 ms passes, about 400 ms of shaking in all.
            repeatCount = 3
            repeatMode = TranslateAnimation.REVERSE
        }

}
