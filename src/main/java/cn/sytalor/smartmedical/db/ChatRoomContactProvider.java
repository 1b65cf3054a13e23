/*
 * Serves the chatroomcontacts table as a content provider in two URI forms, matched by
 * URI_MATCHER: the whole table and one row by numeric id. Each operation runs the caller's filter
 * through ChatDatabaseHelper's builders, prepends the id condition for the single-row form, and
 * uses a database from the ChatDatabaseHelper built in onCreate. Inserts stamp the current account
 * into user_id and require jid, user_id and alias. Deletes, inserts and row-changing updates call
 * notifyChange. It broadcasts at once, or defers through a Handler and
 * ChatRoomContactChangeNotifier when calls come within 500 ms of each other.
 */
package cn.sytalor.smartmedical.db;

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

import java.util.ArrayList;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.util.LogUtil;

public class ChatRoomContactProvider extends ContentProvider {

	public static final String AUTHORITY = "cn.sytalor.smartmedical.ChatRoomContacts";
	public static final String TAG = "ChatRoomContactProvider";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/chatroomcontacts");

	private static final int CONTACTS = 1;
	private static final int CONTACT_ID = 2;

	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, "chatroomcontacts", CONTACTS);
		// '#' matches only a digit segment, so chatroomcontacts/5 reaches CONTACT_ID and its id is
		// path segment 1.
		URI_MATCHER.addURI(AUTHORITY, "chatroomcontacts/#", CONTACT_ID);
	}

	/**
	 * Null until onCreate runs; every request opens its database from it.
	 */
	private SQLiteOpenHelper mOpenHelper;

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count;
		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		switch (URI_MATCHER.match(url)) {
		case CONTACTS:
			count = db.delete(ChatRoomContactConstants.TABLE_NAME, where,
					whereArgs);
			break;
		case CONTACT_ID:
			String segment = url.getPathSegments().get(1);
			// For /5 with no filter this gives _id=5; with a filter, _id=5 AND (filter).
			if (TextUtils.isEmpty(where)) {
				where = ChatRoomContactConstants._ID + "=" + segment;
			} else {
				where = ChatRoomContactConstants._ID + "=" + segment + " AND ("
						+ where + ")";
			}
			count = db.delete(ChatRoomContactConstants.TABLE_NAME, where,
					whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		// Notifies even when no row was deleted.
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri url) {
		int match = URI_MATCHER.match(url);
		String str = null;
		switch (match) {
		case CONTACTS:
			str = ChatRoomContactConstants.CONTENT_TYPE;
			break;
		case CONTACT_ID:
			str = ChatRoomContactConstants.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}

		return str;

	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		if (URI_MATCHER.match(url) != CONTACTS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}

		ContentValues values = (initialValues != null) ? new ContentValues(
				initialValues) : new ContentValues();
		// Replaces any caller-supplied user_id with the current account; the key is then always
		// present, so only jid or alias can fail the check.
		values.put("user_id", SmartMedicalApplication.getInstance().getUserAccount());
		ArrayList<String> mustHaveCols = ChatRoomContactConstants
				.getRequiredColumns();

		for (String mHCol : mustHaveCols) {
			if (!values.containsKey(mHCol)) {
				throw new IllegalArgumentException("Missing column: " + mHCol);
			}
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// JID is the column SQLite may set to NULL were values empty, which the required keys
		// prevent.
		long rowId = db.insert(ChatRoomContactConstants.TABLE_NAME,
				ChatRoomContactConstants.JID, values);

		// insert returns -1 on failure rather than throwing.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		Uri insertUrl = ContentUris.withAppendedId(CONTENT_URI, rowId);
		notifyChange();
		return insertUrl;
	}

	@Override
	public boolean onCreate() {
		// Builds the same helper class as ChatProvider; the database opens on first use.
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {
		 String where  = ChatDatabaseHelper.buildSelection(selection);
		 SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		 int match = URI_MATCHER.match(url);
		// Generate the body of the query.
		switch (match) {
		case CONTACTS:
			qBuilder.setTables(ChatRoomContactConstants.TABLE_NAME);
			break;
		case CONTACT_ID:
			qBuilder.setTables(ChatRoomContactConstants.TABLE_NAME);
			// SQLiteQueryBuilder ANDs this id condition with the caller's selection; the id goes
			// in unquoted, relying on '#' having matched digits.
			qBuilder.appendWhere(ChatRoomContactConstants._ID + "=");
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		String orderBy;
		// The whole-table form defaults to newest _id first; the single-row form keeps the
		// caller's sort order even when it is empty.
		if (TextUtils.isEmpty(sortOrder) && match == CONTACTS) {
			orderBy = ChatRoomContactConstants.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		// If no projection was specified, assume all columns are required.
		String[] projectionToUse = projectionIn;

		// Get the database and run the query
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qBuilder.query(db, projectionToUse, where, selectionArgs, null, null, orderBy);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		if (c == null) {
			infoLog("ChatRoomContactProvider.query: failed");
		} else {
			// The cursor watches the requested URI, so its observers hear of changes notified for
			// it.
			c.setNotificationUri(getContext().getContentResolver(), url);
		}

		return c;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		int count;
		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		int match = URI_MATCHER.match(url);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
		case CONTACTS:
			count = db.update(ChatRoomContactConstants.TABLE_NAME, values,
					where, whereArgs);
			break;
		case CONTACT_ID:
			String segment = url.getPathSegments().get(1);
			// parseLong throws NumberFormatException for a digit string beyond the long range.
			long rowId = Long.parseLong(segment);
			count = db.update(ChatRoomContactConstants.TABLE_NAME, values,
					ChatRoomContactConstants._ID + "=" + rowId + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		// Unlike delete, only a change to at least one row notifies.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	private Runnable mNotifyChange = new ChatRoomContactChangeNotifier(this);

	private Handler mNotifyHandler = new Handler();
	/**
	 * Time in ms of the latest notifyChange call; the next call compares against it to choose an
	 * immediate or a deferred broadcast.
	 */
	long last_notify = 0;

	// Notifies at once unless the last notification was recent; then it is deferred
	private void notifyChange() {
		// Removing the pending runnable keeps at most one deferred broadcast queued. Example:
		// calls at 2000, 2300 and 2400 ms; the first broadcasts, the second posts for 2500, and
		// the third cancels that and posts for 2600.
		mNotifyHandler.removeCallbacks(mNotifyChange);
		long now = System.currentTimeMillis();
		if (now > last_notify + 500) {
			mNotifyChange.run();
		} else {
			mNotifyHandler.postDelayed(mNotifyChange, 200);
		}
		last_notify = now;
	}

	private static void infoLog(String data) {
		LogUtil.info(TAG, data);
	}

	public static final class ChatRoomContactConstants implements BaseColumns {
		
		public static final String TABLE_NAME = "chatroomcontacts";

		public static final String JID = "jid";
		public static final String ALIAS = "alias";
		public static final String MEMBER_TYPE = "member_type";
		public static final String ROOM_JID = "room_jid";
		public static final String ROOM_NAME = "room_name";
		public static final String USER_ID = "user_id";
		public static final String AVATAR_URL = "avatar_url";
		public static final String LAST_MESSAGE = "last_message";
		public static final String LAST_DATE = "last_date";
		public static final String STATUS_MESSAGE = "status_message";
		public static final String STATUS_MODE = "status_mode";

		/**
		 * Newest row first; query uses it only for the whole-table URI with no sort order given.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chatroomcontacts";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chatroomcontacts";
		
		private ChatRoomContactConstants(){
			
		}
		
		/**
		 * Builds a new list on each call; insert rejects values lacking any of these three keys.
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
