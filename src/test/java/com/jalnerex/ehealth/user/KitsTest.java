package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.sytalor.common.ui.CommHideValueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The kits as the program calls them: A11 hidden version info, P8 app update. */
@RunWith(RobolectricTestRunner.class)
public class KitsTest {

    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void fiveTapsOnTheHomeTitleShowTheVersionInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the home asks for permissions on start
        View title = main.findViewById(R.id.rlTitleBar);
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull("four taps open nothing", shadowOf(main).getNextStartedActivity());
        title.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommHideValueActivity.class.getName(), next.getComponent().getClassName());
        CommHideValueActivity info = Robolectric.buildActivity(CommHideValueActivity.class, next).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("详细版本：V4.2.18.c81f096", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("VersionCode：1", ((TextView) rows.getChildAt(1)).getText().toString());
    }
}
