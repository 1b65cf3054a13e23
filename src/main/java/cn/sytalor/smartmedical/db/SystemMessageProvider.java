/*
 * Serves the system_messages SQLite table as a content provider at a collection URI and at a
 * per-row URI ending in a numeric id. onCreate creates a ChatDatabaseHelper. query, insert,
 * update, delete and getType each classify the URI with the shared static matcher, and query,
 * update and delete also pass caller clauses through ChatDatabaseHelper's builders. Deletes,
 * successful inserts and updates that change rows call notifyChange, which uses last_notify and a
 * Handler to merge close bursts before NotifyChangeRunnable sends the notice. The nested constants
 * class holds the column names, MIME types, sort order and type codes.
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

public class SystemMessageProvider extends ContentProvider {
	private static final String TAG = "ChatProvider";

	public static final String AUTHORITY = "cn.sytalor.smartmedical.SystemMessages";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/system_messages");

	private static final int SYSTEMMESSAGES = 1;
	private static final int SYSTEMMESSAGE_ID = 2;

	/**
	 * Built once in the static block. A URI that matches neither pattern yields NO_MATCH, which
	 * every operation rejects with an exception.
	 */
	private static final UriMatcher URI_MATCHER;
	private SQLiteOpenHelper mOpenHelper;

	/**
	 * Time in ms of the latest notifyChange call, whether it notified at once or deferred.
	 * Starting at 0 makes the first call notify immediately.
	 */
	long last_notify = 0;

	private Runnable mNotifyChange = new NotifyChangeRunnable(this);
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that constructs the
	 * provider, and deferred notices run there.
	 */
	private Handler mNotifyHandler = new Handler();

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "system_messages", SYSTEMMESSAGES);
		URI_MATCHER.addURI(AUTHORITY, "system_messages/#", SYSTEMMESSAGE_ID);
	}

	/**
	 * For a row URI the id is ANDed with the built where clause: id 7 with clause X becomes _id=7
	 * AND (X), or just _id=7 when the built clause is empty. A notice follows even when no rows
	 * were deleted.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		String myWhere = ChatDatabaseHelper.buildWhere(where);
		String[] myWhereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);

		int affected = 0;
		switch (URI_MATCHER.match(url)) {
		case SYSTEMMESSAGES:
			// delete all system_messages with the where clause matching the url
			// param.
			affected = db.delete(SystemMessageConstants.TABLE_NAME, myWhere, myWhereArgs);
			break;
		case SYSTEMMESSAGE_ID:
			String rowId = url.getPathSegments().get(1);
			affected = db.delete(SystemMessageConstants.TABLE_NAME,
					TextUtils.isEmpty(myWhere) ? "_id=" + rowId : "_id=" + rowId + " AND (" + myWhere + ")",
					myWhereArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		notifyChange();
		return affected;
	}

	@Override
	public String getType(Uri url) {
		String ret = null;
		switch (URI_MATCHER.match(url)) {
		case SYSTEMMESSAGES:
			ret = SystemMessageConstants.CONTENT_TYPE;
			break;
		case SYSTEMMESSAGE_ID:
			ret = SystemMessageConstants.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
		return ret;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		Uri ret = null;

		// Inserts are accepted only on the collection URI, so a row URI is rejected.
		if (URI_MATCHER.match(url) != SYSTEMMESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}

		// Works on a copy, so the caller's ContentValues stay untouched. user_id is then
		// overwritten with the current account, replacing any value the caller gave.
		ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
		values.put(SystemMessageConstants.USER_ID, SmartMedicalApplication.getInstance().getUserAccount());

		ArrayList<String> required = SystemMessageConstants.getRequiredColumns();
		// Every required column must be present, or the insert throws before the database is
		// opened.
		for (String s : required) {
			if (!values.containsKey(s)) {
				throw new IllegalArgumentException("Missing column: " + s);
			}
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(SystemMessageConstants.TABLE_NAME, SystemMessageConstants.DATE, values);

		// SQLiteDatabase.insert returns -1 on failure, and throwing here also skips the change
		// notice.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		ret = ContentUris.withAppendedId(CONTENT_URI, rowId);
		notifyChange();
		return ret;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here, and each operation opens its database through it when
		// called.
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projectionArg, String selectionArg, String[] selectionArgsArg, String sortOrderArg) {

		// The selection is rebuilt before the URI is checked, and its arguments are passed on
		// unchanged.
		String mySelection = ChatDatabaseHelper.buildSelection(selectionArg);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(url)) {
		case SYSTEMMESSAGES:
			qb.setTables(SystemMessageConstants.TABLE_NAME);
			break;
		case SYSTEMMESSAGE_ID:
			qb.setTables(SystemMessageConstants.TABLE_NAME);
			// For a row URI the builder ANDs _id=<segment> with the caller's selection.
			qb.appendWhere("_id=" );
			qb.appendWhere(url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Get the database and run the query
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// A null or empty sort order falls back to newest first by date.
		String orderBy = SystemMessageConstants.DEFAULT_SORT_ORDER;
		if (!TextUtils.isEmpty(sortOrderArg)) {
			orderBy = sortOrderArg;
		}

		Cursor c = qb.query(db, projectionArg, mySelection, selectionArgsArg, null,// No
				// group
				null,// ... no having
				orderBy// sort order
				);
		if (c == null) {
			infoLog("SystemMessgeProvider.query: failed");
		} else {
			// Registers the requested URI so the cursor's observers hear this provider's change
			// notices.
			c.setNotificationUri(getContext().getContentResolver(), url);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String userSelection, String[] userSelectionArgs) {
		int count = 0;

		String userClause = ChatDatabaseHelper.buildWhere(userSelection);
		String[] userWhereArgs = ChatDatabaseHelper.buildWhereArgs(userSelectionArgs);

		long rowId = 0;
		int match = URI_MATCHER.match(uri);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// A row URI updates by id alone, so the built selection and its arguments are not applied
		// there.
		switch (match) {
		case SYSTEMMESSAGES:
			count = db.update(SystemMessageConstants.TABLE_NAME, values, userClause, userWhereArgs);
			break;
		case SYSTEMMESSAGE_ID:
			String segment = uri.getPathSegments().get(1);
			// The # pattern admits only digits, so parsing fails only on a number beyond the long
			// range.
			rowId = Long.parseLong(segment);

			count = db.update(SystemMessageConstants.TABLE_NAME, values, SystemMessageConstants._ID + "=" + rowId, null);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}

		infoLog("*** notifyChange() rowId: " + rowId + " url " + uri);

		// Unlike delete, a notice is sent only when some row changed.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	/**
	 * Each call first cancels any pending post. It notifies at once if more than 500 ms passed
	 * since the previous call, and otherwise posts one notice 200 ms later. Example: calls at
	 * 1000, 1300 and 1400 give an immediate notice at 1000. The post made at 1300 is cancelled and
	 * replaced by the 1400 call, so one more notice comes near 1600.
	 */
	private void notifyChange() {
		mNotifyHandler.removeCallbacks(mNotifyChange);

		long now = System.currentTimeMillis();
		if (now > (last_notify + 500)) {
			mNotifyChange.run();
		} else {
			mNotifyHandler.postDelayed(mNotifyChange, 200);
		}
		last_notify = now;
	}

	private static void infoLog(String s) {
		LogUtil.info(TAG, s);
	}

	/**
	 * Implements BaseColumns to inherit _ID, and the private constructor blocks instances.
	 */
	public static final class SystemMessageConstants implements BaseColumns {
		public static final int TYPE_MUC_REMOVE_MEMBER = 1500004;

		public static final int TYPE_MUC_ADD_MEMBER = 1500003;

		public static final int TYPE_EXITMUC = 1500002;

		public static final int TYPE_PULLTOMUC = 1500001;

		public static final int TYPE_HOSPITAL = 1000004;

		public static final int TYPE_FAMILY_BED = 1000003;

		public static final int TYPE_OPERATOR = 1000005;

		public static final int TYPE_ZZTJ = 1000002;

		public static final int TYPE_DOCTOR = 1000008;

		public static final int TYPE_ID_VERIFY = 1000001;

		public static final int TYPE_SUCCEESS_ADD_FRIEND = -8888883;

		public static final int TYPE_REJECT_FRIEND = -8888882;

		public static final int TYPE_ADD_FRIEND = -8888881;

		public static final int TYPE_DEL_FRIEND = 1500005;

		public static final int TYPE_NEW_REGISTER_NOTIFY = -8888884;

		/**用于通知好友有获取到专家的医嘱**/
		public static final int TYPE_DOCTOR_ADVICE = 1000010;

		public static final int DS_NEW = 0;
		public static final int DS_SENT_OR_READ = 1;

		private SystemMessageConstants() {
		}

		public static final String TABLE_NAME = "system_messages";

		/** packetID message stanza id */
		public static final String PACKET_ID = "packet_id";
		public static final String DATE = "date";
		public static final String DELIVERY_STATUS = "delivery_status";
		public static final String USER_ID = "user_id";
		public static final String TAG_ID = "tag_id";// 标签ID
		public static final String TYPE = "type";
		public static final String TITLE = "title";
		public static final String MESSAGE = "message";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.systemmessage";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.systemmessage";

		public static final String DEFAULT_SORT_ORDER = "date DESC";

		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(DATE);
			tmpList.add(USER_ID);
			tmpList.add(TYPE);
			tmpList.add(MESSAGE);
			return tmpList;
		}
	}
}
