/*
 * Serves the chat-message table to the app as an Android content provider. URI_MATCHER sends each
 * URI to one of four routes: the whole table, one row by numeric _id, rows by packet id, or a
 * grouped query that only query and getType accept. insert tags each row with the current
 * account's user id and checks the required columns, while query, update and delete add a row
 * filter for the id and packet-id routes. insert, delete and any update that changes rows call
 * notifyChange, which throttles change broadcasts so that a burst of writes yields one trailing
 * notification. The ChatDatabaseHelper created in onCreate opens the database, and its static
 * builders reshape the caller's where clauses.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.db.helper.ChatDatabaseHelper;

import java.util.ArrayList;

/**
 * 聊天记录表 provider
 *
 */
public class ChatProvider extends ContentProvider {
    private static final String TAG = "ChatProvider";

    /**
     * Must match the authority this provider is registered under; ChatDBUpdate builds packet-id
     * URIs from it.
     */
    public static final String AUTHORITY = "cn.sytalor.smartmedical.Chats";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/chats");

    /**
     * Match codes returned by URI_MATCHER; every public method switches on them to pick its route.
     */
    private static final int MESSAGES = 1;

    private static final int MESSAGE_ID = 2;

    private static final int MESSAGE_PACKET_ID = 3;

    private static final int MESSAGE_GROUP_BY = 4;


    /**
     * Column names, MIME types and integer codes for the chats table, shared with writers such as
     * ChatDBUpdate.
     */
    public static final class ChatConstants implements BaseColumns {

        // no instances
        private ChatConstants() {
        }

        public static final String JID = "jid";

        public static final String MESSAGE = "message";

        public static final String DATE = "date";

        public static final String DIRECTION = "direction";

        /**
         * Holds one of the DS_ codes; ChatDBUpdate rewrites it by packet id.
         */
        public static final String DELIVERY_STATUS = "delivery_status";

        public static final String VOICE_STATUS = "voice_status";

        /**
         * 消息类型
         */
        public static final String TYPE = "type";

        /**
         * Key of the chats/packet_id/<id> route, which is used for lookups, status updates and
         * deletes.
         */
        public static final String PACKET_ID = "packet_id";

        public static final String TABLE_NAME = "chats";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chat";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chat";

        public static final String ROOM_NAME = "room_name";

        /**
         * ChatDBUpdate deletes one-to-one history by requiring this column to be NULL, and room
         * history by matching it.
         */
        public static final String ROOM_JID = "room_jid";

        public static final String SERVICE_ID = "service_id";

        public static final String SERVICE_TYPE = "service_type";

        /**
         * insert always overwrites this column with the current account before it validates the
         * row.
         */
        public static final String USER_ID = "user_id";

        /**
         * 默认排序字段
         */
        public static final String DEFAULT_SORT_ORDER = DATE + "," + _ID
                + " ASC";

        /**
         * 消息方向-收到的消息
         */

        public final static int INCOMING = 0;

        /**
         * 消息方向-发出的消息
         */

        public final static int OUTGOING = 1;

        /**
         * 消息发送状态-新的
         */

        public final static int DS_NEW = 0;

        /**
         * 消息发送状态-已发送或收到
         */

        public final static int DS_SENT_OR_READ = 1;

        /**
         * 消息发送状态-已确认
         */

        public final static int DS_ACKED = 2;

        /**
         * 消息发送状态-发送失败
         */

        public final static int DS_Fail = 3;


        /**
         * 语音未读
         */
        public static final int VOICE_UNREAD = 0;

        /**
         * 语音已读
         */
        public static final int VOICE_READ = 1;

        /**
         * 文本消息
         */
        public static final int TYPE_TEXT = 0;
        /**
         * 语音消息
         */
        public static final int TYPE_VOICE = 1;
        /**
         * 图片消息
         */
        public static final int TYPE_PICTURE = 2;
        /**
         * 位置消息
         */
        public static final int TYPE_LOCATION = 3;
        /**
         * 实时语音消息
         */
        public static final int TYPE_REALTIME_VOICE = 4;
        /**
         * 实时视频消息
         */
        public static final int TYPE_REALTIME_VIDEO = 5;
        /**
         * 病例消息
         */
        public static final int TYPE_CASE = 6;
        /**
         * 视频消息
         */
        public static final int TYPE_VIDEO = 7;

        public static final int TYPE_DESC_SIGNED_EXPERT_TEAM = 10;

        public static final int TYPE_DRUG_STORE_INFO = 8;

        //选择购药渠道
        public static final int TYPE_SELECTOR_DRUG_STORE = 9;


        /**
         * 诊断处方已经创建
         */
        public static final int TYPE_MAKE_PRESCRIPTION_FINISHED = 50;
        /**
         * 历史处方
         */
        public static final int TYPE_HISTORY_PRESCRIPTION = 51;
        /**
         * 结束诊断
         */
        public static final int TYPE_END_OF_DIAGNOSE = 52;
        /**
         * 获取购药方式卡片
         */
        public static final int TYPE_GET_DRUG_WAY = 53;
        /**
         * 健康科普卡片
         */
        public static final int TYPE_HEALTH_KNOWLEDGE = 54;
        /**
         * 诊断处方结束
         */
        public static final int TYPE_ADVANCE_SEND_ORDERS_FINISH = 106;

        /**
         * 患者信息卡片
         */
        public static final int TYPE_PATIENT_INFO = 156;

        /**
         * 系统消息空白类型
         */
        public static final int TYPE_SYSTEM_DEFAULT = -1;

        /**
         * 等待医生接诊中
         */
        public static final int TYPE_SYSTEM_WAITING_DIAGNOSE = 100;

        /**
         * 已经被医生接诊
         */
        public static final int TYPE_SYSTEM_ALREADY_RECEIVER_DIAGNOSE = 101;
        /**
         * 医生拒接就诊
         */
        public static final int TYPE_SYSTEM_DOCTOR_REJECT_ACCEPT = 102;
        /**
         * 医生正在开处方
         */
        public static final int TYPE_SYSTEM_DOCTOR_IS_WRITING_RX = 103;

        /**
         * 系统普通提示消息
         */
        public static final int TYPE_SYSTEM_SERVICE_NORMAL_TIP_MESSAGE = 104;
        /**
         * 代付成功消息
         */
        public static final int TYPE_SYSTEM_PAY_FOR_ANOTHER_SUCCESS = 302;
        /**
         * 处方通过
         */
        public static final int TYPE_SYSTEM_RX_PASSED = 200;

        /**
         * 问诊过程中系统默认提示信息
         */
        public static final int TYPE_SYSTEM_OTHERS_OR_MYSELF_NO_RESPONSE = 105;


        public static final int TYPE_SYSTEM_DIAGNOSE_END_FOR_OUTTIME = 202;

        /**
         * 药品审核通过有效期
         */
        public static final int TYPE_SYSTEM_DRUG_AUDIT_PASS_CODE = 500;
        /**
         * 药品审核不通过
         */
        public static final int TYPE_SYSTEM_DRUG_AUDIT_NO_PASS_CODE = 502;


        /**
         * Lists the columns that insert refuses to do without. USER_ID is always present because
         * insert adds it first. A new list is built on each call.
         */
        private static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(DATE);
            tmpList.add(DIRECTION);
            tmpList.add(USER_ID);
            tmpList.add(TYPE);
            tmpList.add(JID);
            tmpList.add(MESSAGE);
            return tmpList;
        }
    }

    /**
     * Created along with the provider, so deferred notifications run on the looper of the thread
     * that constructed it.
     */
    private Handler mNotifyHandler = new Handler();
    /**
     * Time in ms of the previous notifyChange call, whether it notified at once or deferred; it is
     * compared against the 500 ms window.
     */
    long last_notify = 0;
    /**
     * Broadcasts a single change on the base chats URI, whichever route was written.
     */
    private Runnable mNotifyChange = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "notifying change");
            getContext().getContentResolver().notifyChange(
                    ChatProvider.CONTENT_URI, null);
        }
    };

    /**
     * Set in onCreate; every query and write opens the database through it.
     */
    private SQLiteOpenHelper mOpenHelper;

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // The caller's where clause and args pass through ChatDatabaseHelper before any
        // route-specific filter is added.
        String finalWhere = ChatDatabaseHelper.buildWhere(where);
        String[] finalWhereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);

        int count;
        switch (URI_MATCHER.match(url)) {

            case MESSAGES:
                count = db.delete(ChatConstants.TABLE_NAME, finalWhere,
                        finalWhereArgs);
                break;

            case MESSAGE_ID:
                // Segment 1 of chats/<id>; the # pattern keeps it numeric. For example, chats/42
                // deletes _id=42, ANDed with any caller filter.
                String segment = url.getPathSegments().get(1);
                if (TextUtils.isEmpty(finalWhere)) {
                    finalWhere = "_id=" + segment;
                } else {
                    finalWhere = "_id=" + segment + " AND (" + finalWhere + ")";
                }
                count = db.delete(ChatConstants.TABLE_NAME, finalWhere,
                        finalWhereArgs);
                break;

            case MESSAGE_PACKET_ID:

                // Segment 2 of chats/packet_id/<id>, quoted as an SQL string literal before it is
                // spliced into the clause.
                String packetid = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
                if (TextUtils.isEmpty(finalWhere)) {
                    finalWhere = "packet_id=" + packetid;
                } else {
                    finalWhere = "packet_id=" + packetid + " AND ("
                            + finalWhere + ")";
                }
                count = db.delete(ChatConstants.TABLE_NAME, finalWhere,
                        finalWhereArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: "
                        + url);
        }

        // Notifies even when no row was deleted.
        notifyChange();

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The grouped route answers with the directory type; the id and packet-id routes answer
        // with the single-item type.
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case MESSAGES:
            case MESSAGE_GROUP_BY:
                return ChatConstants.CONTENT_TYPE;

            case MESSAGE_ID:
            case MESSAGE_PACKET_ID:
                return ChatConstants.CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URL");
        }

    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {

        // 当前用户ID

        initialValues.put(ChatConstants.USER_ID, XmppOperationUtil.getAccount());

        // The user id has already been put into the caller's ContentValues, so the caller's object
        // is changed even when this check rejects the URI.
        if (URI_MATCHER.match(url) != MESSAGES) {
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }

        // Copied, so validation and the insert work on a separate set.
        ContentValues values = new ContentValues(initialValues);

        for (String col : ChatConstants.getRequiredColumns()) {
            if (values.containsKey(col) == false) {
                throw new IllegalArgumentException("Missing column: " + col);
            }
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // DATE serves as SQLite's null-column hack, which allows an empty value set. A negative
        // row id means the insert failed and is raised as SQLException.
        long rowId = db.insert(ChatConstants.TABLE_NAME, ChatConstants.DATE,
                values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + url);
        }

        // Returns chats/<rowId>, which routes back as MESSAGE_ID.
        Uri insertedUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
        notifyChange();
        return insertedUri;
    }

    /*
     * 用于创建ChatProvider
     *
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {

        // Returns true without opening the database; SQLiteOpenHelper opens it on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new ChatDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Only the selection passes through ChatDatabaseHelper; selectionArgs are used as given.
        String finalSelection = ChatDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

        String groupBy = null;
        int match = URI_MATCHER.match(url);
        switch (match) {
            case MESSAGES:
                qBuilder.setTables(ChatConstants.TABLE_NAME);
                break;
            case MESSAGE_GROUP_BY:
                qBuilder.setTables(ChatConstants.TABLE_NAME);
                // Segment 2 of "chats/group_by/<column>" is used as the GROUP BY column and must
                // be a plain column name.
                groupBy = url.getPathSegments().get(2);
                if (!groupBy.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                    throw new IllegalArgumentException("Unknown URL " + url);
                }
                break;
            case MESSAGE_ID:
                qBuilder.setTables(ChatConstants.TABLE_NAME);
                // The # pattern keeps this segment numeric, so it is appended without quoting.
                qBuilder.appendWhere("_id=");
                qBuilder.appendWhere(url.getPathSegments().get(1));
                break;

            case MESSAGE_PACKET_ID:
                String packetid = url.getPathSegments().get(2);
                qBuilder.setTables(ChatConstants.TABLE_NAME);
                qBuilder.appendWhere("packet_id=");
                // Escaped as a quoted literal, so chats/packet_id/abc filters packet_id='abc'.
                qBuilder.appendWhereEscapeString(packetid);
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + url);

        }

        // 默认的排序
        String orderBy;
        // The default orders by date, then by _id ascending, so messages with equal dates stay in
        // row-id order.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = ChatConstants.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        Cursor ret = qBuilder.query(mOpenHelper.getReadableDatabase(),
                projectionIn, finalSelection, selectionArgs, groupBy, null,
                orderBy);

        // A null cursor is only logged and is returned as null to the caller.
        if (ret == null) {
            infoLog("ChatProvider.query: failed");

        } else {
            // Lets observers of the returned cursor hear later changes for this URI.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }

        return ret;
    }

    @Override
    public int update(Uri url, ContentValues values, String where,
                      String[] whereArgs) {

        int count = 0;
        String finalWhere = ChatDatabaseHelper.buildWhere(where);
        String[] finalWhereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
        // Unlike delete, the id and packet-id routes below ignore the caller's where clause and
        // args and use only the URI.
        int round = URI_MATCHER.match(url);

        long id = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (round) {
            case MESSAGES:
                count = db.update(ChatConstants.TABLE_NAME, values,
                        finalWhere, finalWhereArgs);
                break;
            case MESSAGE_ID:
                // Parsed as a long; a numeric segment too large for a long throws
                // NumberFormatException.
                id = Long.parseLong(url.getPathSegments().get(1));
                count = db.update(ChatConstants.TABLE_NAME, values, "_id=" + id,
                        null);
                break;

            case MESSAGE_PACKET_ID:
                // Bound as an argument, not spliced in, so chats/packet_id/abc updates every row
                // whose packet_id is abc.
                String packetid = url.getPathSegments().get(2);
                count = db.update(ChatConstants.TABLE_NAME, values, "packet_id=?",
                        new String[]{packetid});
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: "
                        + url);
        }

        // id stays 0 except on the _id route.
        infoLog("*** notifyChange() rowId: " + id + " url " + url);
        // Only an update that changed rows triggers a notification, unlike delete and insert.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "chats", MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "chats/#", MESSAGE_ID);
        URI_MATCHER.addURI(AUTHORITY, "chats/packet_id/*", MESSAGE_PACKET_ID);
        URI_MATCHER.addURI(AUTHORITY, "chats/group_by/*", MESSAGE_GROUP_BY);
    }

    private void notifyChange() {
        // Any pending deferred notice is cancelled first, so at most one is ever queued.
        mNotifyHandler.removeCallbacks(mNotifyChange);
        boolean fast = false;

        long now = System.currentTimeMillis();
        // If more than 500 ms have passed since the previous call, the change is broadcast at
        // once. Otherwise it is deferred by 200 ms and replaced by any later call. For example,
        // calls at 1000, 1100 and 1200 ms notify at 1000 and then once at 1400.
        if (now > last_notify + 500) {
            fast = true;
        }

        if (fast) {
            mNotifyChange.run();
        } else {
            mNotifyHandler.postDelayed(mNotifyChange, 200);
        }
        // Updated on every call, so writes that keep arriving under 500 ms apart keep deferring
        // the notice until they pause.
        last_notify = now;
    }

    private static void infoLog(String data) {
        Log.i(TAG, data);

    }

}
