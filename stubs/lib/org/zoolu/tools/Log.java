// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.tools;

/** The stack's log: lines go to the JVM's standard output when SipStack.debug_level is above 0. */
public class Log {
    public void println(String line, int level) {
        if (level <= org.zoolu.sip.provider.SipStack.debug_level) System.out.println("sip: " + line);
    }
}
