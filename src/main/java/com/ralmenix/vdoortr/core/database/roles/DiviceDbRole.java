/*
 * Routes query, insert, delete, update and bulk insert onto the table VdoorSQL.TABLE_DEVICE. It
 * reopens the database through VdoorDbHelper.getDbHelper() on every call, uses the readable handle
 * only for query, and stores nothing between calls.
 */
package com.ralmenix.vdoortr.core.database.roles;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.VdoorDbHelper;
import com.ralmenix.vdoortr.core.database.VdoorSQL;
import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;

public class DiviceDbRole extends BaseDbRole implements IVdoorDatabase {

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Passing "" for groupBy and having leaves both clauses out of the generated SELECT.
		return VdoorDbHelper.getDbHelper().getReadableDatabase().query(VdoorSQL.TABLE_DEVICE, projection, selection, selectionArgs, "", "", sortOrder);
	}

	@Override
	public long insert(ContentValues values) {
		
		// The result is the inserted row's ID, or -1 if the insert failed.
		return VdoorDbHelper.getDbHelper().getWritableDatabase().insert(VdoorSQL.TABLE_DEVICE, null, values);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().delete(VdoorSQL.TABLE_DEVICE, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().update(VdoorSQL.TABLE_DEVICE, values, selection, selectionArgs);
	}

	@Override
	public int bulkInsert(ContentValues[] values) {
		SQLiteDatabase db = VdoorDbHelper.getDbHelper().getWritableDatabase();
		// Counts only inserts that return a positive row ID. All of them share one transaction, so
		// five rows with one rejected commit the other four and return 4.
		int add = 0;
		db.beginTransaction();
		for (ContentValues cv : values) {
			if (db.insert(VdoorSQL.TABLE_DEVICE, null, cv) > 0) {
				add++;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return add;
	}

}
