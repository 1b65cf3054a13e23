// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

/** An SDP attribute line "a=name" or "a=name:value". */
public class AttributeField {
    private String name;
    private final String value;

    public AttributeField(String name) {
        this(name, null);
    }

    public AttributeField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Parses the text after "a=". */
    static AttributeField parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new AttributeField(text) : new AttributeField(text.substring(0, colon), text.substring(colon + 1));
    }

    public String getAttributeName() {
        return name;
    }

    public void setAttributeName(String name) {
        this.name = name;
    }

    public String getAttributeValue() {
        return value;
    }

    @Override
    public String toString() {
        return "a=" + name + (value != null ? ":" + value : "") + "\r\n";
    }
}
