package com.ralmenix.talkback.sip.sipua;

/** One SIP proxy address of a profile: the main one or the backup. */
public class ProxySetting {
	public String ip;
	public int port;
	public boolean isBackup;
}
