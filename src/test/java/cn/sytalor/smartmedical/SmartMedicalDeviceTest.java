/*
 * Drives the device-based self-exam screens end to end under Robolectric, with each test logged in
 * against a fresh local backend stub. The ECG tests shadow the Bluetooth adapter, and one also
 * installs a stub paired device, so that pressing connect either runs a measurement or reports why
 * it cannot. The fetal heart test installs a microphone stub, sets the pregnancy week and due date
 * through dialogs, then records, lists and plays back a clip. The flows depend on the account
 * helpers' click, open, await and awaitToast, which wait for screens and toasts to appear before
 * assertions run.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PASSWORD;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PHONE;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitStarted;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.inFront;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.BackendStub;
import backend.EcgDeviceStub;
import backend.FetalHeartMicStub;
import cn.sytalor.smartmedical.ui.ECGMeasureActivity;
import cn.sytalor.smartmedical.ui.ECGMonitoringActivity;
import cn.sytalor.smartmedical.ui.JumperActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.RecordActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.ui.VideoActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import org.quanevan.sound.FetusListActivity;
import org.quanevan.sound.FetusPlayActivity;
import org.quanevan.sound.FetusRecordActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older version's devices: an ECG measured over Bluetooth and played back, the fetal
 * heart sound recorded from the microphone, listed and played.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalDeviceTest {

    /**
     * Recreated for every test, so no saved records or login state carry over between tests.
     */
    private BackendStub backend;

    @Before
    public void logInAgainstTheBackend() throws Exception {
        // The stub's url() is handed to pointAt just after, which makes the app's requests reach
        // this stub instead of a real server.
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        inFront();
        // logIn returns the login screen, and await polls its isFinishing until true, so the test
        // only goes on once login has closed that screen.
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // Also wait until login has stored the SFZH preference, because later screens read it and
        // would see null if the test ran ahead.
        await(() -> PreferenceUtil.getString("SFZH", null));
    }

    @After
    public void stopBackend() {
        // Stopped after each test to match the start in the setup method, so the next test's stub
        // starts clean.
        backend.stop();
    }

    /** The health tab's self-exam hub, then its entry; returns the screen the entry opened. */
    private static <A extends Activity> ActivityController<A> fromSelfExam(int entry, Class<A> screen) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        // Flushes the main looper after the tab switch so the tab's content, including the
        // self_examination button, is in place before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.self_examination);
        click(open(SelfExaminationActivity.class), entry);
        // awaitStarted returns the intent the hub fired for this screen, and building the activity
        // from it keeps any extras the launch carried.
        return Robolectric.buildActivity(screen, awaitStarted(screen)).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BluetoothAdapter bluetooth() {
        Context app = RuntimeEnvironment.getApplication();
        // The adapter comes from the application's BluetoothManager, so the test and the app's
        // code see the same shadowed adapter.
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @Test
    @Config(shadows = EcgDeviceStub.Device.class)
    public void anEcgIsMeasuredOverBluetoothKeptAndPlayedBack() throws Exception {
        // The 75 given here is the heart rate the playback screen later shows as "HR=75".
        EcgDeviceStub device = new EcgDeviceStub("ECG-100", 75, 10);
        // Making this stub the only bonded device is what lets connect find a device, unlike the
        // test below that leaves the bonded set empty.
        shadowOf(bluetooth()).setBondedDevices(Collections.singleton(device.device()));
        ECGMonitoringActivity ecg = fromSelfExam(R.id.exam_ecg, ECGMonitoringActivity.class).get();
        // Robolectric reports the adapter as enabled by default, so no setEnabled call is needed
        // for the measurement path.
        assertTrue(bluetooth().isEnabled());
        ListView records = ecg.findViewById(R.id.ecg_records_list);
        assertEquals(0, records.getAdapter().getCount());

        click(ecg, R.id.ecg_connected);
        awaitToast("测量完成，已保存");
        assertEquals(1, records.getAdapter().getCount());
        // After saving, the connect button's label goes back to "连接设备", and await keeps polling
        // until it does.
        assertEquals("连接设备", await(() -> "连接设备".equals(text(ecg, R.id.ecg_connected)) ? "连接设备" : null));

        // Clicking the first row opens its recording in ECGMeasureActivity with the same heart
        // rate, analysis and gain of X1.0.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        ECGMeasureActivity play = open(ECGMeasureActivity.class);
        assertEquals("HR=75", text(play, R.id.ecg_average_hr));
        assertEquals("心律正常", text(play, R.id.ecg_analysis_results));
        assertEquals("X1.0", text(play, R.id.ecg_gain));
        assertEquals(View.VISIBLE, play.findViewById(R.id.ecg_smooth).getVisibility());
        // Starting playback selects the play control and shows the status view.
        click(play, R.id.ecg_play_control);
        assertTrue(play.findViewById(R.id.ecg_play_control).isSelected());
        assertEquals(View.VISIBLE, play.findViewById(R.id.ecg_status).getVisibility());
    }

    @Test
    public void anEcgNeedsBluetoothOnAndAPairedDevice() throws Exception {
        ECGMonitoringActivity ecg = fromSelfExam(R.id.exam_ecg, ECGMonitoringActivity.class).get();
        // Order matters: with the adapter off, the check fails before any pairing lookup, and with
        // it on and no bonded devices set, the pairing toast follows.
        shadowOf(bluetooth()).setEnabled(false);
        click(ecg, R.id.ecg_connected);
        awaitToast("蓝牙未打开");
        shadowOf(bluetooth()).setEnabled(true);
        click(ecg, R.id.ecg_connected);
        awaitToast("未找到已配对的心电设备");
    }

    @Test
    public void aFetalHeartSoundIsRecordedListedAndPlayed() throws Exception {
        // Replaces microphone input so recording yields audio without real hardware.
        new FetalHeartMicStub(140).install();
        ActivityController<FetusListActivity> fetus = fromSelfExam(R.id.exam_fetal_heart, FetusListActivity.class);
        FetusListActivity list = fetus.get();
        click(list, R.id.fetus_list_jumper_record);
        // Recording is refused until a pregnancy week or a due date is chosen.
        awaitToast("请选择妊娠或者预产期");

        click(list, R.id.fetus_list_renshen);
        Dialog weeks = ShadowDialog.getLatestDialog();
        ((NumberPicker) weeks.findViewById(R.id.wheel_week)).setValue(20);
        ((NumberPicker) weeks.findViewById(R.id.wheel_day)).setValue(3);
        weeks.findViewById(R.id.choose_date_ok_id).performClick();
        // Picking week 20 and day 3 shows the day padded to two digits ("03"), while the record
        // screen below shows it unpadded ("3").
        assertEquals("20 周 03 天", text(list, R.id.fetus_list_renshen));
        click(list, R.id.fetus_list_yuchan);
        // Confirming the due date dialog without changes keeps its default date, so only the
        // label's shape is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_date_ok_id).performClick();
        assertTrue(text(list, R.id.fetus_list_yuchan).matches("\\d{4} 年 \\d\\d 月 \\d\\d 天"));

        click(list, R.id.fetus_list_jumper_record);
        FetusRecordActivity record = open(FetusRecordActivity.class);
        assertTrue(text(record, R.id.fetus_record_info).contains("妊娠: 20 周 3 天"));
        click(record, R.id.fetus_action_record);
        // Records for about 2.2 seconds between the start and stop clicks, which makes the clip's
        // length come out at about two seconds.
        Thread.sleep(2200);
        click(record, R.id.fetus_action_record);
        awaitToast("保存成功");
        assertTrue(record.isFinishing());

        // Pausing and resuming the list screen makes it reload recordings, so the new clip shows
        // as one row.
        fetus.pause().resume();
        ListView recordings = list.findViewById(R.id.fetus_list_record_list);
        assertEquals(1, recordings.getAdapter().getCount());
        View row = recordings.getAdapter().getView(0, null, recordings);
        assertEquals("妊娠 20 周 3 天", ((TextView) row.findViewById(R.id.fetus_item_week)).getText().toString());
        recordings.performItemClick(row, 0, 0);
        FetusPlayActivity play = open(FetusPlayActivity.class);
        android.widget.ProgressBar progress = play.findViewById(R.id.fetus_play_seek);
        int seconds = await(() -> progress.getMax() > 0 ? progress.getMax() : null); // about 2, as recorded
        click(play, R.id.fetus_play_action);
        // For a two-second clip this builds "00\02", the time label expected when playback
        // finishes.
        String end = String.format("00\\%02d", seconds);
        assertEquals(end, await(() -> end.equals(text(play, R.id.fetus_play_time)) ? end : null));
        // At the end of playback the progress bar sits at its maximum, which equals the clip's
        // length in seconds.
        assertEquals(seconds, progress.getProgress());
    }

    /** Started by nothing (no code opens them): the older fetal heart screens and the video recorder open with their layouts. */
    @Test
    public void theOlderFetalHeartScreensAndTheVideoRecorderOpen() throws Exception {
        JumperActivity jumper = Robolectric.buildActivity(JumperActivity.class).setup().get();
        // Like the newer list screen, this one refuses to record before a week or date is chosen.
        click(jumper, R.id.record_layout_id);
        awaitToast("请选择妊娠或者预产期");
        click(jumper, R.id.choose_week_and_day_layout_id);
        // Both dialogs are confirmed with their defaults, so the record screen shows week 0 and
        // day 0 as "0周0日".
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_date_ok_id).performClick();
        click(jumper, R.id.choose_date_layout_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_date_ok_id).performClick();
        click(jumper, R.id.record_layout_id);
        RecordActivity record = open(RecordActivity.class);
        assertEquals("0周0日", text(record, R.id.week_text_id));

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Only checks that the recorder's layout is inflated, by its start button's label.
        assertEquals("按住开始录制", text(video, R.id.start));
    }
}
