/*
 * Calls the client's setup when run, so setup happens on whichever thread executes this task.
 */
package com.ralmenix.codec.rtc;

/**
 * Call PeerConnectionClient.setup.
 *
 */
class SetupRunnable implements Runnable {
    final PeerConnectionClient client;

    SetupRunnable(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.setup();
    }
}
