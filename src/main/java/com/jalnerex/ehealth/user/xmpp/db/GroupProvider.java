/*
 * Exposes a groups table through Android's content provider interface, where the table uri covers
 * all rows and one extra path segment names a single row by _id. The database comes from a
 * ChatDatabaseHelper created in onCreate. Its static build methods rewrite selection strings, and
 * for delete and update also the arguments, before they reach SQLite. Each insert is stamped with
 * the current account from XmppOperationUtil, and each write ends in a throttled notifyChange on
 * CONTENT_URI that shares last_notify and a Handler. GroupConstants supplies column names and
 * built-in group names loaded from app string resources.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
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
import android.util.Log;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.db.helper.ChatDatabaseHelper;

import java.util.ArrayList;

public class GroupProvider extends ContentProvider {
    /**
     * CONTENT_URI and both matcher patterns share this authority, so a uri under any other
     * authority matches neither and is rejected.
     */
    public static final String AUTHORITY = "cn.sytalor.smartmedical.Groups";
    public static final Uri CONTENT_URI = Uri
            .parse("content://cn.sytalor.smartmedical.Groups/groups");
    private static final UriMatcher URI_MATCHER;
    /**
     * This is the code for the bare groups path.
     */
    private static final int GROUPS = 1;
    /**
     * This is the code for groups followed by any one path segment.
     */
    private static final int GROUP_ID = 2;
    private static final String TAG = "GroupProvider";

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "groups", GROUPS);
        // The * wildcard accepts any text, not only digits, so groups/abc also yields GROUP_ID.
        URI_MATCHER.addURI(AUTHORITY, "groups/*", GROUP_ID);
    }

    /**
     * Holds the time in milliseconds of the latest notifyChange call; starting at 0 makes the
     * first call notify immediately.
     */
    long last_notify = 0;
    private SQLiteOpenHelper mOpenHelper;
    /**
     * This always notifies the table uri, excluding no observer.
     */
    private Runnable mNotifyChange = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "notifying change");
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    };
    /**
     * Bound to the looper of the thread that constructs the provider, this handler carries the
     * deferred notices.
     */
    private Handler mNotifyHandler = new Handler();

    @Override
    public int delete(Uri url, String select, String[] selectionArgs) {

        int rc = -1;

        // Generate the body of the query
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Both rewrites happen before the switch, so the GROUP_ID branch ANDs the rewritten
        // selection, not the caller's text, with the id test.
        select = ChatDatabaseHelper.buildWhere(select);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);

        // Perform the appropriate kind of delete
        switch (URI_MATCHER.match(url)) {
            case GROUPS:
                rc = db.delete(GroupConstants.TABLE_NAME, select, selectionArgs);
                break;
            case GROUP_ID:
                // sqlEscapeString wraps the segment in single quotes and doubles any quote inside
                // it, so groups/5 gives the condition _id='5'.
                String id = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(1));
                rc = db.delete(GroupConstants.TABLE_NAME, TextUtils.isEmpty(select) ? "_id=" + id
                        : "_id=" + id + " AND (" + select + ")", selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + url);
        }

        // Notify any observers...
        notifyChange();
        return rc;

    }

    @Override
    public String getType(Uri url) {
        String ret;
        switch (URI_MATCHER.match(url)) {
            case GROUPS:
                ret = GroupConstants.CONTENT_TYPE;
                break;
            case GROUP_ID:
                ret = GroupConstants.CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the bare groups uri accepts inserts.
        if (URI_MATCHER.match(uri) != GROUPS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // Check to be sure that the incoming values are valid!
        ContentValues valuesCopy = (values != null) ? new ContentValues(values)
                : new ContentValues();
        // Every group belongs to the current account
        valuesCopy.put(GroupConstants.USER_ID, XmppOperationUtil.getAccount());
        // The USER_ID put above runs first, so that key is always present and only GROUP_NAME can
        // be reported missing; any caller-supplied USER_ID is overwritten.
        ArrayList<String> required = GroupConstants.getRequiredColumns();
        for (String column : required) {
            if (!valuesCopy.containsKey(column))
                throw new IllegalArgumentException("Missing column: " + column);
        }

        // Add to the database
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // group_name is the null-column hack, and insert returns -1 instead of throwing on
        // failure, which the next check turns into an SQLException.
        long rowID = db.insert(GroupConstants.TABLE_NAME, GroupConstants.GROUP_NAME, valuesCopy);

        if (rowID < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // Notify observers that the group list has changed
        Uri conUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
        // The uri returned below, CONTENT_URI/<rowID>, matches GROUP_ID.
        notifyChange();
        return conUri;
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database; the first getWritableDatabase or
        // getReadableDatabase call does.
        mOpenHelper = new ChatDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectIn, String select, String[] selectionArgs,
                        String sortOrder) {
        // Generate the body of the query
        select = ChatDatabaseHelper.buildSelection(select);
        // Only the selection is rewritten here; selectionArgs reach the query unchanged, whereas
        // delete and update also rewrite the arguments.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(url)) {
            case GROUPS:
                qb.setTables(GroupConstants.TABLE_NAME);
                break;
            case GROUP_ID:
                qb.setTables(GroupConstants.TABLE_NAME);
                qb.appendWhere("_id=");
                // appendWhereEscapeString quotes the segment, so groups/5 yields _id='5', which
                // the builder ANDs with the rewritten selection.
                qb.appendWhereEscapeString(url.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        // The default _id ASC order applies only to the whole table; a single-row query with no
        // order passes null.
        if (TextUtils.isEmpty(sortOrder) && URI_MATCHER.match(url) == GROUPS)
            sortOrder = GroupConstants.DEFAULT_SORT_ORDER;

        // Perform the query
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projectIn, select, selectionArgs, null, null, sortOrder);

        // Check for valid cursor
        if (c == null) {
            infoLog("GroupProvider.query: failed");
        } else {
            // This lets change notices for the request uri trigger the cursor's content observers.
            c.setNotificationUri(getContext().getContentResolver(), url);
        }

        return c;
    }

    @Override
    public int update(Uri url, ContentValues values, String select, String[] selectionArgs) {

        // Generate the body of the query
        select = ChatDatabaseHelper.buildWhere(select);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);

        int count = 0;
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match) {
            case GROUPS:
                count = db.update(GroupConstants.TABLE_NAME, values, select, selectionArgs);
                break;
            case GROUP_ID:
                // Unlike delete and query, this branch parses the segment as a long, so groups/5
                // gives _id=5 AND (select), and a non-numeric segment such as abc throws
                // NumberFormatException.
                String segment = url.getPathSegments().get(1);
                long rowId = Long.parseLong(segment);
                count = db.update(GroupConstants.TABLE_NAME, values, TextUtils.isEmpty(select)
                        ? GroupConstants._ID + "=" + rowId
                        : GroupConstants._ID + "=" + rowId + " AND (" + select + ")", selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + url);
        }

        // Notify any observers...
        if (count > 0)
            notifyChange();
        return count;
    }

    /**
     * If more than 500 ms have passed since the last call, observers are told at once; otherwise
     * the pending notice is replaced by one posted 200 ms out. For calls at 1000, 1300 and 1400
     * ms, observers hear at 1000 and again near 1600.
     */
    private void notifyChange() {
        // Debounce notifications through the handler so that bulk
        // operations don't flood observers
        mNotifyHandler.removeCallbacks(mNotifyChange);
        long delay = System.currentTimeMillis();
        if (delay > last_notify + 500) {
            // send right away.
            mNotifyChange.run();
        } else {
            mNotifyHandler.postDelayed(mNotifyChange, 200);
        }
        last_notify = delay;
    }

    private static void infoLog(String aString) {
        Log.i(TAG, aString);
    }

    /**
     * Groups the column names, MIME types and built-in group names for the groups table; _id comes
     * from BaseColumns.
     */
    public static final class GroupConstants implements BaseColumns {
        /**
         * The MIME type of a directory of items.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.smartmedical.group";
        /**
         * The MIME type of a single item.
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.smartmedical.group";
        /**
         * The name of the account the group belongs to.
         */
        public static final String USER_ID = "user_id";
        /**
         * The name of the group.
         */
        public static final String GROUP_NAME = "group_name";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id ASC";

        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "groups";

        /*
         * Names of the built-in groups, loaded from string resources.
         */
        public static String PERMANENT_GROUP_DEFAULT = UserApp.getInstance().getResources()
                .getString(R.string.permanent_group_default);
        /**
         * These non-final statics are read from string resources when the class is first
         * initialized, which needs UserApp.getInstance() to return the app. Calling a method such
         * as getRequiredColumns triggers that initialization, while reading a compile-time String
         * constant like TABLE_NAME does not.
         */
        public static String PERMANENT_GROUP_FAMILY = UserApp.getInstance().getResources()
                .getString(R.string.permanent_group_family);
        public static String PERMANENT_GROUP_DOCTOR = UserApp.getInstance().getResources()
                .getString(R.string.permanent_group_doctor);
        public static String PERMANENT_GROUP_SICK = UserApp.getInstance().getResources()
                .getString(R.string.permanent_group_sick);
        public static String PERMANENT_GROUP_CUSTOMER_SERVICE = UserApp.getInstance()
                .getResources().getString(R.string.permanent_group_customer_service);
        public static String PERMANENT_GROUP_MY_CUSTOMER = UserApp.getInstance().getResources()
                .getString(R.string.permanent_group_my_customer);
        public static String PERMANENT_GROUP_STRANGER = UserApp.getInstance().getResources()
                .getString(R.string.permanent_group_stranger);

        private GroupConstants() {
        }

        /**
         * Only four names count as permanent: default, my customer, stranger and sick. Family,
         * doctor and customer service return false, and so does null. Each name must match the
         * loaded resource string exactly.
         */
        public static boolean isPermanentGroup(String name) {
            if (PERMANENT_GROUP_DEFAULT.equals(name)) {
                return true;
            } else if (PERMANENT_GROUP_MY_CUSTOMER.equals(name)) {
                return true;
            } else if (PERMANENT_GROUP_STRANGER.equals(name)) {
                return true;
            } else if (PERMANENT_GROUP_SICK.equals(name)) {
                return true;
            }
            return false;
        }

        /**
         * insert checks both columns after it has set USER_ID, and a new list is built on each
         * call.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(GroupConstants.USER_ID);
            tmpList.add(GroupConstants.GROUP_NAME);
            return tmpList;
        }
    }
}
