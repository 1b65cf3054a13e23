package com.seldeto.hlsip.message.utils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the MsgSeq of outgoing packet headers: a decimal number that goes up by one per packet,
 * starting from a random value so that sequences of separate app runs rarely collide.
 */
public class HeadIdUtils {

    private static final AtomicInteger ID = new AtomicInteger(new Random().nextInt(100000));

    public static String newHeadId() {
        int id = ID.incrementAndGet();
        if (id <= 0) {
            // wrapped around: start again from 1
            ID.compareAndSet(id, 1);
            id = 1;
        }
        return String.valueOf(id);
    }
}
