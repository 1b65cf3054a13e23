/*
 * Executor task that tears the session down by running its dispose2 method.
 */
package com.ralmenix.codec;

class StopSessionTask implements Runnable {
    final WebrtcSession owner;

    StopSessionTask(WebrtcSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dispose2();
    }
}
