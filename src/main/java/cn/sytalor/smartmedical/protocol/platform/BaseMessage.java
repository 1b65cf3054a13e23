/*
 * Base of the request messages: each instance builds a Header at construction holding the saved
 * token and the creation time, and toString shows both.
 */
package cn.sytalor.smartmedical.protocol.platform;

import android.text.TextUtils;

import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseMessage extends cn.sytalor.smartmedical.protocol.Message {
	private Header header = new Header();

	public String toString(){
		return "token:"+header.token+",time_stamp:"+header.time_stamp;
	}

	class Header {
		public Header() {
			super();
			token = PreferenceUtil.getString("TOKEN", "12345678901234567890000");
			if(TextUtils.isEmpty(token)){
				token="12345678901234567890000";
			}
			// The pattern yyyyMMddHHmmss gives a 14-digit local time, taken when the message
			// object is constructed.
			time_stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		}
		String token;
		String time_stamp;
	}
}
