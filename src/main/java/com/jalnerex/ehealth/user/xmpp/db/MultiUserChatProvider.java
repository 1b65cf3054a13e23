/*
 * Exposes the multiuserchat SQLite table as a ContentProvider addressed by three URI shapes: the
 * whole table, one row by numeric _id, and rows by packet_id. Each of delete, query and update
 * first matches the URI with URI_MATCHER, then adds the row or packet condition to the caller's
 * where. insert accepts only the table URI and stamps the current account into user_id before
 * checking required columns. The database comes from the ChatDatabaseHelper created in onCreate,
 * and writes notify observers of the URI they were given, which query's cursors listen on.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.db.helper.ChatDatabaseHelper;

import java.util.ArrayList;

public class MultiUserChatProvider extends ContentProvider {
	/**
	 * AUTHORITY is a compile-time constant, so it is already set when this field is initialized
	 * even though it is declared below.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ MultiUserChatProvider.AUTHORITY + "/multiuserchat");

	public static final String AUTHORITY = "cn.sytalor.smartmedical.MultiUserChats";

	private static final String TAG = "MultiUserChatProvider";

	private static final int MESSAGES = 1;

	/**
	 * Built in the static block at the end of the class; an unknown URI yields
	 * UriMatcher.NO_MATCH, which every switch here sends to its default branch and an exception.
	 */
	private static final UriMatcher URI_MATCHER;

	private static final int MESSAGE_ID = 2;

	private static final int MESSAGE_PACKET_ID = 3;

	private SQLiteOpenHelper mOpenHelper;

	private static void infoLog(String log) {
		Log.i(TAG, log);
	}

	public static final class MultiUserChatConstants implements BaseColumns {

		private MultiUserChatConstants() {

		}

		public static final String ROOM_JID = "room_jid";

		public static final String ROOM_NAME = "room_name";

		public static final String JID = "jid";

		public static final String PACKET_ID = "packet_id";

		public static final String MESSAGE = "message";

		public static final String TYPE = "type";

		public static final String DIRECTION = "direction";

		public static final String DELIVERY_STATUS = "delivery_status";

		public static final String DATE = "date";

		public static final String USER_ID = "user_id";

		public static final String TABLE_NAME = "multiuserchat";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.multiuserchat";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.multiuserchat";

		public static final String DEFAULT_SORT_ORDER = "_id ASC";

		/**
		 * Returns a new list on each call with the columns insert will not go without; packet_id
		 * and delivery_status are optional, and user_id always passes because insert sets it
		 * before the check.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(DATE);
			tmpList.add(DIRECTION);
			tmpList.add(USER_ID);
			tmpList.add(ROOM_NAME);
			tmpList.add(TYPE);
			tmpList.add(JID);
			tmpList.add(MESSAGE);
			return tmpList;
		}
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		where = ChatDatabaseHelper.buildWhere(where);
		// The where and its args go through ChatDatabaseHelper before any branch, so the row and
		// packet conditions below are combined with the rewritten clause, not the caller's raw
		// one.
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		int count;
		switch (URI_MATCHER.match(url)) {
		case MESSAGES:
			count = db.delete("multiuserchat", where, whereArgs);
			break;

		case MESSAGE_ID:
			String rowId = url.getPathSegments().get(1);
			count = db.delete(
					"multiuserchat",
					TextUtils.isEmpty(where) ? "_id=" + rowId : "_id="
							+ rowId + " AND (" + where + ')',
					whereArgs);
			break;
		case MESSAGE_PACKET_ID:
			// Index 2 is the text after multiuserchat/packet_id/; sqlEscapeString quotes it and
			// doubles inner quotes, so a packet id ab'c becomes 'ab''c' in the SQL.
			String packetId = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = db.delete(
					"multiuserchat",
					TextUtils.isEmpty(where) ? "packet_id=" + packetId : "packet_id="
							+ packetId + " AND (" + where + ')',
							whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		// Observers of the passed URI are notified even when count is zero.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	@Override
	public String getType(Uri url) {

		int match = URI_MATCHER.match(url);
		switch (match) {
		case MESSAGES:
			return MultiUserChatConstants.CONTENT_TYPE;
		case MESSAGE_ID:
			return MultiUserChatConstants.CONTENT_ITEM_TYPE;
		case MESSAGE_PACKET_ID:
			return MultiUserChatConstants.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {

		// Only the table URI accepts inserts; an item or packet URI is rejected before any values
		// are examined.
		if (URI_MATCHER.match(url) != MESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}

		// Make sure that the fields are all set
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Any user_id the caller supplied is overwritten with XmppOperationUtil.getAccount(), so
		// rows are always tagged with the account reported there.
		values.put(MultiUserChatConstants.USER_ID,
				XmppOperationUtil.getAccount());
		for (String required : MultiUserChatConstants.getRequiredColumns()) {
			if (!values.containsKey(required)) {
				throw new IllegalArgumentException("Missing column: "
						+ required);
			}
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// The date nullColumnHack only matters for an empty values set, which cannot reach this
		// point because user_id is always present.
		long rowId = db.insert(MultiUserChatConstants.TABLE_NAME, "date",
				values);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, so a negative id is
		// turned into an exception here.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		Uri newUrl = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(newUrl, null);
		return newUrl;
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {

		// Only selection is rewritten by ChatDatabaseHelper.buildSelection; selectionArgs are
		// passed through unchanged.
		selection = ChatDatabaseHelper.buildSelection(selection);

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		int match = URI_MATCHER.match(url);

		switch (match) {
		case MESSAGES:
			qBuilder.setTables(MultiUserChatConstants.TABLE_NAME);
			break;
		case MESSAGE_ID:
			qBuilder.setTables(MultiUserChatConstants.TABLE_NAME);
			// SQLiteQueryBuilder ANDs this appended condition with the selection, so a caller's
			// selection can narrow but not widen the single-row match.
			qBuilder.appendWhere(BaseColumns._ID + '=');
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		case MESSAGE_PACKET_ID:
			String packetId = url.getPathSegments().get(2);
			qBuilder.setTables(MultiUserChatConstants.TABLE_NAME);
			qBuilder.appendWhere(MultiUserChatConstants.PACKET_ID + "=");
			// appendWhereEscapeString quotes the packet id the same way sqlEscapeString does in
			// delete and update.
			qBuilder.appendWhereEscapeString(packetId);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Without a caller sort, rows come back oldest first by _id.
		if (TextUtils.isEmpty(sortOrder))
			sortOrder = MultiUserChatConstants.DEFAULT_SORT_ORDER;

		String groupBy = null;
		Cursor ret = qBuilder.query(mOpenHelper.getReadableDatabase(),
				projectionIn, selection, selectionArgs, groupBy, null,
				sortOrder);
		if (ret == null) {
			infoLog("MultiUserChatProvider.query: failed");
		} else {
			// Registering the cursor on url lets it reload when a write calls notifyChange for
			// that URI.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}
		return ret;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {

		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);

		int match = URI_MATCHER.match(url);
		long rowId = 0;
		int count;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
		case MESSAGE_ID:
			// The # pattern ensures digits, but a value beyond the long range makes parseLong
			// throw NumberFormatException.
			rowId = Long.parseLong(url.getPathSegments().get(1));
			// This branch matches on the row id alone with null args; the where and whereArgs
			// prepared above are not applied here.
			count = db.update(MultiUserChatConstants.TABLE_NAME, values,
					BaseColumns._ID + "=" + rowId, null);
			break;
		case MESSAGES:
			count = db.update(MultiUserChatConstants.TABLE_NAME, values, where,
					whereArgs);
			break;
		case MESSAGE_PACKET_ID:
			String packetId = url.getPathSegments().get(2);
			count = db.update(MultiUserChatConstants.TABLE_NAME, values,
					MultiUserChatConstants.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(packetId),
					null);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		// rowId stays 0 except in the MESSAGE_ID branch, so the logged value only identifies a row
		// there.
		infoLog("*** notifyChange() rowId: " + rowId + " url " + url);

		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		// The literal codes 1, 2 and 3 equal MESSAGES, MESSAGE_ID and MESSAGE_PACKET_ID; # matches
		// only digits and * any text within one segment.
		URI_MATCHER.addURI(AUTHORITY, "multiuserchat", 1);
		URI_MATCHER.addURI(AUTHORITY, "multiuserchat/#", 2);
		URI_MATCHER.addURI(AUTHORITY, "multiuserchat/packet_id/*", 3);
	}
}
