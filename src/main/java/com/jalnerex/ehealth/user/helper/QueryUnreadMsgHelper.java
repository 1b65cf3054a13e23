package com.jalnerex.ehealth.user.helper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider.ContactConstants;

/**
 * Counts unread chat messages of consult orders in the local conversation list (off the main
 * thread) and hands the total to the callback on the main thread.
 */
public class QueryUnreadMsgHelper {

    private static final String TAG = "QueryUnreadMsgHelper";

    /** Every conversation that belongs to an order. */
    public static final int TYPE_ALL_SERVICE = 0;
    /** Conversations of orders still in progress. */
    public static final int TYPE_SERVICE_NOT_COMPLETED = 1;
    /** Conversations of completed orders. */
    public static final int TYPE_SERVICE_COMPLETED = 2;

    public interface UnreadCountCallBack {
        void onResult(int unreadCount);
    }

    /**
     * @param type TYPE_ALL_SERVICE, TYPE_SERVICE_NOT_COMPLETED or TYPE_SERVICE_COMPLETED
     */
    public static void getUnreadCountHaveServiceId(Context context, final int type, final UnreadCountCallBack callBack) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ChatMessageHelper.runAsync(() -> {
            final int count = getUnreadCountSync(app, type);
            if (callBack != null) {
                ChatMessageHelper.runOnMain(() -> callBack.onResult(count));
            }
        });
    }

    public static int getUnreadCountSync(Context context, int type) {
        String selection;
        switch (type) {
            case TYPE_SERVICE_NOT_COMPLETED:
                selection = ChatMessageHelper.WHERE_NOT_COMPLETED;
                break;
            case TYPE_SERVICE_COMPLETED:
                selection = ChatMessageHelper.WHERE_COMPLETED;
                break;
            default:
                selection = ChatMessageHelper.WHERE_SERVICE;
                break;
        }
        int total = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI,
                    new String[]{ContactConstants.UNREAD_COUNT}, selection, null, null);
            while (cursor != null && cursor.moveToNext()) {
                total += cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getUnreadCount: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }
}
