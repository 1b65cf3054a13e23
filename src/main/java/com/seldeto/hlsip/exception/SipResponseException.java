/*
 * Checked exception carrying an error response code, which is exposed by a getter and prefixed
 * onto the toString output.
 */
package com.seldeto.hlsip.exception;

/**
 * 错误回复
 * 
 */
public class SipResponseException extends SipException {

	private String respCode;

	public SipResponseException(String code) {
		respCode = code;
	}

	public String getExceptionRespCode() {
		return respCode;
	}

	@Override
	public String toString() {
		// For code "404" the output starts with "[CODE: 404] " followed by the default exception
		// text.
		return String.format("[CODE: %s] %s", respCode, super.toString());
	}
}
