/*
 * Creates and migrates the SQLite chat database that holds messages, chat rooms, contacts, groups,
 * system messages and group-chat contacts. SQLiteOpenHelper calls onCreate for a new file and
 * onUpgrade or onDowngrade when the stored version differs from 16; most version changes drop and
 * rebuild every table, so stored rows are lost. The static helpers build WHERE clauses that limit
 * queries to the account returned by the application's getUserAccount.
 */
package cn.sytalor.smartmedical.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.util.LogUtil;

public class ChatDatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "ChatDatabaseHelper";


    /**
     * Raising this makes existing installs run onUpgrade; only a database at version 15 keeps its
     * data there.
     */
    public final static int DATABASE_VERSION = 16;
    public final static String DATABASE_NAME = "chat.db";

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 创建数据库
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.info(TAG, "开始创建聊天数据库！");
        // user_id holds the owning account that the where builders below match; SQLite column
        // names ignore case, so their USER_ID refers to this column.
        LogUtil.info(TAG, "创建聊天记录表！");
        // 聊天记录表
        db.execSQL("CREATE TABLE chats (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT,jid TEXT,"
                + "type INTEGER,"
                + "date INTEGER,"
                + "direction INTEGER,"
                + "message TEXT,"
                + "delivery_status INTEGER,"
                + "room_name TEXT,"
                + "room_jid TEXT,"
                + "service_type TEXT,show_status INTEGER DEFAULT 0," // a service's chat (free questions count theirs)
                + "packet_id TEXT);");

        LogUtil.info(TAG, "创建聊天记录索引！");
        // Indexes packet_id so a message can be found by its packet id.
        db.execSQL("create index idxchats0 on chats(packet_id)");
        LogUtil.info(TAG, "创建聊天室记录表！");
        // 聊天室记录表
        db.execSQL("CREATE TABLE chatrooms (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT,"
                + "jid TEXT,"
                + "name TEXT,"
                + "occupantsCount INTEGER,"
                + "subject TEXT,"
                + "natural_name TEXT,"
                + "last_message TEXT, "
                + "last_date INTEGER, "
                + "description TEXT);");

        LogUtil.info(TAG, "创建多人聊天记录表！");
        // 多人聊天记录表
        db.execSQL("CREATE TABLE multiuserchat (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT,jid TEXT,"
                + "type INTEGER,"
                + "date INTEGER,"
                + "direction INTEGER,"
                + "message TEXT,"
                + "delivery_status INTEGER,"
                + "room_name TEXT,"
                + "room_jid TEXT,"
                + "packet_id TEXT);");

        LogUtil.info(TAG, "创建群分组表！");
        // 群分组表
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT,"
                + "group_name TEXT);");

        LogUtil.info(TAG, "创建联系人表！");
        // 联系人表
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT,"
                + "jid TEXT , "
                + "alias TEXT, "
                + "status_mode INTEGER, "
                + "status_message TEXT, "
                + "last_message TEXT, "
                + "last_date INTEGER, "
                + "avatar_url TEXT, "
                + "group_name"
                + " TEXT);");

        LogUtil.info(TAG, "创建系统消息表！");
        // 系统消息表
        db.execSQL("CREATE TABLE system_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT,"
                + "type INTEGER,"
                + "date INTEGER,"
                + "tag_id TEXT,"
                + "title TEXT,"
                + "message TEXT,"
                + "delivery_status INTEGER,"
                + "packet_id TEXT);");
        // Kept in its own method so onUpgrade can create only this table for databases at version
        // 15.
        createChatRoomContactTable(db);
    }

    private void createChatRoomContactTable(SQLiteDatabase db) {
        LogUtil.info(TAG, "创建群聊联系人表！");
        // 群聊联系人表
        db.execSQL("CREATE TABLE chatroomcontacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT,"
                + "jid TEXT , "
                + "alias TEXT, "
                + "status_mode INTEGER, "
                + "status_message TEXT, "
                + "last_message TEXT, "
                + "last_date INTEGER, "
                + "avatar_url TEXT, "
                + "member_type TEXT, "
                + "room_name TEXT, "
                + "room_jid"
                + " TEXT);");
    }

    // 数据库版本升级
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.error(TAG, "数据库版本升级: from " + oldVersion + " to " + newVersion);
        // Only version 15 keeps its data, by adding chatroomcontacts; e.g. going from 14 to 16
        // drops and rebuilds every table.
        switch (oldVersion) {
            // 数据库从15升级到16时，增加群组通讯录表
            case 15:
                createChatRoomContactTable(db);
                break;
            // 其他版本直接重建
            default:
                recreateTables(db);
        }

    }

    // 数据库版本降级
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overridden because the default onDowngrade throws; here any downgrade rebuilds all
        // tables and loses their rows.
        LogUtil.error(TAG, "数据库版本降级: from " + oldVersion + " to " + newVersion);

        recreateTables(db);
    }

    public void recreateTables(SQLiteDatabase db) {
        LogUtil.info(TAG, "重建聊天数据库 ");
        // IF EXISTS lets the drops pass when a table, such as chatroomcontacts before version 16,
        // was never created.
        db.execSQL("DROP TABLE IF EXISTS chats");
        db.execSQL("DROP TABLE IF EXISTS groups");
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS chatrooms");
        db.execSQL("DROP TABLE IF EXISTS multiuserchat");
        db.execSQL("DROP TABLE IF EXISTS system_messages");
        db.execSQL("DROP TABLE IF EXISTS chatroomcontacts");
        // onCreate then builds the current schema with every table empty.
        onCreate(db);
    }

    /**
     * Pairs with buildWhereArgs, which puts the account first to fill the leading placeholder.
     * With a selection, rows whose USER_ID is empty also match, e.g. jid = ? gives (USER_ID = ? or
     * USER_ID = '') and jid = ?; with none, only the account's own rows match.
     */
    public static String buildWhere(String s) {
        if (s == null || s.isEmpty()) {
            return "USER_ID = ? ";
        } else {
            return "(USER_ID = ? or USER_ID = '') and " + s;
        }
    }

    /**
     * E.g. args {x} becomes {account, x}, and null or empty args give just {account}; the caller's
     * array is copied into a new one, not changed.
     */
    public static String[] buildWhereArgs(String[] args) {
        if (args == null || args.length == 0) {
            return new String[]{SmartMedicalApplication.getInstance().getUserAccount()};
        } else {
            String[] whereArgs = new String[args.length + 1];
            whereArgs[0] = SmartMedicalApplication.getInstance().getUserAccount();
            System.arraycopy(args, 0, whereArgs, 1, args.length);
            return whereArgs;
        }
    }

    /**
     * Unlike buildWhere, the account is written into the SQL text, so no argument array is needed,
     * and rows with an empty USER_ID never match. E.g. account o'neil gives USER_ID = 'o''neil'.
     */
    public static String buildSelection(String s) {
        // 转义单引号，避免账号内容破坏SQL语句
        String account = String.valueOf(SmartMedicalApplication.getInstance().getUserAccount()).replace("'", "''");
        if (s == null || s.isEmpty()) {
            return "USER_ID = '" + account + "' ";
        } else {
            return "USER_ID = '" + account + "' and " + s;
        }
    }
}
