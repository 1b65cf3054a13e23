// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.tools;

/** Reads a string word by word (words are separated by white space). */
public class Parser {
    private final String str;
    private int index;

    public Parser(String str) {
        this.str = str;
    }

    private void skipWhite() {
        while (index < str.length() && Character.isWhitespace(str.charAt(index))) index++;
    }

    /** Skips the next word. */
    public Parser skipString() {
        getString();
        return this;
    }

    /** The next word ("" at the end). */
    public String getString() {
        skipWhite();
        int begin = index;
        while (index < str.length() && !Character.isWhitespace(str.charAt(index))) index++;
        return str.substring(begin, index);
    }
}
