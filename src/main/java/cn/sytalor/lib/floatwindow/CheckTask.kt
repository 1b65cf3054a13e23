package cn.sytalor.lib.floatwindow

/**
 * Runs on FloatWindowHelper's check thread, one minute after the view appears, then each minute
 * while it stays.
 */
interface CheckTask {
    /**
     *
     * 自定义检测
     *
     *
     * 本检测会在checkHandler线程运行 每60秒运行一次
     * @return 返回的结果只对本次有效（不保存）
     */
    fun check(): Boolean
}
