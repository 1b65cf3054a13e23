/*
 * Runs the tasks it is given one after another on its own thread, which owns an Android Looper.
 * run() builds the Handler under handlerLock and wakes any waiters; execute and quit wait for that
 * Handler before posting, so they only work after start() has been called.
 */
package com.ralmenix.codec.looper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * A thread with its own Looper; tasks given to execute run on it in order. quit() ends the loop
 * after the tasks already queued.
 */
public class TaskExecutor extends Thread implements Executor {
    private final Object handlerLock = new Object();
    private Handler handler;
    private boolean running;

    public TaskExecutor() {
        super("LooperExecutor");
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (handlerLock) {
            handler = new Handler();
            running = true;
            handlerLock.notifyAll();
        }
        Log.d("LooperExecutor", "Looper thread started.");
        Looper.loop();
        synchronized (handlerLock) {
            running = false;
            handler = null;
        }
    }

    /**
     * Polls every 100 ms until run() has published the Handler. Returns null when the thread is
     * not alive (never started or already finished) or when the caller is interrupted, in which
     * case the interrupt flag is set again.
     */
    private Handler awaitHandler() {
        synchronized (handlerLock) {
            while (handler == null && isAlive()) {
                try {
                    handlerLock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return handler;
        }
    }

    @Override
    public void execute(Runnable command) {
        Handler h = awaitHandler();
        if (h == null) {
            Log.w("LooperExecutor", "Running looper executor without calling start()");
            return;
        }
        // On the looper thread the task runs at once instead of being queued, so a task submitted
        // from inside another task does not wait behind tasks already queued.
        if (Thread.currentThread() == this) {
            command.run();
        } else {
            h.post(command);
        }
    }

    public boolean isOnLooperThread() {
        return Thread.currentThread() == this;
    }

    public void quit() {
        Handler h = awaitHandler();
        // The quit task is posted behind any tasks already queued, so those run first.
        if (h != null && running) {
            h.post(new LooperQuitTask(this));
        }
    }
}
