/*
 * Exposes the chatrooms table through a content provider, answering URIs for the whole table or
 * for one row whose id is the second path segment. Each operation maps the URI to a code with
 * URI_MATCHER and rejects unknown URIs. It then runs SQL on a database from the ChatDatabaseHelper
 * created in onCreate, so onCreate must run before any other call. Insert stamps rows with the
 * signed-in user's account and checks required columns. Writes notify content observers so that
 * cursors returned by query, which watch the queried URI, can refresh.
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
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.util.LogUtil;

public class ChatRoomProvider extends ContentProvider {

    private static final String TAG = "ChatRoomProvider";

    public static final String AUTHORITY = "cn.sytalor.smartmedical.ChatRooms";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + ChatRoomConstants.TABLE_NAME);

    /**
     * Unmatched URIs yield NO_MATCH, which falls into each switch's default branch and throws.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int CHATROOMS = 1;

    private static final int CHATROOMS_ID = 2;

    static {
        URI_MATCHER.addURI(AUTHORITY, ChatRoomConstants.TABLE_NAME, CHATROOMS);
        // The * wildcard accepts any text in one segment, so .../chatrooms/abc matches
        // CHATROOMS_ID with getPathSegments() giving [chatrooms, abc]; that is why the id is read
        // with get(1) and must be escaped before it reaches SQL.
        URI_MATCHER.addURI(AUTHORITY, ChatRoomConstants.TABLE_NAME + "/*", CHATROOMS_ID);
    }

    /**
     * Set in onCreate; each method asks it for a readable or writable database on every call
     * rather than caching one.
     */
    private SQLiteOpenHelper mOpenHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        // Clause and arguments pass through ChatDatabaseHelper before the switch, so the id branch
        // wraps the already rewritten clause in parentheses.
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CHATROOMS:
                count = database.delete(ChatRoomConstants.TABLE_NAME, selection, selectionArgs);
                break;
            case CHATROOMS_ID:
                // the path segment is free text here, so it is quoted as a literal
                String chatRoomId = DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
                // For id abc and a rewritten clause S this gives _id='abc' AND (S), so OR terms
                // inside S cannot widen the delete past that row.
                selection = TextUtils.isEmpty(selection) ? ChatRoomConstants._ID + "=" + chatRoomId
                        : ChatRoomConstants._ID + "=" + chatRoomId + " AND (" + selection + ")";
                count = database.delete(ChatRoomConstants.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // Observers of the table URI are notified even when count is zero.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String result;
        switch (URI_MATCHER.match(uri)) {
            case CHATROOMS:
                result = ChatRoomConstants.CONTENT_TYPE;
                break;
            case CHATROOMS_ID:
                result = ChatRoomConstants.CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The account is written only when values is non-null; with null values the copy below is
        // empty and the check throws Missing column: user_id, because USER_ID is first in the
        // required list.
        if (values != null) {
            values.put(ChatRoomConstants.USER_ID, SmartMedicalApplication.getInstance()
                    .getUserAccount());
        }
        // This check runs after user_id was put, so a rejected insert still leaves that key in the
        // caller's ContentValues.
        if (URI_MATCHER.match(uri) != CHATROOMS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        ContentValues values2 = (values != null) ? new ContentValues(values)
                : new ContentValues();
        for (String colName : ChatRoomConstants.getRequiredColumns()) {
            if (values2.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // A null column hack is enough here because the required-column check guarantees at least
        // three values.
        long rowId = db.insert(ChatRoomConstants.TABLE_NAME, null, values2);
        // SQLiteDatabase.insert returns -1 on failure; on success, row 5 yields .../chatrooms/5,
        // built from CONTENT_URI.
        if (rowId >= 0) {
            Uri accountUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
            return accountUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened lazily by the first get...Database
        // call.
        mOpenHelper = new ChatDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs,
            String sortOrder) {
        selection = ChatDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(url);
        switch (match) {
            case CHATROOMS:
                qBuilder.setTables(ChatRoomConstants.TABLE_NAME);
                break;
            case CHATROOMS_ID:
                qBuilder.setTables(ChatRoomConstants.TABLE_NAME);
                qBuilder.appendWhere(ChatRoomConstants._ID + "=");
                // appendWhereEscapeString quotes the free-text id, giving _id='abc', which
                // SQLiteQueryBuilder ANDs with the caller's selection.
                qBuilder.appendWhereEscapeString(url.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }
        // Only the whole-table URI gets the default _id ASC order; a single-row query keeps
        // whatever order the caller gave, including none.
        if ((TextUtils.isEmpty(sortOrder)) && match == CHATROOMS) {
            sortOrder = ChatRoomConstants.DEFAULT_SORT_ORDER;
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor ret = qBuilder.query(db, projectionIn, selection, selectionArgs, null,
                null, sortOrder);
        if (ret == null) {
            infoLog("GroupProvider.query: failed");
        } else {
            // The cursor watches the URI it was queried with, so it is told of changes reported
            // for that URI.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike delete, the id branch below replaces the rewritten selection entirely and passes
        // no arguments, so only the id limits the updated row.
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        switch (code) {
            case CHATROOMS:
                count = db.update(ChatRoomConstants.TABLE_NAME, values, selection, selectionArgs);
                break;
            case CHATROOMS_ID:
                String id = DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
                selection = ChatRoomConstants._ID + "=" + id;
                count = db.update(ChatRoomConstants.TABLE_NAME, values, selection, null);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        // Notifies the URI that was updated, not CONTENT_URI as delete and insert do, and does so
        // even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static void infoLog(String log) {
        LogUtil.info(TAG, log);
    }

    /**
     * 业务常量类
     */
    public static final class ChatRoomConstants implements BaseColumns {

        /**
         * Private so this holder of column names and MIME types is never instantiated.
         */
        private ChatRoomConstants() {

        }

        public static final String TABLE_NAME = "chatrooms";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chatrooms";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chatrooms";

        /**
         * Evaluates to _id ASC through BaseColumns._ID.
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

        public static final String JID = "jid";

        public static final String NAME = "name";

        public static final String NATURAL_NAME = "natural_name";

        public static final String SUBJECT = "subject";

        public static final String DESCRIPTION = "description";

        public static final String OCCUPANTS_COUNT = "occupantsCount";

        /**
         * Filled in by insert from the application's current user account rather than by callers.
         */
        public static final String USER_ID = "user_id";

        public static final String LAST_MESSAGE = "last_message";

        public static final String LAST_DATE = "last_date";

        /**
         * Returns a new list on each call; insert checks columns in this order, so the first
         * missing one in this order is named in the exception.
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
