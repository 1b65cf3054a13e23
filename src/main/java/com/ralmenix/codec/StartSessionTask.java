/*
 * Runs on the session's executor to build a CallConfig from the media parameters and start the
 * call. An interruption while startCall waits for the local description is printed and swallowed.
 */
package com.ralmenix.codec;

import com.ralmenix.codec.rtc.CallConfig;

class StartSessionTask implements Runnable {
    final WebrtcSession owner;
    final MediaParameter parameter;

    StartSessionTask(WebrtcSession owner, MediaParameter mediaParameter) {
        this.owner = owner;
        parameter = mediaParameter;
    }

    @Override
    public void run() {
        try {
            CallConfig cc = owner.createCallConfig(parameter);
            owner.startCall(cc);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
