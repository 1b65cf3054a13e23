/*
 * Holds one SIP account's settings on top of Configure and fills the gaps between them. init
 * derives realm and username from contact_url and turns Configure.NONE into null for the target
 * and file settings. initContactAddress must be called once a SipProvider exists; UserAgent's
 * constructor calls it, and it supplies contact_url and from_url when they were not set.
 */
package com.ralmenix.talkback.sip.sipua;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipStack;
import org.zoolu.tools.Configure;

/** Account profile parameters. */
public class UserAgentProfile extends Configure {

    /** UA jar file */
    static public String ua_jar = "lib/ua.jar";
    /** Contacts list file */
    static public String contacts_file = "contacts.lst";

    public int profileId = 0;

    /**
     * Compared against SipEngine.IMS to choose IMS formatting, and used as the key for
     * SipEngine.sessionMap.
     */
    public String profileName = null;

    public String profileRemark = "";

    public int localport = 5060;

    /**
     * Used as the From address of outgoing MESSAGE requests and for incoming media sessions. When
     * unset it is copied from contact_url.
     */
    public String from_url = null;

    public String contact_url = null;

    public String username = null;

    /**
     * Appended after "@" by UserAgent when a target has no host part.
     */
    public String realm = null;

    public String realm_orig = null;

    public String passwd = null;

    public String qvalue = null;

    public boolean mmtel = false;

    public boolean pub = false;

    /** Whether the UA requires to register this SIP account */
    public boolean do_register = false;

    /** Whether the UA requires to unregister this SIP account */
    public boolean do_unregister = false;

    /** Whether the UA requires to unregister all contacts of this SIP account */
    public boolean do_unregister_all = false;

    public int expires = 3600;

    public long keepalive_time = 0;

    public String call_to = null;

    public int accept_time = -1;

    public int hangup_time = -1;

    public int transfer_time = -1;

    public int re_invite_time = -1;

    public String redirect_to = null;

    public String transfer_to = null;

    public boolean no_offer = false;

    public boolean no_prompt = false;

    public boolean audio = true;

    public boolean video = true;

    public boolean send_tone = false;

    public String send_file = null;

    public String recv_file = null;

    public String outbound_addr = "192.168.1.10";
    public int outbound_port = 5060;

    public String backup_outbound_addr = "192.168.1.10";
    public int backup_outbound_port = 5060;

    public String bindLocalAddress = null;

    public UserAgentProfile() {
        super();
        init();
    }

    public UserAgentProfile(String file) {
        // Loading runs before init so that values read from the file drive the derived realm and
        // username.
        loadFile(file);
        init();
    }

    public void initContactAddress(SipProvider provider) {
        if (contact_url == null) {
            contact_url = "sip:" + username + "@" + provider.getViaAddress();
            if (provider.getPort() != SipStack.default_port) {
                contact_url += ":" + provider.getPort();
            }
        }
        if (from_url == null) {
            from_url = contact_url;
        }
    }

    private void init() {
        // With the no-argument constructor contact_url is still null here, so realm stays null and
        // username becomes "user".
        if (realm == null && contact_url != null) {
            NameAddress contact = new NameAddress(contact_url);
            realm = contact.getAddress().getHost();
        }
        if (username == null) {
            if (contact_url != null) {
                NameAddress contact = new NameAddress(contact_url);
                username = contact.getAddress().getUserName();
            } else {
                username = "user";
            }
        }
        // A value equal to Configure.NONE, in any letter case, means "not set" and is stored as
        // null.
        if (call_to != null && call_to.equalsIgnoreCase(Configure.NONE)) {
            call_to = null;
        }
        if (redirect_to != null && redirect_to.equalsIgnoreCase(Configure.NONE)) {
            redirect_to = null;
        }
        if (transfer_to != null && transfer_to.equalsIgnoreCase(Configure.NONE)) {
            transfer_to = null;
        }
        if (send_file != null && send_file.equalsIgnoreCase(Configure.NONE)) {
            send_file = null;
        }
        if (recv_file != null && recv_file.equalsIgnoreCase(Configure.NONE)) {
            recv_file = null;
        }
    }

    @Override
    protected void parseLine(String line) {
    }

    @Override
    protected String toLines() {
        // Only the contact URL is written out; no other setting appears in the output.
        return contact_url;
    }

}
