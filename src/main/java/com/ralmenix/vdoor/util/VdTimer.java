/*
 * Runs one shared one-second countdown and calls back once it has gone past zero. startTimer
 * always cancels any running countdown first, so a new start replaces the old one instead of
 * running alongside it. cancelTimer stops both the timer and the task and clears the running flag.
 */
package com.ralmenix.vdoor.util;

import java.util.Timer;
import java.util.TimerTask;

public class VdTimer {
    private static final String TAG = "VdTimer";
    private static VdTimer intance;
    private boolean isRunning = false;

    private Timer mTimer;
    private TimerTask mTask;
    private TimerCallBack mTimerCallBack;

    private int mCount = 0;

    public interface TimerCallBack{
        void finish();
    }

    private VdTimer(){

    }

    public static VdTimer getIntance(){
        if (intance == null){
            intance = new VdTimer();
        }
        return intance;
    }

    /**
     * 开启计时，是任务归零
     * @param second
     * @param timerCallBack
     */
    public void startTimer(int second, TimerCallBack timerCallBack){
        VdLog.i(TAG, "开始计时");
        cancelTimer();
        isRunning = true;
        mCount = second;
        mTimerCallBack = timerCallBack;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mCount--;
                VdLog.i(TAG, "当前计时：" + mCount);
                // The first tick runs at once, so with second = 3 the count reads 2, 1, 0, -1.
                // finish is then called about three seconds after the start, on the timer's
                // background thread.
                if (mCount < 0){
                    cancelTimer();
                    if (mTimerCallBack != null)
                        mTimerCallBack.finish();
                }
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * 取消计时
     */
    public void cancelTimer(){
        isRunning = false;
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null){
            mTask.cancel();
            mTask = null;
        }
    }

    public boolean isRunning(){
        return isRunning;
    }
}
