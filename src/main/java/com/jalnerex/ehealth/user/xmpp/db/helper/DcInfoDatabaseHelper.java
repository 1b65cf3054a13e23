/*
 * Defines the SQLite schema of dc_data.db at version 14: a diagnostics library table and a
 * drugstore table with three indexes. onUpgrade only logs, so schema changes come from
 * updateAlterTable or recreateTables. recreateTables also resets the preTime preference to 0. The
 * static build methods repeat ChatDatabaseHelper's account-scoped builders.
 */
package com.jalnerex.ehealth.user.xmpp.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;

/** 诊断库与药库数据表 */
public class DcInfoDatabaseHelper extends SQLiteOpenHelper {

  public static final String TAG = "DcInfoDatabaseHelper";

  public static final String DATABASE_NAME = "dc_data.db";
  public static final int DATABASE_VERSION = 14;

  public DcInfoDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // 创建诊断库
    Log.i(TAG, "创建诊断库表！");
    db.execSQL(
        "CREATE TABLE "
            + "diagnostics_library_messages"
            + " ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "diagnosticsLibraryCode"
            + " TEXT,"
            + "diagnosticsLibraryName"
            + " TEXT,"
            + "diagnosticsLibraryInitial"
            + " TEXT "
            + ");");
    // 创建药库数据表
    Log.i(TAG, "创建药库表！");
    db.execSQL(
        "CREATE TABLE "
            + "drugstore_messages"
            + " ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "drugId"
            + " TEXT,"
            + "universalName"
            + " TEXT,"
            + "nameSZM"
            + " TEXT,"
            + "norms"
            + " TEXT,"
            + "drugName"
            + " TEXT,"
            + "drugUseage"
            + " TEXT,"
            + "dosage"
            + " TEXT,"
            + "drugStoreId"
            + " TEXT,"
            + "drugCompanyId"
            + " TEXT,"
            + "identify"
            + " TEXT,"
            + "unit"
            + " TEXT ,"
            + "price"
            + " TEXT "
            + ");");
    Log.i(TAG, "创建药库表索引！");
    // Each index covers one column, so a filter on drugStoreId, drugCompanyId or identify alone
    // avoids a full scan.
    db.execSQL("create index idxdrugstore_messages0 on drugstore_messages(drugStoreId)");
    db.execSQL("create index idxdrugstore_messages1 on drugstore_messages(drugCompanyId)");
    db.execSQL("create index idxdrugstore_messages2 on drugstore_messages(identify)");
  }

  /**
   * Only logs the versions, so an existing file keeps its tables unchanged whatever the version
   * gap, unless a caller runs updateAlterTable or recreateTables.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    Log.i(TAG, "数据库版本升级: from " + oldVer + " to " + newVer);
  }

  /** 更新表 */
  public void updateAlterTable(SQLiteDatabase sqLiteDatabase) {
    // 数据库表添加字段
    Log.i(TAG, "聊天数据库增加字段 ");
    // SQLite rejects this with a duplicate-column error if price already exists, and this onCreate
    // already creates it, so call it only on an older drugstore_messages table that lacks that
    // column.
    sqLiteDatabase.execSQL(
        "ALTER TABLE  "
            + "drugstore_messages"
            + " ADD "
            + "price"
            + " TEXT");
    Log.i(TAG, "聊天数据库增加字段成功 ");
  }

  public void recreateTables(SQLiteDatabase db) {
    Log.i(TAG, "重建数据库 ");
    db.execSQL("DROP TABLE IF EXISTS " + "diagnostics_library_messages");
    db.execSQL("DROP TABLE IF EXISTS " + "drugstore_messages");
    // Written before onCreate, so preTime is reset to 0 even if the table creation that follows
    // throws.
    SharedPreferenceUtil.putLong("preTime", 0L);
    onCreate(db);
  }

  /** 创建何种的条件语句 */
  public static String buildWhere(String in_selection) {

    // Same contract as ChatDatabaseHelper.buildWhere: one leading account placeholder, filled by
    // buildWhereArgs, and a given selection also matches rows whose user_id is an empty string.
    if (in_selection == null || in_selection.isEmpty()) {
      return "USER_ID" + " = ? ";
    }

    return "("
        + "USER_ID"
        + " = ? or "
        + "USER_ID"
        + " = '') and "
        + in_selection;
  }

  /** 创建何种的条件参数 */
  public static String[] buildWhereArgs(String[] in_wheres) {
    String[] args;
    if (in_wheres == null || in_wheres.length == 0) {
      // The account goes first so that it lines up with buildWhere's leading placeholder.
      args = new String[] {XmppOperationUtil.getAccount()};
    } else {
      args = new String[in_wheres.length + 1];
      args[0] = XmppOperationUtil.getAccount();
      System.arraycopy(in_wheres, 0, args, 1, in_wheres.length);
    }
    return args;
  }

  /** 创建何种的条件 */
  public static String buildSelection(String in_selection) {

    if (in_selection == null || in_selection.isEmpty()) {
      // Inlines the account as a quoted literal, so no placeholder is used and rows with an empty
      // user_id are not matched.
      return "USER_ID" + " = '" + XmppOperationUtil.getAccount() + "' ";
    }

    return "USER_ID"
        + " = '"
        + XmppOperationUtil.getAccount()
        + "' and "
        + in_selection;
  }
}
