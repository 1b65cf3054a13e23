/*
 * Inserts a system message through SystemMessageProvider and opens SystemMessageDetailActivity
 * with the new row's id. It checks the title, the content and the "deal" button, and where that
 * button leads. A second test opens the screen with no id and expects a toast and the screen
 * closing.
 */
package cn.sytalor.smartmedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.ui.SystemMessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A system message's detail, its "deal" button opening the measurement's save screen, and a
 * detail opened without a message.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SystemMessageDetailTest {

    @Test
    public void aMeasurementMessageOpensItsSaveScreen() {
        ContentValues values = new ContentValues();
        values.put("type", 1000002);
        // Of tag_id "42;2", the part before ';' is the id that the save screen later receives.
        values.put("tag_id", "42;2");
        values.put("title", "血糖测量");
        values.put("message", "您有一条新的血糖测量数据");
        values.put("date", System.currentTimeMillis());
        values.put("delivery_status", 0);
        // The inserted row's URI ends in its id, which is passed to the screen as a string extra.
        String id = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(SystemMessageProvider.CONTENT_URI, values).getLastPathSegment();
        SystemMessageDetailActivity screen = Robolectric.buildActivity(SystemMessageDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        assertEquals("血糖测量", ((TextView) screen.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("您有一条新的血糖测量数据", ((TextView) screen.findViewById(R.id.msg_content)).getText().toString());
        TextView deal = (TextView) screen.findViewById(R.id.deal_btn);
        assertEquals(View.VISIBLE, deal.getVisibility());
        assertEquals("处理", deal.getText().toString());

        deal.performClick();
        Intent save = shadowOf(screen).getNextStartedActivity();
        // For this message type the deal button leads to the blood glucose save screen.
        assertEquals("cn.sytalor.smartmedical.ui.BloodGlucoseSaveActivity", save.getComponent().getClassName());
        assertEquals("42", save.getStringExtra("id"));
    }

    @Test
    public void aDetailWithoutAMessageCloses() {
        // Built without an "id" extra, the screen shows the error toast and finishes during setup.
        SystemMessageDetailActivity screen = Robolectric.buildActivity(SystemMessageDetailActivity.class).setup().get();
        assertEquals("消息参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
