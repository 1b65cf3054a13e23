/*
 * Shows a one-item popup menu under a view and, when the item is tapped, deletes rows through the
 * content resolver: a system message by its _id, or a conversation's chat rows. Both menus go
 * through the private menu method, which builds the popup and runs the deletion it is given only
 * on that tap. clearSession marks a system message read by writing delivery_status 1 to its row,
 * and deletes nothing.
 */
package cn.sytalor.smartmedical.util;

import android.content.ContentValues;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;

/**
 * 会话列表的长按菜单（删除）与系统消息的已读。
 */
public class ContactPopupUtil {

    /** A system message of the list: 删除 deletes it. */
    public static void showGroupMenu(Context context, View anchor, String messageId) {
        showPopup(context, anchor, messageId);
    }

    /** A system message (its id): 删除 deletes it. */
    public static void showPopup(final Context context, View anchor, final String messageId) {
        menu(context, anchor, new Runnable() {
            @Override
            public void run() {
                // The id goes in as a bound selection argument, so only the row whose _id equals
                // messageId is deleted.
                context.getContentResolver().delete(SystemMessageProvider.CONTENT_URI, "_id = ?", new String[]{messageId});
            }
        });
    }

    /** A contact's or a group's conversation: 删除会话 deletes its messages. */
    public static void showContactMenu(final Context context, View anchor, final String jid) {
        menu(context, anchor, new Runnable() {
            @Override
            public void run() {
                // The same jid is bound twice, so rows stored under it as jid and rows stored
                // under it as room_jid are both deleted.
                context.getContentResolver().delete(ChatProvider.CONTENT_URI, "(jid = ? OR room_jid = ?)", new String[]{jid, jid});
            }
        });
    }

    /** Marks the system message read. */
    public static void clearSession(Context context, String messageId) {
        ContentValues values = new ContentValues();
        values.put("delivery_status", 1);
        context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "_id = ?", new String[]{messageId});
    }

    /**
     * The deletion runs only when the item is tapped; dismissing the popup leaves the data alone.
     */
    private static void menu(Context context, View anchor, final Runnable delete) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add("删除");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                delete.run();
                // Returning true tells PopupMenu the click was handled.
                return true;
            }
        });
        popup.show();
    }
}
