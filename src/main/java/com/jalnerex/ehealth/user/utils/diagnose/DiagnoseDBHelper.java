/*
 * Owns the local diagnosis table through one lazily created SQLiteOpenHelper built on the
 * application context. onCreate builds the table from CREATE_TABLE the first time the database
 * file is created. The data methods are synchronized on the helper, so a replace, clear, count or
 * search never overlaps another on this instance. resetSource swaps the table contents for a
 * downloaded list inside one transaction. haveData and fuzzyQuery read the table back as a row
 * count and as DiagnoseItem objects.
 */
package com.jalnerex.ehealth.user.utils.diagnose;

import static com.jalnerex.ehealth.user.utils.diagnose.DiagnoseConst.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.sytalor.core.util.CoreLogUtil;

import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;

import java.util.ArrayList;
import java.util.List;

class DiagnoseDBHelper extends SQLiteOpenHelper {
    private static final String TAG = DiagnoseDBHelper.class.getSimpleName();

    /**
     * volatile so that the double-checked creation in getHelper hands other threads a fully built
     * instance.
     */
    private static volatile DiagnoseDBHelper sHelper;

    private DiagnoseDBHelper() {
        super(UserApp.getInstance(), DB_NAME, null, DB_VERSION);
    }

    public static DiagnoseDBHelper getHelper() {
        if (sHelper == null) {
            // The second null check inside the lock on TAG makes sure only one helper is built,
            // even when two threads pass the first check together.
            synchronized (TAG) {
                if (sHelper == null) {
                    sHelper = new DiagnoseDBHelper();
                }
            }
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CoreLogUtil.e(TAG, CREATE_TABLE);
        db.execSQL(CREATE_TABLE);
        CoreLogUtil.w(TAG, "创建诊断库表成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The delete and every insert share one transaction. If any insertOrThrow fails, the error is
     * logged and rethrown, and endTransaction runs without setTransactionSuccessful, so SQLite
     * rolls back and the earlier rows remain.
     */
    synchronized void resetSource(List<DiagnoseItem> diagnoseItems) {
        String sql = "";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TB_NAME, sql, new String[]{});
            for (DiagnoseItem item : diagnoseItems) {
                ContentValues values = new ContentValues();

                values.put(ID, item.getId());
                values.put(CODE, item.getCode());
                values.put(INITIAL, item.getInitial());
                values.put(VULGO, item.getVulgo());
                values.put(NAME, item.getName());
                values.put(MAIN_SUIT, item.getMainSuit());
                // insertOrThrow throws on a failed row, where insert would return -1, so one bad
                // item aborts the whole batch.
                db.insertOrThrow(TB_NAME, null, values);
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            CoreLogUtil.e(TAG, "插入数据出错 》 " + e.getMessage());
            // Rethrown so that DiagnoseHelper can report the failure; the finally block still ends
            // the transaction before the exception leaves.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Unlike resetSource, this method only logs errors and does not rethrow them, so callers get
     * no sign that the delete failed.
     */
    synchronized void deleteAll() {
        String sql = "";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TB_NAME, sql, new String[]{});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CoreLogUtil.e(TAG, "插入数据出错 》 " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads the single COUNT(*) value. It stays 0 when the cursor is empty or the query throws, so
     * an error is reported the same way as an empty table.
     */
    synchronized boolean haveData() {
        long i = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();

            Cursor cursor = db.rawQuery(QUERY_COUNT, new String[]{});

            if (cursor.moveToNext()) {
                i = cursor.getLong(0);
            }

            cursor.close();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CoreLogUtil.e(TAG, "查询是否有数据出错 》 " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return i > 0;
    }


    /**
     * Returns an empty list, never null, when nothing matches or the query fails. The key is
     * wrapped in % on both sides, so "ab" matches any initial, name or vulgo that contains "ab"
     * anywhere. A % or _ inside the key still acts as a LIKE wildcard.
     */
    synchronized List<DiagnoseItem> fuzzyQuery(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<DiagnoseItem> items = new ArrayList<>();

        try {
            db.beginTransaction();

            // bound arguments keep the search text out of the SQL itself
            String sql = "SELECT * FROM diagnose WHERE initial like ? or name like ? or vulgo like ? ";
            String arg = "%" + key + "%";
            Cursor cursor = db.rawQuery(sql, new String[]{arg, arg, arg});
            // Logs a readable copy of the query built from FUZZY_QUERY, where String.format turns
            // each %% into a single %.
            CoreLogUtil.i(TAG, String.format(FUZZY_QUERY, key, key, key));
            while (cursor.moveToNext()) {
                DiagnoseItem item = new DiagnoseItem();

                // Each read uses a fixed position from DiagnoseConst and relies on SELECT *
                // returning the columns in table order.
                item.setId(cursor.getString(INDEX_ID));
                item.setCode(cursor.getString(INDEX_CODE));
                item.setInitial(cursor.getString(INDEX_INITIAL));
                item.setName(cursor.getString(INDEX_NAME));
                item.setVulgo(cursor.getString(INDEX_VULGO));
                item.setMainSuit(cursor.getString(INDEX_MAIN_SUIT));

                items.add(item);
            }

            cursor.close();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CoreLogUtil.e(TAG, "模糊搜索出错 》 " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return items;
    }
}
