// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.tools;

import java.util.Timer;
import java.util.TimerTask;

/** The stack's one timer thread (retransmissions, time-outs); canel() stops it and its tasks. */
public class InnerTimerST {
    private static Timer timer;

    public static synchronized void schedule(TimerTask task, long delay) {
        if (timer == null) timer = new Timer("InnerTimerST", true);
        timer.schedule(task, delay);
    }

    public static synchronized void canel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
