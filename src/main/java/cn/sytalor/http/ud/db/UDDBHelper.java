/*
 * Singleton SQLite helper that records file downloads in a table keyed by uniqueKey. insertEntity
 * adds a row marked as downloading, and updateDLStatus and updateDLProgress change the status or
 * byte count of rows matching a key. getEntity reads the first matching row back into a
 * DLDBEntity. The four data methods are synchronized on the helper. Each of them runs inside a
 * transaction that is rolled back, with the exception printed and swallowed, if a step throws.
 */
package cn.sytalor.http.ud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.sytalor.http.ud.UDKit;
import cn.sytalor.http.ud.db.consts.DLStatusConsts;
import cn.sytalor.http.ud.db.consts.TBDLConsts;
import cn.sytalor.http.ud.db.consts.UDDBConsts;
import cn.sytalor.http.ud.db.consts.UDSQLiteStatement;
import cn.sytalor.http.ud.db.entity.DLDBEntity;
import cn.sytalor.http.ud.dl.download.bean.DLBean;

import java.io.File;

public class UDDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "UDDBHelper";
    private static volatile UDDBHelper sHelper;

    /**
     * The helper is built from UDKit.getApp(), so UDKit.init must have run before the first call;
     * the lock object is the TAG string constant.
     */
    public static UDDBHelper getHelper() {
        if (sHelper == null) {
            synchronized (TAG) {
                if (sHelper == null) {
                    sHelper = new UDDBHelper(UDKit.getApp());
                }
            }
        }
        return sHelper;
    }

    private UDDBHelper(Context context) {
        // Database name and version come from UDDBConsts; raising the version makes
        // SQLiteOpenHelper call onUpgrade.
        super(context, UDDBConsts.DB_NAME, null, UDDBConsts.VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes creation harmless if the table is already there; fileSize,
        // currentSize and dlStatus default to 0 when not supplied.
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
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(TBDLConsts.DL_URL, bean.getDlUrl());
            // The stored path joins root and name: root /data/dl and name a.apk give
            // /data/dl/a.apk. currentSize is not set by this insert.
            values.put(TBDLConsts.SAVE_FILE, bean.getSaveRootPath() + File.separator + bean.getFileName());
            values.put(TBDLConsts.UNIQUE_KEY, bean.getUniqueKey());
            values.put(TBDLConsts.FILE_SIZE, bean.getFileSize());
            // Start time in epoch milliseconds.
            values.put(TBDLConsts.DL_DATE, System.currentTimeMillis());
            values.put(TBDLConsts.DL_STATUS, DLStatusConsts.DOWNLOADING);
            db.insert(UDDBConsts.TB_DL, null, values);

            // Only reached if nothing above threw; otherwise endTransaction rolls the insert back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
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
            values.put(TBDLConsts.DL_STATUS, dlStatus);
            // Rows matched by WHERE_SPECIFIC_UNIQUE_KEY, with uniqueKey bound as its one argument,
            // are updated; if none match, nothing changes.
            db.update(UDDBConsts.TB_DL, values, UDSQLiteStatement.WHERE_SPECIFIC_UNIQUE_KEY, new String[]{uniqueKey});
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
            // Only currentSize is written, and fileSize and status are left as they were. Progress
            // is therefore currentSize measured against the fileSize saved at insert.
            values.put(TBDLConsts.CURRENT_SIZE, currentSize);
            db.update(UDDBConsts.TB_DL, values, UDSQLiteStatement.WHERE_SPECIFIC_UNIQUE_KEY, new String[]{uniqueKey});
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
            String querySql = UDSQLiteStatement.QUERY_DL_TASK;
            Cursor cursor = db.rawQuery(querySql, new String[]{uniqueKey});
            // Only the first matching row is used; signature, pauseDate and finishDate are not
            // copied to the entity.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                bean = new DLDBEntity();
                bean.setId(cursor.getLong(cursor.getColumnIndex(TBDLConsts.ID)));
                bean.setDlUrl(cursor.getString(cursor.getColumnIndex(TBDLConsts.DL_URL)));
                bean.setSaveFile(cursor.getString(cursor.getColumnIndex(TBDLConsts.SAVE_FILE)));
                bean.setUniqueKey(cursor.getString(cursor.getColumnIndex(TBDLConsts.UNIQUE_KEY)));
                bean.setFileSize(cursor.getLong(cursor.getColumnIndex(TBDLConsts.FILE_SIZE)));
                bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex(TBDLConsts.CURRENT_SIZE)));
                bean.setDlDate(cursor.getLong(cursor.getColumnIndex(TBDLConsts.DL_DATE)));
                bean.setDlStatus(cursor.getInt(cursor.getColumnIndex(TBDLConsts.DL_STATUS)));
            }
            cursor.close();
            db.setTransactionSuccessful();
            // Null here means no row matched the key.
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Reached only after an exception, so callers cannot tell a failed query from a missing
        // row.
        return null;
    }


}
