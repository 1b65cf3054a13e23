/*
 * Exposes the groups table of ChatDatabaseHelper as a content provider. Queries, deletes and
 * updates pass the caller's selection through ChatDatabaseHelper.buildWhere and buildWhereArgs.
 * Inserts write the current account into user_id. Each insert, delete and update notifies
 * CONTENT_URI, and query cursors watch that URI, so views over the groups reload after any write.
 */
package cn.sytalor.smartmedical.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.sytalor.smartmedical.SmartMedicalApplication;

/**
 * The user's contact groups (好友分组: the table "groups" of ChatDatabaseHelper, its rows the
 * account's, column group_name), under the authority cn.sytalor.smartmedical.Groups.
 */
public class GroupProvider extends ContentProvider {
    public static final String AUTHORITY = "cn.sytalor.smartmedical.Groups";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/groups");
    private static final String TABLE = "groups";

    private ChatDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new ChatDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection and its args are rewritten by buildWhere and buildWhereArgs before the
        // database sees them.
        Cursor c = helper.getReadableDatabase().query(TABLE, projection, ChatDatabaseHelper.buildWhere(selection),
                ChatDatabaseHelper.buildWhereArgs(selectionArgs), null, null, sortOrder);
        // Lets the cursor's watchers reload when insert, delete or update notifies CONTENT_URI.
        c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the caller's values, so adding user_id leaves the caller's object unchanged.
        ContentValues row = new ContentValues(values);
        row.put("user_id", SmartMedicalApplication.getInstance().getUserAccount());
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        // The new row's id is appended to CONTENT_URI, giving .../groups/<id>.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, ChatDatabaseHelper.buildWhere(selection),
                ChatDatabaseHelper.buildWhereArgs(selectionArgs));
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, ChatDatabaseHelper.buildWhere(selection),
                ChatDatabaseHelper.buildWhereArgs(selectionArgs));
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    /** The groups' names. */
    public static final class GroupConstants {
        /** The default group (no name), which can't be deleted. */
        public static boolean isPermanentGroup(String group) {
            // Null and empty both count as the default group: null and "" give true, "Family"
            // gives false.
            return group == null || group.isEmpty();
        }
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type, meaning the results are a list of group rows.
        return "vnd.android.cursor.dir/vnd.smartmedical.group";
    }
}
