package com.ralmenix.talkback.xml.common;

/** Result codes of the talkback XML replies (ErrorCode and ResultValue of RESULT). */
public enum ErrorCode {
	OK(0, "OK"), BUSY_HERE(486, "Busy Here");

	private final int code;
	private final String value;

	ErrorCode(int code, String value) {
		this.code = code;
		this.value = value;
	}

	public int getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}
