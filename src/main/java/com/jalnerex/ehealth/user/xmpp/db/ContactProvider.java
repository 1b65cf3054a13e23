package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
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

public class ContactProvider extends ContentProvider {

    public final static String AUTHORITY = "cn.sytalor.smartmedical.Contacts";
    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/contacts");
    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    public static final String TAG = "ContactProvider";
    public static final int CONTACT_IS_NOT_EXIST = -1;
    static {
        URI_MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        // "#" matches only a numeric segment, so for CONTACT_ID getPathSegments().get(1) is always
        // digits and can be concatenated into SQL as a number.
        URI_MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT_ID);
    }
    private SQLiteOpenHelper mOpenHelper;

    public static final class ContactConstants implements BaseColumns {

        private ContactConstants() {
        }

        /**
         * insert rejects any values lacking one of these columns; USER_ID is filled in by insert
         * itself, so callers never need to supply it.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(JID);
            tmpList.add(USER_ID);
            tmpList.add(ALIAS);
            tmpList.add(STATUS_MODE);
            tmpList.add(STATUS_MESSAGE);
            tmpList.add(GROUP_NAME);
            tmpList.add(SERVICE_ID);
            tmpList.add(SERVICE_TYPE);

            return tmpList;
        }

        public static final String TABLE_NAME = "contacts";

        /**
         * Newest rows first, since _ID grows with each insert.
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

        // JID
        public static final String JID = "jid";

        public static final String USER_ID = "user_id";
        public static final String SERVICE_TYPE = "service_type";
        public static final String SERVICE_ID = "service_id";
        // ALIAS
        public static final String ALIAS = "alias";

        // UNREAD_COUNT
        public static final String UNREAD_COUNT = "unread_count";

        // LAST_DATE
        public static final String LAST_DATE = "last_date";

        // LAST_MESSAGE
        public static final String LAST_MESSAGE = "last_message";

        // STATUS_MODE
        public static final String STATUS_MODE = "status_mode";

        // STATUS_MESSAGE
        public static final String STATUS_MESSAGE = "status_message";

        public static final String GROUP_NAME = "group_name";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.contact";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.contact";

        public static final String SERVICE_STATUS = "service_status";
        public static final String SERVICE_STATUS_NAME = "service_status_name";
        public static final String CLINIC_ID = "clinic_id";//医院id
        public static final String CLINIC_NAME = "clinic_name";
        public static final String SYSTEM_QUESTION_STATE = "system_question_state";
        public static final String DEPARTMENT_NAME = "department_name";//部门名称
        public static final String ILL_DETAIL = "ill_detail";
        public static final String SERVICE_PRICE = "service_price";//价格
        public static final String EVALUATE_STATUS = "evaluate_status";
        public static final String AVATAR_URL = "avatar_url";
        public static final String PATIENT_INFO_STATE = "patient_info_state";
        public static final String UPDATE_TIME = "update_time";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        selection = ChatDatabaseHelper.buildWhere(selection);
        String[] selectionArgs2 = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int count = 0;

        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                count = db.delete(ContactConstants.TABLE_NAME, selection,
                                  selectionArgs2);
                break;

            case CONTACT_ID:
                // For contacts/42 with selection "jid=?" this builds "_id=42 AND (jid=?)"; the
                // parentheses keep an OR inside the caller's selection from escaping the id
                // restriction.
                String contactId = uri.getPathSegments().get(1);
                selection = TextUtils.isEmpty(selection)
                        ? ContactConstants._ID + "=" + contactId
                        : ContactConstants._ID + "=" + contactId + " AND ("
                                + selection + ")";
                count = db.delete(ContactConstants.TABLE_NAME, selection,
                                  selectionArgs2);
                break;

            default:
                throw new IllegalArgumentException("Cannot delete from URL: "
                        + uri);
        }

        // Observers are notified after every matched delete, even when count is 0.
        notifyChange();

        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                return ContactConstants.CONTENT_TYPE;
            case CONTACT_ID:
                return ContactConstants.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The current account always overwrites any caller-supplied USER_ID, and this runs before
        // the URI check.
        values.put(ContactConstants.USER_ID, XmppOperationUtil.getAccount());
        if (URI_MATCHER.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // The copy lets the required-column check and the insert work on their own ContentValues.
        ContentValues initialValues = (values != null) ? new ContentValues(values)
                : new ContentValues();

        for (String colName : ContactConstants.getRequiredColumns()) {
            if (initialValues.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(ContactConstants.TABLE_NAME,
                               ContactConstants.JID, initialValues);
        // SQLiteDatabase.insert returns -1 on failure, so any non-negative id is a stored row.
        if (rowId >= 0) {
            Uri contactUri = ContentUris.withAppendedId(CONTENT_URI, rowId);

            notifyChange();

            return contactUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new ChatDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
       // query rewrites the selection with buildSelection, while delete and update use buildWhere
       // and buildWhereArgs; selectionArgs pass through here unchanged.
       selection =  ChatDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int match = URI_MATCHER.match(uri);
        switch (match) {
            case CONTACTS:
                qb.setTables(ContactConstants.TABLE_NAME);
                break;

            case CONTACT_ID:
                qb.setTables(ContactConstants.TABLE_NAME);
                // SQLiteQueryBuilder ANDs this id restriction with the caller's selection.
                qb.appendWhere(ContactConstants._ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        String orderBy;
        // The default order applies only to the collection URI; a single-row query with no
        // sortOrder passes null and gets SQLite's natural order.
        if (TextUtils.isEmpty(sortOrder) && match == CONTACTS) {
            orderBy = ContactConstants.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor ret = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        if (ret == null) {
            infoLog("ContactProvider.query: failed");
        } else {
            // notifyChange always reports CONTENT_URI, not the URI of the row that changed.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int ret = 0;

        int match =  URI_MATCHER.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match) {
            case CONTACTS:
                ret = db.update(ContactConstants.TABLE_NAME, values,
                                selection, selectionArgs);
                break;
            case CONTACT_ID:
                // "#" guarantees digits, but a number beyond the range of long makes parseLong
                // throw NumberFormatException.
                long rowId = Long.parseLong(uri.getPathSegments().get(1));
                ret = db.update(ContactConstants.TABLE_NAME, values,
                                ContactConstants._ID + "=" + rowId + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"), selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Cannot update URL: "
                        + uri);
        }

        // Observers hear of an update only when at least one row changed.
        if (ret > 0) {
            notifyChange();
        }

        return ret;
    }

    // Returns the contact's unread message count, or CONTACT_IS_NOT_EXIST when no contact matches.
    public static int isContactExist(Context context, String jid, String serviceId) {
        // With no usable service id (null, empty or "0") the contact is found by jid plus
        // service_id; otherwise service_id alone identifies it.
        boolean noServiceId = TextUtils.isEmpty(serviceId) || "0".equals(serviceId);
        String selection = noServiceId ?
                ContactConstants.JID + "=?" + " AND " + ContactConstants.SERVICE_ID + "=?"
                :ContactConstants.SERVICE_ID + "=?";//服务ID存在用服务ID去获取联系人信息
        String[] selectionArgs = noServiceId ?
                new String[]{String.valueOf(jid), String.valueOf(serviceId)}
                : new String[]{String.valueOf(serviceId)};
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row counts. An unread_count of 0 means the contact
                    // exists with nothing unread.
                    return cursor.getInt(cursor.getColumnIndexOrThrow(ContactConstants.UNREAD_COUNT));
                } else {
                    return CONTACT_IS_NOT_EXIST;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing unread_count column, returns 0 and not
            // CONTACT_IS_NOT_EXIST, so a caller cannot tell it from an existing contact with no
            // unread messages.
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null cursor is also reported as "not exist".
        return CONTACT_IS_NOT_EXIST;
    }

    /**
     * Sets unread_count to 0 on contacts chosen by the same jid/service-id rule as isContactExist,
     * then returns true only if at least one row was updated.
     */
    public static boolean clearUnreadCount(Context context, String jid,String serviceId) {
        boolean noServiceId = TextUtils.isEmpty(serviceId) || "0".equals(serviceId);
        String selection = noServiceId ?
                ContactConstants.JID + "=?" + " AND " + ContactConstants.SERVICE_ID + "=?"
                : ContactConstants.SERVICE_ID + "=?";
        String[] selectionArgs = noServiceId ?
                new String[]{String.valueOf(jid), String.valueOf(serviceId)}
                : new String[]{String.valueOf(serviceId)};
        ContentValues values = new ContentValues();
        values.put(ContactConstants.UNREAD_COUNT, 0);
        return (context.getContentResolver().update(CONTENT_URI, values, selection, selectionArgs) > 0);
    }

    /**
     * Handler() binds to the looper of the thread that constructs the provider; postDelayed runs
     * mNotifyChange there.
     */
    private Handler mNotifyHandler = new Handler();

    private Runnable mNotifyChange = new Runnable() {
        @Override
        public void run() {
            Log.d(ContactProvider.TAG, "notifying change");
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    };

    /**
     * Rate-limits change notifications. A call more than 500 ms after the previous call notifies
     * at once. A closer call cancels any pending notification and schedules one 200 ms later. With
     * calls at t=0, 100 and 250, t=0 fires immediately, t=100 is scheduled for 300, and t=250
     * cancels that and fires at 450.
     */
    private void notifyChange() {
        mNotifyHandler.removeCallbacks(mNotifyChange);

        long now = System.currentTimeMillis();

        if (now > (last_notify + 500)) {
            mNotifyChange.run();
        } else {
            mNotifyHandler.postDelayed(mNotifyChange, 200);
        }

        // The time is stored even when delivery was deferred, so a steady burst of calls less than
        // 500 ms apart keeps pushing the notification back.
        last_notify = now;
    }

    private static void infoLog(String txt) {
        Log.i(TAG, txt);
    }

    /**
     * Time in ms of the previous notifyChange call; starting at 0 makes the first call notify
     * immediately.
     */
    long last_notify = 0;
}
