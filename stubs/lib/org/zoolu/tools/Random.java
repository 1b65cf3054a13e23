// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.tools;

import java.security.SecureRandom;

/** Random strings for SIP tags, branches, Call-IDs and SDP session ids. */
public class Random {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A string of len decimal digits, not starting with 0. */
    public static String nextNumString(int len) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) ('1' + RANDOM.nextInt(9)));
        while (sb.length() < len) sb.append((char) ('0' + RANDOM.nextInt(10)));
        return sb.toString();
    }

    /** A string of len hexadecimal digits. */
    public static String nextHexString(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }
}
