/*
 * Static string helpers: classifying a call from the shape of its number, cutting a 21-character
 * number to 20, formatting milliseconds as hh:mm:ss, URL encoding and decoding, charset
 * reinterpretation, and emptiness checks. isEmpty and isNotEmpty URL-decode first, so an encoded
 * blank such as "%20" or "+" counts as empty.
 */
package com.ralmenix.iit.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CommonUtil {
	/**
	 * 根据数据判断是智能门前机和大区门铃的方法
	 * 
	 * @param data
	 * @return callType
	 * */
	public static int checkCallType(String data) {
		// Only numbers of 20 or 21 characters are classified, by their character at index 11: '1'
		// gives 2, '6' gives 4, anything else gives 3; other lengths give 1.
		int callType = 1;
		if (data.length() == 21 || data.length() == 20) {
			if (data.charAt(11) == '1')
				callType = 2;
			else if (data.charAt(11) == '6')
				callType = 4;
			else
				callType = 3;
		}
		return callType;
	}

	public static String subHhtNumber(String data) {
		// The last character of a 21-character number is dropped so it matches the 20-character
		// form; other lengths are returned unchanged.
		if (data.length() == 21) {
			data = data.substring(0, data.length() - 1);
		}
		return data;
	}

	/**
	 * 解析多媒体时长，返回小时、分钟、秒钟
	 * 
	 * @param duration
	 *            持续时间：毫秒
	 */
	public static String getTimeString(long duration) {
		String timeString;
		if (duration <= 0) {
			timeString = String.format("00:00:00");
		} else {
			// Example: 3725000 ms is 3725 s, which gives "01:02:05"; hours do not wrap at 24, so
			// 100 hours gives "100:00:00".
			long time = duration / 1000;
			long hour = time / 3600;
			long minute = (time % 3600) / 60;
			long second = (time % 3600) % 60;
			timeString = String.format("%02d:%02d:%02d", hour, minute, second);
		}

		return timeString;
	}

	public static boolean isEmpty(String str) {
		if (decodeForCheck(str).length() == 0)
			return true;
		else
			return false;
	}

	public static boolean isEmptyOrnull(String str) {
		if (null == str || str.trim().length() == 0)
			return true;
		else
			return false;
	}

	public static boolean isNotEmpty(String str) {
		if (decodeForCheck(str).length() == 0)
			return false;
		else
			return true;
	}

	/**
	 * URLDecoder throws IllegalArgumentException on a malformed escape such as "%zz", and then the
	 * raw string, trimmed, is checked instead.
	 */
	private static String decodeForCheck(String str) {
		try {
			return decodeUTF8(str);
		} catch (IllegalArgumentException e) {
			return str.trim();
		}
	}

	public static String decodeUTF8(String value) {
		if (value != null) {
			try {
				value = URLDecoder.decode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		if (value == null)
			return "";
		else
			return value.trim();
	}

	public static String encodeUTF8(String value) {
		if (value != null) {
			try {
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		if (value == null)
			return "";
		else
			return value.trim();
	}

	public static String convertToUTF8(String value) {
		if (value != null) {
			try {
				// Reads text whose bytes were decoded as ISO-8859-1 again as UTF-8; like the other
				// converters, it gives "" for null and trims the result.
				value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		if (value == null)
			return "";
		else
			return value.trim();
	}

	public static boolean isBlank(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		} else {
			return false;
		}
	}
}
