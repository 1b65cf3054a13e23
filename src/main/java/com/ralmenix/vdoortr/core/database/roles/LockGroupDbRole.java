/*
 * Binds the IVdoorDatabase CRUD operations to the single table VdoorSQL.TABLE_LOCKGROUP. Every
 * method fetches its database through VdoorDbHelper.getDbHelper() and passes the caller's
 * selection, values and sort order through as given. Reads use the readable handle and all writes
 * the writable one.
 */
package com.ralmenix.vdoortr.core.database.roles;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.VdoorDbHelper;
import com.ralmenix.vdoortr.core.database.VdoorSQL;
import com.ralmenix.vdoortr.interfaces.IVdoorDatabase;

public class LockGroupDbRole extends BaseDbRole implements IVdoorDatabase {

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Because groupBy and having are empty strings, the generated SQL carries neither clause.
		return VdoorDbHelper.getDbHelper().getReadableDatabase().query(VdoorSQL.TABLE_LOCKGROUP, projection, selection, selectionArgs, "", "", sortOrder);
	}

	@Override
	public long insert(ContentValues values) {
		// Returns the inserted row's ID, or -1 when the insert was refused.
		return VdoorDbHelper.getDbHelper().getWritableDatabase().insert(VdoorSQL.TABLE_LOCKGROUP, null, values);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().delete(VdoorSQL.TABLE_LOCKGROUP, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return VdoorDbHelper.getDbHelper().getWritableDatabase().update(VdoorSQL.TABLE_LOCKGROUP, values, selection, selectionArgs);
	}

	@Override
	public int bulkInsert(ContentValues[] values) {
		SQLiteDatabase db = VdoorDbHelper.getDbHelper().getWritableDatabase();
		// add counts only rows given a positive ID, and one transaction covers the whole array.
		// For example, six rows with two refused commit four and return 4.
		int add = 0;
		db.beginTransaction();
		for (ContentValues cv : values) {
			if (db.insert(VdoorSQL.TABLE_LOCKGROUP, null, cv) > 0) {
				add++;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return add;
	}

}
