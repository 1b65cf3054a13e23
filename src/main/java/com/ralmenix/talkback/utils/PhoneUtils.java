/*
 * Static helpers for SIP phone numbers and server addresses. getRawPhoneNum pulls a number out of
 * a comma-separated list of <tel:...> or <sip:...@host> entries, and getDisplayPhoneNum builds on
 * it to drop +86 and restore a leading 0. parseProxyAddress adds a literal IP straight to the
 * proxy list, or resolves a host name on a ParseProxyWorker thread while the caller blocks for up
 * to two seconds. The other methods check IPs and strings and rewrite a platform URL with a prefix
 * taken from the number.
 */
package com.ralmenix.talkback.utils;

import com.ralmenix.talkback.sip.sipua.ParseProxyWorker;
import com.ralmenix.talkback.sip.sipua.ProxySetting;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

	public static final String TAG = "PhoneUtils";

	/**
	 * 获取显示号码
	 */
	public static String getDisplayPhoneNum(String phoneNum) {
		String raw = getRawPhoneNum(phoneNum);
		// +86 is stripped only from results shorter than 22 characters. A result of 9 to 11
		// characters that starts with neither 1 nor 0 gains a leading 0, e.g. "7551234567" becomes
		// "07551234567".
		if (raw.length() < 22) {
			raw = raw.replace("+86", "");
		}

		if (raw.length() >= 9 && raw.length() <= 11 && !raw.startsWith("1")
				&& !raw.startsWith("0")) {
			raw = "0" + raw;
		}
		return raw;
	}

	/**
	 * 获取呼叫IP或手机号码
	 * 
	 * @param phoneNum
	 *            <tel:号码>或<sip:号码@地址>等格式
	 * @return 纯号码格式
	 */
	public static String getRawPhoneNum(String phoneNum) {
		Logger.d(TAG, "getRawPhoneNum before:" + phoneNum);

		String raw = "";
		String tels[] = phoneNum.split(",");
		// The first <tel:> entry ends the loop. Every other entry overwrites raw, so if there is
		// no tel entry the last entry decides. For a plain entry, raw becomes the whole input
		// string, not just that entry.
		for (String tel : tels) {
			if (tel.indexOf("<tel:") > -1) {
				// The entry must contain a ">" after the tag, or substring throws. Parameters
				// after ";" are cut off.
				raw = tel.substring(tel.indexOf("<tel:") + 5, tel.indexOf(">"));
				int idx = raw.indexOf(";");
				if (idx > -1) {
					raw = raw.substring(0, idx);
				}
				break;
			} else if (tel.indexOf("<sip:") >= 0) {
				raw = tel.substring(tel.indexOf("<sip:") + 5, tel.indexOf(">"));
				int idx = raw.indexOf(";");
				if (idx > -1) {
					raw = raw.substring(0, idx);
				}
				idx = raw.indexOf("@");
				if (idx > -1) {
					raw = raw.substring(0, idx);
				}
			} else {
				raw = phoneNum;
			}
		}

		Logger.d(TAG, "getRawPhoneNum after:" + raw);
		return raw;
	}

	// 是否为对讲机号码
	public static boolean isTalkback(String phoneNum) {
		return phoneNum.startsWith("+86");
	}

	// 检查Ip地址格式是否正确
	public static boolean isVaildIp(String ip) {
		// Each octet is 0-255 with no leading zeros, or "*" as a wildcard, so "192.168.*.*"
		// matches.
		String regex = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
		return Pattern.compile(regex).matcher(ip).matches();
	}

	// 解析代理服务器地址
	public static boolean parseProxyAddress(ArrayList<ProxySetting> proxyList,
			String addr, int port, boolean isBackup) {
		addr = addr.trim();
		// Ip检查是否合法
		if (isVaildIp(addr)) {
			ProxySetting p = new ProxySetting();
			p.ip = addr;
			p.port = port;
			p.isBackup = isBackup;
			proxyList.add(p);
			Logger.d(TAG, String.format("添加代理服务器地址[%d][%s][%s:%d]",
					proxyList.size() - 1, p.isBackup ? "备用" : "主用", p.ip,
					p.port));
		} else {
			Logger.d(TAG, "正在解析域名" + addr);
			// 如果为域名,开启域名解析
			CountDownLatch waitLatch = new CountDownLatch(1);
			// The worker gets the current list size along with the address, port and backup flag.
			ParseProxyWorker resovler = new ParseProxyWorker(waitLatch, addr,
					port, isBackup, proxyList.size());
			resovler.start();
			try {
				waitLatch.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The worker is shut down even if it did not finish in time. Any list it already holds
			// is still added, so the list can grow while the method returns false.
			resovler.shutdown();
			if (resovler.getList() != null) {
				proxyList.addAll(resovler.getList());
				Logger.d(TAG, "解析域名成功");
			}
			// A count above zero means the two-second wait ran out or was interrupted before the
			// worker released the latch.
			if (waitLatch.getCount() > 0) {
				Logger.d(TAG, "解析域名失败");
				return false;
			}
		}
		return true;
	}

	// 检查地址是否为域名(不含IP地址)
	public static boolean isDomainUrl(String content) {
		String IPV4_PATTERN = "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])";

		Pattern p = Pattern.compile(IPV4_PATTERN);

		Matcher m = p.matcher(content);
		if (m.find())
			return false;// 此当前为ip
		else
			return true;// 为域名
	}

	// 转换平台地址
	public static String translatePlatformUrl(String phoneNum, String url) {
		if (isDomainUrl(url)) {
			String q = phoneNum;
			if (phoneNum.startsWith("0")) {
				q = phoneNum.substring(1);
			}
			// Example: "0898..." gives "898" and "0755..." gives "75". The number needs at least
			// two characters after one leading 0 is dropped.
			String sub = (q.startsWith("898")) ? "898" : q.substring(0, 2);
			String beforeStr = url.toLowerCase();
			int index = 0;
			if (beforeStr.indexOf("www") > -1) {
				index = beforeStr.indexOf("www.") + 4;
			} else if (beforeStr.indexOf("://") > -1) {
				index = beforeStr.indexOf("://") + 3;
			}
			beforeStr = url.substring(0, index);
			String endStr = url.substring(index);
			return beforeStr + sub + "." + endStr;
		} else
			return url;
	}

	/**
	 * 检查字符串
	 * 
	 * @return 如果为空,则返回true
	 */
	public static boolean isBlank(String str) {
		return (str == null || "".equals(str.trim()));
	}

	/**
	 * 检查字符串是否为数字
	 */
	public static boolean isNumeric(String str) {
		if (isBlank(str)) {
			return false;
		}
		int sz = str.length();
		// Character.isDigit also accepts non-ASCII Unicode digits. Signs, spaces and decimal
		// points fail.
		for (int i = sz; --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
