/*
 * Initializes the client with an Android context whenever this task is run, by calling the static
 * initializeInternal.
 */
package com.ralmenix.codec.rtc;

import android.content.Context;

/**
 * init.
 */
class InitRunnable implements Runnable {
    final PeerConnectionClient client;
    final Context context;

    InitRunnable(PeerConnectionClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        PeerConnectionClient.initializeInternal(client, context);
    }
}
