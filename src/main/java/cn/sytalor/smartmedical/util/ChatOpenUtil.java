/*
 * Marks one system message read by setting its delivery status through the system message
 * provider, matching the row by _id.
 */
package cn.sytalor.smartmedical.util;

import android.content.ContentValues;
import android.content.Context;

import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider.SystemMessageConstants;

/**
 * Opening a message: it is marked read.
 */
public class ChatOpenUtil {

	public static void markMessageRead(Context context, String messageId) {
		ContentValues values = new ContentValues();
		values.put(SystemMessageConstants.DELIVERY_STATUS, SystemMessageConstants.DS_SENT_OR_READ);
		// An id that matches no row updates nothing.
		context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "_id=?",
				new String[] { messageId });
	}
}
