/*
 * Delegates the generic database operations to the table VdoorSQL.TABLE_LOCK through
 * VdoorDbHelper.getDbHelper(). Queries use the readable database and changes use the writable one.
 * The class itself keeps no state.
 */
package com.ralmenix.vdoortr.core.database.roles;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.VdoorDbHelper;
import com.ralmenix.vdoortr.core.database.VdoorSQL;
import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;

public class LockDbRole extends BaseDbRole implements IVdoorDatabase {

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The two "" arguments suppress GROUP BY and HAVING, leaving a plain filtered and ordered
		// select.
		return VdoorDbHelper.getDbHelper().getReadableDatabase().query(VdoorSQL.TABLE_LOCK, projection, selection, selectionArgs, "", "", sortOrder);
	}

	@Override
	public long insert(ContentValues values) {
		// -1 signals that SQLite did not insert the row; otherwise this is its row ID.
		return VdoorDbHelper.getDbHelper().getWritableDatabase().insert(VdoorSQL.TABLE_LOCK, null, values);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().delete(VdoorSQL.TABLE_LOCK, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().update(VdoorSQL.TABLE_LOCK, values, selection, selectionArgs);
	}

	@Override
	public int bulkInsert(ContentValues[] values) {
		SQLiteDatabase db = VdoorDbHelper.getDbHelper().getWritableDatabase();
		// Inserts run inside one transaction and are committed after the loop. Only positive IDs
		// are counted, so two of two rows accepted returns 2 and none accepted returns 0.
		int add = 0;
		db.beginTransaction();
		for (ContentValues cv : values) {
			if (db.insert(VdoorSQL.TABLE_LOCK, null, cv) > 0) {
				add++;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return add;
	}

}
