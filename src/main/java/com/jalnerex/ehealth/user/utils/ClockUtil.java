/*
 * Runs a once-per-second countdown on a java.util.Timer and reports it through a Callback, posting
 * every callback through MainHandler. startTask resets the count and starts ticking. Each tick
 * lowers the count and reports the seconds left, and at zero the task sends resetStatus and stops
 * itself. cancelTask and onDestroy stop it early, and all shared state changes under the instance
 * lock.
 */
package com.jalnerex.ehealth.user.utils;

import com.jalnerex.ehealth.commonlib.utils.MainHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description 倒计时工具类
 */
public class ClockUtil {
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * clockCount is the starting value. currentCount is the value left and is refilled from
     * clockCount by cancelTask, which startTask always calls first.
     */
    private int clockCount;
    private int currentCount;
    private ClockUtil.Callback mCallback;


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public ClockUtil(int clockCount, ClockUtil.Callback callback) {
        this.clockCount = clockCount;
        mCallback = callback;
    }

    public synchronized void cancelTask() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer = null;
        mTimerTask = null;
        currentCount = clockCount;
    }

    public synchronized void startTask() {
        cancelTask();
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.startClock();
                }
            }
        });
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ClockUtil.this) {
                    // A tick from a timer that has since been replaced does nothing.
                    if (mTimerTask != this) {
                        return;
                    }
                    currentCount -= 1;
                    if (currentCount > 0) {
                        // The value is copied under the lock because the posted Runnable runs
                        // later, after currentCount may have changed.
                        int temp = currentCount;
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.setClock(temp);
                                }
                            }
                        });
                    } else {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.resetStatus();
                                }
                            }
                        });
                        cancelTask();
                    }
                }
            }
        };
        // There is no initial delay, so the first tick fires at once. With clockCount 3,
        // setClock(2) comes immediately, setClock(1) a second later, then resetStatus. setClock
        // never receives 3 itself.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void onDestroy() {
        cancelTask();
        // Clearing the callback makes Runnables that are already posted skip their call.
        mCallback = null;
    }

    public interface Callback {
        void startClock();

        void setClock(int second);

        void resetStatus();
    }
}
