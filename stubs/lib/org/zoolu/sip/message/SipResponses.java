// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.message;

/** Reason phrases of the SIP response codes the stack sends. */
public class SipResponses {
    public static String reasonOf(int code) {
        switch (code) {
            case 100: return "Trying";
            case 180: return "Ringing";
            case 181: return "Call Is Being Forwarded";
            case 183: return "Session Progress";
            case 200: return "OK";
            case 202: return "Accepted";
            case 302: return "Moved Temporarily";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 408: return "Request Timeout";
            case 480: return "Temporarily Unavailable";
            case 481: return "Call/Transaction Does Not Exist";
            case 486: return "Busy Here";
            case 487: return "Request Terminated";
            case 488: return "Not Acceptable Here";
            case 500: return "Server Internal Error";
            case 603: return "Decline";
            default:
                return code < 200 ? "Session Progress" : code < 300 ? "OK" : code < 400 ? "Redirection"
                        : code < 500 ? "Client Error" : code < 600 ? "Server Error" : "Global Failure";
        }
    }
}
