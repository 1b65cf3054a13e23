/*
 * Defines the SQLite schema of chat.db at version 11 and the helpers that limit queries to the
 * current XMPP account. onCreate builds all seven tables from scratch. onUpgrade brings an older
 * file forward by falling through one step per old version. recreateTables drops every table and
 * reruns onCreate. The static build methods prepend a user_id condition for the account returned
 * by XmppOperationUtil.getAccount(); buildWhere and buildWhereArgs work as a pair so that the
 * account fills the first placeholder.
 */
package com.jalnerex.ehealth.user.xmpp.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalnerex.ehealth.user.utils.XmppOperationUtil;

/**
 * 各类聊天记录表
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {
  public static final String TAG = "ChatDatabaseHelper";

  public static final String DATABASE_NAME = "chat.db";

  /**
   * SQLiteOpenHelper compares this with the version stored in the file: a new file runs onCreate,
   * and a lower stored version runs onUpgrade with that version as oldVer. Raising it needs a
   * matching case at the end of onUpgrade and the same column in onCreate, because a new install
   * never runs any upgrade step.
   */
  public static final int DATABASE_VERSION = 11;

  public ChatDatabaseHelper(Context context) {
    // A null CursorFactory makes queries return the default cursor; the file is opened only on the
    // first getReadableDatabase or getWritableDatabase call.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Runs only for a file with no tables yet and writes the full version-11 schema directly, so it
   * already contains every column that the onUpgrade steps add.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // 创建单聊的消息记录表
    Log.i(TAG, "开始创建聊天数据库！");
    Log.i(TAG, "创建聊天记录表！");
    // voice_status defaults to 0 for inserts that omit it; packet_id has no unique constraint, so
    // a repeated packet id is stored as another row.
    db.execSQL(
        "CREATE TABLE chats ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " TEXT,"
            + "jid"
            + " TEXT,"
            + "type"
            + " INTEGER,"
            + "date"
            + " INTEGER,"
            + "direction"
            + " INTEGER,"
            + "message"
            + " TEXT,"
            + "delivery_status"
            + " INTEGER,"
            + "room_name"
            + " TEXT,"
            + "room_jid"
            + " TEXT,"
            + "service_id"
            + " TEXT,"
            + "service_type"
            + " TEXT,"
            + "voice_status"
            + " INTEGER default '0',"
            + "packet_id"
            + " TEXT"
            + ");");
    Log.i(TAG, "创建聊天记录索引！");
    // Indexes on packet_id and date let lookups by packet id and sorting or range filters on date
    // use an index instead of scanning all of chats.
    db.execSQL("create index idxchats0 on chats(" + "packet_id" + ")");
    db.execSQL("create index idxchats1 on chats(" + "date" + ")");
    // create chat room message table
    Log.i(TAG, "创建聊天室记录表！");
    db.execSQL(
        "CREATE TABLE chatrooms ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " TEXT,"
            + "jid"
            + " TEXT,"
            + "name"
            + " TEXT,"
            + "occupantsCount"
            + " INTEGER,"
            + "subject"
            + " TEXT,"
            + "natural_name"
            + " TEXT,"
            + "last_message"
            + " TEXT, "
            + "last_date"
            + " INTEGER, "
            + "description"
            + " TEXT);");
    // create multiuserchat room message table
    Log.i(TAG, "创建多人聊天记录表！");
    // Same columns as chats except service_id, service_type and voice_status, and unlike chats it
    // gets no indexes.
    db.execSQL(
        "CREATE TABLE multiuserchat ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " TEXT,"
            + "jid"
            + " TEXT,"
            + "type"
            + " INTEGER,"
            + "date"
            + " INTEGER,"
            + "direction"
            + " INTEGER,"
            + "message"
            + " TEXT,"
            + "delivery_status"
            + " INTEGER,"
            + "room_name"
            + " TEXT,"
            + "room_jid"
            + " TEXT,"
            + "packet_id"
            + " TEXT"
            + ");");
    Log.i(TAG, "创建群分组表！");
    // create group tables which belongs to the contacts
    db.execSQL(
        "CREATE TABLE groups ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " TEXT,"
            + "group_name"
            + " TEXT"
            + ");");
    // On a fresh file every integer state column below, including unread_count, starts at 0 when
    // an insert omits it; on upgraded files onUpgrade adds the same columns later.
    Log.i(TAG, "创建联系人表！");
    // create contacts table
    db.execSQL(
        "CREATE TABLE contacts ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "user_id"
            + " TEXT,"
            + "jid"
            + " TEXT , "
            + "alias"
            + " TEXT, "
            + "status_mode"
            + " INTEGER, "
            + "status_message"
            + " TEXT, "
            + "last_message"
            + " TEXT, "
            + "last_date"
            + " INTEGER, "
            + "avatar_url"
            + " TEXT, "
            + "clinic_id"
            + " TEXT, "
            + "clinic_name"
            + " TEXT, "
            + "department_name"
            + " TEXT, "
            + "service_id"
            + " TEXT, "
            + "service_type"
            + " TEXT, "
            + "service_status"
            + " TEXT, "
            + "service_status_name"
            + " TEXT, "
            + "service_price"
            + " TEXT, "
            + "evaluate_status"
            + " INTEGER default '0',"
            + "update_time"
            + " INTEGER default '0',"
            + "ill_detail"
            + " TEXT, "
            + "unread_count"
            + " INTEGER DEFAULT '0',"
            + "system_question_state"
            + " INTEGER default '0',"
            + "patient_info_state"
            + " INTEGER default '0',"
            + "group_name"
            + " TEXT"
            + ");");

    // 系统消息表
    Log.i(TAG, "创建系统消息表！");
    db.execSQL(
        "CREATE TABLE system_messages ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " TEXT,"
            + "type"
            + " INTEGER,"
            + "date"
            + " INTEGER,"
            + "tag_id"
            + " TEXT,"
            + "title"
            + " TEXT,"
            + "message"
            + " TEXT,"
            + "delivery_status"
            + " INTEGER,"
            + "packet_id"
            + " TEXT"
            + ");");
    // This table is created in a separate method but is still part of onCreate, so recreateTables
    // rebuilds it as well; no onUpgrade step alters it.
    createChatRoomContactTable(db);
  }

  private void createChatRoomContactTable(SQLiteDatabase db) {
    Log.i(TAG, "创建群聊联系人表！");
    // create contacts in chat room table
    db.execSQL(
        "CREATE TABLE chatroomcontacts ("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "user_id"
            + " TEXT,"
            + "jid"
            + " TEXT , "
            + "alias"
            + " TEXT, "
            + "status_mode"
            + " INTEGER, "
            + "status_message"
            + " TEXT, "
            + "last_message"
            + " TEXT, "
            + "last_date"
            + " INTEGER, "
            + "avatar_url"
            + " TEXT, "
            + "member_type"
            + " TEXT, "
            + "room_name"
            + " TEXT, "
            + "room_jid"
            + " TEXT"
            + ");");
  }

  /**
   * The switch has no break statements, so execution enters at the stored version and runs every
   * later step in order. Example: oldVer 8 runs the case 8 update, then adds system_question_state
   * and then patient_info_state, which ends at the version-11 schema.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    Log.i(TAG, "数据库版本升级: from " + oldVer + " to " + newVer);
    // 各版本的升级语句依次向下贯穿执行
    switch (oldVer) {
      // ALTER TABLE ADD with a default fills that value into every existing chats row.
      case 1:
        // 添加一个字段
        Log.i(TAG, "聊天消息表增加字段 ");
        db.execSQL(
            "ALTER TABLE  "
                + "chats"
                + " ADD "
                + "voice_status"
                + " INTEGER default '0'");
        Log.i(TAG, "聊天消息表增加字段成功 ");
      // Versions 2 and 3 need the same steps, so case 2 has no body and falls into case 3.
      case 2:
      case 3:
        // 添加一个字段
        db.execSQL(
            "ALTER TABLE  "
                + "chats"
                + " ADD "
                + "service_id"
                + " TEXT default '0'");
        Log.i(TAG, "聊天消息表增加字段service_id成功 ");
        db.execSQL(
            "ALTER TABLE  "
                + "chats"
                + " ADD "
                + "service_type"
                + " TEXT default '0'");
        Log.i(TAG, "聊天消息表增加字段service_type成功 ");

        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "service_id"
                + " TEXT default '0'");
        Log.i(TAG, "会话列表增加字段service_id成功 ");
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "service_type"
                + " TEXT default '0'");
        Log.i(TAG, "会话列表增加字段service_type成功 ");

        // Existing contacts rows receive '6' as their service_status.
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "service_status"
                + " TEXT default '6'");
        Log.i(TAG, "会话列表增加字段service_status成功 ");

        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "service_status_name"
                + " TEXT ");
        Log.i(TAG, "聊天消息表增加字段service_status_name成功 ");

        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "service_price"
                + " TEXT ");
        Log.i(TAG, "聊天消息表增加字段service_price成功 ");
      case 4:
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "ill_detail"
                + " TEXT ");
        Log.i(TAG, "聊天消息表增加字段ill_detail成功 ");
      case 5:
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "evaluate_status"
                + " INTEGER default '0'");
        Log.i(TAG, "聊天消息表增加字段evaluate_status成功 ");
      case 6:
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "update_time"
                + " INTEGER default '0'");
        Log.i(TAG, "聊天消息表增加字段update_time成功 ");
      case 7:
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "unread_count"
                + " INTEGER default '0'");
        Log.i(TAG, "会话列表增加字段update_time成功 ");
        // String.format turns this into UPDATE chats set delivery_status=1 where direction='0'.
        // SQLite converts the quoted '0' to a number when it compares it with the INTEGER column,
        // so the rows still match.
        Object[] sql7 =
            new Object[] {
              "chats",
              "delivery_status",
              "1",
              "direction",
              "0"
            };
        db.execSQL(
            String.format("UPDATE %s set %s=%s where %s='%s'", sql7));
      case 8:
        // Formats to UPDATE chats set delivery_status=2 where direction='1' and
        // delivery_status!='3', so rows that already hold 3 keep it.
        Object[] sql8 =
            new Object[] {
              "chats",
              "delivery_status",
              "2",
              "direction",
              "1",
              "delivery_status",
              "3"
            };
        db.execSQL(
            String.format(
                "UPDATE %s set %s=%s where %s='%s' and %s!='%s'", sql8));
      case 9:
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "system_question_state"
                + " INTEGER default '0' ");
      // Every entry point from oldVer 1 to 10 ends with this step.
      case 10:
        db.execSQL(
            "ALTER TABLE  "
                + "contacts"
                + " ADD "
                + "patient_info_state"
                + " INTEGER default '0' ");
    }
  }

  /**
   * Every table onCreate creates is dropped first, since onCreate creates them without IF NOT
   * EXISTS.
   */
  public void recreateTables(SQLiteDatabase db) {
    Log.i(TAG, "重建聊天数据库 ");

    // Dropping chats also drops idxchats0 and idxchats1, so onCreate can create them again without
    // a name clash.
    db.execSQL("DROP TABLE IF EXISTS " + "chats");
    db.execSQL("DROP TABLE IF EXISTS " + "chatrooms");
    db.execSQL("DROP TABLE IF EXISTS " + "multiuserchat");
    db.execSQL("DROP TABLE IF EXISTS " + "groups");
    db.execSQL("DROP TABLE IF EXISTS " + "contacts");
    db.execSQL("DROP TABLE IF EXISTS " + "system_messages");
    db.execSQL("DROP TABLE IF EXISTS " + "chatroomcontacts");
    onCreate(db);
  }

  /**
   * Returns a clause with exactly one leading placeholder for the account. When a selection is
   * given, rows whose user_id is an empty string also match. Example: buildWhere("jid = ?") gives
   * "(USER_ID = ? or USER_ID = '') and jid = ?". SQLite column names are case-insensitive, so
   * USER_ID matches user_id.
   */
  public static String buildWhere(String in_selection) {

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

  /**
   * Puts the current account at index 0 to fill buildWhere's leading placeholder, then copies the
   * caller's arguments after it in order. Example: {"v1", "v2"} becomes {account, "v1", "v2"};
   * null or an empty array gives just {account}.
   */
  public static String[] buildWhereArgs(String[] in_wheres) {
    String[] args;
    if (in_wheres == null || in_wheres.length == 0) {
      args = new String[] {XmppOperationUtil.getAccount()};
    } else {
      args = new String[in_wheres.length + 1];
      args[0] = XmppOperationUtil.getAccount();
      System.arraycopy(in_wheres, 0, args, 1, in_wheres.length);
    }
    return args;
  }

  /**
   * Writes the account into the SQL as a quoted literal rather than a placeholder, so it uses no
   * argument and the caller's selectionArgs stay as they are. Unlike buildWhere, it never matches
   * rows whose user_id is an empty string.
   */
  public static String buildSelection(String in_selection) {

    if (in_selection == null || in_selection.isEmpty()) {
      return "USER_ID" + " = '" + XmppOperationUtil.getAccount() + "' ";
    }

    return "USER_ID" + " = '" + XmppOperationUtil.getAccount() + "' and " + in_selection;
  }
}
