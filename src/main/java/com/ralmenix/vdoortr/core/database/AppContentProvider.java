/*
 * Routes content-provider calls for the door-access tables to per-table database roles and
 * broadcasts change notifications. registerMathcerURL must run before any query or write. It
 * builds the authority and is the only place paths are added to the shared static UriMatcher, so
 * until then every URI maps to UriMatcher.NO_MATCH. Each CRUD method matches the URI to a code,
 * looks up the role stored for that code in the static map, wraps it in a fresh ConfigController
 * and delegates to it. Writes then notify the ContentResolver obtained in onCreate, which reaches
 * cursors whose notification URI was set in query.
 */
package com.ralmenix.vdoortr.core.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ralmenix.vdoortr.core.controller.ConfigController;
import com.ralmenix.vdoortr.core.database.roles.AreaDbRole;
import com.ralmenix.vdoortr.core.database.roles.DiviceDbRole;
import com.ralmenix.vdoortr.core.database.roles.DoorGroupDbRole;
import com.ralmenix.vdoortr.core.database.roles.LockDbRole;
import com.ralmenix.vdoortr.core.database.roles.LockGroupDbRole;
import com.ralmenix.vdoortr.core.database.roles.PmnDbRole;
import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;
import com.ralmenix.vdoortr.utils.TRLog;

public class AppContentProvider extends ContentProvider {


    private static final String TAG = AppContentProvider.class.getSimpleName();

    /**
     * Holds only the suffix until registerMathcerURL prepends a package name; the URI_ fields
     * below are rebuilt there from the new value, so any of them read before registration lacks
     * the prefix.
     */
    public static String PROVIDER_NAME = ".vdoortr.msghandler.appcontentproviderhandler";

    public static String URI_DOORGROUP = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_DOORGROUP;
    public static String URI_LOCKGROUP = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_LOCKGROUP;
    public static String URI_LOCK = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_LOCK;
    public static String URI_DEVICE = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_DEVICE;
    public static String URI_AREA = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_AREA;
    /**
     * Built like the others, but no matcher path or role is registered for the extension number
     * table, so this URI matches nothing in this provider.
     */
    public static String URI_EXTNUMBER = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_EXT_NUMBER;
    public static String URI_PMNUN = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_PMNUM;

    /**
     * Match codes returned by MATCHER; the same values key controlerMap and select the table name
     * in logInsert.
     */
    private static final int DOORGROUP = 1;
    private static final int LOCKGROUP = 2;
    private static final int LOCK = 3;
    private static final int DEVICE = 4;
    private static final int AREA = 5;
    private static final int PMN = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Filled once in the static block with one role per match code; every request for a table
     * shares that single role instance.
     */
    private static SparseArray  controlerMap = new SparseArray();

    // Prefixes the authority with the given package name and registers the table paths with the matcher.
    public static void registerMathcerURL(String packName)
    {
        // Each call prepends again: packName "a.b" gives
        // "a.b.vdoortr.msghandler.appcontentproviderhandler", and a second call with the same name
        // would give "a.ba.b.vdoortr.msghandler.appcontentproviderhandler".
        PROVIDER_NAME = packName+PROVIDER_NAME;

        URI_DOORGROUP = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_DOORGROUP;
        URI_LOCKGROUP = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_LOCKGROUP;
        URI_LOCK = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_LOCK;
        URI_DEVICE = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_DEVICE;
        URI_AREA = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_AREA;
        URI_EXTNUMBER = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_EXT_NUMBER;
        URI_PMNUN = "content://" + PROVIDER_NAME + "/" + VdoorSQL.TABLE_PMNUM;

        // Paths are bare table names with no id segment, so a URI with a trailing row id, such as
        // one ending in lock/5, returns NO_MATCH.
        MATCHER.addURI(PROVIDER_NAME, VdoorSQL.TABLE_DOORGROUP, DOORGROUP);
        MATCHER.addURI(PROVIDER_NAME, VdoorSQL.TABLE_LOCKGROUP, LOCKGROUP);
        MATCHER.addURI(PROVIDER_NAME, VdoorSQL.TABLE_LOCK, LOCK);
        MATCHER.addURI(PROVIDER_NAME, VdoorSQL.TABLE_DEVICE, DEVICE);
        MATCHER.addURI(PROVIDER_NAME, VdoorSQL.TABLE_AREA, AREA);
        MATCHER.addURI(PROVIDER_NAME, VdoorSQL.TABLE_PMNUM, PMN);
    }


    private ContentResolver resolver = null;


    static {
        controlerMap.put(DOORGROUP,new DoorGroupDbRole());
        controlerMap.put(LOCKGROUP,new LockGroupDbRole() );
        controlerMap.put(LOCK,new LockDbRole());
        controlerMap.put(DEVICE,new DiviceDbRole());
        controlerMap.put(AREA,new AreaDbRole());
        controlerMap.put(PMN,new PmnDbRole());
    }

    public AppContentProvider() {
        super();
    }

    @Override
    public boolean onCreate() {
        TRLog.d(TAG, "onCreate");
        // Every query and write uses this resolver for change notifications, so it must be set
        // here before any of them run.
        resolver = getContext().getContentResolver();
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // A URI that was not registered yields NO_MATCH (-1), for which controlerMap holds no
        // entry, so the controller is built around null.
        int ret = MATCHER.match(uri);

        ConfigController controller = new ConfigController((IVdoorDatabase) controlerMap.get(ret) );


        Cursor cursor = controller.query(projection,selection, selectionArgs, sortOrder);
        // A null cursor from the controller is reported to the caller as an unknown URI; otherwise
        // the cursor is tied to the request URI so that notifyChange calls for that URI from the
        // write methods reach its observers.
        if (null == cursor) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        } else
            cursor.setNotificationUri(resolver, uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues value) {
        int ret = MATCHER.match(uri);
        ConfigController controller = new ConfigController((IVdoorDatabase) controlerMap.get(ret));
        long count = controller.insert(value);
        // A negative result from the controller counts as failure: null is returned and no change
        // is announced.
        if (count < 0) {
            return null;
        }
        resolver.notifyChange(uri, null);
        // The table URI is returned as given, not a URI carrying the new row's id.
        return uri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int ret = MATCHER.match(uri);

        ConfigController controller = new ConfigController((IVdoorDatabase) controlerMap.get(ret));

        int count = controller.delete(where, whereArgs);
        // Notifies even when no row was deleted, unlike bulkInsert.
        resolver.notifyChange(uri, null);
        return count;
    }


    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int ret = MATCHER.match(uri);

        ConfigController controller = new ConfigController((IVdoorDatabase) controlerMap.get(ret));

        int count = controller.bulkInsert(values);
        // Only a positive row count triggers a notification, so an empty array leaves observers
        // untouched.
        if (count > 0) resolver.notifyChange(uri, null);
        return count;
    }


    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

        int ret = MATCHER.match(uri);
        ConfigController controller = new ConfigController((IVdoorDatabase) controlerMap.get(ret));

        int count = controller.update(values, where, whereArgs);
        // Notifies whatever count the controller reports, including zero.
        resolver.notifyChange(uri, null);
        return count;
    }


    /**
     * Builds a log line from an insert result and a match code. A positive ret takes the success
     * text with ret appended, while zero or negative takes the failure text. The table name for
     * the code is then added, and an unknown code adds nothing.
     */
    private void logInsert(long ret, int ret2) {
        String msg = null;
        if (ret > 0) {
            msg = "\u6570\u636e\u63d2\u5165\u6210\u529f: " + ret;
        } else {
            msg = "\u6570\u636e\u63d2\u5165\u5931\u8d25!";
        }
        switch (ret2) {
            case DOORGROUP:
                msg += " doorgroup\u8868";
                break;
            case LOCKGROUP:
                msg += " lockgroup\u8868";
                break;
            case LOCK:
                msg += " lock\u8868";
                break;
            case DEVICE:
                // DEVICE is logged as doornum, the actual value of TABLE_DEVICE.
                msg += " doornum\u8868";
                break;
            case AREA:
                msg += " area\u8868";
                break;
            case PMN:
                msg += " pmnum\u8868";
                break;
            default:
                break;
        }
        TRLog.i(TAG, msg);
    }
}
