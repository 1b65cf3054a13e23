package cn.sytalor.http.ud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.sytalor.http.ud.UDKit;
import cn.sytalor.http.ud.db.entity.DLDBEntity;
import cn.sytalor.http.ud.dl.download.bean.DLBean;

import java.io.File;

/**
 * SQLite helper for download records in download_t. uniqueKey is not declared UNIQUE, so repeated
 * inserts for one key leave several rows.
 */
public class UDDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "UDDBHelper";
    private static volatile UDDBHelper sHelper;

    public static UDDBHelper getHelper() {
        if (sHelper == null) {
            synchronized (TAG) {
                if (sHelper == null) {
                    // Uses UDKit.getApp(), so UDKit.init must already have been called.
                    sHelper = new UDDBHelper(UDKit.getApp());
                }
            }
        }
        return sHelper;
    }

    private UDDBHelper(Context context) {
        // Schema version 1. Raising it calls onUpgrade, which makes no schema change.
        super(context, "wzh_ud.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS keeps this harmless if the table is already present.
        sb.append("CREATE TABLE IF NOT EXISTS download_t")
                .append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("dlUrl TEXT NOT NULL,")
                .append("saveFile TEXT NOT NULL,")
                .append("uniqueKey TEXT NOT NULL,")
                .append("fileSize INTEGER DEFAULT 0,")
                .append("currentSize INTEGER DEFAULT 0,")
                .append("signature TEXT ,")
                .append("dlDate INTEGER,")
                .append("pauseDate INTEGER,")
                .append("finishDate INTEGER,")
                .append("dlStatus INTEGER DEFAULT 0")
                .append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入文件下载记录
     */
    public synchronized void insertEntity(final DLBean bean) {
        // The method is synchronized on this helper, so writes from different threads run one at a
        // time.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("dlUrl", bean.getDlUrl());
            // The path is root plus separator plus file name, e.g. /sdcard/dl and a.apk give
            // /sdcard/dl/a.apk.
            values.put("saveFile", bean.getSaveRootPath() + File.separator + bean.getFileName());
            values.put("uniqueKey", bean.getUniqueKey());
            values.put("fileSize", bean.getFileSize());
            // dlDate is stored in epoch milliseconds.
            values.put("dlDate", System.currentTimeMillis());
            // New rows start with status 1 instead of the column default 0, and currentSize starts
            // at 0.
            values.put("dlStatus", 1);
            // insert returns -1 on failure rather than throwing, so the transaction still commits.
            db.insert("download_t", null, values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed. Without setTransactionSuccessful, endTransaction rolls the
            // work back.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新文件下载状态
     */
    public synchronized void updateDLStatus(String uniqueKey, int dlStatus) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("dlStatus", dlStatus);
            // Updates every row with this uniqueKey, and changes nothing if the key is unknown.
            db.update("download_t", values, "uniqueKey=?", new String[]{uniqueKey});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新文件下载进度
     */
    public synchronized void updateDLProgress(String uniqueKey, long currentSize) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Only currentSize changes; fileSize and dlStatus keep their values.
            values.put("currentSize", currentSize);
            db.update("download_t", values, "uniqueKey=?", new String[]{uniqueKey});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取下载实体类
     * @param uniqueKey 文件唯一标识
     * @return  DLDBEntity
     */
    public synchronized DLDBEntity getEntity(String uniqueKey) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            db.beginTransaction();
            DLDBEntity bean = null;
            String querySql = "SELECT * FROM download_t WHERE uniqueKey=?";
            Cursor cursor = db.rawQuery(querySql, new String[]{uniqueKey});
            // Only the first matching row is read. signature, pauseDate and finishDate are not
            // loaded.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                bean = new DLDBEntity();
                bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                bean.setDlUrl(cursor.getString(cursor.getColumnIndex("dlUrl")));
                bean.setSaveFile(cursor.getString(cursor.getColumnIndex("saveFile")));
                bean.setUniqueKey(cursor.getString(cursor.getColumnIndex("uniqueKey")));
                bean.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("currentSize")));
                bean.setDlDate(cursor.getLong(cursor.getColumnIndex("dlDate")));
                bean.setDlStatus(cursor.getInt(cursor.getColumnIndex("dlStatus")));
            }
            cursor.close();
            db.setTransactionSuccessful();
            // Null when no row matches, and also null after an error.
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return null;
    }


}
