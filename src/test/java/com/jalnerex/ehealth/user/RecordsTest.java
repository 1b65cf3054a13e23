package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendStub;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.bean.HealthCalendarBean;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** K1, K2, K6, K7, K8, U1: health records from the health-records tab, and devices, for the seed account. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private BackendStub backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        LoginUtil.login(new LoginReq("13800000001", "123456", "", ""), null);
        until(SharedPreferenceUtil::isLogin);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The latest toast's text (CoreToastUtil shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString();
    }

    /** Taps an entry of the health-records tab and opens the screen it starts. */
    private static <T extends Activity> T openFromRecordsTab(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabHealthRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void calendarShowsABloodSugarReadingOnItsDay() throws Exception {
        com.jalnerex.ehealth.user.ui.healthCalander.HealthCalanderActivity calendar = openFromRecordsTab(
                R.id.llHealthCalendar, com.jalnerex.ehealth.user.ui.healthCalander.HealthCalanderActivity.class);
        calendar.findViewById(R.id.btnRightTwo).performClick();
        com.jalnerex.ehealth.user.ui.healthCalander.HealthMessageActivity form = next(calendar,
                com.jalnerex.ehealth.user.ui.healthCalander.HealthMessageActivity.class);
        form.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("至少一项不为空", toast());

        form.findViewById(R.id.rl_blood_sugar).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        Activity input = Robolectric.buildActivity(com.jalnerex.ehealth.commonlib.commonActivity.InputActivity.class,
                ask.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText("6.1");
        input.findViewById(R.id.save_btn).performClick();
        shadowOf(form).receiveResult(ask.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        form.findViewById(R.id.save_btn).performClick();
        until(form::isFinishing);

        ExpandableListView list = calendar.findViewById(R.id.exp_listview);
        until(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null);
        HealthCalendarBean shown = (HealthCalendarBean) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals("6.1", shown.getFbg());
        assertTrue(shown.getVisitalSignDate().startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }
}
