package cn.sytalor.smartmedical;

import android.content.Context;

import cn.sytalor.smartmedical.util.LogUtil;

/**
 * The process's handler of uncaught exceptions: logs the crash, has MyService keep a report, and
 * hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private MyService service;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MyService service) {
        this.context = context;
        this.service = service;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.error("CrashHandler", thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        service.saveCrash(context, ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
