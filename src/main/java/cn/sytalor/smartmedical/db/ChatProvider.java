/*
 * Serves the chats table through a content provider. URI_MATCHER sorts each request into one of
 * three forms: the whole table, one row by numeric id, or rows by packet id. For the single-row
 * forms, each operation adds that key to the caller's filter before running SQL. Every request
 * gets its database from the ChatDatabaseHelper built in onCreate, and inserts stamp the current
 * account into user_id and reject rows missing a required column. Deletes, inserts and
 * row-changing updates call notifyChange, which broadcasts at once or defers the broadcast through
 * a Handler and a ChatChangeNotifier.
 */
package cn.sytalor.smartmedical.db;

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
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.util.LogUtil;

public class ChatProvider extends ContentProvider {

	public static final String AUTHORITY = "cn.sytalor.smartmedical.Chats";
	/**
	 * Codes URI_MATCHER returns for the accepted path shapes; every switch below dispatches on
	 * them and throws for NO_MATCH.
	 */
	private static final int MESSAGES = 1;
	private static final int MESSAGE_ID = 2;
	private static final int MESSAGE_PACKET_ID = 3;
	private static final String TAG = "ChatProvider";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/chats");

	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, "chats", MESSAGES);
		// '#' accepts only a digit segment, so chats/42 matches here but chats/abc does not.
		URI_MATCHER.addURI(AUTHORITY, "chats/#", MESSAGE_ID);
		// '*' accepts any one segment; for chats/packet_id/abc the path segments are [chats,
		// packet_id, abc], so the packet id is read at index 2.
		URI_MATCHER.addURI(AUTHORITY, "chats/packet_id/*", MESSAGE_PACKET_ID);
	}

	/**
	 * Null until onCreate runs; each request opens its database from it.
	 */
	private SQLiteOpenHelper mOpenHelper;

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count;
		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		switch (URI_MATCHER.match(url)) {
		case MESSAGES:
			count = db.delete(ChatConstants.TABLE_NAME, where, whereArgs);
			break;
		case MESSAGE_ID:
			// For chats/42 the segment is 42, giving _id=42, or _id=42 AND (filter) when a filter
			// was passed.
			String segment = url.getPathSegments().get(1);

			if (TextUtils.isEmpty(where)) {
				where = ChatConstants._ID + "=" + segment;
			} else {
				where = ChatConstants._ID + "=" + segment + " AND (" + where
						+ ")";
			}
			count = db.delete(ChatConstants.TABLE_NAME, where, whereArgs);
			break;
		case MESSAGE_PACKET_ID:
			// The packet id is quoted with sqlEscapeString, so chats/packet_id/abc gives
			// packet_id='abc'.
			segment = url.getPathSegments().get(2);
			if (TextUtils.isEmpty(where)) {
				where = ChatConstants.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(segment);
			} else {
				where = ChatConstants.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(segment) + " AND ("
						+ where + ")";
			}
			count = db.delete(ChatConstants.TABLE_NAME, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		// Observers are told even when no row was deleted.
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri url) {
		int match = URI_MATCHER.match(url);
		String str = null;
		switch (match) {
		case MESSAGES:
			str = ChatConstants.CONTENT_TYPE;
			break;
		case MESSAGE_ID:
			str = ChatConstants.CONTENT_ITEM_TYPE;
			break;
		// A packet id addresses a single message too, so it shares the item type with the
		// numeric-id form.
		case MESSAGE_PACKET_ID:
			str = ChatConstants.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}

		return str;

	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		if (URI_MATCHER.match(url) != MESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}

		// Works on a copy, so the caller's ContentValues is left unchanged; null input starts
		// empty.
		ContentValues values = (initialValues != null) ? new ContentValues(
				initialValues) : new ContentValues();
		// Overwrites any caller-supplied user_id with the current account; since put always adds
		// the key, the USER_ID requirement below is always met.
		values.put("user_id", SmartMedicalApplication.getInstance().getUserAccount());

		// Check for required Columns
		ArrayList<String> mustHaveCols = ChatConstants.getRequiredColumns();

		// Rejects the row before the database is touched if any required key is absent; a key
		// present with a null value still passes.
		for (String mHCol : mustHaveCols) {
			if (!values.containsKey(mHCol)) {
				throw new IllegalArgumentException("Missing column: " + mHCol);
			}
		}
				
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// DATE is named as the column SQLite may fill with NULL if values were empty, which the
		// required keys prevent.
		long rowId = db.insert(ChatConstants.TABLE_NAME, ChatConstants.DATE,
				values);

		// SQLiteDatabase.insert reports failure as -1 instead of throwing, so it is raised here as
		// an SQLException.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		// For row id 7 this is CONTENT_URI with /7 appended, the form MESSAGE_ID matches.
		Uri insertUrl = ContentUris.withAppendedId(CONTENT_URI, rowId);
		notifyChange();
		return insertUrl;
		
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; SQLiteOpenHelper opens or creates the database on the first
		// getWritableDatabase or getReadableDatabase call.
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {

		// Unlike delete and update, only the selection goes through a helper here; selectionArgs
		// are passed on as given.
		String where = ChatDatabaseHelper.buildSelection(selection);
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		// Generate the body of the query.
		switch (URI_MATCHER.match(url)) {
		case MESSAGES:
			qBuilder.setTables(ChatConstants.TABLE_NAME);
			break;
		case MESSAGE_ID:
			qBuilder.setTables(ChatConstants.TABLE_NAME);
			// SQLiteQueryBuilder ANDs appendWhere text with the selection; the id is appended
			// unquoted, relying on '#' having matched digits.
			qBuilder.appendWhere(ChatConstants._ID + "=");
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		case MESSAGE_PACKET_ID:
			String id = url.getPathSegments().get(2);
			qBuilder.setTables(ChatConstants.TABLE_NAME);
			qBuilder.appendWhere(ChatConstants.PACKET_ID + "=");
			// appendWhereEscapeString quotes the packet id as an SQL string literal.
			qBuilder.appendWhereEscapeString(id);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = ChatConstants.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		// If no projection was specified, assume all columns are required.
		String[] projectionToUse = projectionIn;

		// Get the database and run the query
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qBuilder.query(db, projectionToUse, where, selectionArgs,
				null, null, orderBy);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		if (c == null) {
			infoLog("ChatProvider.query: failed");
		} else {
			// The cursor registers for changes on the requested URI, so its observers hear of
			// changes notified for it.
			c.setNotificationUri(getContext().getContentResolver(), url);
		}
		
		return c;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		int count = 0;
		// Stays 0 except on the MESSAGE_ID path; it is used only in the log line.
		long rowId = 0;

		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		int match = URI_MATCHER.match(url);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
		case MESSAGES:
			count = db.update(ChatConstants.TABLE_NAME, values, where,
					whereArgs);
			break;
		case MESSAGE_ID:
			String segment = url.getPathSegments().get(1);
			// '#' guarantees digits, but a digit string beyond the long range makes parseLong
			// throw NumberFormatException.
			rowId = Long.parseLong(segment);
			count = db.update(ChatConstants.TABLE_NAME, values,
					ChatConstants._ID + "=" + rowId
							+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case MESSAGE_PACKET_ID:
			segment = url.getPathSegments().get(2);
			count = db.update(ChatConstants.TABLE_NAME, values,
					ChatConstants.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(segment)
							+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}
		infoLog("*** notifyChange() rowId: " + rowId + " url " + url);
		// Unlike delete, observers are told only when at least one row changed.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	/**
	 * Wall-clock time in ms of the latest notifyChange call, whether that call broadcast or
	 * deferred.
	 */
	long last_notify = 0;
	/**
	 * Passing this from a field initializer works because the notifier reads the provider's
	 * context only when it runs.
	 */
	private Runnable mNotifyChange = new ChatChangeNotifier(this);
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the provider;
	 * deferred broadcasts run there.
	 */
	private Handler mNotifyHandler = new Handler();

	// Notifies at once unless the last notification was recent; then it is deferred
	private void notifyChange() {
		// Dropping any pending broadcast first keeps at most one deferred notification queued.
		mNotifyHandler.removeCallbacks(mNotifyChange);
		long now = System.currentTimeMillis();
		// Example with last_notify 0: a call at 1000 ms broadcasts at once; one at 1300 is within
		// 500 ms and posts for 1500; one at 1400 cancels that and posts for 1600. As last_notify
		// advances on every call, a burst of calls under 500 ms apart ends in one broadcast 200 ms
		// after its last call.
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

	/**
	 * 聊天记录表规范
	 *
	 */
	public static final class ChatConstants implements BaseColumns {
		public static final String TABLE_NAME = "chats";
		public static final String PACKET_ID = "packet_id";
		public static final String ROOM_JID = "room_jid";
		public static final String JID = "jid";
		public static final String ROOM_NAME = "room_name";
		public static final String DATE = "date";
		public static final String DELIVERY_STATUS = "delivery_status";
		public static final String DIRECTION = "direction";
		public static final String TYPE = "type";
		
		public static final String MESSAGE = "message";
		public static final String USER_ID = "user_id";

		/**
		 * the constant is the value for DB {@link ChatConstants#DIRECTION}
		 */
		public static final int INCOMING = 0;
		public static final int OUTGOING = 1;
		/**
		 * the constant is the value for DB {@link ChatConstants#DELIVERY_STATUS}
		 */
		public static final int DS_NEW = 0;
		public static final int DS_SENT_OR_READ = 1;
		public static final int DS_ACKED = 2;
		public static final int DS_Fail = 3;
		/**
		 * the constant is the value for DB {@link ChatConstants#TYPE}
		 */
		public static final int TYPE_SYSTEM = -1;
		public static final int TYPE_TEXT = 0;
		public static final int TYPE_VOICE = 1;
		public static final int TYPE_PICTURE = 2;
		public static final int TYPE_LOCATION = 3;
		public static final int TYPE_REALTIME_VOICE = 4;//实时语音
		public static final int TYPE_REALTIME_VIDEO = 5;//实时视频
		public static final int TYPE_CASE = 6;//案例
		public static final int TYPE_VIDEO = 7;//视频

		/**
		 * Ascending _id; query applies it whenever the caller gives no sort order.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chat";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chat";

		private ChatConstants() {
		}

		/**
		 * Builds a new list on each call; insert requires all six keys.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(DATE);
			tmpList.add(DIRECTION);
			tmpList.add(USER_ID);
			tmpList.add(TYPE);
			tmpList.add(JID);
			tmpList.add(MESSAGE);
			return tmpList;
		}

	}
}
