/*
 * Shows a small overlay view that takes neither focus nor touches, and while it is shown runs an
 * optional CheckTask once a minute on a dedicated looper thread. The first show starts that thread
 * and blocks on a latch until its handler exists, then adds the view and schedules the first
 * check. Each check reschedules itself only while the view is still set. release drops pending
 * messages, quits the looper, removes the view and clears the companion's instance, so the next
 * obtainUniqueInstance builds a new helper. Permission checks and requests are delegated to
 * FloatingPermissionManager.
 */
package cn.sytalor.lib.floatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import java.util.concurrent.CountDownLatch
import cn.sytalor.lib.floatwindow.permission.FloatingPermissionManager

@SuppressLint("StaticFieldLeak")
class FloatWindowHelper {
    /**
     * Assigned on checkThread and read from the caller's thread; null before that thread runs and
     * after release.
     */
    private var checkHandler: Handler? = null
    private var floatingView: View? = null

    /**
     * 是否启动检测
     */
    private var startCheck = false
    /**
     * Counted down once by checkThread after checkHandler is assigned, so the first show sees a
     * non-null handler when it schedules.
     */
    private val handlerReady = CountDownLatch(1)
    /**
     * Its own looper keeps checks off the caller's thread. checkHandler is set once this thread
     * runs; the first show waits for it through handlerReady.
     */
    private val checkThread: Thread = object : Thread("checkThread") {
        override fun run() {
            super.run()
            Looper.prepare()
            checkHandler = object : Handler(Looper.myLooper() as Looper) {
                override fun handleMessage(msg: Message) {
                    if (msg != null) {
                        // Each CHECK_TASK run calls the checker, then queues the next run DELAY
                        // later only while floatingView is set, so clearing the view ends the
                        // cycle.
                        if (msg.what == CHECK_TASK) {
                            checker?.check()
                            if (floatingView != null) {
                                checkHandler?.sendEmptyMessageDelayed(CHECK_TASK, DELAY)
                            }
                        }
                    }
                }
            }
            // Counting down after the handler is built and before loop() lets the waiting show
            // call proceed; loop() then keeps this thread alive until quit.
            handlerReady.countDown()
            Looper.loop()
        }
    }

    /**
     * Read on checkThread at each run; when null, the periodic message still cycles but does
     * nothing.
     */
    private var checker: CheckTask? = null
    fun showFloatingView(context: Context): Boolean {
        return internalShowFloatingWindow(context)
    }

    fun isShowing(): Boolean {
        return floatingView != null
    }

    companion object {
        private val TAG = FloatWindowHelper::class.java.simpleName
        /**
         * The getter creates a helper whenever the field is null, so after releaseInstance the
         * next obtainUniqueInstance returns a fresh one.
         */
        private var instance: FloatWindowHelper? = null
            get() {
                if (field == null) {
                    field = FloatWindowHelper()
                }
                return field
            }

        private fun setInstance(instance: FloatWindowHelper?) {
            Companion.instance = instance
        }

        @JvmStatic
        fun obtainUniqueInstance(): FloatWindowHelper {
            return instance!!
        }

        private fun releaseInstance() {
            setInstance(null)
        }

        private const val CHECK_TASK = 1
        /**
         * 60 * 1000 = 60000 ms, one minute between checks.
         */
        private const val DELAY = (60 * 1000).toLong()
    }

    fun checkFloatWindowPermission(context: Context): Boolean {
        return FloatingPermissionManager.getInstance().checkPermission(context)
    }

    /**
     * 申请悬浮窗权限
     *
     * @param context
     * @param onConfirmResult 费控无法接收到onActivityResult回调 所以提供此回调
     */
    fun applyFloatWindowPermission(
        context: Context,
        onConfirmResult: FloatingPermissionManager.OnConfirmResult
    ) {
        FloatingPermissionManager.getInstance().applyPermission(context, onConfirmResult)
    }

    private fun configWindowLayoutParams(context: Context): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // Window type by API level: above 25 uses TYPE_APPLICATION_OVERLAY, exactly 25 uses
        // TYPE_SYSTEM_ALERT, 19 to 24 use TYPE_TOAST, and below 19 uses TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams.packageName = context.packageName
        // Input passes through to the windows beneath, and the view may extend past the screen
        // bounds.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

        context.resources?.run {
            // The size is 100 by 100 raw pixels with no density scaling, and it is set only when
            // resources is non-null.
            layoutParams.width = 100
            layoutParams.height = 100
        }

        // Anchored at the top-start corner, with x and y left at zero.
        layoutParams.gravity = Gravity.START or Gravity.TOP

        layoutParams.format = PixelFormat.TRANSLUCENT
        return layoutParams
    }

    fun release(context: Context) {
        // The instance is cleared first, so an obtainUniqueInstance call from here on creates a
        // new helper.
        releaseInstance()
        if (checkHandler != null) {
            checkHandler?.removeCallbacksAndMessages(null)
        }
        if (checkHandler != null && checkHandler?.looper != null) {
            // Quitting the looper lets checkThread's run return, after the removal above has
            // dropped any queued check.
            checkHandler?.looper?.quit()
        }
        checkHandler = null
        if (floatingView != null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
            if (windowManager != null && windowManager is WindowManager) {
                // Detaches the view synchronously before floatingView is cleared.
                windowManager.removeViewImmediate(floatingView)
            }
        }
        floatingView = null
    }

    /**
     * 设置自定义检测 只有在需要检测自己项目相关的条件时才需要实现
     *
     * @param checker
     */
    fun setChecker(checker: CheckTask?) {
        this.checker = checker
    }

    private fun internalShowFloatingWindow(context: Context): Boolean {
        // When already showing, returns true without adding a second view or a second check
        // schedule.
        if (floatingView != null) {
            return true
        }
        // Only the first show starts the thread, and await blocks the calling thread until
        // checkHandler is assigned.
        if (!startCheck) {
            startCheck = true
            checkThread.start()
            handlerReady.await()
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
        if (null != windowManager) {
            if (windowManager is WindowManager) {
                val layoutParams = configWindowLayoutParams(context)
                // Inflated with a null parent so the window's layoutParams, not a parent's, decide
                // its size.
                floatingView = LayoutInflater.from(context).inflate(R.layout.layouty_floating_view, null)
                if (floatingView != null) {
                    windowManager.addView(floatingView, layoutParams)
                    // The first check is due one minute out, and none is scheduled if the check
                    // handler has been cleared.
                    if (checkHandler != null) {
                        checkHandler?.sendEmptyMessageDelayed(CHECK_TASK, DELAY)
                    }
                }
            } else {
                // If the service is not a WindowManager, no view is created and false is returned.
                return false;
            }
            return true
        } else {
            return false;
        }
    }
}
