/*
 * Drives the system-message list against the message content provider. Rows are seeded straight
 * through the ContentResolver, and the list is opened from the main screen's personal tab. The
 * test then checks the newest-first order, the unread mark, and that a tap opens the detail screen
 * and marks the row read. Last, it checks that a row inserted while the list is on screen shows
 * up. Both helpers go through SystemMessageProvider.CONTENT_URI, so the counts being compared come
 * from the same table the screen reads.
 */
package cn.sytalor.smartmedical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MessageListActivity;
import cn.sytalor.smartmedical.ui.SystemMessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system messages' list (消息列表) from the personal tab, newest first; a tap marks the
 * message read and opens its detail; a message that comes while the list shows joins it.
 */
@RunWith(SmartMedicalTestRunner.class)
public class MessageListTest {

    /**
     * Adds one row with delivery_status 0, with the title plus a fixed suffix as its body. It
     * returns the new row's id, taken as the last path segment of the URI the provider gives back;
     * the detail intent's "id" extra is later compared with this string.
     */
    private static String insert(String title, long date) {
        ContentValues values = new ContentValues();
        values.put("type", 1000004);
        values.put("title", title);
        values.put("message", title + "的内容");
        values.put("date", date);
        values.put("delivery_status", 0);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(SystemMessageProvider.CONTENT_URI, values).getLastPathSegment();
    }

    /**
     * Counts every row in the table, including any the main screen adds by itself, so the list
     * size is checked against the table and not just the two rows inserted here.
     */
    private static int rows() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SystemMessageProvider.CONTENT_URI,
                null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void personalTabListsMessagesAndOpensOne() throws Exception {
        XmppServiceTest.makeProviders();
        long later = System.currentTimeMillis() + 60000; // after the registration notice the main screen adds
        insert("挂号成功", later);
        // This row is one second later than the one above, so a newest-first list must put it at
        // position 0.
        String newest = insert("医院通知", later + 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navbar_personal_btn).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.the_list_of_messages).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());

        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.msg_list);
        shadowOf(list).populateItems();
        int shown = list.getAdapter().getCount();
        assertEquals(rows(), shown);
        View first = list.getChildAt(0);
        assertEquals("医院通知", ((TextView) first.findViewById(R.id.conv_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.conv_unread).getVisibility());

        // Clicking the first row must start the detail screen with the newest row's id and set
        // that row's delivery_status to 1, which the query below reads back.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SystemMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, detail.getStringExtra("id"));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SystemMessageProvider.CONTENT_URI,
                new String[]{"delivery_status"}, "_id = ?", new String[]{newest}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }

        // The row goes in after the list is built; idling the main looper then checks that the
        // adapter picks up provider changes: one more row gives one more item.
        insert("体检提醒", later + 2000);
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, list.getAdapter().getCount());
    }
}
