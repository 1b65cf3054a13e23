/*
 * Provides one process-wide SQLiteOpenHelper that creates the schema defined in VdoorSQL.
 * getDbHelper lazily builds the instance, and the framework calls onCreate or onUpgrade when the
 * database is first opened through it.
 */
package com.ralmenix.vdoortr.core.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.utils.TRLog;

public class VdoorDbHelper extends SQLiteOpenHelper {
    private static final String TAG = VdoorDbHelper.class.getSimpleName();
    private static volatile VdoorDbHelper mVdoorDbHelper;

    /**
     * Double-checked locking on the volatile field creates the instance at most once even when
     * threads race. VdoorTRKit must already hold a context, since the constructor reads it.
     */
    public static VdoorDbHelper getDbHelper() {
        if (mVdoorDbHelper == null) {
            synchronized (VdoorDbHelper.class) {
                if (mVdoorDbHelper == null) {
                    mVdoorDbHelper = new VdoorDbHelper();
                }
            }
        }
        return mVdoorDbHelper;
    }

    public VdoorDbHelper() {
        super(VdoorTRKit.getContext(), VdoorSQL.DATABASE_NAME, null, VdoorSQL.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in order. An SQLException skips the remaining ones and is only logged,
        // and only when its message is non-empty.
        try {
            TRLog.d(TAG, "onCreate Database.");
            db.execSQL(VdoorSQL.TABLE_AREA_CREATE);
            db.execSQL(VdoorSQL.TABLE_DEVICE_CREATE);
            db.execSQL(VdoorSQL.TABLE_DOORGROUP_CREATE);
            db.execSQL(VdoorSQL.TABLE_LOCK_CREATE);
            db.execSQL(VdoorSQL.TABLE_LOCKGROUP_CREATE);
            db.execSQL(VdoorSQL.TABLE_EXT_NUMBER_CREATE);
            db.execSQL(VdoorSQL.TABLE_PMNUM_CREATE);
        } catch (SQLException e) {

            String sqlMsg = e.getMessage();
            if (!TextUtils.isEmpty(sqlMsg)) {
                TRLog.e(TAG, sqlMsg);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs both versions and leaves the tables as they are, so raising DATABASE_VERSION
        // changes no schema in an existing database.
        TRLog.e("oldVersion", "oldVersion=" + oldVersion);
        TRLog.e("newVersion", "newVersion=" + newVersion);
    }

}
