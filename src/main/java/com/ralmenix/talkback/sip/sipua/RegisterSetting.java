package com.ralmenix.talkback.sip.sipua;

import org.zoolu.sip.provider.SipProvider;

/** The arguments a session's RegisterAgent was made with, to make it again on another proxy. */
public class RegisterSetting {
	public int agentType;
	public SipProvider sip_provider;
	public String target_url;
	public String contact_url;
	public String username;
	public String realm;
	public String passwd;
	public RegisterAgentListener listener;
	public UserAgentProfile user_profile;
	public String qvalue;
	public String icsi;
	public boolean pub;
	public int expire_time;
}
