/*
 * A ContentProvider that exposes one SQLite table of diagnostics library entries through two URIs:
 * the whole collection, and a single row addressed by its numeric _ID. URI_MATCHER turns each
 * incoming URI into one of two codes, and each CRUD method and getType switch on that code and
 * throw for anything else. Database access goes through the helper built in onCreate, so the other
 * overrides rely on onCreate having run first. Delete, insert and successful updates call
 * notifyChange, which uses a shared Handler and the last_notify timestamp to throttle change
 * broadcasts on CONTENT_URI.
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
import android.os.Build;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.xmpp.db.helper.DcInfoDatabaseHelper;

import java.util.ArrayList;

public class DiagnosticsLibraryProvider extends ContentProvider {

    public final static String AUTHORITY = "cn.sytalor.smartmedical.diagnostics_library";

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/diagnostics_library_messages");

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int DIAGNOSTICS_LIBRARY_MESSAGES = 1;

    private static final int DIAGNOSTICS_LIBRARY_MESSAGES_ID = 2;

    static {
        // The "#" wildcard matches only a numeric segment, so for the ID route
        // getPathSegments().get(1) is always a string of digits.
        URI_MATCHER.addURI(AUTHORITY, "diagnostics_library_messages", DIAGNOSTICS_LIBRARY_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "diagnostics_library_messages/#", DIAGNOSTICS_LIBRARY_MESSAGES_ID);
    }

    // Projection of the diagnostics library columns.
    public static String[] CONTACT_QUERY =  {
            DiagnosticsLibraryConstants.DIAGNOSTICS_LIBRARY_CODE, DiagnosticsLibraryConstants.DIAGNOSTICS_LIBRARY_NAME,
            DiagnosticsLibraryConstants.DIAGNOSTICS_LIBRARY_INITIAL};

    public static final class DiagnosticsLibraryConstants implements BaseColumns {

        private DiagnosticsLibraryConstants() {
        }

        /**
         * Builds a new list on each call; insert rejects any values that lack one of these three
         * keys.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(DIAGNOSTICS_LIBRARY_CODE);
            tmpList.add(DIAGNOSTICS_LIBRARY_NAME);
            tmpList.add(DIAGNOSTICS_LIBRARY_INITIAL);
            return tmpList;
        }

        public static final String TABLE_NAME = "diagnostics_library_messages";

        /**
         * Used by query when the caller's sort order is null or empty, giving the highest code
         * first.
         */
        public static final String DEFAULT_SORT_ORDER = "diagnosticsLibraryCode DESC";

        public static final String DIAGNOSTICS_LIBRARY_CODE = "diagnosticsLibraryCode";

        public static final String DIAGNOSTICS_LIBRARY_NAME = "diagnosticsLibraryName";

        public static final String DIAGNOSTICS_LIBRARY_INITIAL = "diagnosticsLibraryInitial";

        /**
         * getType returns this type for the collection URI and CONTENT_ITEM_TYPE for a single-row
         * URI.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dc.diagnostics_library";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dc.diagnostics_library";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // Write-ahead logging is enabled here only on API 11 and later, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mOpenHelper.getWritableDatabase().enableWriteAheadLogging();
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int match = URI_MATCHER.match(uri);

        switch (match) {
            case DIAGNOSTICS_LIBRARY_MESSAGES:
                count = db.delete(DiagnosticsLibraryConstants.TABLE_NAME, selection,
                        selectionArgs);
                break;

            case DIAGNOSTICS_LIBRARY_MESSAGES_ID:
                // Index 1 is the segment after the table path, so
                // .../diagnostics_library_messages/7 yields "7".
                String contactId = uri.getPathSegments().get(1);

                // The parentheses keep an OR in the caller's selection from escaping the id
                // filter: selection "a=? OR b=?" with id 7 becomes "_id=7 AND (a=? OR b=?)".
                selection = TextUtils.isEmpty(selection)
                        ? DiagnosticsLibraryConstants._ID + "=" + contactId
                        : DiagnosticsLibraryConstants._ID + "=" + contactId + " AND ("
                            + selection + ")";

                count = db.delete(DiagnosticsLibraryConstants.TABLE_NAME, selection,
                                  selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }

        // Delete broadcasts even when count is 0, whereas update broadcasts only when rows
        // changed.
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case DIAGNOSTICS_LIBRARY_MESSAGES:
                return DiagnosticsLibraryConstants.CONTENT_TYPE;

            case DIAGNOSTICS_LIBRARY_MESSAGES_ID:
                return DiagnosticsLibraryConstants.CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only support DIAGNOSTICS_LIBRARY_MESSAGES
        if (URI_MATCHER.match(uri) != DIAGNOSTICS_LIBRARY_MESSAGES) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // A copy is validated and inserted, so the caller's object is left untouched; null becomes
        // an empty set, which then fails the required-column check.
        ContentValues initialValues = (values != null) ? new ContentValues(values)
                                                       : new ContentValues();

        for (String colName : DiagnosticsLibraryConstants.getRequiredColumns()) {
            if (initialValues.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // The code column is passed as the null-column hack, but the check above guarantees the
        // values are never empty here.
        long rowId = db.insert(DiagnosticsLibraryConstants.TABLE_NAME,
                               DiagnosticsLibraryConstants.DIAGNOSTICS_LIBRARY_CODE,
                               initialValues);

        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        Uri messageUri = ContentUris.withAppendedId(CONTENT_URI, rowId);

        notifyChange();

        return messageUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int match = URI_MATCHER.match(uri);
        switch (match) {
            case DIAGNOSTICS_LIBRARY_MESSAGES: {
                qb.setTables(DiagnosticsLibraryConstants.TABLE_NAME);
                break;
            }

            case DIAGNOSTICS_LIBRARY_MESSAGES_ID: {
                qb.setTables(DiagnosticsLibraryConstants.TABLE_NAME);
                // SQLiteQueryBuilder ANDs this id restriction with the caller's selection, so both
                // filters apply.
                qb.appendWhere(DiagnosticsLibraryConstants._ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            }

            default: {
                throw new IllegalArgumentException("Unknown URL " + uri);
            }
        }

        String orderBy;

        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = DiagnosticsLibraryConstants.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        if (c == null) {
            Log.i(getClass().getName(), "SystemMessgeProvider.query: failed");
        } else {
            // Registering the request URI lets observers of the returned cursor hear the
            // CONTENT_URI broadcasts sent by notifyChange.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        int match = URI_MATCHER.match(uri);
        long rowId = 0;

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        switch (match) {
            case DIAGNOSTICS_LIBRARY_MESSAGES_ID:
                // Updating by id ignores the caller's selection and arguments; only the id from
                // the path filters rows.
                rowId = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DiagnosticsLibraryConstants.TABLE_NAME, values,
                                  DiagnosticsLibraryConstants._ID + "=" + rowId, null);
                break;

            case DIAGNOSTICS_LIBRARY_MESSAGES:
                count = db.update(DiagnosticsLibraryConstants.TABLE_NAME, values, selection,
                                  selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        Log.i(getClass().getName(), "*** notifyChange() rowId: " + rowId + " url " + uri);

        // No broadcast when nothing matched, so no-op updates do not wake observers.
        if (count > 0) {
            notifyChange();
        }

        return count;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DcInfoDatabaseHelper(getContext());
        return true;
    }

    private SQLiteOpenHelper mOpenHelper;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the provider,
     * which is where deferred broadcasts run.
     */
    private Handler mNotifyHandler = new Handler();

    private Runnable mNotifyChange = new Runnable() {
        @Override
        public void run() {
            // A null observer means every registered observer of this URI is told, including the
            // one that made the change.
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    };

    /**
     * With last_notify at 0, the first call is more than 500 ms later and broadcasts at once; a
     * second call 100 ms later falls inside the window and is posted 200 ms ahead instead. Because
     * each call also cancels the pending post and resets last_notify, a burst of writes less than
     * 500 ms apart keeps deferring and produces one broadcast 200 ms after the last write.
     */
    private void notifyChange() {
        // Removing any pending post first ensures a burst never queues more than one broadcast.
        mNotifyHandler.removeCallbacks(mNotifyChange);

        long now = System.currentTimeMillis();

        if (now > (last_notify + 500)) {
            mNotifyChange.run();
        } else {
            mNotifyHandler.postDelayed(mNotifyChange, 200);
        }

        // Updated on every call, deferred or not, so the 500 ms window is measured from the latest
        // write.
        last_notify = now;
    }

    /**
     * Wall-clock milliseconds of the previous notifyChange call; the initial 0 makes the first
     * call broadcast immediately.
     */
    long last_notify = 0;
}
