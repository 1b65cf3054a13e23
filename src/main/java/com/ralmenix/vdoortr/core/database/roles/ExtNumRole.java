/*
 * Forwards the CRUD operations of IVdoorDatabase to the table VdoorSQL.TABLE_EXT_NUMBER, with no
 * caching and no fields. Each method asks VdoorDbHelper.getDbHelper() for a database handle anew:
 * readable for query, writable for insert, delete, update and bulkInsert.
 */
package com.ralmenix.vdoortr.core.database.roles;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.VdoorDbHelper;
import com.ralmenix.vdoortr.core.database.VdoorSQL;
import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;

public class ExtNumRole extends BaseDbRole implements IVdoorDatabase {

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Empty strings for groupBy and having mean the query has neither clause, only selection
		// and sortOrder.
		return VdoorDbHelper.getDbHelper().getReadableDatabase().query(VdoorSQL.TABLE_EXT_NUMBER, projection, selection, selectionArgs, "", "", sortOrder);
	}

	@Override
	public long insert(ContentValues values) {
		// Result is the row ID of the inserted row, or -1 on failure.
		return VdoorDbHelper.getDbHelper().getWritableDatabase().insert(VdoorSQL.TABLE_EXT_NUMBER, null, values);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().delete(VdoorSQL.TABLE_EXT_NUMBER, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().update(VdoorSQL.TABLE_EXT_NUMBER, values, selection, selectionArgs);
	}

	@Override
	public int bulkInsert(ContentValues[] values) {
		SQLiteDatabase db = VdoorDbHelper.getDbHelper().getWritableDatabase();
		// One transaction wraps every insert, so the rows are committed at once. Rows whose insert
		// returns -1 are skipped in the count; with four rows and one refused, the method returns
		// 3.
		int add = 0;
		db.beginTransaction();
		for (ContentValues cv : values) {
			if (db.insert(VdoorSQL.TABLE_EXT_NUMBER, null, cv) > 0) {
				add++;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return add;
	}

}
