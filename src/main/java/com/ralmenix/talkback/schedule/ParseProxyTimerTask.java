package com.ralmenix.talkback.schedule;

import com.ralmenix.talkback.sip.sipua.SipEngine;

import java.util.TimerTask;

/** Starts a profile's SIP session again after its proxy address could not be resolved. */
public class ParseProxyTimerTask extends TimerTask {
	private final String profileName;

	public ParseProxyTimerTask(String profileName) {
		this.profileName = profileName;
	}

	@Override
	public void run() {
		SipEngine.getInstance().start(profileName);
	}
}
