package com.sytalor.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (activity or fragment) only weakly, so pending
 * messages do not keep a closed screen in memory. handleMessage gets the owner, which is null
 * once the owner has been collected.
 */
public abstract class CommAvoidHandlerGC<T> extends Handler {

    private final WeakReference<T> mWeakReference;

    public CommAvoidHandlerGC(T t) {
        super(Looper.getMainLooper());
        mWeakReference = new WeakReference<>(t);
    }

    public T getWeakInstance() {
        return mWeakReference.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        handleMessage(mWeakReference.get(), msg);
    }

    protected abstract void handleMessage(T t, Message msg);
}
