/*
 * Handles two talkback broadcasts against the contact and chat content providers. A call-end
 * broadcast becomes a chat-record row inserted through ChatProvider, and the contact's last
 * message and date in ContactProvider are refreshed to match. A data-query broadcast looks up the
 * contact's alias and avatar and answers with a result broadcast limited to this app's package.
 * Both paths find the contact by matching the bare "number" extra against stored jids up to the
 * '@'.
 */
package cn.sytalor.smartmedical.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.util.LogUtil;

public class TalkbackReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if (action.equals("com.ralmenix.talkback.action.IM_CALL_END")) { // IM通话结束
			
			LogUtil.debug("TalkbackReceiver", "IM通话结束");
			String jid = intent.getStringExtra("number");
			int talkbackType = intent.getIntExtra("talkbackType", 1);
			boolean isIncoming = intent.getBooleanExtra("isIncoming", false);
			boolean calloffReason = intent.getBooleanExtra("calloffReason", false);
			int base = intent.getIntExtra("base", 0);
			
			// A base of 0 ends handling before any lookup, so no record is written for it.
			if (base == 0) {
				return;
			}
			
			String type = "";
			if (talkbackType == 1) {
				type = "视频聊天";
			} else {
				type = "语音聊天";
			}
			
			String text = "";
			// When calloffReason is true the text carries the duration, so talkbackType 1 with
			// base 42 gives "视频聊天:42s"; when false it gets the "未接通" text with no seconds.
			if (calloffReason) {
				text = type + ":" + base + "s";
			} else {
				text = type + " 未接通";
			}
			
			// Appending "@%" makes number "1001" match jids such as "1001@host"; only the first
			// matching row is used, and its full jid keys both the insert and the update.
			Cursor cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid like ? ", new String[]{jid + "@%"}, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String myJid = cursor.getString(cursor.getColumnIndexOrThrow("jid"));
				
				long date = System.currentTimeMillis();
				
				ContentValues values = new ContentValues();
				values.put("type", talkbackType == 1 ? 5 : 4); // 5:视频 4:音频
				values.put("jid", myJid);
				values.put("direction", isIncoming ? 0 : 1); // 对方:0 发出:1
				values.put("message", text);
				// Only an incoming call without calloffReason gets delivery_status 0; outgoing
				// calls and incoming calls with calloffReason get 1.
				if (isIncoming && !calloffReason) {
					values.put("delivery_status", 0);
				} else {
					values.put("delivery_status", 1);
				}
				values.put("date", date);
				// packet_id reuses the same millisecond timestamp as date, stored as a string.
				values.put("packet_id", String.valueOf(date));
				
				context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	
				// 更新最后一条聊天内容
				ContentValues lastMsgValues = new ContentValues();
				lastMsgValues.put("last_message", text);
				lastMsgValues.put("last_date", date);
				// The update matches the exact full jid from the lookup, not the LIKE pattern.
				context.getContentResolver().update(ContactProvider.CONTENT_URI, lastMsgValues, "jid = ? ", new String[]{myJid});
			}
			
			cursor.close();
			
		} else if (action.equals("com.ralmenix.talkback.action.IM_DATA_QUERY")) { // 查询IM资料
			
			LogUtil.debug("TalkbackReceiver", "查询IM资料");
			String jid = intent.getStringExtra("number");
			if (TextUtils.isEmpty(jid)) {
				LogUtil.debug("TalkbackReceiver", "查询IM资料 number 为空");
			} else {
				Cursor cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid like ? ", new String[]{jid + "@%"}, null);
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					String nickName = cursor.getString(cursor.getColumnIndex("alias"));
					String logoUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
					LogUtil.info("TalkbackReceiver", "对讲头像地址：" + logoUrl);
					Intent actionIntent = new Intent("com.ralmenix.talkback.action.IM_DATA_RESULT");
					actionIntent.putExtra("number", jid);
					actionIntent.putExtra("nickName", nickName);
					actionIntent.putExtra("logoUrl", logoUrl);
					// setPackage limits delivery of the result to receivers in this app's own
					// package.
					actionIntent.setPackage(context.getPackageName());
					context.sendBroadcast(actionIntent);
				} else {
					// With no matching contact a reply is still sent, with the fixed "未知" nickname
					// and an empty logo URL, so every non-empty number gets an answer.
					Intent actionIntent = new Intent("com.ralmenix.talkback.action.IM_DATA_RESULT");
					actionIntent.putExtra("number", jid);
					actionIntent.putExtra("nickName", "未知");
					actionIntent.putExtra("logoUrl", "");
					actionIntent.setPackage(context.getPackageName());
					context.sendBroadcast(actionIntent);
				}
				cursor.close();
			}
		}
	}
}
