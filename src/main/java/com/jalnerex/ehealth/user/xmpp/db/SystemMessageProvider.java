/*
 * Exposes the system_messages SQLite table as a ContentProvider with two URI shapes, the whole
 * table and one row by numeric _id, using the same match-then-build pattern for delete, query and
 * update. insert accepts only the table URI, stamps user_id with the current account and checks
 * required columns before writing. Every write funnels into notifyChange, which notifies
 * CONTENT_URI whatever URI was written and coalesces bursts of writes through mNotifyHandler, with
 * last_notify as shared timing state. SystemMessageToDB writes through this provider by way of a
 * ContentResolver.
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

public class SystemMessageProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ SystemMessageProvider.AUTHORITY + "/system_messages");

	public static final String AUTHORITY = "cn.sytalor.smartmedical.SystemMessages";

	private static final String TAG = "ChatProvider";

	private static final int SYSTEMMESSAGES = 1;

	private static final UriMatcher URI_MATCHER;

	private static final int SYSTEMMESSAGE_ID = 2;

	private SQLiteOpenHelper mOpenHelper;

	private static void infoLog(String log) {
		Log.i(TAG, log);
	}

	public static final class SystemMessageConstants implements BaseColumns {

		private SystemMessageConstants() {

		}

		public static final String TITLE = "title";

		public static final String TAG_ID = "tag_id";

		public static final String PACKET_ID = "packet_id";

		public static final String MESSAGE = "message";

		public static final String TYPE = "type";

		public static final String DELIVERY_STATUS = "delivery_status";

		public static final String DATE = "date";

		public static final String USER_ID = "user_id";

		public static final String TABLE_NAME = "system_messages";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.systemmessage";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.systemmessage";

		/**
		 * Newest rows first when the caller gives no sort order.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id DESC";
		// 消息是新发送还是已读
		public static final int DS_NEW = 0;
		public static final int DS_SENT_OR_READ = 1;
		// 无
		public final static int TYPE_DEFAULT = 0;

		// 用户申请加关联人
		public final static int TYPE_ID_VERIFY = 1000001;
		public final static int TYPE_ZZTJ = 1000002;

		// 拉人加入群聊
		public final static int TYPE_PULLTOMUC = 1500001;

		// 退出群聊
		public final static int TYPE_EXITMUC = 1500002;

		// 群聊添加成员消息
		public final static int TYPE_MUC_ADD_MEMBER = 1500003;

		// 群聊移除成员
		public final static int TYPE_MUC_REMOVE_MEMBER = 1500004;

		public final static int TYPE_DEL_FRIEND = 1500005;

		public final static int TYPE_FAMILY_BED = 1000003;

		// 新增加好友
		public final static int TYPE_ADD_FRIEND = -8888881;
		// 成功添加好友
		public final static int TYPE_SUCCEESS_ADD_FRIEND = -8888883;
		// 拒绝添加好友
		public final static int TYPE_REJECT_FRIEND = -8888882;
		public final static int TYPE_NEW_REGISTER_NOTIFY = -8888884;

		/**
		 * Returns a new list on each call; title, tag_id, packet_id and delivery_status are
		 * optional, and user_id always passes because insert sets it first.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(DATE);
			tmpList.add(USER_ID);
			tmpList.add(TYPE);
			tmpList.add(MESSAGE);
			return tmpList;
		}

	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		where = ChatDatabaseHelper.buildWhere(where);
		// The where and args pass through ChatDatabaseHelper before the branch, so the row
		// condition below is combined with the rewritten clause.
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		
		int count;
		switch (URI_MATCHER.match(url)) {
		case SYSTEMMESSAGES:
			count = db.delete("system_messages", where, whereArgs);
			break;

		case SYSTEMMESSAGE_ID:
			// Index 1 of the path is the digits matched by #, e.g. 9 in system_messages/9, so it
			// is concatenated unquoted and ANDed with any where clause.
			String rowId = url.getPathSegments().get(1);
			count = db.delete(
					SystemMessageConstants.TABLE_NAME,
					TextUtils.isEmpty(where) ? "_id=" + rowId : "_id="
							+ rowId + " AND (" + where + ')',
							whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		
		// Delete notifies even when no row was removed, unlike update.
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri url) {

		int match = URI_MATCHER.match(url);
		switch (match) {
		case SYSTEMMESSAGES:
			return SystemMessageConstants.CONTENT_TYPE;
		case SYSTEMMESSAGE_ID:
			return SystemMessageConstants.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {

		// Only the table URI accepts inserts; a row URI is rejected before any values are
		// examined.
		if (URI_MATCHER.match(url) != SYSTEMMESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}

		// Make sure that the fields are all set
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Any user_id the caller supplied is overwritten with the account from
		// XmppOperationUtil.getAccount().
		values.put(SystemMessageConstants.USER_ID,
				XmppOperationUtil.getAccount());

		// Check whether all values are present
		for (String required : SystemMessageConstants.getRequiredColumns()) {
			if (!values.containsKey(required)) {
				throw new IllegalArgumentException("Missing column: "
						+ required);
			}
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(SystemMessageConstants.TABLE_NAME,
				SystemMessageConstants.DATE, values);
		// insert reports failure as -1 rather than throwing, so it is converted to an exception
		// here.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		// The returned row URI has the SYSTEMMESSAGE_ID shape, but notification goes to
		// CONTENT_URI through notifyChange, not to this URI.
		Uri newUrl = ContentUris.withAppendedId(CONTENT_URI, rowId);
		notifyChange();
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

		// Only selection is rewritten by ChatDatabaseHelper; selectionArgs are passed through
		// unchanged.
		selection = ChatDatabaseHelper.buildSelection(selection);
		
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		int match = URI_MATCHER.match(url);

		switch (match) {
		case SYSTEMMESSAGES:
			qBuilder.setTables(SystemMessageConstants.TABLE_NAME);
			break;
		case SYSTEMMESSAGE_ID:
			qBuilder.setTables(SystemMessageConstants.TABLE_NAME);
			// SQLiteQueryBuilder ANDs this condition with the selection, so the caller can only
			// narrow the single-row match.
			qBuilder.appendWhere(BaseColumns._ID + '=');
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		if (TextUtils.isEmpty(sortOrder))
			sortOrder = SystemMessageConstants.DEFAULT_SORT_ORDER;

		String groupBy = null;
		Cursor ret = qBuilder.query(mOpenHelper.getReadableDatabase(),
				projectionIn, selection, selectionArgs, groupBy, null,
				sortOrder);
		if (ret == null) {
			infoLog("SystemMessgeProvider.query: failed");
		} else {
			// Cursors register on url, while writes notify CONTENT_URI through notifyChange.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}
		return ret;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {

		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		
		int count = 0;
		int match = URI_MATCHER.match(url);
		long rowId = 0;

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
		case SYSTEMMESSAGE_ID:
			// The # pattern ensures digits, but a value beyond the long range makes parseLong
			// throw NumberFormatException.
			rowId = Long.parseLong(url.getPathSegments().get(1));
			// Matches on the row id alone with null args; the where and whereArgs prepared above
			// are not applied here.
			count = db.update(SystemMessageConstants.TABLE_NAME, values,
					BaseColumns._ID + "=" + rowId, null);
			break;

		case SYSTEMMESSAGES:
			count = db.update(SystemMessageConstants.TABLE_NAME, values, where,
					whereArgs);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		infoLog("*** notifyChange() rowId: " + rowId + " url " + url);
		// Unlike insert and delete, update skips notifying when no row changed.
		if (count > 0)
			notifyChange();
		return count;
	}

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		// The literal codes 1 and 2 equal SYSTEMMESSAGES and SYSTEMMESSAGE_ID.
		URI_MATCHER.addURI(AUTHORITY, "system_messages", 1);
		URI_MATCHER.addURI(AUTHORITY, "system_messages/#", 2);
	}

	/**
	 * new Handler() binds to the Looper of the thread that constructs the provider, so deferred
	 * notifications run on that thread.
	 */
	private Handler mNotifyHandler = new Handler();

	/**
	 * Wall-clock time in ms of the latest notifyChange call, set whether that call notified at
	 * once or deferred.
	 */
	long last_notify = 0;
	private Runnable mNotifyChange = new Runnable() {
		public void run() {
			Log.d(TAG, "notifying change");
			// Always the table URI, regardless of which URI the write used.
			getContext().getContentResolver()
					.notifyChange(CONTENT_URI, null);
		}
	};

	// Notifies at once unless the last notification was within 500 ms; then defers it by 200 ms
	private void notifyChange() {
		// Cancelling any pending post first keeps at most one deferred notification queued.
		mNotifyHandler.removeCallbacks(mNotifyChange);
		long currentTime = System.currentTimeMillis();
		long timeSinceNotify = currentTime - last_notify;

		if (timeSinceNotify > 500) {
			// An immediate notification runs on the calling thread, not through the handler.
			mNotifyChange.run();
		} else {
			mNotifyHandler.postDelayed(mNotifyChange, 200);
		}
		// Updated on every call, so a steady stream of writes keeps deferring: calls at 0, 100 and
		// 250 ms notify at 0, then the 300 ms post is cancelled and one notification fires at 450
		// ms.
		last_notify = currentTime;
	}
}
