// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.tools;

/** Argument checks: each throws IllegalArgumentException with the message when it fails. */
public class Assert {
    public static void hasText(String text, String message) {
        if (text == null || text.trim().length() == 0) throw new IllegalArgumentException(message);
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) throw new IllegalArgumentException(message);
    }
}
