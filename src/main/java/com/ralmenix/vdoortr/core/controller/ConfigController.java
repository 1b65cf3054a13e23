/*
 * Thin wrapper that forwards query, insert, delete, update and bulk insert to an IVdoorDatabase
 * with the same arguments. The database is fixed at construction, so a controller built with null
 * does nothing for its whole lifetime.
 */
package com.ralmenix.vdoortr.core.controller;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;

public class ConfigController {
    private static final String TAG = "ConfigController";

    private IVdoorDatabase mIVdoorDatabase = null;

    public ConfigController(IVdoorDatabase iVdoorDatabase) {
        mIVdoorDatabase = iVdoorDatabase;
    }

    /**
     * 查询
     *
     * @return Cursor
     */
    public Cursor query(String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // With no database, query returns null and each write returns -1, so callers must check
        // for these values before using a result.
        if (mIVdoorDatabase == null) {
            return null;
        }

        return mIVdoorDatabase.query(projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 插入数据
     */
    public long insert(ContentValues value) {
        if (mIVdoorDatabase == null) {
            // -1 is also the usual failed-insert row id, so a missing database and a failed insert
            // look the same to the caller.
            return -1;
        }

        return mIVdoorDatabase.insert(value);
    }

    /**
     * 删除数据
     */
    public int delete(String selection, String[] selectionArgs) {
        if (mIVdoorDatabase == null) {
            return -1;
        }

        return mIVdoorDatabase.delete(selection, selectionArgs);
    }

    /**
     * 更新数据
     */
    public int update(ContentValues value, String selection, String[] selectionArgs) {
        if (mIVdoorDatabase == null) {
            return -1;
        }

        return mIVdoorDatabase.update(value, selection, selectionArgs);
    }

    /**
     * 批量插入数据
     */
    public int bulkInsert(ContentValues[] value) {
        if (mIVdoorDatabase == null) {
            return -1;
        }

        return mIVdoorDatabase.bulkInsert(value);
    }
}
