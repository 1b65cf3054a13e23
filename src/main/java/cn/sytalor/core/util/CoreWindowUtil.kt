package cn.sytalor.core.util

import android.view.Window
import android.view.WindowManager

import kotlin.jvm.JvmStatic

/**
 *
 * 窗口。
 * 窗口这个意思非常抽象。
 * 它是基于对我们呈现在用户面前，所有用户交互的形式或者过程的总和的抽象。
 *
 * 一个窗口-》 一个应用印入眼帘的界面。
 * 一个窗口-》 一个窗口在改变它的某些属性之后，一个就能变成对话框窗口。
 * 一个窗口-》 一个界面就能当作是一个窗口的一部分。
 */
object CoreWindowUtil {

    /**
     * 设置【窗口】。
     * 全屏。-》 也就是直接去掉状态栏。
     */
    @JvmStatic
    fun setFullScreen(window: Window?) {
        // Passing the flag as both value and mask sets FLAG_FULLSCREEN and leaves other window
        // flags untouched. A null window is ignored.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

}
