// Stand-in for the older version's obfuscated Smack (org.b.*), handing on to the served Smack 4.0:
// au is XMPPException, what a failed XMPP call raises (it carries Smack's own failure).
package org.b.a;

import org.jivesoftware.smack.XMPPException;

public class au extends XMPPException {
    public au(Throwable cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
