/*
 * Keeps the local conversation and message tables in step with what the chat screens and the order
 * server report. Selection strings built once from ContactConstants split conversations into
 * manager chats, in-progress orders and completed orders. The list queries, the existence check
 * and the server sync go through runAsync, whose single thread runs them in submission order, and
 * hand results back with runOnMain. queryContacts and toContact are the shared read path from
 * cursor rows to Contact objects. markAsRead, addContactIfNotExist and updateOrderDataToDb write
 * through the content providers.
 */
package com.jalnerex.ehealth.user.helper;

import com.jalnerex.ehealth.user.bean.AddContactResult;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.bean.DiagnoseBean;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider.ChatConstants;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider.ContactConstants;
import com.jalnerex.ehealth.user.xmpp.db.GroupProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and writes the local chat database (contacts = conversation summaries, chats = messages)
 * for the chat screens. The ...Async and query... methods run on one background thread, one call
 * after another, and report through QueryCallBack on the main thread; the ...Sync methods and the
 * others run on the caller's thread.
 * <p>
 * A conversation with service_id "0" is a chat with the health manager; any other service_id is a
 * consult order. An order is completed once its state is one of COMPLETED_STATES.
 */
public class ChatMessageHelper {

    private static final String TAG = "ChatMessageHelper";

    /**
     * End states of a consult order (IhOrderStateEnum): 交易成功, 交易失败, 已完成, 已关闭, 退款成功,
     * 订单超时, 被拒接, 已关闭, 已完成.
     */
    private static final String COMPLETED_STATES = "('4','5','7','8','11','12','14','16','17')";

    /**
     * Matches the rows that belong to an order: service_id present, non-empty and not "0", the
     * marker used for manager chats.
     */
    static final String WHERE_SERVICE = ContactConstants.SERVICE_ID + " IS NOT NULL AND "
            + ContactConstants.SERVICE_ID + " != '' AND " + ContactConstants.SERVICE_ID + " != '0'";
    /**
     * The order condition is wrapped in parentheses so the appended AND applies to the whole of
     * it.
     */
    static final String WHERE_COMPLETED = "(" + WHERE_SERVICE + ") AND "
            + ContactConstants.SERVICE_STATUS + " IN " + COMPLETED_STATES;
    /**
     * The IS NULL branch matters: NOT IN on a NULL status yields NULL, not true, so an order with
     * no status yet would otherwise fall into neither list.
     */
    static final String WHERE_NOT_COMPLETED = "(" + WHERE_SERVICE + ") AND ("
            + ContactConstants.SERVICE_STATUS + " IS NULL OR "
            + ContactConstants.SERVICE_STATUS + " NOT IN " + COMPLETED_STATES + ")";

    /**
     * One worker thread, so a task queued earlier, such as a sync, has finished before a later
     * query starts.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Results of a query or an update, delivered on the main thread.
     */
    public interface QueryCallBack<T> {
        /**
         * @param next for list queries: whether any row was found; for existence checks: whether
         *             the message exists
         * @param data the rows found (never null)
         */
        void onQueryCompleted(boolean next, List<T> data);

        /**
         * updateOrderDataToDb passes its clearOld flag here, not a success result.
         */
        void onUpdateCompleted(boolean isSuccess);
    }

    /**
     * Exceptions are logged so the worker thread survives. A task that throws before its runOnMain
     * call never reaches its callback.
     */
    static void runAsync(Runnable task) {
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                Log.e(TAG, "db task failed", e);
            }
        });
    }

    static void runOnMain(Runnable task) {
        MAIN.post(task);
    }

    private static ContentResolver resolver(Context context) {
        // A null context falls back to the application instance, so these methods work where no
        // Activity is at hand.
        Context c = context != null ? context : UserApp.getInstance();
        return c.getContentResolver();
    }

    // ------------------------------------------------------------------ read state

    /**
     * Marks the conversation as read: its unread count goes to 0 and its incoming messages that
     * are still new are set to read. For a group chat jid is the room's jid.
     */
    public static void markAsRead(Context context, boolean fromGroupChat, String jid, String serviceId) {
        ContentResolver cr = resolver(context);
        ContentValues values = new ContentValues();
        values.put(ChatConstants.DELIVERY_STATUS, ChatConstants.DS_SENT_OR_READ);
        // A group chat is matched by room jid alone, with no service id filter on the messages.
        if (fromGroupChat) {
            cr.update(ChatProvider.CONTENT_URI, values,
                    ChatConstants.ROOM_JID + "=? AND " + ChatConstants.DIRECTION + "=? AND "
                            + ChatConstants.DELIVERY_STATUS + "=?",
                    new String[]{jid, String.valueOf(ChatConstants.INCOMING), String.valueOf(ChatConstants.DS_NEW)});
            // An empty or "0" service id is passed as "0", the value under which conversations
            // without an order are stored.
            ContactProvider.clearUnreadCount(context != null ? context : UserApp.getInstance(), jid,
                    TextUtils.isEmpty(serviceId) || "0".equals(serviceId) ? "0" : serviceId);
            return;
        }
        boolean noServiceId = TextUtils.isEmpty(serviceId) || "0".equals(serviceId);
        if (noServiceId) {
            // Manager chats of different jids all share service id "0", so both jid and "0" are
            // needed to reach only this conversation.
            cr.update(ChatProvider.CONTENT_URI, values,
                    ChatConstants.JID + "=? AND " + ChatConstants.SERVICE_ID + "=? AND "
                            + ChatConstants.DIRECTION + "=? AND " + ChatConstants.DELIVERY_STATUS + "=?",
                    new String[]{jid, "0", String.valueOf(ChatConstants.INCOMING), String.valueOf(ChatConstants.DS_NEW)});
        } else {
            // An order's messages are found by service id alone, whatever jid they were exchanged
            // with.
            cr.update(ChatProvider.CONTENT_URI, values,
                    ChatConstants.SERVICE_ID + "=? AND " + ChatConstants.DIRECTION + "=? AND "
                            + ChatConstants.DELIVERY_STATUS + "=?",
                    new String[]{serviceId, String.valueOf(ChatConstants.INCOMING), String.valueOf(ChatConstants.DS_NEW)});
        }
        ContactProvider.clearUnreadCount(context != null ? context : UserApp.getInstance(), jid,
                noServiceId ? "0" : serviceId);
    }

    // ------------------------------------------------------------------ messages

    /**
     * Replaces the text of the message with this packet id.
     */
    public static void updateChatMessageContent(Context context, String packetId, String content) {
        // Without a packet id there is nothing to match, so the call does nothing.
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ChatConstants.MESSAGE, content);
        resolver(context).update(ChatProvider.CONTENT_URI, values, ChatConstants.PACKET_ID + "=?",
                new String[]{packetId});
    }

    /**
     * Whether a message of this type (e.g. 200 = prescription verified) is already stored for the
     * order.
     */
    public static boolean queryRxVerifyMessageIsExistSync(Context context, String serviceId, int type) {
        if (TextUtils.isEmpty(serviceId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Only _ID is fetched; the row count alone answers the question.
            cursor = resolver(context).query(ChatProvider.CONTENT_URI, new String[]{ChatConstants._ID},
                    ChatConstants.SERVICE_ID + "=? AND " + ChatConstants.TYPE + "=?",
                    new String[]{serviceId, String.valueOf(type)}, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the sync check on the worker thread with the application context. It reports the answer
     * as next with an empty list as data.
     */
    public static void queryRxVerifyMessageIsExistAsync(final String serviceId, final int type,
                                                        final QueryCallBack callBack) {
        runAsync(() -> {
            final boolean exist = queryRxVerifyMessageIsExistSync(UserApp.getInstance(), serviceId, type);
            if (callBack != null) {
                runOnMain(() -> callBack.onQueryCompleted(exist, new ArrayList()));
            }
        });
    }

    // ------------------------------------------------------------------ contacts

    /**
     * The conversation of this jid and order (an order is found by service id alone, a chat without
     * order by jid and service id "0"), or null.
     */
    public static Contact queryContactByJidServiceId(Context context, String jid, String serviceId) {
        boolean noServiceId = TextUtils.isEmpty(serviceId) || "0".equals(serviceId);
        // For example, serviceId "" gives "jid=? AND service_id=?" with args [jid, "0"]; serviceId
        // "123" gives "service_id=?" with args ["123"].
        String selection = noServiceId
                ? ContactConstants.JID + "=? AND " + ContactConstants.SERVICE_ID + "=?"
                : ContactConstants.SERVICE_ID + "=?";
        // String.valueOf turns a null jid into the text "null", which matches no real jid rather
        // than failing.
        String[] args = noServiceId ? new String[]{String.valueOf(jid), "0"} : new String[]{serviceId};
        List<Contact> list = queryContacts(context, selection, args, null);
        // With several matches the first row is taken, in whatever order the provider returns
        // them, since no sort order is given.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the conversation from values unless it is stored already; returns the stored row.
     */
    public static synchronized AddContactResult addContactIfNotExist(Context context, String jid, String serviceId,
                                                            ContentValues values) {
        AddContactResult result = new AddContactResult();
        // The method is synchronized on the class, so two callers cannot both miss the row and
        // insert it twice. This only holds for inserts made through this method.
        Contact contact = queryContactByJidServiceId(context, jid, serviceId);
        if (contact != null) {
            result.setSuccess(true);
            // An existing row reports its stored unread count; a fresh insert leaves the result's
            // count untouched.
            result.setUnreadCount(contact.getNewMessageCounts());
            return result;
        }
        // Copied so the caller's ContentValues are not changed by the defaults added below.
        ContentValues insert = new ContentValues(values);
        if (!insert.containsKey(ContactConstants.JID)) {
            insert.put(ContactConstants.JID, jid);
        }
        if (!insert.containsKey(ContactConstants.SERVICE_ID)) {
            // A null or empty service id is stored as "0", matching the lookup in
            // queryContactByJidServiceId.
            insert.put(ContactConstants.SERVICE_ID, TextUtils.isEmpty(serviceId) ? "0" : serviceId);
        }
        putIfMissing(insert, ContactConstants.ALIAS, "");
        putIfMissing(insert, ContactConstants.STATUS_MESSAGE, "");
        putIfMissing(insert, ContactConstants.SERVICE_TYPE, "0");
        putIfMissing(insert, ContactConstants.GROUP_NAME, GroupProvider.GroupConstants.PERMANENT_GROUP_STRANGER);
        if (!insert.containsKey(ContactConstants.STATUS_MODE)) {
            insert.put(ContactConstants.STATUS_MODE, 0);
        }
        // Put unconditionally, so any unread count the caller supplied is overwritten with 0.
        insert.put(ContactConstants.UNREAD_COUNT, 0);
        // Success means the provider returned a Uri for the new row.
        result.setSuccess(resolver(context).insert(ContactProvider.CONTENT_URI, insert) != null);
        return result;
    }

    private static void putIfMissing(ContentValues values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    /**
     * Conversations with the health manager (no order), newest first.
     */
    public static void queryContactListNoServiceId(final QueryCallBack<Contact> callBack) {
        // The exact complement of WHERE_SERVICE: NULL, empty or "0" service ids.
        queryContactListAsync("(" + ContactConstants.SERVICE_ID + " IS NULL OR " + ContactConstants.SERVICE_ID
                + " = '' OR " + ContactConstants.SERVICE_ID + " = '0')", null, callBack);
    }

    /**
     * Conversations of orders still in progress, newest first.
     */
    public static void queryContactListForServiceIsNotCompleted(final QueryCallBack<Contact> callBack) {
        queryContactListAsync(WHERE_NOT_COMPLETED, null, callBack);
    }

    /**
     * Conversations of completed orders written by the server sync stamped with updateTime.
     */
    public static void queryContactListForServiceIsCompletedByUpdateTime(long updateTime,
                                                                         final QueryCallBack<Contact> callBack) {
        // Equality on updateTime picks only the rows stamped in that one run of
        // updateOrderDataToDb.
        queryContactListAsync(WHERE_COMPLETED + " AND " + ContactConstants.UPDATE_TIME + " = ?",
                new String[]{String.valueOf(updateTime)}, callBack);
    }

    private static void queryContactListAsync(final String selection, final String[] args,
                                              final QueryCallBack<Contact> callBack) {
        runAsync(() -> {
            final List<Contact> list = queryContacts(UserApp.getInstance(), selection, args,
                    ContactConstants.LAST_DATE + " DESC");
            if (callBack != null) {
                // next is true when at least one row came back; the list is never null.
                runOnMain(() -> callBack.onQueryCompleted(!list.isEmpty(), list));
            }
        });
    }

    static List<Contact> queryContacts(Context context, String selection, String[] args, String order) {
        List<Contact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection reads all columns, which toContact then picks by name.
            cursor = resolver(context).query(ContactProvider.CONTENT_URI, null, selection, args, order);
            while (cursor != null && cursor.moveToNext()) {
                list.add(toContact(cursor));
            }
        } catch (Exception e) {
            // On an error the rows read so far are still returned, so callers get a possibly
            // partial list, never null.
            Log.e(TAG, "queryContacts: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A missing column (index below 0) or a NULL value both give null.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static Contact toContact(Cursor c) {
        Contact contact = new Contact();
        contact.setJid(str(c, ContactConstants.JID));
        contact.setAlias(str(c, ContactConstants.ALIAS));
        contact.setGroupName(str(c, ContactConstants.GROUP_NAME));
        contact.setStatusMessage(str(c, ContactConstants.STATUS_MESSAGE));
        contact.setStatusMode(str(c, ContactConstants.STATUS_MODE));
        contact.setLastmessage(str(c, ContactConstants.LAST_MESSAGE));
        int i = c.getColumnIndex(ContactConstants.LAST_DATE);
        // A missing column gives 0 rather than an error.
        contact.setLastDate(i < 0 ? 0 : c.getLong(i));
        i = c.getColumnIndex(ContactConstants.UNREAD_COUNT);
        contact.setNewMessageCounts(i < 0 ? 0 : c.getInt(i));
        contact.setAvatar(str(c, ContactConstants.AVATAR_URL));
        contact.setServiceId(str(c, ContactConstants.SERVICE_ID));
        contact.setServiceType(str(c, ContactConstants.SERVICE_TYPE));
        contact.setServiceState(str(c, ContactConstants.SERVICE_STATUS));
        contact.setServiceStateName(str(c, ContactConstants.SERVICE_STATUS_NAME));
        contact.setIsEvaluated(str(c, ContactConstants.EVALUATE_STATUS));
        return contact;
    }

    // ------------------------------------------------------------------ server sync

    /**
     * Writes the consult orders from the server into the conversation list: each order's row is
     * updated (or created, with the doctor's jid) and stamped with updateTime. With clearOld, the
     * stored in-progress orders missing from data are removed first. Reports onUpdateCompleted(clearOld).
     */
    public static void updateOrderDataToDb(final List<DiagnoseBean> data, final boolean clearOld, final long updateTime,
                                           final QueryCallBack callBack) {
        runAsync(() -> {
            Context context = UserApp.getInstance();
            ContentResolver cr = context.getContentResolver();
            // Valid order ids are collected first so the delete below can keep exactly these rows.
            List<String> ids = new ArrayList<>();
            if (data != null) {
                for (DiagnoseBean bean : data) {
                    if (bean != null && !TextUtils.isEmpty(bean.getOrderId())) {
                        ids.add(bean.getOrderId());
                    }
                }
            }
            if (clearOld) {
                StringBuilder where = new StringBuilder(WHERE_NOT_COMPLETED);
                if (!ids.isEmpty()) {
                    where.append(" AND ").append(ContactConstants.SERVICE_ID).append(" NOT IN (");
                    // With ids ["A", "B"] the condition becomes WHERE_NOT_COMPLETED AND service_id
                    // NOT IN (?,?) with args [A, B]. With no ids, every in-progress order row is
                    // deleted. Completed orders are never deleted here.
                    for (int i = 0; i < ids.size(); i++) {
                        where.append(i == 0 ? "?" : ",?");
                    }
                    where.append(")");
                }
                cr.delete(ContactProvider.CONTENT_URI, where.toString(), ids.toArray(new String[0]));
            }
            if (data != null) {
                for (DiagnoseBean bean : data) {
                    if (bean == null || TextUtils.isEmpty(bean.getOrderId())) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(ContactConstants.ALIAS, bean.getDoctorName() == null ? "" : bean.getDoctorName());
                    values.put(ContactConstants.AVATAR_URL, bean.getDoctorImageUrl());
                    values.put(ContactConstants.SERVICE_TYPE, bean.getVisitType() == null ? "0" : bean.getVisitType());
                    values.put(ContactConstants.SERVICE_STATUS, bean.getVisitStatus());
                    values.put(ContactConstants.SERVICE_STATUS_NAME, bean.getVisitStatusName());
                    values.put(ContactConstants.ILL_DETAIL, bean.getHealthInfo());
                    // Only the string "1" counts as evaluated; anything else, null included, is
                    // stored as 0.
                    values.put(ContactConstants.EVALUATE_STATUS, "1".equals(bean.getIsEvaluated()) ? 1 : 0);
                    values.put(ContactConstants.UPDATE_TIME, updateTime);
                    // Update first, by service id alone, so an existing row keeps its jid, last
                    // message, date and unread count.
                    int updated = cr.update(ContactProvider.CONTENT_URI, values,
                            ContactConstants.SERVICE_ID + "=?", new String[]{bean.getOrderId()});
                    // The identity and display columns are added only on insert, where no row
                    // existed to supply them.
                    if (updated <= 0) {
                        values.put(ContactConstants.JID, XmppAccountHelper.getDoctorAccount(bean.getDoctorId()));
                        values.put(ContactConstants.SERVICE_ID, bean.getOrderId());
                        values.put(ContactConstants.STATUS_MODE, 0);
                        values.put(ContactConstants.STATUS_MESSAGE, "");
                        values.put(ContactConstants.GROUP_NAME, GroupProvider.GroupConstants.PERMANENT_GROUP_STRANGER);
                        values.put(ContactConstants.LAST_MESSAGE, bean.getHealthInfo() == null ? "" : bean.getHealthInfo());
                        // A new row is dated by the order date, so the LAST_DATE DESC list order
                        // reflects when orders were placed.
                        values.put(ContactConstants.LAST_DATE, parseDate(bean.getOrderDate()));
                        values.put(ContactConstants.UNREAD_COUNT, 0);
                        try {
                            // A failed insert is logged and the loop goes on with the next order.
                            cr.insert(ContactProvider.CONTENT_URI, values);
                        } catch (Exception e) {
                            Log.e(TAG, "insert order " + bean.getOrderId() + ": " + e.getMessage());
                        }
                    }
                }
            }
            if (callBack != null) {
                runOnMain(() -> callBack.onUpdateCompleted(clearOld));
            }
        });
    }

    /**
     * Order dates come as "yyyy-MM-dd HH:mm:ss" (or a shorter prefix); unreadable ones give now.
     */
    private static long parseDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            // Patterns are tried in this order and the first successful parse wins. A 'T' between
            // date and time is turned into a space first, so such values match the first pattern.
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss"};
            for (String p : patterns) {
                try {
                    return new SimpleDateFormat(p, Locale.CHINA).parse(date.replace('T', ' ')).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        // Reached for a null or empty date or when no pattern parses it.
        return System.currentTimeMillis();
    }
}
