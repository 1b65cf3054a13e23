// Stand-in for the older version's obfuscated Smack (org.b.*), handing on to the served Smack 4.0:
// a vCard (XEP-0054); b() is its avatar's bytes, or null.
package org.b.b.h;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class bb extends VCard {
    public byte[] b() {
        return getAvatar();
    }
}
