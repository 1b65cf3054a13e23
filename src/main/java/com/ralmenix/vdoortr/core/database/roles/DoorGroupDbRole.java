/*
 * Exposes the IVdoorDatabase operations for the single table VdoorSQL.TABLE_DOORGROUP. Each method
 * obtains a handle from VdoorDbHelper.getDbHelper() and forwards its arguments unchanged. Reads go
 * to the readable database, and every write goes to the writable one.
 */
package com.ralmenix.vdoortr.core.database.roles;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.VdoorDbHelper;
import com.ralmenix.vdoortr.core.database.VdoorSQL;
import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;

public class DoorGroupDbRole extends BaseDbRole implements IVdoorDatabase {

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// With empty groupBy and having strings the query has no grouping, so one cursor row
		// matches one table row.
		return VdoorDbHelper.getDbHelper().getReadableDatabase().query(VdoorSQL.TABLE_DOORGROUP, projection, selection, selectionArgs, "", "", sortOrder);
	}

	@Override
	public long insert(ContentValues values) {
		// Returns the new row ID; -1 means SQLite refused the values.
		return VdoorDbHelper.getDbHelper().getWritableDatabase().insert(VdoorSQL.TABLE_DOORGROUP, null, values);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().delete(VdoorSQL.TABLE_DOORGROUP, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().update(VdoorSQL.TABLE_DOORGROUP, values, selection, selectionArgs);
	}

	@Override
	public int bulkInsert(ContentValues[] values) {
		SQLiteDatabase db = VdoorDbHelper.getDbHelper().getWritableDatabase();
		// The loop runs inside a single transaction that is marked successful and ended after the
		// last row. add counts the IDs above zero, so an empty array commits nothing and returns
		// 0.
		int add = 0;
		db.beginTransaction();
		for (ContentValues cv : values) {
			if (db.insert(VdoorSQL.TABLE_DOORGROUP, null, cv) > 0) {
				add++;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return add;
	}

}
