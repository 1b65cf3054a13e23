/*
 * Exposes the chat room contacts table of the shared chat database as a content provider, routing
 * each request by URI: the table URI acts on the rows that match the caller's selection, and the
 * table URI with a numeric id appended acts on that one row. onCreate must run first, because
 * every operation opens the database through the helper it creates. Selections pass through
 * ChatDatabaseHelper before use, and inserts stamp the current XMPP account into user_id. Writes
 * report changes through a throttled notifier that folds bursts into fewer change broadcasts on
 * CONTENT_URI.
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
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.db.helper.ChatDatabaseHelper;

import java.util.ArrayList;

public class ChatRoomContactProvider extends ContentProvider {
	public static final String AUTHORITY = "cn.sytalor.smartmedical.ChatRoomContacts";

	/**
	 * Base URI for the whole table; appending a row id gives the single-row form that is matched
	 * as CONTACT_ID.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + '/' + ChatRoomContactConstants.TABLE_NAME);

	public static final String TAG = "ChatRoomContactProvider";
	private static final UriMatcher URI_MATCHER;
	private static final int CONTACTS = 1;
	private static final int CONTACT_ID = 2;

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, ChatRoomContactConstants.TABLE_NAME, CONTACTS);
		// '#' only matches a path segment made of digits, so the id read back in each CONTACT_ID
		// branch is numeric; any other URI maps to NO_MATCH and is rejected with an exception.
		URI_MATCHER.addURI(AUTHORITY, ChatRoomContactConstants.TABLE_NAME + "/#", CONTACT_ID);
	}

	private SQLiteOpenHelper mOpenHelper;
	/**
	 * Sends one change notice for the whole table; notifyChange either runs it at once or posts it
	 * to mNotifyHandler.
	 */
	private Runnable mNotifyChange = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "notifying change");
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
	};
	/**
	 * Built on the thread that constructs the provider, so deferred notices run on that thread's
	 * looper.
	 */
	private Handler mNotifyHandler = new Handler();
	/**
	 * Time in milliseconds of the latest notifyChange call, whether that call broadcast or
	 * deferred; it starts at 0, so the first call broadcasts at once.
	 */
	long last_notify = 0;

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		selection = ChatDatabaseHelper.buildWhere(selection);
		selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);

		int match = URI_MATCHER.match(uri);
		int count = 0;
		String pid = null;
		switch(match) {
			case CONTACTS:
				count = db.delete(ChatRoomContactConstants.TABLE_NAME, selection, selectionArgs);
				break;
			case CONTACT_ID:
				pid = uri.getPathSegments().get(1);
				// The id filter is joined to any caller selection with AND, and the selection is
				// wrapped in parentheses so an OR inside it cannot widen the delete past that row.
				if(TextUtils.isEmpty(selection))
					selection = (new StringBuilder()).append(ChatRoomContactConstants._ID).append("=").append(pid).toString();
				else
					selection = (new StringBuilder()).append(ChatRoomContactConstants._ID).append("=").append(pid).append(" AND (").append(selection).append(")").toString();
				count = db.delete(ChatRoomContactConstants.TABLE_NAME, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException((new StringBuilder()).append("Cannot delete from URL: ").append(uri).toString());
		}
		// Notifies even when nothing was deleted, unlike update, which notifies only when its
		// count is positive.
		notifyChange();
		return count;
	}

	public String getType(Uri uri)
	{
		int match = URI_MATCHER.match(uri);
		switch(match) {
			case CONTACTS:
				return ChatRoomContactConstants.CONTENT_TYPE;
			case CONTACT_ID:
				// Same string as ChatRoomContactConstants.CONTENT_ITEM_TYPE.
				return "vnd.android.cursor.item/vnd.smartmedical.chatroomcontacts";
            default:
                throw new IllegalArgumentException("Unknown URL");
		}
	}

	public Uri insert(Uri uri, ContentValues initialValues)
	{
		// Validate the requested uri
		if (URI_MATCHER.match(uri) != CONTACTS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}

		// Copies the values so that adding user_id leaves the caller's object unchanged; null
		// input becomes an empty set.
		ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
		// Overwrites any user_id the caller supplied with the current account; put adds the key
		// even for a null value, so the user_id requirement below is always met.
		values.put(ChatRoomContactConstants.USER_ID, XmppOperationUtil.getAccount());
		for (String colName : ChatRoomContactConstants.getRequiredColumns()) {
			if (values.containsKey(colName) == false) {
				throw new IllegalArgumentException("Missing column: " + colName);
			}
		}


		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(ChatRoomContactConstants.TABLE_NAME, ChatRoomContactConstants.JID, values);

		// SQLiteDatabase.insert returns -1 on failure, which is raised as an SQLException instead
		// of being turned into a URI.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}

		// Builds the new row's URI, so row 12 gives CONTENT_URI/12, which matches CONTACT_ID.
		Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		notifyChange();

		return insertUri;
	}

	public boolean onCreate()
	{
		// Only creates the helper; the database is opened by the first get...Database call inside
		// an operation.
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		selection = ChatDatabaseHelper.buildSelection(selection);
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		int match = URI_MATCHER.match(uri);
		switch(match) {
			case CONTACTS:
				qBuilder.setTables(ChatRoomContactConstants.TABLE_NAME);
				break;
			case CONTACT_ID:
				qBuilder.setTables(ChatRoomContactConstants.TABLE_NAME);
				qBuilder.appendWhere((new StringBuilder()).append(ChatRoomContactConstants._ID)
						.append("=").toString());
				// appendWhere adds the text unescaped, so this relies on the '#' match having
				// limited the segment to digits; the builder joins the result, such as _id=7, to
				// the caller's selection.
				qBuilder.appendWhere(uri.getPathSegments().get(1));
				break;
			default:
				throw new IllegalArgumentException((new StringBuilder()).append("Unknown URL ").append(uri)
					.toString());
		}
		String orderBy = null;
		// The default newest-first order (_id DESC) applies only to the full-table URI; a
		// single-row query keeps whatever sortOrder was given, even an empty one.
		if (TextUtils.isEmpty(sortOrder) && match == CONTACTS) {
			orderBy = ChatRoomContactConstants.DEFAULT_SORT_ORDER;
		}
		else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = qBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		if(cursor == null) {
			infoLog((new StringBuilder()).append("ChatRoomContactProvider.query: failed").toString());
		} else {
			// Registers the cursor for change notices on the URI that was queried.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		selection = ChatDatabaseHelper.buildWhere(selection);
		selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
		int match = URI_MATCHER.match(uri);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		long id = 0;
		switch(match) {
			case CONTACTS:
				count = db.update(ChatRoomContactConstants.TABLE_NAME, values, selection, selectionArgs);
				break;
			case CONTACT_ID:
				String userId = uri.getPathSegments().get(1);
				// _id and the caller's selection restrict this update.
				id = Long.parseLong((new StringBuilder()).append(userId).toString());
				count = db.update(ChatRoomContactConstants.TABLE_NAME, values, (new StringBuilder())
						.append(ChatRoomContactConstants._ID).append("=").append(id)
						.append(TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")").toString(), selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException((new StringBuilder()).append("Cannot update URL: ")
					.append(uri).toString());
		}
		// Notifies only when at least one row actually changed.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	private void notifyChange() {
		// throttle our notification relay by 200ms to catch rapid changes
		mNotifyHandler.removeCallbacks(mNotifyChange);
		long now = System.currentTimeMillis();
		// More than 500 ms since the previous call broadcasts now; otherwise the notice is
		// deferred 200 ms. For calls at 0, 100 and 250 ms, the first broadcasts at once, the
		// second queues for 300, and the third cancels that and queues for 450, so the burst gives
		// two broadcasts.
		if (now > last_notify + 500) {
			mNotifyChange.run();
		}
		else {
			mNotifyHandler.postDelayed(mNotifyChange, 200);
		}
		// Updated on every call, so calls that keep arriving less than 500 ms apart keep
		// rescheduling, and only the last queued notice runs.
		last_notify = now;
	}

	private static void infoLog(String info) {
		Log.i(TAG, info);
	}

	public static final class ChatRoomContactConstants implements BaseColumns {
		public static final String TABLE_NAME = "chatroomcontacts";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chatroomcontacts";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chatroomcontacts";
		/**
		 * Used by query only for the full-table URI when no order is given.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		public static final String JID = "jid";
		public static final String USER_ID = "user_id";

		public static final String ALIAS = "alias";

		public static final String STATUS_MODE = "status_mode";
		public static final String STATUS_MESSAGE = "status_message";
		public static final String AVATAR_URL = "avatar_url";

		public static final String ROOM_JID = "room_jid";
		public static final String ROOM_NAME = "room_name";
		public static final String LAST_MESSAGE = "last_message";
		public static final String LAST_DATE = "last_date";

		public static final String MEMBER_TYPE = "member_type";

		private ChatRoomContactConstants() {}
		/**
		 * The columns insert checks for; insert fills in user_id itself, leaving jid and alias to
		 * the caller. A new list is built on each call.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(JID);
			tmpList.add(USER_ID);
			tmpList.add(ALIAS);

			return tmpList;
		}
	}
}
