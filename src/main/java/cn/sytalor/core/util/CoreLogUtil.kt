/*
 * Prints tagged messages to logcat at five levels, and every public call funnels into one private
 * printer. Output happens only when the app is a debug build or isCoercePrintLog is set. Each line
 * goes out under the shared logTag from CoreILogTag, with the caller's tag folded into the message
 * text.
 */
package cn.sytalor.core.util

import android.util.Log

import kotlin.jvm.JvmStatic

/**
 * @param isCoercePrintLog 不管在哪种编译环境下的安卓程序，如果该值为true，则都会打印日志，反之，不会。
 *
 * 把日志信息打印在控制台，便于快捷获取日志
 */
object CoreLogUtil : CoreILogTag {

    /**
     * These are private level codes that printLog maps to the matching Log method; a code outside
     * 1 to 5 prints nothing.
     */
    private const val TYPE_V: Int = 1
    private const val TYPE_D: Int = 2
    private const val TYPE_I: Int = 3
    private const val TYPE_W: Int = 4
    private const val TYPE_E: Int = 5

    /**
     * Global switch, false by default; setting it true forces logging in release builds as well.
     */
    var isCoercePrintLog: Boolean = false
    /**
     * 推荐用法：在，只读属性的get中，用之
     * val dpValueFloat: Float
     *    get() {
     *     CoreLogUtil.v("Lancher", "dpValueFloat")
     *     return this.dp.toPixelsFloat()
     *      }
     */
    @JvmStatic
    fun v(tag: String?, msg: String?) {
        printLog(TYPE_V, tag, msg)
    }

    /**
     * 推荐用法：在，某方法的，try-catch语句的catch中，用之
     * try {
     *      101 / 0
     * } catch (e: Exception) {
     *      CoreLogUtil.d("judge","zero is divide")
     *  }
     */
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        printLog(TYPE_D, tag, msg)
    }

    /**
     *推荐用法：在，某方法的，try-catch语句的try中，用之
     *  try {
     *      101 / 2
     *      CoreLogUtil.i("judge", "can divide")
     *  } catch (e: Exception) {}
     *
     */
    @JvmStatic
    fun i(tag: String?, msg: String?) {
        printLog(TYPE_I, tag, msg)
    }

    /**
     *
     *推荐用法：可在某些方法使用完毕之后，提示便于辨别的图标和日志字眼
     *   fun destroy() {
     *       if(isDestroyed) {
     *          CoreLogUtil.w("judge","roo is destroyed")
     *          return
     *      }
     *  }
     */
    @JvmStatic
    fun w(tag: String?, msg: String?) {
        printLog(TYPE_W, tag, msg)
    }

    /**
     * 报错
     *可以参考i方法的
     */
    @JvmStatic
    fun e(tag: String?, msg: String?) {
        printLog(TYPE_E, tag, msg)
    }

    private fun printLog(type: Int, tag: String?, msg: String?) {
        // The gate comes before the message string is built, so a release build with the switch
        // off returns here and does no work.
        if (!CoreAppInfoUtil.isApkDebug() && !isCoercePrintLog) {
            return
        }
        // Tag and message are joined, so tag "judge" and msg "can divide" become "judge -> can
        // divide"; a null tag or message prints as "null".
        val logString = "$tag -> $msg"
        when (type) {
            TYPE_V -> Log.v(logTag, logString)
            TYPE_D -> Log.d(logTag, logString)
            TYPE_I -> Log.i(logTag, logString)
            TYPE_W -> Log.w(logTag, logString)
            TYPE_E -> Log.e(logTag, logString)
        }
    }

    private fun getSimpleClassName(name: String): String =
        name.substring(name.lastIndexOf(".") + 1)

    private fun getLogCommPrefix(): String =
        Thread.currentThread().stackTrace[4].run {
            String.format(
                "%s->[%s,%s]",
                getSimpleClassName(className),
                methodName, lineNumber
            )
        }

}
