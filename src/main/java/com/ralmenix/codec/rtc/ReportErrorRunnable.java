/*
 * Passes an error message to the client's event listener at most once. The first run sets isError,
 * and later runs do nothing while it stays set.
 */
package com.ralmenix.codec.rtc;

/**
 * Report error.
 *
 */
class ReportErrorRunnable implements Runnable {
    final PeerConnectionClient client;
    final String message;

    ReportErrorRunnable(PeerConnectionClient client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        if (!client.isError) {
            client.events.onError(message);
            client.isError = true;
        }
    }
}
