// Stand-in for the older version's obfuscated Smack (org.b.*), handing on to the served Smack 4.0:
// a message packet; i() is its packet id (a new one for each packet).
package org.b.a.d;

import org.jivesoftware.smack.packet.Message;

public class h extends Message {
    public String i() {
        return getPacketID();
    }
}
