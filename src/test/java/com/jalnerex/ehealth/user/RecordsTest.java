/*
 * Robolectric tests that log in to a stub backend, open the health-record, personal, home and USB
 * meter screens, and check what those screens show and send. Each test starts at a tab of
 * MainActivity, taps an entry, and follows every started intent by building the next activity from
 * that same intent, so extras pass along as they would on a device. Network answers arrive
 * asynchronously, so tests wait with until, which drains the main looper while it polls. The
 * backend field is the only state the tests share: a new stub is started and logged into before
 * each test and stopped after it. type must run right after the click that asks for input, because
 * it takes the form's pending request.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import backend.MeterStub;
import com.jalnerex.ehealth.commonlib.bean.HealthExaminationData;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.bean.HealthExamItemData;
import com.jalnerex.ehealth.commonlib.equipExam.DeviceSelfHelpDetectionActivity;
import com.jalnerex.ehealth.commonlib.equipExam.EquipExamHistoryDataActivity;
import com.jalnerex.ehealth.commonlib.equipExam.InputExamDataActivity;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.bean.FollowupBean;
import com.jalnerex.ehealth.user.bean.HealthCalendarBean;
import com.jalnerex.ehealth.user.bean.HealthInterveneBean;
import com.jalnerex.ehealth.user.bean.MedicalRecordBean;
import com.jalnerex.ehealth.user.bean.MyMedicalRecordsBean;
import com.jalnerex.ehealth.user.ui.healthCalander.HealthCalanderActivity;
import com.jalnerex.ehealth.user.ui.healthCalander.HealthMessageActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.FollowupActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.FollowupDetailActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.HealthInterveneActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.InspectReportActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.MedicalRecordActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.MedicalRecordDetailActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity;
import com.jalnerex.ehealth.user.ui.VideoWebViewActivity;
import com.jalnerex.ehealth.user.ui.WebViewLoadActivity;
import com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox.BrainPowerDrugBoxActivity;
import com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox.BrainPowerDrugBoxBean;
import com.jalnerex.ehealth.user.ui.personal.AddEquipmentActivity;
import com.jalnerex.ehealth.user.ui.personal.BindingEquipmentActivity;
import com.jalnerex.ehealth.user.ui.personal.MoreSettingsActivity;
import com.jalnerex.ehealth.user.ui.personal.MyMedicalRecordsDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonMedicalHistoryActivity;
import com.jalnerex.ehealth.user.ui.personal.myMedicalRecord.MyMedicalRecordsActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.remoteTeach.RemoteTeachActivity;
import com.jalnerex.ehealth.user.ui.usb.UpdateDataActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Health records from the health-records tab, and the measuring devices (binding, a USB meter's upload), for the seed account. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * The stub backend for the current test. followupDetailStopsLoadingWhenItsRequestFails stops
     * it partway through, so stopBackend then stops it a second time.
     */
    private BackendStub backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendStub.start(0);
        // The stub's URL goes to LaunchApp.pointAt before the login call, the first request the
        // test makes.
        LaunchApp.pointAt(backend.url());
        LoginUtil.login(new LoginReq("13800000001", "123456", "", ""), null);
        // Login completes asynchronously. The wait needs both the saved login flag and the chat
        // registration, so no test starts while either is pending. If either is still false when
        // until gives up, setup fails.
        until(() -> SharedPreferenceUtil.isLogin() && XmppOperationUtil.isRegistered());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls a condition while letting main-thread work run, then asserts it. A condition that
     * never turns true fails the test instead of hanging it.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds costs no sleep.
        // Otherwise there are at most 100 passes of 50 ms each, about 5 seconds in all, and each
        // pass drains the main looper so posted callbacks and network results reach the views.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the last pass, so a condition that turns true on the final drain
        // still passes.
        assertTrue(done.getAsBoolean());
    }

    /** The latest toast's text (CoreToastUtil shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null while no toast has been shown. The text is read from the tvToastMsg view of
        // the toast's custom layout, because that view holds the message.
        return t == null ? null : ((TextView) t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString();
    }

    /** Taps an entry of the health-records tab and opens the screen it starts. */
    private static <T extends Activity> T openFromRecordsTab(int entry, Class<T> screen) {
        return openFromTab(R.id.tabHealthRecord, entry, screen);
    }

    /**
     * Goes through the real tab switch. The entry view only becomes tappable after the tab has
     * been selected and its content drawn.
     */
    private static <T extends Activity> T openFromTab(int tab, int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(main.findViewById(tab));
        // Draining here lets the tab switch finish before the entry is looked up and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Entries.tap(main.findViewById(entry));
        return next(main, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call takes the next one. If nothing was started it returns null, and the next line fails
        // with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with the captured intent, so it
        // reads the same extras the caller sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void calendarShowsABloodSugarReadingOnItsDay() throws Exception {
        HealthCalanderActivity calendar = openFromRecordsTab(R.id.llHealthCalendar, HealthCalanderActivity.class);
        calendar.findViewById(R.id.btnRightTwo).performClick();
        HealthMessageActivity form = next(calendar, HealthMessageActivity.class);
        // Saving before anything is filled in must only show the toast checked below. The form
        // stays open.
        form.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("至少一项不为空", toast());

        // Tapping the blood-sugar row asks for input, and type answers that request with 8.2.
        form.findViewById(R.id.rl_blood_sugar).performClick();
        type(form, "8.2");
        form.findViewById(R.id.save_btn).performClick();
        // The form finishes only after the save succeeds, so this waits for the round trip to the
        // backend.
        until(form::isFinishing);

        ExpandableListView list = calendar.findViewById(R.id.exp_listview);
        // The calendar reloads after the form closes. The test waits until the list is visible and
        // has an adapter before it reads child 0 of group 0.
        until(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null);
        HealthCalendarBean shown = (HealthCalendarBean) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals("8.2", shown.getFbg());
        // Only the date prefix is compared, and both sides use the clock of the machine running
        // the test, so the check holds on any day.
        assertTrue(shown.getVisitalSignDate().startsWith(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // Passing null as convertView makes the adapter build a new row. The text checked is
        // therefore what the adapter's binding produces for this reading.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("8.2 ↑", ((TextView) row.findViewById(R.id.tv_healcalendar_child_xuetang)).getText().toString()); // above fasting sugar's range
    }

    /** Types the text into the InputActivity the form just asked for and hands it back. */
    private static void type(Activity form, String text) {
        // Takes the request the form started with startActivityForResult. Calling this when no
        // such request is pending gives null and fails.
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        Activity input = Robolectric.buildActivity(InputActivity.class, ask.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        input.findViewById(R.id.save_btn).performClick();
        // Hands the input screen's result code and intent back to the form, which runs the form's
        // onActivityResult as a real return would.
        shadowOf(form).receiveResult(ask.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** The list's items of the given type, in order. */
    private static <T> List<T> items(ListView list, Class<T> type) {
        // Keeps only items of the requested type, so headers or other rows the adapter also serves
        // are skipped.
        List<T> found = new ArrayList<>();
        // The adapter is fetched again on each pass. A list with no adapter yet gives an empty
        // result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                found.add(type.cast(list.getAdapter().getItem(i)));
            }
        }
        return found;
    }

    /** Clicks the first row of the list that holds an item of the given type, once it has one. */
    private static boolean clickRow(ListView list, Class<?> type) {
        // Returns false until a matching item exists, so it works as an until condition: the click
        // happens on the first poll where the row is there.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                // Passes no view and uses the adapter position as both position and id. The click
                // result is returned, so it is true only when an item click listener handled it.
                return list.performItemClick(null, i, i);
            }
        }
        return false;
    }

    private static String loaded(Activity screen, int webView) {
        // Reads the HTML most recently passed to loadDataWithBaseURL on that WebView.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) screen.findViewById(webView)).getLastLoadDataWithBaseURL();
        // Gives an empty string before any page is loaded, so callers can call contains while
        // polling without a null check.
        return page == null ? "" : page.data;
    }

    @Test
    public void healthInterventionListsTheClinicsPlans() throws Exception {
        HealthInterveneActivity screen = openFromRecordsTab(R.id.llHealthIntervene, HealthInterveneActivity.class);
        ListView list = screen.findViewById(R.id.lvHealthIntervene);
        // One plan is expected, and its name is read from the adapter item instead of the row
        // view.
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("高血压综合干预方案", ((HealthInterveneBean) list.getAdapter().getItem(0)).getSolutionName());
    }

    @Test
    public void followupRecordOpensItsDetail() throws Exception {
        FollowupActivity screen = openFromRecordsTab(R.id.llFollowRecord, FollowupActivity.class);
        // The pull-to-refresh widget wraps the real ListView. Rows are read and clicked on the
        // inner one.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        until(() -> clickRow(list, FollowupBean.class));
        FollowupDetailActivity detail = next(screen, FollowupDetailActivity.class);
        // getText returns a CharSequence, which contentEquals compares directly. This also
        // tolerates the field being empty before the detail request answers.
        until(() -> "张三".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        assertEquals("高血压随访", ((TextView) detail.findViewById(R.id.tv_followup_name)).getText().toString());
        // The detail's reading is in the page loaded into the WebView, not in a TextView.
        assertTrue(loaded(detail, R.id.webView_hypertension_detail).contains("138/86"));
    }

    @Test
    public void followupDetailStopsLoadingWhenItsRequestFails() throws Exception {
        FollowupActivity screen = openFromRecordsTab(R.id.llFollowRecord, FollowupActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        until(() -> items(list, FollowupBean.class).size() == 1);
        // The list has already loaded one record, so only the detail screen's own request meets
        // the stopped backend.
        backend.stop(); // the network is gone when the row is tapped
        assertTrue(clickRow(list, FollowupBean.class));
        FollowupDetailActivity detail = next(screen, FollowupDetailActivity.class);
        // The four state views are looked up by their order among the siblings of ll_all, so this
        // depends on the child order in the detail layout.
        ViewGroup states = (ViewGroup) detail.findViewById(R.id.ll_all).getParent(); // content, loading, empty, error
        // Passes once the loading view at index 1 is hidden and the view at index 2 is shown, the
        // view the detail screen shows after its failed request.
        until(() -> states.getChildAt(1).getVisibility() == View.GONE && states.getChildAt(2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void examReportShowsTheLabResults() throws Exception {
        InspectReportActivity screen = openFromRecordsTab(R.id.llCheckRecord, InspectReportActivity.class);
        // The scroll view becomes visible only after the report has loaded, so this waits for the
        // data before reading the name.
        until(() -> screen.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(loaded(screen, R.id.webView).contains("空腹血糖"));
    }

    @Test
    public void outpatientRecordAndPrescriptionOpenTheirVisit() throws Exception {
        MedicalRecordActivity records = openFromRecordsTab(R.id.llPatientRecord, MedicalRecordActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.listViewMR)).getRefreshableView();
        until(() -> clickRow(list, MedicalRecordBean.class));
        MedicalRecordDetailActivity record = next(records, MedicalRecordDetailActivity.class);
        // Waits on the page content itself, because the WebView's HTML is set only after the
        // record's request answers.
        until(() -> loaded(record, R.id.webView).contains("咳嗽三天"));

        // The prescriptions list is the same MedicalRecordActivity, reached from the personal tab.
        // It opens the prescription detail screen instead of the record detail.
        MedicalRecordActivity prescriptions = openFromTab(R.id.tabPersonal, R.id.li_my_prescription, MedicalRecordActivity.class);
        ListView rx = ((PullToRefreshListView) prescriptions.findViewById(R.id.listViewMR)).getRefreshableView();
        until(() -> clickRow(rx, MedicalRecordBean.class));
        RxDetailActivity prescription = next(prescriptions, RxDetailActivity.class);
        until(() -> loaded(prescription, R.id.webView).contains("阿莫西林"));

        // Filtering to the second option must empty the list, since the one visit is not today's.
        pickTime(prescriptions, 1); // 当天: the visit of 2026-11-10 is not today's
        until(() -> items(rx, MedicalRecordBean.class).isEmpty());
        // Going back to the first option must bring the single prescription back, so the filter is
        // undone and not only applied.
        pickTime(prescriptions, 0); // 全部
        until(() -> items(rx, MedicalRecordBean.class).size() == 1);
    }

    /** Opens the time filter of the prescriptions and picks its option at the position given. */
    private static void pickTime(MedicalRecordActivity screen, int position) {
        ((ViewGroup) screen.findViewById(R.id.dsv_time)).getChildAt(0).performClick();
        // The time filter's options appear in a popup window. The shadow application keeps the
        // latest one, whose content holds the option list.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvDropOne);
        // The option's row view is built fresh and clicked directly. The pick is therefore handled
        // by the row's own click listener, not by an item click on the list.
        options.getAdapter().getView(position, null, options).performClick();
    }

    /** Drags a list up from its middle, as a finger pulls it to load the next page. */
    static void pullUp(View list) {
        // All events share one down time, as a single gesture's events do.
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        // The gesture starts at the list's centre.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // 100 moves of 5 px and 5 ms each carry the touch 500 px up over 500 ms. The last move is
        // at y - 500 and t + 500.
        for (int i = 1; i <= 100; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 5, android.view.MotionEvent.ACTION_MOVE, x, y - i * 5, 0));
        }
        // Lifting at y - 500 a further 100 ms later ends the drag where the last move left it.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, y - 500, 0));
    }

    @Test
    public void deviceIsBoundBySerialNumberAndUnbound() throws Exception {
        Activity settings = openFromTab(R.id.tabPersonal, R.id.iv_setting, MoreSettingsActivity.class);
        Entries.tap(settings.findViewById(R.id.rlBindDevices));
        // The controller is kept, not only the activity, so the screen can later be paused and
        // resumed in place.
        ActivityController<BindingEquipmentActivity> devices = Robolectric.buildActivity(BindingEquipmentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        devices.get().findViewById(R.id.btnRightTwo).performClick();
        AddEquipmentActivity add = next(devices.get(), AddEquipmentActivity.class);
        EditText serial = add.findViewById(R.id.et_equipment_serial_num);
        // A 14-character serial. The save must be refused with the length toast, and the screen
        // stays open.
        serial.setText("SN202612010000");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请确保设备序列号位数为15-16位", toast());
        // One more digit makes 15 characters, which is inside the allowed range. The save then
        // goes to the backend, and the screen finishes once it succeeds.
        serial.setText("SN2026120100001");
        add.findViewById(R.id.btn_save).performClick();
        until(add::isFinishing);
        assertEquals("绑定成功", toast());

        // Pausing and resuming the device list brings it back to the foreground after the add
        // screen finishes. The test then waits for the new binding to appear.
        devices.pause().resume();
        ListView list = devices.get().findViewById(R.id.bingding_equipment_list);
        until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("SN2026120100001", ((TextView) row.findViewById(R.id.serial_enternum)).getText().toString());
        row.findViewById(R.id.unbinding_btn).performClick();
        // Unbinding asks for confirmation first. The positive button of the latest dialog confirms
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> list.getAdapter().getCount() == 0);
        devices.pause().resume();
        // After another pause and resume, sleeping and then draining the looper gives any reload
        // time to arrive. The list must still be empty, so the unbinding holds on the backend, not
        // only in the adapter.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void personalMedicalHistoryShowsTheDiseasesAndAllergies() throws Exception {
        PersonMedicalHistoryActivity screen = openFromRecordsTab(R.id.llPersonalMedicalHistory, PersonMedicalHistoryActivity.class);
        ViewGroup history = screen.findViewById(R.id.containerMedicalHistory);
        // The two sections are added as views once the history loads, so the test waits for their
        // count.
        until(() -> history.getChildCount() == 2);
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tvPersonName)).getText().toString());
        assertEquals("疾病史", ((TextView) history.getChildAt(0).findViewById(R.id.tvMedicalType)).getText().toString());
        assertEquals("高血压", ((TextView) history.getChildAt(0).findViewById(R.id.tvMedicalTypeItemMHI)).getText().toString());
        assertEquals("药物史", ((TextView) history.getChildAt(1).findViewById(R.id.tvMedicalType)).getText().toString());
        ViewGroup tags = history.getChildAt(1).findViewById(R.id.wwvIMC);
        // The drug history's entries appear as tag views inside the second section. The first tag
        // is the one checked.
        assertEquals("青霉素", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void myMedicalRecordOpensItsDetail() throws Exception {
        MyMedicalRecordsActivity records = openFromTab(R.id.tabPersonal, R.id.li_my_medical_record, MyMedicalRecordsActivity.class);
        PullToRefreshListView pages = records.findViewById(R.id.comm_listView);
        ListView list = pages.getRefreshableView();
        until(() -> items(list, MyMedicalRecordsBean.class).size() == 1);
        // Pulling up past the only record asks for the next page. The empty answer must only show
        // the toast checked next and leave the list as it was.
        pullUp(pages); // page 2 holds nothing more
        until(() -> "暂无更多数据".equals(toast()));
        // Still one record, so the empty page neither cleared the list nor added to it.
        assertEquals(1, items(list, MyMedicalRecordsBean.class).size());
        until(() -> clickRow(list, MyMedicalRecordsBean.class));
        MyMedicalRecordsDetailActivity detail = next(records, MyMedicalRecordsDetailActivity.class);
        until(() -> detail.findViewById(R.id.ll_root_medical_record).getVisibility() == View.VISIBLE);
        assertEquals("急性支气管炎", ((TextView) detail.findViewById(R.id.tv_diagnosis)).getText().toString());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_patient_name)).getText().toString());
    }

    @Test
    public void myMedicalRecordsShowOneListAfterTheScreenTurns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(main.findViewById(R.id.tabPersonal));
        shadowOf(Looper.getMainLooper()).idle();
        Entries.tap(main.findViewById(R.id.li_my_medical_record));
        ActivityController<MyMedicalRecordsActivity> records = Robolectric.buildActivity(MyMedicalRecordsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // recreate runs the whole destroy and create cycle on the same controller, as a
        // configuration change does.
        records.recreate(); // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate the container must hold exactly one child, so restoring the screen
        // does not leave a second copy of its content.
        assertEquals(1, ((ViewGroup) records.get().findViewById(R.id.frame_layout)).getChildCount());
    }

    @Test
    public void chronicDiseaseClassListsItsVideosAndPlaysOne() throws Exception {
        RemoteTeachActivity classes = openFromTab(R.id.tabHome, R.id.tvMoreChronicIllnessTeach, RemoteTeachActivity.class);
        RecyclerView list = classes.findViewById(R.id.rvSmart);
        // Both counts are needed: the adapter must have the video, and the RecyclerView must have
        // laid out its row view before that row can be clicked.
        until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent video = shadowOf(classes).getNextStartedActivity();
        assertEquals(VideoWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("糖尿病饮食大讲堂", video.getStringExtra("keyTitle"));
        assertEquals("http://127.0.0.1/video/class1.mp4", video.getStringExtra("keyLoadUrl"));
    }

    @Test
    public void selfTestShowsTheDevicesBloodPressureAndItsHistoryTakesAnEntry() throws Exception {
        DeviceSelfHelpDetectionActivity screen = openFromRecordsTab(R.id.llCheckSelf, DeviceSelfHelpDetectionActivity.class);
        TextView bindTip = screen.findViewById(R.id.tv_tip); // the empty state's 【绑定设备】 opens the screen that binds devices
        ((android.text.Spanned) bindTip.getText()).getSpans(0, bindTip.length(), android.text.style.ClickableSpan.class)[0].onClick(bindTip);
        Intent bind = shadowOf(screen).getNextStartedActivity();
        // The span's intent is resolved through the package manager, so the check names the
        // activity the system would start for it even if the intent does not name a class.
        assertEquals(BindingEquipmentActivity.class.getName(),
                screen.getPackageManager().resolveActivity(bind, 0).activityInfo.name);
        ListView list = screen.findViewById(R.id.listView);
        // The self-test list gets its adapter only after the data loads, hence the null check
        // inside the wait.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("血压", ((TextView) row.findViewById(R.id.tv_health_exam_name)).getText().toString());
        assertEquals("128", ((TextView) row.findViewById(R.id.tv_high_press)).getText().toString());

        // The history screen opens from an item click carrying the blood-pressure row built above.
        list.performItemClick(row, 0, 0);
        EquipExamHistoryDataActivity history = next(screen, EquipExamHistoryDataActivity.class);
        ListView readings = ((PullToRefreshListView) history.findViewById(R.id.listView)).getRefreshableView();
        until(() -> items(readings, HealthExamItemData.class).size() == 1);
        history.findViewById(R.id.btnRightTwo).performClick();
        InputExamDataActivity form = next(history, InputExamDataActivity.class);
        // Saving an empty entry must stop at the first required field, which the toast names.
        form.findViewById(R.id.save_btn).performClick();
        assertEquals("收缩压(mmHg)不能为空", toast());
        ViewGroup rows = form.findViewById(R.id.ll_all);
        String[] typed = {"135", "85", "76"};
        for (int i = 0; i < typed.length; i++) {
            // The rows to fill sit at the even child indexes 0, 2 and 4 of ll_all, and the
            // children between them are skipped. Each tap opens an input screen that type answers
            // with the next value.
            rows.getChildAt(i * 2).performClick();
            type(form, typed[i]);
        }
        form.findViewById(R.id.save_btn).performClick();
        until(form::isFinishing);
        assertEquals("数据上传成功", toast());
        until(() -> items(readings, HealthExamItemData.class).size() == 2);
        // The new reading is at position 0, ahead of the one already listed. Its unit 1 holds the
        // first typed value and unit 3 the third.
        HealthExamItemData made = items(readings, HealthExamItemData.class).get(0);
        assertEquals("135", made.getUnits().get(1).getItemvalue());
        assertEquals("76", made.getUnits().get(3).getItemvalue());
    }

    @Test
    public void bloodPressureHistoryMarksAHighReading() throws Exception {
        DeviceSelfHelpDetectionActivity screen = openFromRecordsTab(R.id.llCheckSelf, DeviceSelfHelpDetectionActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The same path as the test above, into the blood-pressure history.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EquipExamHistoryDataActivity history = next(screen, EquipExamHistoryDataActivity.class);
        ListView readings = ((PullToRefreshListView) history.findViewById(R.id.listView)).getRefreshableView();
        until(() -> items(readings, HealthExamItemData.class).size() == 1);
        history.findViewById(R.id.btnRightTwo).performClick();
        InputExamDataActivity form = next(history, InputExamDataActivity.class);
        ViewGroup rows = form.findViewById(R.id.ll_all);
        String[] typed = {"150", "85", "76"};
        for (int i = 0; i < typed.length; i++) {
            rows.getChildAt(i * 2).performClick();
            type(form, typed[i]);
        }
        form.findViewById(R.id.save_btn).performClick();
        until(() -> items(readings, HealthExamItemData.class).size() == 2);
        assertEquals("2", items(readings, HealthExamItemData.class).get(0).getUnits().get(1).getStatus()); // systolic above its range
    }

    @Test
    public void funSelfTestOpensTheInterestPageForTheUser() {
        WebViewLoadActivity page = openFromRecordsTab(R.id.llFunnyCheckSelf, WebViewLoadActivity.class);
        // The expected address carries the login token stored in preferences, so the page opens
        // for the logged-in user.
        assertEquals("https://h5.example/h5app/interestIndex?token=" + SharedPreferenceUtil.getString("TOKEN", "") + "&portalId=10001",
                shadowOf((WebView) page.findViewById(R.id.wv_info)).getLastLoadedUrl());
    }

    @Test
    public void pillBoxRecordListsTheDosesTaken() throws Exception {
        BrainPowerDrugBoxActivity screen = openFromTab(R.id.tabPersonal, R.id.li_use_drug_record, BrainPowerDrugBoxActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.comm_listView)).getRefreshableView();
        // Both records load from the backend before their content is checked.
        until(() -> items(list, BrainPowerDrugBoxBean.class).size() == 2);
        assertEquals("药盒第1格：硝苯地平缓释片 1片", items(list, BrainPowerDrugBoxBean.class).get(0).getDContent());
        // The second record is flagged as an urgency box by its bean.
        assertTrue(items(list, BrainPowerDrugBoxBean.class).get(1).isUrgencyBox());
    }

    @Test
    @Config(shadows = MeterStub.Connection.class)
    public void meterReadingsAreUploadedAndShowInTheSelfTests() throws Exception {
        // Three records go on the simulated meter, and the shadowed connection serves them to the
        // app.
        MeterStub meter = new MeterStub("BC2026001").add(2, "2026-12-16 07:30", 101).add(2, "2026-12-16 09:15", 130)
                .add(7, "2026-12-16 07:35", 90);
        UpdateDataActivity screen = plugIn(meter);
        ListView read = screen.findViewById(R.id.lv_usb_data);
        // All three records must be read from the meter before the upload.
        until(() -> read.getAdapter().getCount() == 3);
        screen.findViewById(R.id.btn_upload_data).performClick();
        // The upload is finished when all three hold: the success toast is shown, the list of read
        // records is cleared, and the meter holds no records.
        until(() -> "数据上传成功".equals(toast()) && read.getAdapter().getCount() == 0 && meter.count() == 0);

        DeviceSelfHelpDetectionActivity records = openFromRecordsTab(R.id.llCheckSelf, DeviceSelfHelpDetectionActivity.class);
        ListView exams = records.findViewById(R.id.listView);
        until(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 3);
        // Row 1 of the self-tests is blood sugar. Its two columns come from the two uploaded
        // glucose records.
        View sugar = exams.getAdapter().getView(1, null, exams);
        assertEquals("血糖", ((TextView) sugar.findViewById(R.id.tv_health_exam_name)).getText().toString());
        assertEquals("5.61", ((TextView) sugar.findViewById(R.id.column_1)).getText().toString()); // 空腹
        assertEquals("7.22", ((TextView) sugar.findViewById(R.id.column_2)).getText().toString()); // 早餐后, normal after a meal
        // The third exam's item 1 is checked on the bean, so its value and status are compared
        // together.
        com.jalnerex.ehealth.commonlib.bean.HealthExamUnitData uricAcid = ((HealthExaminationData) exams.getAdapter().getItem(2)).getItems().get(1);
        assertEquals("0.54 2", uricAcid.getItemvalue() + " " + uricAcid.getStatus()); // above its range

        // Row 0 is built and its expand box clicked, which sets the show flag on the
        // blood-pressure bean.
        View row = exams.getAdapter().getView(0, null, exams);
        ((android.widget.CheckBox) row.findViewById(R.id.cb_expand)).performClick(); // blood pressure's details open
        HealthExaminationData pressure = (HealthExaminationData) exams.getAdapter().getItem(0);
        assertTrue(pressure.isShow());
        // Rebinding the same view for position 1 must not clear position 0's flag. This covers the
        // case where a row view is reused for another exam.
        exams.getAdapter().getView(1, row, exams); // the row shows blood sugar next
        assertTrue(pressure.isShow());
    }

    /** The meter is plugged in: the system opens the screen that the manifest names for it. */
    private static UpdateDataActivity plugIn(MeterStub meter) {
        // The device is registered with the USB manager shadow and permission is granted, so the
        // screen can open it without asking.
        UsbDevice device = meter.device();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        // The attach broadcast carries the device as its extra, as the system sends it when a
        // device is plugged in.
        Intent plugged = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        // The target class comes from resolving the attach intent against the manifest's filters,
        // not from naming it directly.
        plugged.setClassName(app, app.getPackageManager().resolveActivity(plugged, 0).activityInfo.name);
        return Robolectric.buildActivity(UpdateDataActivity.class, plugged).setup().get();
    }

    /** The USB meter's second glucose record arrives with a broken checksum; after the upload the unread glucose records stay on the meter. */
    @Test
    @Config(shadows = BrokenLastRecord.class)
    public void glucoseRecordsThatWereNotAllReadStayOnTheMeter() throws Exception {
        MeterStub meter = new MeterStub("BC2026001").add(2, "2026-12-16 07:30", 101).add(2, "2026-12-16 09:15", 130)
                .add(7, "2026-12-16 07:35", 90);
        UpdateDataActivity screen = plugIn(meter);
        ListView read = screen.findViewById(R.id.lv_usb_data);
        // Only two records are read. The record whose checksum is broken does not reach the list.
        until(() -> read.getAdapter().getCount() == 2);
        screen.findViewById(R.id.btn_upload_data).performClick();
        until(() -> "数据上传成功".equals(toast()) && meter.count() == 2); // the uric acid record is cleared, both glucose records kept
    }

    /** The meter's connection, but an answer of several records comes with its last byte (the last record's checksum) broken. */
    @org.robolectric.annotation.Implements(android.hardware.usb.UsbDeviceConnection.class)
    public static class BrokenLastRecord extends MeterStub.Connection {
        @Override
        @org.robolectric.annotation.Implementation
        protected int bulkTransfer(android.hardware.usb.UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // The parent transfer is done first, and the stub's own byte count is kept.
            int n = super.bulkTransfer(endpoint, buffer, offset, length, timeout);
            // Only answers read from the meter longer than 20 bytes are changed. A 20-byte answer
            // passes unchanged, while for a 21-byte one the byte at offset + 20 is altered. Error
            // results such as negative counts are never touched.
            if (endpoint.getDirection() == android.hardware.usb.UsbConstants.USB_DIR_IN && n > 20) {
                // Adding one always changes the byte, even when it wraps from 127 to -128, so the
                // last record's checksum no longer matches.
                buffer[offset + n - 1]++;
            }
            return n;
        }
    }
}
