// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.provider;

/** The stack's settings. */
public class SipStack {
    /** Log level of the stack (0: none). */
    public static int debug_level = 0;
    /** First retransmission interval of a request over UDP, in ms (T1). */
    public static long retransmission_timeout = 500;
    /** Longest retransmission interval of a non-INVITE request, in ms (T2). */
    public static long max_retransmission_timeout = 4000;
    /** A transaction gives up after this many ms without a final response (64*T1). */
    public static long transaction_timeout = 32000;
    public static String[] default_transport_protocols = {"udp"};
    public static int default_port = 5060;
    /** Registration lifetime asked for, in seconds. */
    public static int default_expires = 3600;
    public static String ua_info = "mjsip-stand-in";
    public static String server_info = "mjsip-stand-in";

    /** Resets the settings (file: a configuration file; this stand-in reads none). */
    public static void init(String file) {
        debug_level = 0;
    }
}
