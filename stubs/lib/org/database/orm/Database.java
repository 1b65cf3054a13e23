// Stand-in (see DbManager): the open SQLite database as the ORM hands it to its callers.
package org.database.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {
    final SQLiteDatabase db;

    Database(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
