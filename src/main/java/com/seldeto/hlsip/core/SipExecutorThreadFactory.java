package com.seldeto.hlsip.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of SipEngine's executors ("SIP <name> Executor #n") and makes them daemons,
 * so they never keep the process alive.
 */
final class SipExecutorThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    SipExecutorThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "SIP " + name + " Executor #" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
