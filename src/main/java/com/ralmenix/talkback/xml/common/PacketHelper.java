/*
 * Reads a message's MsgType from raw XML without parsing it, and maps request type names to
 * response names.
 */
package com.ralmenix.talkback.xml.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PacketHelper {

	/**
	 * 获取消息类型
	 */
	public static String getMessageType(String xml) {
		// Only word characters are captured. When the attribute is absent, the method returns "",
		// not null.
		String regex = "MsgType=\"(\\w*)\"";
		Matcher m = Pattern.compile(regex).matcher(xml);
		if (m.find()) {
			return m.group(1);
		} else {
			return "";
		}
	}

	/**
	 * 获取响应消息类型
	 */
	public static String getRspMessageType(String requestMessageType) {
		if (requestMessageType == null || requestMessageType.equals("")) {
			return null;
		} else {
			// Every "_REQ" occurrence is replaced, e.g. "LOGIN_REQ" becomes "LOGIN_RSP".
			return requestMessageType.replace("_REQ", "_RSP");
		}
	}

	/**
	 * 是不是请求消息
	 */
	public static boolean isRequest(String msgType) {
		return msgType.endsWith("_REQ");
	}
}
