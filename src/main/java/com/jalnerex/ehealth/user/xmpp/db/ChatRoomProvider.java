/*
 * Exposes the chat rooms table of the shared chat database as a content provider: the table URI
 * acts on the rows that match a selection, and the table URI plus a row id acts on one row.
 * onCreate builds the helper that every operation opens the database through. Selections pass
 * through ChatDatabaseHelper before use, and inserts stamp the current XMPP account into user_id.
 * Each delete and each successful insert broadcasts a change on CONTENT_URI at once, while update
 * broadcasts on the URI it was given, with no throttling and even when no row changed.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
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

public class ChatRoomProvider extends ContentProvider {
	public static final String AUTHORITY = "cn.sytalor.smartmedical.ChatRooms";
	/**
	 * Base URI for the table; appending a row id gives the single-row form that is matched as
	 * CHATROOMS_ID.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + '/' + ChatRoomConstants.TABLE_NAME);
	private static final String TAG = "ChatRoomProvider";
	private static final UriMatcher URI_MATCHER;
	private static final int CHATROOMS = 1;
	private static final int CHATROOMS_ID = 2;

	static {
		URI_MATCHER= new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, ChatRoomConstants.TABLE_NAME, CHATROOMS);
		// '*' matches any single segment, so the id branches below parse it with Long.parseLong,
		// which throws NumberFormatException for text that is not a whole number.
		URI_MATCHER.addURI(AUTHORITY, ChatRoomConstants.TABLE_NAME + "/*", CHATROOMS_ID);
	}

	private SQLiteOpenHelper mOpenHelper;

	public ChatRoomProvider() {}

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		selection = ChatDatabaseHelper.buildWhere(selection);
		selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
		int match = URI_MATCHER.match(uri);
		int count = 0;
		String pid = null;
		switch(match) {
			case CHATROOMS:
				count = db.delete(ChatRoomConstants.TABLE_NAME, selection, selectionArgs);
				break;
			case CHATROOMS_ID:
				// the path segment is matched by "*", so only accept a numeric id in the where clause
				pid = String.valueOf(Long.parseLong(uri.getPathSegments().get(1)));
				// Wraps the caller's selection in parentheses after AND so it cannot widen the
				// delete past the given row.
				if(TextUtils.isEmpty(selection))
					selection = (new StringBuilder()).append(ChatRoomConstants._ID).append("=").append(pid).toString();
				else
					selection = (new StringBuilder()).append(ChatRoomConstants._ID).append("=").append(pid).append(" AND (").append(selection).append(")").toString();
				count = db.delete(ChatRoomConstants.TABLE_NAME, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException((new StringBuilder()).append("Cannot delete from URL: ").append(uri).toString());
		}
		// Broadcasts even when no row matched.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	public String getType(Uri uri)
	{
		int match = URI_MATCHER.match(uri);
		switch(match) {
			case CHATROOMS:
				return ChatRoomConstants.CONTENT_TYPE;
			case CHATROOMS_ID:
				// Same string as ChatRoomConstants.CONTENT_ITEM_TYPE.
				return "vnd.android.cursor.item/vnd.smartmedical.chatrooms";
			default:
				throw new IllegalArgumentException("Unknown URL");
		}
	}

	public Uri insert(Uri uri, ContentValues initialValues)
	{
		if (URI_MATCHER.match(uri) != CHATROOMS) {
			throw new IllegalArgumentException((new StringBuilder()).append("Cannot insert into URL: ").append(uri)
				.toString());
		} else {
			// Copies the values so that adding user_id leaves the caller's object unchanged; null
			// input becomes an empty set.
			ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
			// Replaces any user_id the caller gave with the current account; the key is then
			// present, so only name and jid can fail the check below.
			values.put(ChatRoomConstants.USER_ID, XmppOperationUtil.getAccount());
			for (String colName : ChatRoomConstants.getRequiredColumns()) {
				if (values.containsKey(colName) == false) {
					throw new IllegalArgumentException("Missing column: " + colName);
				}
			}

			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			// No null-column hack is passed; values always holds user_id, so SQLite never sees an
			// empty insert.
			long rowId = db.insert(ChatRoomConstants.TABLE_NAME, null, values);

			// SQLiteDatabase.insert returns -1 on failure; a new row id becomes CONTENT_URI/id,
			// which matches CHATROOMS_ID.
			if (rowId >= 0) {
				Uri insertUri= ContentUris.withAppendedId(CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
				return insertUri;
			} else {
				throw new SQLException((new StringBuilder()).append("Failed to insert row into ").append(uri)
					.toString());
			}
		}
	}

	public boolean onCreate()
	{
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		selection = ChatDatabaseHelper.buildSelection(selection);
		Cursor cursor;
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		int match = URI_MATCHER.match(uri);
		switch (match) {
			case CHATROOMS:
				qBuilder.setTables(ChatRoomConstants.TABLE_NAME);
				break;
			case CHATROOMS_ID:
				qBuilder.setTables(ChatRoomConstants.TABLE_NAME);
				qBuilder.appendWhere(ChatRoomConstants._ID + '=');
				// appendWhere adds the text unescaped, so the segment is parsed to a long first;
				// the builder then joins _id=N to the caller's selection.
				qBuilder.appendWhere(String.valueOf(Long.parseLong(uri.getPathSegments().get(1))));
				break;
			default:
				throw new IllegalArgumentException((new StringBuilder()).append("Unknown URL ").append(uri)
						.toString());
		}

		String orderBy= null;
		// The oldest-first default (_id ASC) applies only to the full-table URI; a single-row
		// query keeps the sortOrder it was given.
		if(TextUtils.isEmpty(sortOrder) && match == CHATROOMS) {
			orderBy= ChatRoomConstants.DEFAULT_SORT_ORDER;
		} else {
			orderBy= sortOrder;
		}
		SQLiteDatabase db= mOpenHelper.getReadableDatabase();
		cursor= qBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		if (cursor == null) {
			infoLog((new StringBuilder()).append("GroupProvider.query: failed").toString());
			return cursor;
		} else {
			// Registers the cursor for change notices on the URI that was queried.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		}
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		selection = ChatDatabaseHelper.buildWhere(selection);
		selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);

		int match = URI_MATCHER.match(uri);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		String userId = null;
		long id = 0;

		switch(match) {
			case CHATROOMS:
				count = db.update(ChatRoomConstants.TABLE_NAME, values, selection, selectionArgs);
				break;
			case CHATROOMS_ID:
				userId = uri.getPathSegments().get(1);
				// _id and the caller's selection restrict this update.
				id = Long.parseLong((new StringBuilder()).append(userId).toString());
				count = db.update(ChatRoomConstants.TABLE_NAME, values, (new StringBuilder())
						.append(ChatRoomConstants._ID).append("=").append(id)
						.append(TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")").toString(), selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException((new StringBuilder()).append("Cannot update URL: ")
						.append(uri).toString());
		}
		// Notifies on the URI passed in, so an id update is announced on CONTENT_URI/id; it is
		// sent even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static void infoLog(String info) {
		Log.i(TAG, info);
	}

	public static final class ChatRoomConstants implements BaseColumns {
		public static final String TABLE_NAME = "chatrooms";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chatrooms";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chatrooms";
		public static final String DEFAULT_SORT_ORDER = "_id ASC";

		public static final String USER_ID = "user_id";

		public static final String JID = "jid";
		public static final String NATURAL_NAME = "natural_name";
		public static final String NAME = "name";
		public static final String DESCRIPTION = "description";
		public static final String SUBJECT = "subject";
		public static final String LAST_MESSAGE = "last_message";
		public static final String LAST_DATE = "last_date";
		public static final String OCCUPANTS_COUNT = "occupantsCount";

		private ChatRoomConstants() {}

		/**
		 * Returns a new list on each call; insert always supplies user_id itself, so callers must
		 * provide name and jid.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(USER_ID);
			tmpList.add(NAME);
			tmpList.add(JID);

			return tmpList;
		}
	}
}
