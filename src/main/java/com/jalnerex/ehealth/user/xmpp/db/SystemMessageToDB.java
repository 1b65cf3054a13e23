/*
 * Inserts system-message rows into SystemMessageProvider through the XMPPService's ContentResolver
 * and reads back the _id of the first row that provider returns.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

public class SystemMessageToDB {
	private ContentResolver mContentResolver;

	XMPPService mService;

	public SystemMessageToDB(XMPPService service) {
		mService = service;
		newContentResolver();
	}

	public void newContentResolver() {
		mContentResolver = mService.getContentResolver();
	}

	public void addSystemMessageToDB(int type, String title, String message,
			int deliveryStatus, long date, String tagId) {
		// Fetched again from the service if the resolver has been cleared.
		if (mContentResolver == null)
			newContentResolver();
		// user_id is not put here because the provider's insert sets it; the required columns are
		// date, user_id, type and message, and message counts as present even when null.
		ContentValues values = new ContentValues();
		values.put(SystemMessageProvider.SystemMessageConstants.TYPE,
				type);
		values.put(
				SystemMessageProvider.SystemMessageConstants.MESSAGE,
				message);
		values.put(
				SystemMessageProvider.SystemMessageConstants.DELIVERY_STATUS,
				deliveryStatus);
		values.put(SystemMessageProvider.SystemMessageConstants.DATE, date);
		values.put(SystemMessageProvider.SystemMessageConstants.TITLE, title);
		values.put(SystemMessageProvider.SystemMessageConstants.TAG_ID, tagId);

		mContentResolver.insert(SystemMessageProvider.CONTENT_URI, values);
	}

	/**
	 * With a null sort order the provider sorts _id DESC, so this returns the largest returned _id
	 * as text, e.g. 42 gives "42", or "" when there are no rows.
	 */
	public String querySystemId() {
		Cursor c = mContentResolver.query(
				SystemMessageProvider.CONTENT_URI, null, null, null, null);

		String systemId = "";
		if (c.moveToFirst()) {
			systemId = systemId
					+ c.getInt(c
							.getColumnIndex(SystemMessageProvider.SystemMessageConstants._ID));
			
		}
		c.close();
		return systemId;
	}
}
