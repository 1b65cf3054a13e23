/*
 * Turns a chat message's type code and raw body into the short text shown for it. Media and call
 * types get fixed labels, and prescription and education types get string resources through
 * UserApp. Types 8, 101, 102, 105 and 106 take fields from the ';'-separated body, and unknown
 * types return the body unchanged.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;

public class ChatType {

	public static String getChatTypeString(int type, String body) {
		switch (type) {
		case 2:
			body = "图片";
			break;
		case 1:
			body = "语音";
			break;
		case 3:
			body = "位置";
			break;
		case 4:
			body = "语音聊天";
			break;
		case 5:
			body = "视频聊天";
			break;
		case 6:
			body = "健康数据";
			break;
		case 7:
			body = "视频";
			break;
		case 8:
			// Shows the second ';' field, so "x;A" becomes "已选择A"; a body without ';' throws
			// ArrayIndexOutOfBoundsException.
			body = "已选择"+body.split(";")[1];
			break;
		case 50:
			body = UserApp.getInstance().getString(R.string.chat_msg_make_prescription_completed);
			break;
		case 51://历史处方
			body = UserApp.getInstance().getString(R.string.chat_msg_history_prescription);
			break;
		case 54://健康指导
			body = UserApp.getInstance().getString(R.string.chat_msg_health_education);
			break;
		case 200://审方通过
			body = UserApp.getInstance().getResources().getString(R.string.chat_msg_rx_passed_verify);
			break;
		case 106:
			String[] infos = body.split(";");
			final String FLAG_STATIC_MSG = "12";
			// Needs at least 10 fields, with the flag in field 1 and the doctor's name in field 5;
			// a shorter body is returned unchanged.
			if (infos.length >= 10) {
				String flag = infos[1];
				String docName = infos[5];
				if (FLAG_STATIC_MSG.equals(flag)) {
					if (infos.length >= 11) {
						try {
							// Field 10 is the queue length, and the wait is two minutes per
							// person, so 3 gives 6 minutes; a non-numeric value falls back to the
							// wait-patiently text.
							int queueNum = Integer.valueOf(infos[10]);
							body = String.format("已为您安排了%s医生，当前有%s人排队，预计%s分钟", docName, queueNum, queueNum * 2);
						} catch (Exception e) {
							e.printStackTrace();
							body = String.format("已为您安排了%s医生，请耐心等候", docName);
						}
					} else {
						body = String.format("已为您安排了%s医生，请耐心等候", docName);
					}
				} else {
					body = String.format("已为您安排了%s医生", docName);
				}
			}
			break;
		case 101:
			String[] infos_call = body.split(";");
			// Needs at least 9 fields and shows field 3; otherwise the raw body is kept.
			if (infos_call.length >= 9) {
				body = infos_call[3];
			}
			break;
		case 102:
		case 105:
			String[] infos_by_call = body.split(";");
			// Both types need at least 5 fields and show field 3.
			if (infos_by_call.length >= 5) {
				body = infos_by_call[3];
			}
			break;
		}
		return body;
	}
}
