/*
 * Declares table-level data access over Android's ContentValues and Cursor. Where clauses are
 * strings whose arguments come from selectionArgs; the write methods return counts or a row id.
 */
package com.ralmenix.vdoortr.interfaces;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * @类名: IVdoorDatabase
 * @描述: 数据库接口
 */
public interface IVdoorDatabase {
	
	int delete(String where, String[] selectionArgs);
	
	long insert(ContentValues values);
	
	int bulkInsert(ContentValues[] values);
	
	Cursor query(String[] columns, String where, String[] selectionArgs, String orderBy);

	int update(ContentValues values, String where, String[] selectionArgs);
}
