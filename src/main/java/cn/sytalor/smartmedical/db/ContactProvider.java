/*
 * Serves the contacts table through a content provider backed by a ChatDatabaseHelper database,
 * with URIs for the whole table or for one row whose numeric id is the second path segment. Each
 * call matches the URI and runs SQL on a database from mOpenHelper. Writes report changes through
 * notifyChange, which uses a Handler to collapse rapid series of writes into fewer notices to
 * observers of CONTENT_URI. Inserts are stamped with the current user's account and must carry all
 * required columns. onCreate must run first because it creates mOpenHelper.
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

/**
 * 聊天联系人表操作类
 */
public class ContactProvider extends ContentProvider {

    public static final String TAG = "ContactProvider";

    public static final String AUTHORITY = "cn.sytalor.smartmedical.Contacts";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + ContactConstants.TABLE_NAME);

    /**
     * Unknown URIs give NO_MATCH and reach each switch's default branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int CONTACTS = 1;

    private static final int CONTACT_ID = 2;

    static {
        URI_MATCHER.addURI(AUTHORITY, ContactConstants.TABLE_NAME, CONTACTS);
        // The # pattern accepts only digits, so the id read with getPathSegments().get(1) is
        // numeric before it is joined into SQL text; .../contacts/abc matches nothing.
        URI_MATCHER.addURI(AUTHORITY, ContactConstants.TABLE_NAME + "/#", CONTACT_ID);
    }

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        // Selection and arguments are rewritten by ChatDatabaseHelper before the switch, so the id
        // branch combines the row id with the rewritten clause.
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                count = database.delete(ContactConstants.TABLE_NAME, selection, selectionArgs);
                break;
            case CONTACT_ID:
                String contactId = uri.getPathSegments().get(1);
                // For id 7 and a rewritten clause S this gives _id=7 AND (S); with an empty clause
                // it gives just _id=7.
                selection = TextUtils.isEmpty(selection) ? ContactConstants._ID + "=" + contactId
                        : ContactConstants._ID + "=" + contactId + " AND (" + selection + ")";
                count = database.delete(ContactConstants.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // Called even when nothing was deleted.
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String result;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                result = ContactConstants.CONTENT_TYPE;
                break;
            case CONTACT_ID:
                result = ContactConstants.CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The current account overwrites any user_id the caller passed. It is put before the URI
        // check, so it stays in the caller's values even if the insert is rejected.
        values.put(ContactConstants.USER_ID, SmartMedicalApplication.getInstance()
                .getUserAccount());
        if (URI_MATCHER.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        ContentValues values2 = (values != null) ? new ContentValues(values)
                : new ContentValues();
        // Six columns are required; a missing one throws before the database is opened.
        for (String colName : ContactConstants.getRequiredColumns()) {
            if (values2.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(ContactConstants.TABLE_NAME, ContactConstants.JID, values2);
        // SQLiteDatabase.insert returns -1 on failure; row 12 yields .../contacts/12.
        if (rowId >= 0) {
            Uri accountUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            notifyChange();
            return accountUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only creates the helper; the database is opened lazily by the first get...Database call.
        mOpenHelper = new ChatDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs,
            String sortOrder) {
        selection = ChatDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case CONTACTS:
                qb.setTables(ContactConstants.TABLE_NAME);
                break;
            case CONTACT_ID:
                qb.setTables(ContactConstants.TABLE_NAME);
                qb.appendWhere(ContactConstants._ID + "=");
                // The numeric segment is appended unquoted, giving _id=7, which the query builder
                // ANDs with the caller's selection; the # pattern keeps it a number.
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // The default _id DESC, with the largest ids first, applies only to the whole-table URI.
        if ((TextUtils.isEmpty(sortOrder)) && match == CONTACTS) {
            sortOrder = ContactConstants.DEFAULT_SORT_ORDER;
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor ret = qb.query(db, projectionIn, selection, selectionArgs, null,
                null, sortOrder);
        if (ret == null) {
            infoLog("ContactProvider.query: failed");
        } else {
            // The cursor listens on the queried URI, while notifyChange always reports
            // CONTENT_URI.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int count = 0;
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (code) {
            case CONTACTS:
                count = db.update(ContactConstants.TABLE_NAME, values, selection, selectionArgs);
                break;
            case CONTACT_ID:
                // The # pattern guarantees digits, but a run of digits too long for a long throws
                // NumberFormatException.
                Long id = Long.parseLong(uri.getPathSegments().get(1));
                // As in delete, the rewritten selection and its arguments are kept: _id=7 AND (S).
                selection = ContactConstants._ID + "=" + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                count = db.update(ContactConstants.TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        // Update is the only write that skips the notice when no row matched.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /**
     * A single shared instance, so removeCallbacks in notifyChange can cancel a pending post of
     * it.
     */
    private Runnable mNotifyChange = new Runnable() {
        public void run() {
            LogUtil.debug(TAG, "notifying change");
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    };

    /**
     * new Handler() binds to the Looper of the thread that constructs the provider, so delayed
     * notices run on that thread.
     */
    private Handler mNotifyHandler = new Handler();

    /**
     * Time of the last notifyChange call in milliseconds. It is updated even when the notice was
     * only scheduled, and 0 makes the first call notify at once.
     */
    long last_notify = 0;

    // notifies at once unless the last change was within 500 ms; then it waits 200 ms
    private void notifyChange() {
        // Drops any pending delayed notice so a burst ends in a single trailing notice.
        mNotifyHandler.removeCallbacks(mNotifyChange);
        long now = System.currentTimeMillis();
        // Example: calls at t, t+100 and t+250 run one notice at t; a notice is then posted for
        // t+300, cancelled, and reposted for t+450. Because last_notify moves on every call,
        // writes arriving less than 500 ms apart keep being delayed.
        if (now > last_notify + 500) {
            mNotifyChange.run();
        } else {
            mNotifyHandler.postDelayed(mNotifyChange, 200);
        }
        last_notify = now;
    }

    private static void infoLog(String log) {
        LogUtil.info(TAG, log);
    }

    /**
     * 常量类
     */
    public static final class ContactConstants implements BaseColumns {

        /**
         * Private so this constants holder is never instantiated.
         */
        private ContactConstants() {

        }

        public static final String TABLE_NAME = "contacts";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.contact";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.contact";

        /**
         * Evaluates to _id DESC through BaseColumns._ID.
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

        public static final String JID = "jid";

        /**
         * Set by insert from the application's user account.
         */
        public static final String USER_ID = "user_id";

        public static final String ALIAS = "alias";

        public static final String STATUS_MODE = "status_mode";

        public static final String STATUS_MESSAGE = "status_message";

        public static final String GROUP_NAME = "group_name";

        public static final String LAST_MESSAGE = "last_message";

        public static final String LAST_DATE = "last_date";

        public static final String AVATAR_URL = "avatar_url";

        /**
         * Returns a new list on each call; insert checks in this order, so JID is reported first
         * when several columns are missing.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(JID);
            tmpList.add(USER_ID);
            tmpList.add(ALIAS);
            tmpList.add(STATUS_MODE);
            tmpList.add(STATUS_MESSAGE);
            tmpList.add(GROUP_NAME);
            return tmpList;
        }

    }

}
