/*
 * Exposes one SQLite table of drug records through Android's content provider interface, routing
 * each call through UriMatcher to either the whole table or a single row whose _id is the last
 * path segment. The database comes from a DcInfoDatabaseHelper created in onCreate, and the other
 * methods reach it through mOpenHelper. Each write path ends in notifyChange, which uses
 * last_notify and a Handler to throttle change notices on CONTENT_URI. The query method attaches
 * the request uri to the cursor it returns. The nested constants class names the columns,
 * including the nine that insert requires.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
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

public class DrugstoreProvider extends ContentProvider {
    /**
     * CONTENT_URI and both matcher patterns use this authority, so a uri under any other authority
     * matches neither code, and query, insert, update, delete and getType reject it.
     */
    public static final String AUTHORITY = "cn.sytalor.smartmedical.drugstore";

    public static final Uri CONTENT_URI = Uri
            .parse("content://cn.sytalor.smartmedical.drugstore/drugstore_messages");
    /**
     * This is the code URI_MATCHER returns for the bare table path.
     */
    private static final int DRUGSTORE_MESSAGES = 1;
    /**
     * This is the code URI_MATCHER returns for the table path followed by a numeric row id.
     */
    private static final int DRUGSTORE_MESSAGES_ID = 2;
    private static final UriMatcher URI_MATCHER;
    /**
     * These are the same nine columns, in the same order, that getRequiredColumns lists; no method
     * in this class reads this array.
     */
    public static String[] CONTACT_QUERY
            = {DrugstoreConstants.DRUGSTORE_DRUGID, DrugstoreConstants.DRUGSTORE_UNIVERSALNAME,
            DrugstoreConstants.DRUGSTORE_NAMESZM, DrugstoreConstants.DRUGSTORE_DRUGNAME,
            DrugstoreConstants.DRUGSTORE_NORMS, DrugstoreConstants.DRUGSTORE_USEAGE,
            DrugstoreConstants.DRUGSTORE_DOSAGE, DrugstoreConstants.UNIT,
            DrugstoreConstants.DRUGSTORE_PRICE};
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the provider; notifyChange uses it for deferred notices.
     */
    private Handler mNotifyHandler = new Handler();
    private SQLiteOpenHelper mOpenHelper;
    /**
     * Holds the wall-clock time in milliseconds of the latest notifyChange call, whether that call
     * notified at once or deferred; starting at 0 makes the first call notify immediately.
     */
    long last_notify = 0;

    static {
        // With NO_MATCH, an unknown path returns -1, which falls to the default branch of each
        // switch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "drugstore_messages", DRUGSTORE_MESSAGES);
        // The # wildcard accepts only digits, so drugstore_messages/7 yields code 2 while
        // drugstore_messages/abc matches nothing.
        URI_MATCHER.addURI(AUTHORITY, "drugstore_messages/#", DRUGSTORE_MESSAGES_ID);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int rc = -1;
        // Write-ahead logging is enabled only here and only on API 11 and later, where the method
        // exists; the next line gets the same database instance, which the helper caches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mOpenHelper.getWritableDatabase().enableWriteAheadLogging();
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case DRUGSTORE_MESSAGES:
                rc = db.delete(DrugstoreConstants.TABLE_NAME, selection, selectionArgs);
                break;
            case DRUGSTORE_MESSAGES_ID:
                // Segment 0 is drugstore_messages, so segment 1 is the digit string the matcher
                // accepted, e.g. 7 for .../drugstore_messages/7.
                String id = uri.getPathSegments().get(1);
                // The id test is combined with any caller selection, so id 7 with selection
                // price>0 gives _id=7 AND (price>0); the parentheses keep an OR inside the
                // selection from bypassing the id test.
                rc = db.delete(DrugstoreConstants.TABLE_NAME, TextUtils.isEmpty(selection)
                        ? DrugstoreConstants._ID + "=" + id
                        : DrugstoreConstants._ID + "=" + id + " AND (" + selection + ")",
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // This runs even when no row was deleted, whereas update and bulkInsert notify only when
        // their count is positive.
        notifyChange();
        return rc;

    }

    @Override
    public String getType(Uri uri) {
        String ret;
        switch (URI_MATCHER.match(uri)) {
            case DRUGSTORE_MESSAGES:
                ret = DrugstoreConstants.CONTENT_TYPE;
                break;
            case DRUGSTORE_MESSAGES_ID:
                ret = DrugstoreConstants.CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the bare table uri accepts inserts, and SQLite assigns the new row id.
        if (URI_MATCHER.match(uri) != DRUGSTORE_MESSAGES) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // Working on a copy leaves the caller's ContentValues untouched; a null argument becomes
        // an empty set, which then fails the check on drugId.
        ContentValues valuesCopy = (values != null) ? new ContentValues((ContentValues) values)
                : new ContentValues();

        // All nine columns must be present as keys, though a key stored with a null value still
        // passes containsKey.
        ArrayList<String> required = DrugstoreConstants.getRequiredColumns();
        for (String column : required) {
            if (!valuesCopy.containsKey(column))
                throw new IllegalArgumentException("Missing column: " + column);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // universalName is passed as the null-column hack, which SQLiteDatabase uses only when the
        // value set is empty.
        long id = db.insert(DrugstoreConstants.TABLE_NAME,
                DrugstoreConstants.DRUGSTORE_UNIVERSALNAME, valuesCopy);

        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so this
        // check turns that result into an exception.
        if (id < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // The returned uri has the form CONTENT_URI/<id>, which matches code 2 for later query,
        // update or delete calls.
        Uri newUri = ContentUris.withAppendedId(CONTENT_URI, id);
        notifyChange();
        return newUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int numInserted = 0;

        // A single transaction covers every row, so the rows commit together and observers receive
        // at most one notice.
        db.beginTransaction();

        try {
            int len = values.length;
            int inserted = 0;

            for (int i = 0; i < len; i++) {
                // A row that insert rejects with -1 is skipped and not counted, and it does not
                // abort the others; with three rows where the second fails, the method returns 2.
                if (db.insert(DrugstoreConstants.TABLE_NAME,
                        DrugstoreConstants.DRUGSTORE_UNIVERSALNAME, values[i]) >= 0) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
            // The count is assigned only after the loop finishes, so if an exception escapes,
            // endTransaction rolls the rows back and the exception propagates instead of a count.
            numInserted = inserted;
        } finally {
            db.endTransaction();
        }
        // An empty array commits nothing and sends no notice.
        if (numInserted > 0)
            notifyChange();
        return numInserted;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(url)) {
            case DRUGSTORE_MESSAGES:
                qBuilder.setTables(DrugstoreConstants.TABLE_NAME);
                break;

            case DRUGSTORE_MESSAGES_ID:
                qBuilder.setTables(DrugstoreConstants.TABLE_NAME);
                // This adds _id=<segment> to the WHERE clause, and the builder ANDs it with any
                // caller selection.
                qBuilder.appendWhere(DrugstoreConstants._ID + "=");
                qBuilder.appendWhere(url.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        // Without a caller-supplied order, rows come back in descending drugId order, e.g. 12, 9,
        // 3.
        String orderBy = TextUtils.isEmpty(sortOrder) ? DrugstoreConstants.DEFAULT_SORT_ORDER
                : sortOrder;

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor ret = qBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);

        if (ret == null) {
            Log.i(getClass().getName(), "SystemMessgeProvider.query: failed");
        } else {
            // This lets change notices for the request uri trigger the cursor's content observers.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }

        return ret;
    }

    @Override
    public int update(Uri url, ContentValues values, String selection, String[] selectionArgs) {

        int count = 0;
        long rowId = 0;
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match) {
            // For a single row, only _id decides which row is updated; the caller's selection and
            // selectionArgs are ignored. A digit string beyond the long range still makes
            // parseLong throw NumberFormatException.
            case DRUGSTORE_MESSAGES_ID: {
                String segment = url.getPathSegments().get(1);
                rowId = Long.parseLong(segment);
                count = db.update(DrugstoreConstants.TABLE_NAME, values,
                        DrugstoreConstants._ID + "=" + rowId, null);
                break;
            }
            case DRUGSTORE_MESSAGES: {
                count = db.update(DrugstoreConstants.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Cannot update URL: " + url);
            }
        }

        // For the table uri, rowId stays 0, so the log shows 0 there.
        Log.i(getClass().getName(), "*** notifyChange() rowId: " + rowId + " url " + url);

        if (count > 0)
            notifyChange();
        return count;
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database; that happens on the first
        // getWritableDatabase or getReadableDatabase call in another method.
        mOpenHelper = new DcInfoDatabaseHelper(getContext());
        return true;
    }

    /**
     * If more than 500 ms have passed since the previous call, observers are told at once;
     * otherwise any pending notice is cancelled and a new one is posted 200 ms out. For calls at
     * 1000, 1300 and 1400 ms, observers hear at 1000 and again near 1600, because the 1400 call
     * replaces the notice posted at 1300.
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

    /**
     * This always notifies the table uri, whichever row changed; passing null excludes no
     * observer.
     */
    private Runnable mNotifyChange = new Runnable() {
        @Override
        public void run() {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    };

    /**
     * Convenience class used to strip out the complexity of dealing with the
     * drugstore table columns directly.
     */
    public static final class DrugstoreConstants implements BaseColumns {

        /**
         * The MIME type of a directory of items.
         */
        public static final String CONTENT_TYPE
                = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dc.drugstore";
        /**
         * The MIME type of a single item.
         */
        public static final String CONTENT_ITEM_TYPE
                = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dc.drugstore";
        /**
         * query uses this when the caller gives no sort order, and it names the drugId column
         * directly.
         */
        public static final String DEFAULT_SORT_ORDER = "drugId DESC";
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "drugstore_messages";
        /**
         * The base name to drugstore identify
         */
        public static final String IDENTIFY = "identify";
        /**
         * The id of the drugstore.
         */
        public static final String DRUGSTORE_ID = "drugStoreId";
        /**
         * The id for which the displayed medicine was created.
         */
        public static final String DRUGSTORE_DRUGID = "drugId";
        /**
         * The Universal name for which the displayed medicine was created.
         */
        public static final String DRUGSTORE_UNIVERSALNAME = "universalName";
        /**
         * Insert requires this column, and CONTACT_QUERY includes it.
         */
        public static final String DRUGSTORE_NAMESZM = "nameSZM";
        /**
         * The Drug name for which the displayed medicine was created.
         */
        public static final String DRUGSTORE_DRUGNAME = "drugName";
        /**
         * The Drug Useage for which the displayed medicine was created.
         */
        public static final String DRUGSTORE_USEAGE = "drugUseage";
        /**
         * The id of the drug company.
         */
        public static final String DRUG_COMPANY_ID = "drugCompanyId";
        /**
         * The norms for which the displayed medicine was created.
         */
        public static final String DRUGSTORE_NORMS = "norms";
        /**
         * The price for which the displayed medicine was created.
         */
        public static final String DRUGSTORE_PRICE = "price";
        /**
         * 每次用量
         */
        public static final String DRUGSTORE_DOSAGE = "dosage";
        /**
         * unit   瓶装
         */
        public static final String UNIT = "unit";

        /**
         * This utility class cannot be instantiated
         */
        private DrugstoreConstants() {
        }

        /**
         * A new list is built on each call. The nine names match CONTACT_QUERY in order, while
         * drugStoreId, identify and drugCompanyId are not required.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(DrugstoreConstants.DRUGSTORE_DRUGID);
            tmpList.add(DrugstoreConstants.DRUGSTORE_UNIVERSALNAME);
            tmpList.add(DrugstoreConstants.DRUGSTORE_NAMESZM);
            tmpList.add(DrugstoreConstants.DRUGSTORE_DRUGNAME);
            tmpList.add(DrugstoreConstants.DRUGSTORE_NORMS);
            tmpList.add(DrugstoreConstants.DRUGSTORE_USEAGE);
            tmpList.add(DrugstoreConstants.DRUGSTORE_DOSAGE);
            tmpList.add(DrugstoreConstants.UNIT);
            tmpList.add(DrugstoreConstants.DRUGSTORE_PRICE);
            return tmpList;
        }
    }

}
