/*
 * Opens the SQLite file good_data.db, which holds one table of seller and commodity rows whose
 * columns are all stored as TEXT. The first open runs onCreate to build the table; a schema
 * version bump (currently 10) runs onUpgrade, which discards every stored row and rebuilds the
 * table empty.
 */
package cn.sytalor.smartmedical.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GoodInfoHeper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "good_data.db";
	public static final int DATABASE_VERSION = 10;
	public static final String TAG="GoodInfoHeper";
	public GoodInfoHeper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		Log.i(TAG, "创建购物车列表");
		db.execSQL("CREATE TABLE teamManager_messages"
				+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sellerId TEXT,"
				+ "sellerName TEXT,"
				+ "commodityId TEXT,"
				+ "commodityName TEXT,"
				+ "thumPhoto TEXT,"
				+ "count TEXT,"
				+ "commodityVersionId TEXT,"
				+ "commitPrice TEXT,"
				+ "originalPrice TEXT,"
				+ "commodityDetails TEXT"
				+ " );");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop must come first because the CREATE TABLE in onCreate has no IF NOT EXISTS and
		// would fail if the old table were still there.
		db.execSQL("DROP TABLE IF EXISTS teamManager_messages");
		onCreate(db);
	}

}
