/*
 * Tests the health tab's screens under Robolectric, each from a session logged in against a
 * freshly started backend stub, as in the glucose tests. Helpers open a row of the main screen's
 * health tab and unwrap pull-to-refresh lists. They count data rows without the header and find a
 * view by its text or a shown dialog by its title or item. The tests check what the screens show
 * from the stub's data, what is kept on the phone when the stub is stopped, deleting and switching
 * to a family member's records, selecting items to forward, marking articles read, the banner's
 * timing and caching ads after the main screen is gone.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PASSWORD;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PHONE;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.inFront;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.db.helper.AdDbHelper;
import cn.sytalor.smartmedical.ui.AlarmHistoryActivity;
import cn.sytalor.smartmedical.ui.AppFragment;
import cn.sytalor.smartmedical.ui.AlarmInfoDetailActivity;
import cn.sytalor.smartmedical.ui.ContactsActivity;
import cn.sytalor.smartmedical.ui.HealthBaseRecordActivity;
import cn.sytalor.smartmedical.ui.HealthInfoActivity;
import cn.sytalor.smartmedical.ui.HealthInfoListActivity;
import cn.sytalor.smartmedical.ui.HealthInfoViewActivity;
import cn.sytalor.smartmedical.ui.HealthRecordDetailActivity;
import cn.sytalor.smartmedical.ui.HealthRecordsActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older version's health tab: the self-exam hub, alarm history and an alarm's detail,
 * health records (list, detail, delete, the basic file), health information (types, list, article); forwarding
 * alarms or records to a contact.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalHealthTest {

    /**
     * Restarted inside the alarm history test after being stopped there, so teardown always has a
     * running stub to stop.
     */
    private BackendStub backend;

    @Before
    public void logInAgainstTheBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        inFront();
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        await(() -> PreferenceUtil.getString("SFZH", null));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The main screen's health tab, then its row; returns the screen the row opened. */
    private static <A extends Activity> A fromHealthTab(int row, Class<A> screen) throws InterruptedException {
        // Idling the main looper after the tab click lets the fragment transaction run, so the row
        // exists before it is clicked. open then returns the screen that the row started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, row);
        return open(screen);
    }

    private static AbsListView listOf(Activity a, int id) {
        // Assumes the id belongs to a PullToRefreshListView; the refreshable view inside it is the
        // list whose adapter holds the rows.
        return (AbsListView) ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Data rows shown, without the pull-to-refresh header. */
    private static int rows(AdapterView<?> list) {
        // Gives -1 while there is no adapter yet, so polls comparing against a count keep waiting
        // instead of throwing. For example, an adapter with 4 items, header included, gives 3
        // rows, and data rows start at position 1.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - 1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string exactly, or null. contentEquals also compares styled text.
     */
    private static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown with this title, or the menu with this item. */
    private static AlertDialog dialog(String titleOrItem) {
        // Looks through every shown dialog in order and returns the first AlertDialog that
        // matches, or null. A missing title becomes the string "null", and items are compared only
        // for dialogs that have a list.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) d);
                if (titleOrItem.equals(String.valueOf(shadow.getTitle())) || (((AlertDialog) d).getListView() != null
                        && java.util.Arrays.asList(shadow.getItems()).contains(titleOrItem))) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }

    @Test
    public void theSelfExamHubOpensEachMeasurement() throws Exception {
        SelfExaminationActivity hub = fromHealthTab(R.id.self_examination, SelfExaminationActivity.class);
        // The blood pressure screen is opened in its "look" mode, and the fetal heart button
        // starts a screen by class name.
        click(hub, R.id.exam_blood_pressure);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals("cn.sytalor.smartmedical.ui.BloodPressureActivity", next.getComponent().getClassName());
        assertEquals("look", next.getStringExtra("type"));
        click(hub, R.id.exam_fetal_heart);
        assertEquals("org.quanevan.sound.FetusListActivity", shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmHistoryKeepsTheServersAlarmsAndShowsTheirDetail() throws Exception {
        AlarmHistoryActivity history = fromHealthTab(R.id.alarm_history, AlarmHistoryActivity.class);
        AbsListView list = listOf(history, R.id.alarm_history_list);
        // Polls until exactly three data rows are shown.
        assertEquals(3, (int) await(() -> rows(list) == 3 ? 3 : null));
        ListAdapter adapter = list.getAdapter();
        // Newest first, and position 1 is the first row after the header.
        View emotion = adapter.getView(1, null, list); // newest first
        assertEquals("情绪波动", text(emotion, R.id.alarm_title));
        assertEquals("未读", text(emotion, R.id.alarm_state));

        // Clicking an unread alarm shows a summary dialog titled with the alarm's title and marks
        // the alarm read on the server.
        list.performItemClick(emotion, 1, 0); // read on the server, and its summary
        AlertDialog summary = dialog("情绪波动");
        assertTrue(shadowOf(summary).getMessage().toString().contains("医生建议：保持规律作息"));
        // The state label changes only after the server answers, so the row is rendered again on
        // each poll.
        assertEquals("已读", await(() -> "已读".equals(text(adapter.getView(1, null, list), R.id.alarm_state)) ? "已读" : null));

        View reading = adapter.getView(2, null, list);
        assertEquals("血压偏高", text(reading, R.id.alarm_title));
        // This alarm opens a detail screen instead of a summary dialog.
        list.performItemClick(reading, 2, 0);
        AlarmInfoDetailActivity detail = open(AlarmInfoDetailActivity.class);
        assertEquals("体征数据异常", ((TextView) detail.findViewById(R.id.alarm_type_title)).getText().toString());
        click(detail, R.id.alarm_info_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // With the stub stopped, a new history screen shows the three alarms at once, with no
        // wait, so they come from what the phone stored.
        backend.stop(); // opened again, the alarms come from the phone
        AlarmHistoryActivity again = Robolectric.buildActivity(AlarmHistoryActivity.class).setup().get();
        assertEquals(3, rows(listOf(again, R.id.alarm_history_list)));
        backend = BackendStub.start(0);
    }

    @Test
    public void pullingTheAlarmHistoryToRefreshEnds() throws Exception {
        AlarmHistoryActivity history = fromHealthTab(R.id.alarm_history, AlarmHistoryActivity.class);
        AbsListView list = listOf(history, R.id.alarm_history_list);
        await(() -> rows(list) == 3 ? 3 : null);
        PullToRefreshListView pull = history.findViewById(R.id.alarm_history_list);
        // Starting a refresh by hand must end by itself, and the list keeps the same three rows.
        pull.setRefreshing();
        assertTrue(await(() -> !pull.isRefreshing()));
        assertEquals(3, rows(list));
    }

    @Test
    public void healthRecordsListDeleteAndTheBasicFile() throws Exception {
        HealthRecordsActivity records = fromHealthTab(R.id.health_records, HealthRecordsActivity.class);
        AbsListView list = listOf(records, R.id.list);
        assertEquals(2, (int) await(() -> rows(list) == 2 ? 2 : null));
        ListAdapter adapter = list.getAdapter();
        View newest = adapter.getView(1, null, list);
        assertEquals("宁夏医科大学总医院", text(newest, R.id.record_hospital));
        assertEquals("原发性高血压", text(newest, R.id.record_diagnosis));

        // The detail text runs the diagnosis and the numbered orders together, each order followed
        // by " \n".
        list.performItemClick(newest, 1, 0); // a hospital's record: its diagnosis, orders and doctor
        HealthRecordDetailActivity detail = open(HealthRecordDetailActivity.class);
        TextView diagnosis = detail.findViewById(R.id.diag_name_tv);
        assertEquals("诊断: 原发性高血压医嘱: \n1、苯磺酸氨氯地平片 5mg 每日一次 \n2、低盐饮食 \n",
                await(() -> diagnosis.getText().length() > 0 ? diagnosis.getText().toString() : null));
        assertEquals("张医生", ((TextView) detail.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("2026-11-01", ((TextView) detail.findViewById(R.id.date)).getText().toString());

        // The long-click listener is called directly. The menu is found by its delete item, and
        // index 1 is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, newest, 1, 0);
        shadowOf(dialog("删除")).clickOnItem(1);
        awaitToast("删除成功");
        // One record is left, and it moves up to position 1.
        assertEquals(1, rows(list));
        assertEquals("银川市第一人民医院", text(adapter.getView(1, null, list), R.id.record_hospital));

        click(records, R.id.base_record);
        HealthBaseRecordActivity file = open(HealthBaseRecordActivity.class);
        // The basic file's fields fill in asynchronously, so the poll waits until the record
        // number is not empty.
        assertEquals("640104000123", await(() -> {
            String s = ((TextView) file.findViewById(R.id.record_order_txt)).getText().toString();
            return s.isEmpty() ? null : s;
        }));
        assertEquals("李四", ((TextView) file.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("职员", ((TextView) file.findViewById(R.id.zy_txt)).getText().toString());

        // The family member's name is found in the user menu, and the click goes to the view that
        // holds that text.
        View wife = viewWithText(records.getWindow().getDecorView(), "王芳"); // the user menu's family member
        ((View) wife.getParent()).performClick();
        // The list reloads with that member's records: one row with a different diagnosis.
        assertEquals("甲状腺结节", await(() -> rows(list) == 1
                && "甲状腺结节".equals(text(adapter.getView(1, null, list), R.id.record_diagnosis)) ? "甲状腺结节" : null));
        // The name field then shows the member's relationship label, not a person's name.
        assertEquals("妻子", ((TextView) records.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void forwardingTakesOnlyChosenAlarmsOrRecordsToAContact() throws Exception {
        AlarmHistoryActivity history = Robolectric.buildActivity(AlarmHistoryActivity.class).setup().get();
        AbsListView alarms = listOf(history, R.id.alarm_history_list);
        await(() -> rows(alarms) == 3 ? 3 : null);
        // The forward icon turns on selection. Choosing a receiver with nothing selected only
        // shows a toast.
        click(history, R.id.history_transpond_icon);
        click(history, R.id.select_receiver);
        awaitToast("请选择需要发送的告警历史");
        alarms.performItemClick(alarms.getAdapter().getView(2, null, alarms), 2, 0);
        click(history, R.id.select_receiver);
        Intent pick = shadowOf(history).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), pick.getComponent().getClassName());
        // Each selected alarm is sent to the contacts screen as one entry of three comma-separated
        // fields.
        assertEquals(java.util.Collections.singletonList("110101198506010018,9001,李四"), pick.getStringArrayListExtra("healthRecordsId"));

        HealthRecordsActivity records = Robolectric.buildActivity(HealthRecordsActivity.class).setup().get();
        AbsListView list = listOf(records, R.id.list);
        await(() -> rows(list) == 2 ? 2 : null);
        click(records, R.id.auth_forward);
        click(records, R.id.go_to_tv);
        awaitToast("请选择需要发送的健康数据");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        click(records, R.id.go_to_tv);
        pick = shadowOf(records).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), pick.getComponent().getClassName());
        // For a record, the second comma-separated field of its entry holds the record id.
        assertEquals("8001", pick.getStringArrayListExtra("healthRecordsId").get(0).split(",")[1]);
    }

    @Test
    public void healthInformationShowsItsTypesAndOpensOne() throws Exception {
        HealthInfoActivity info = fromHealthTab(R.id.health_information, HealthInfoActivity.class);
        AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.list);
        // Polls until the four information types are loaded, then opens the one at position 1.
        assertEquals(4, (int) await(() -> grid.getAdapter().getCount() == 4 ? 4 : null));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals("cn.sytalor.smartmedical.ui.HealthInfoListActivity", next.getComponent().getClassName());
        // The chosen type's id and name travel as string extras, and the list screen uses the name
        // as its title.
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("饮食营养", next.getStringExtra("name"));

        HealthInfoListActivity articles = Robolectric.buildActivity(HealthInfoListActivity.class, next).setup().get();
        assertEquals("饮食营养", text(articles.getWindow().getDecorView(), R.id.title));
        AdapterView<?> list = (AdapterView<?>) articles.findViewById(R.id.list);
        assertEquals(2, (int) await(() -> list.getAdapter().getCount() == 2 ? 2 : null));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("每天吃多少盐合适", text(first, R.id.info_title));
        // The read mark is hidden until the article is clicked. The row is rendered again to see
        // the mark appear.
        assertEquals(View.GONE, first.findViewById(R.id.info_read).getVisibility());
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.info_read).getVisibility());
        // The article screen is built from the intent that the list started.
        HealthInfoViewActivity article = Robolectric.buildActivity(HealthInfoViewActivity.class,
                shadowOf(articles).getNextStartedActivity()).setup().get();
        TextView content = article.findViewById(R.id.content);
        assertEquals("成年人每天食盐不超过5克。少吃腌制食品，烹调时后放盐。",
                await(() -> content.getText().length() > 0 ? content.getText().toString().trim() : null));
        assertEquals("2026-11-20", text(article.getWindow().getDecorView(), R.id.date));
    }

    /** The health tab left and come back to within its banner's 3 s: the banner still turns one ad every 3 s. */
    @Test
    public void theBannerShownAgainSoonAfterItWasLeftStillAdvancesOneAdEveryThreeSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // The loop keeps the view of the last AppFragment among the manager's fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof AppFragment ? f.getView() : tab;
        }
        AdapterView<?> banner = (AdapterView<?>) tab.findViewById(R.id.gallery);
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2); // the stand-in's two ads
        click(main, R.id.navbar_shop_btn);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is left for 1 s, less than the banner's 3 s period, before coming back.
        Thread.sleep(1000);
        int shown = banner.getSelectedItemPosition();
        click(main, R.id.navbar_app_btn);
        int advances = 0;
        // For 7 s of wall time, the main looper is idled every 20 ms and each change of the
        // selected ad is counted.
        for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (banner.getSelectedItemPosition() != shown) {
                advances++;
                shown = banner.getSelectedItemPosition();
            }
        }
        // One advance every 3 s over 7 s gives exactly three changes. Any more or fewer fails the
        // test.
        assertEquals(3, advances); // at 0, 3 and 6 s
    }

    /** The main screen closed while the health tab's banner is still asked for: its ads are only cached. */
    @Test
    public void theMainScreenClosedBeforeTheBannerAnswersStillCachesItsAds() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.navbar_app_btn);
        // Runs the pending tab transaction so the tab sends its ad request before the main screen
        // is destroyed.
        main.get().getSupportFragmentManager().executePendingTransactions(); // the tab asks for its ads
        main.pause().stop().destroy();
        // The cache helper comes from the RoboGuice injector of the application, which outlives
        // the destroyed activity.
        AdDbHelper cache = roboguice.RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(AdDbHelper.class);
        // Polls until the answer arrives and both ads are in the local cache.
        assertNotNull(await(() -> {
            java.util.List<?> ads = cache.getAllAdData();
            return ads != null && ads.size() == 2 ? ads : null; // the stand-in's two ads
        }));
    }
}
