package com.ralmenix.talkback;

/**
 * The SIP accounts the engine can run: IMS (the operator's phone network), SPS (the talkback
 * platform) and CLOUD (the talkback platform reached over the internet, with SPS's account).
 * The name is the profile name SipEngine keys its sessions by; the code goes out as the "type" of
 * the sip.state broadcast.
 */
public enum SipType {
	IMS(1, "电话"), SPS(2, "对讲"), CLOUD(3, "云对讲");

	private final int code;
	private final String remark;

	SipType(int code, String remark) {
		this.code = code;
		this.remark = remark;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name();
	}

	public String getRemark() {
		return remark;
	}
}
