package com.ralmenix.talkback.sip.sipua;

import org.zoolu.sip.address.NameAddress;

/** What a RegisterAgent reports (SipEngine listens). */
public interface RegisterAgentListener {
	void onUaRegistrationSuccess(RegisterAgent ra, NameAddress target, NameAddress contact, String result);

	void onUaRegistrationFailure(RegisterAgent ra, NameAddress target, NameAddress contact, String result);

	void onMWIUpdate(RegisterAgent ra, boolean vmail, int new_nmsgs, String acc_nmsgs);

	/** The proxy did not answer: true when the listener moved the account to another proxy. */
	boolean onChangeProxy(RegisterAgent ra);
}
