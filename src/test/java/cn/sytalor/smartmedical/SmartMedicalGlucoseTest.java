/*
 * Drives the blood glucose screens and a few neighbouring ones under Robolectric, each test
 * starting from a logged-in session against a freshly started backend stub. Setup starts the stub,
 * points the app at its URL, logs in with the shared account and waits for the "SFZH" preference;
 * teardown stops the stub. Robolectric does not chain activities itself, so each test builds every
 * screen from the intent the previous one started for result, then hands results back with
 * receiveResult. The glucometer stub's calls (plug in, insert strip, drip blood, measured, unplug)
 * must follow the order in which the test screen moves through its frames.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import backend.GlucometerStub;
import cn.sytalor.smartmedical.ui.BloodGlucoseActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.zalvilix.blood.BloodCodeInputActivity;
import com.zalvilix.blood.BloodTestActivityPlug;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The older version's blood glucose: the history, a reading measured with the glucometer on
 * the audio jack and saved with its meal state; the glucometer's own answers.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalGlucoseTest {

    /**
     * One stub per test: created in setup, read for its URL by assertions, stopped in teardown.
     */
    private BackendStub backend;

    @Before
    public void logInAgainstTheBackend() throws Exception {
        backend = BackendStub.start(0);
        // Must run before any screen is built, so that every request the app makes during the test
        // reaches this stub.
        LaunchSmartMedical.pointAt(backend.url());
        inFront();
        // logIn returns the login screen; it finishing is taken as the sign that the login
        // succeeded.
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // The login screen can finish before the "SFZH" preference is written, so this waits for
        // it; later screens read the preference.
        await(() -> PreferenceUtil.getString("SFZH", null));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not in the activity's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The test screen, the meter plugged in, up to the frame that asks for a strip. */
    private static BloodTestActivityPlug readyToMeasure(Intent intent, GlucometerStub meter) throws Exception {
        // setup() runs create, start and resume. The decide frame is expected before any meter is
        // plugged in.
        BloodTestActivityPlug test = Robolectric.buildActivity(BloodTestActivityPlug.class, intent).setup().get();
        assertTrue(shown(test, R.id.decide_frame));
        meter.plugIn(RuntimeEnvironment.getApplication());
        // Advances the main looper's clock by 900 ms, so delayed work the screen posts after the
        // plug event runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        return test;
    }

    @Test
    public void aReadingFromTheGlucometerIsSavedWithItsMealState() throws Exception {
        // Reaches the glucose screen through the main screen's app tab and the self-exam hub, as a
        // user would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.self_examination);
        click(open(SelfExaminationActivity.class), R.id.exam_blood_glucose);
        BloodGlucoseActivity glucose = open(BloodGlucoseActivity.class);
        ListView list = glucose.findViewById(R.id.historical_records_list);
        // A fresh backend has no readings, so the history starts empty.
        assertEquals(0, list.getAdapter().getCount());

        // Pressing OK with no value only shows a toast; the same dialog stays in use for the rest
        // of the test.
        click(glucose, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        input.findViewById(R.id.ok).performClick();
        awaitToast("请输入血糖值");
        // Auto input starts the code screen for result. The test builds it from that intent, and
        // its next button starts the test screen for result in turn.
        input.findViewById(R.id.auto_input).performClick();
        ShadowActivity.IntentForResult codeAsked = shadowOf(glucose).getNextStartedActivityForResult();
        BloodCodeInputActivity code = Robolectric.buildActivity(BloodCodeInputActivity.class, codeAsked.intent).setup().get();
        click(code, R.id.code_input_next_button);
        ShadowActivity.IntentForResult testAsked = shadowOf(code).getNextStartedActivityForResult();

        // Unlike the meter built with 6 in the not-ready test, this one goes through the whole
        // measurement.
        GlucometerStub meter = new GlucometerStub(0);
        BloodTestActivityPlug test = readyToMeasure(testAsked.intent, meter);
        // Each step of the stub moves the screen to the next frame: insert strip, then drip blood,
        // then waiting for the result.
        assertTrue(await(() -> shown(test, R.id.insert_frame)));
        meter.insertStrip();
        assertTrue(await(() -> shown(test, R.id.blood_frame)));
        meter.dripBlood();
        assertTrue(await(() -> shown(test, R.id.waiting_frame)));
        // 101 mg/dL ÷ 18 ≈ 5.61, which the screen shows as 5.6 mmol/L.
        meter.measured(101, 250); // 101 mg/dL at 25.0 °C
        assertTrue(await(test::isFinishing));
        assertEquals("5.6", text(test, R.id.test_result_text));
        // Unplugged once the result is read, as the not-ready test also does.
        meter.unplug(RuntimeEnvironment.getApplication());

        // The test screen's result goes to the code screen as if it had returned, and the code
        // screen then finishes with its own result.
        shadowOf(code).receiveResult(testAsked.intent, Activity.RESULT_OK, shadowOf(test).getResultIntent());
        assertTrue(code.isFinishing());
        // The glucose screen receives the code screen's result and puts the reading into the still
        // open input dialog.
        shadowOf(glucose).receiveResult(codeAsked.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertEquals("5.6", ((EditText) input.findViewById(R.id.glucose)).getText().toString());
        input.findViewById(R.id.ok).performClick(); // fasting, the first meal state
        awaitToast("保存成功");
        // One saved reading gives one day row, labelled with the fasting state and judged normal.
        assertEquals(1, list.getAdapter().getCount());
        View day = list.getAdapter().getView(0, null, list);
        assertEquals("5.6 空    腹：正常", ((TextView) day.findViewById(R.id.value)).getText().toString());
        // 1 normal reading out of 1 gives a normal rate of 100.
        assertEquals("1", text(glucose, R.id.normal_count));
        assertEquals("100", text(glucose, R.id.normal_rate));
    }

    @Test
    public void theCodeScreenKeepsItsCodeWhenTheTestScreenComesInFront() throws Exception {
        // The controller is kept so that the screen's lifecycle can be moved to pause below.
        ActivityController<BloodCodeInputActivity> screen = Robolectric.buildActivity(BloodCodeInputActivity.class).setup();
        BloodCodeInputActivity code = screen.get();
        click(code, R.id.code_input_next_button);
        assertEquals(BloodTestActivityPlug.class.getName(),
                shadowOf(code).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Pausing must save the gallery's selected position under "appBloodTestCode". The default
        // of -1 makes a missing value fail the comparison.
        screen.pause(); // the test screen comes in front
        int shown = ((Gallery) code.findViewById(R.id.gallery_check_code)).getSelectedItemPosition();
        assertEquals(shown, code.getSharedPreferences("com.ralmenix.smartmedicalforphoneenuo.config",
                Context.MODE_PRIVATE).getInt("appBloodTestCode", -1));
    }

    @Test
    public void aMeterThatIsNotReadyEndsTheTestWithItsReason() throws Exception {
        // The argument 6 makes this meter report that it is not ready, instead of going through a
        // measurement.
        GlucometerStub meter = new GlucometerStub(6);
        // The code and meal state are passed as extras, the same way the code screen would pass
        // them, without going through that screen.
        BloodTestActivityPlug test = readyToMeasure(new Intent().putExtra("code", "C25").putExtra("state", 2), meter);
        // The meter's reason is shown as a toast, and the test screen finishes without a reading.
        awaitToast("血糖仪未插好，请重新插入");
        assertTrue(test.isFinishing());
        meter.unplug(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anAlarmsDetailShowsItsReadingAndTheDoctorsAdvice() {
        // The alarm is passed to the detail screen as an intent extra.
        cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo alarm = new cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo();
        alarm.setUserName("李四");
        alarm.setMessageTitle("血糖偏高");
        alarm.setAtTime("2026-12-16 07:30:00");
        alarm.setMessageContent("空腹血糖 7.8 mmol/L");
        alarm.setAlarmValue("控制饮食");
        Activity detail = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.AlarmDetailActivity.class,
                new Intent().putExtra("alarmInfo", alarm)).setup().get();
        // The title joins the user name and the message title with no separator. The value is
        // prefixed with the doctor's-advice label.
        assertEquals("李四血糖偏高", text(detail, R.id.alarm_detail_title));
        assertEquals("医生建议：控制饮食", text(detail, R.id.alarm_detail_value));
    }

    @Test
    public void aHealthRecordIsAddedWithAPhoto() throws Exception {
        ((SmartMedicalApplication) RuntimeEnvironment.getApplication()).requestAllConfigs(); // as the splash does: the file server
        // The file server URL arrives asynchronously through the configs request, and uploads need
        // it.
        await(() -> PreferenceUtil.getString("fileServerUrl", null));
        cn.sytalor.smartmedical.ui.HealthRecordsActivity records =
                Robolectric.buildActivity(cn.sytalor.smartmedical.ui.HealthRecordsActivity.class).setup().get();
        // The pull-to-refresh view wraps the real list, whose adapter also counts the header row.
        android.widget.AbsListView list = (android.widget.AbsListView)
                ((cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView) records.findViewById(R.id.list)).getRefreshableView();
        // Three adapter items are two records plus the header. After the add, the count becomes
        // four.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ((android.view.ViewGroup) records.findViewById(R.id.title_btns)).getChildAt(0).performClick(); // the title's add button
        ShadowActivity.IntentForResult asked = shadowOf(records).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.HealthRecordAddActivity.class, asked.intent).setup().get();
        View save = add.getWindow().getDecorView().findViewById(R.id.save_btn);
        // Saving with no hospital chosen is rejected with a toast, and the screen stays open.
        save.performClick();
        awaitToast("医院名称不能为空！");

        // The hospital list loads asynchronously. Until it arrives the button shows no
        // AlertDialog, so the click is repeated until one is the latest dialog.
        click(add, R.id.hospital_btn);
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) { // the hospitals not there yet
            await(() -> { click(add, R.id.hospital_btn); return ShadowDialog.getLatestDialog() instanceof AlertDialog; });
        }
        // Picking item 1 fills the hospital field with that item's name.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("银川市第一人民医院", text(add, R.id.hospital));
        ((EditText) add.findViewById(R.id.diagnose)).setText("2型糖尿病");
        click(add, R.id.upload_btn);
        // The upload button offers a choice, and item 0 starts the camera for result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // the camera
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        // The camera intent carries EXTRA_OUTPUT. The test writes a 40×30 JPEG to that path, as a
        // camera app would, before reporting success.
        java.io.File photo = new java.io.File(((android.net.Uri) camera.intent.getParcelableExtra(
                android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data is enough, because the photo is already at the output URI.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        save.performClick();
        awaitToast("保存成功");
        assertTrue(add.isFinishing());

        // The list screen is told the add succeeded and reloads from the backend.
        shadowOf(records).receiveResult(asked.intent, Activity.RESULT_OK, null);
        await(() -> list.getAdapter().getCount() == 4);
        // Position 0 is the header, so the newest record is at position 1.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("银川市第一人民医院", ((TextView) newest.findViewById(R.id.record_hospital)).getText().toString());
        assertEquals("2型糖尿病", ((TextView) newest.findViewById(R.id.record_diagnosis)).getText().toString());
        list.performItemClick(newest, 1, 0); // its detail shows the photo sent to the file server
        Activity detail = open(cn.sytalor.smartmedical.ui.HealthRecordDetailActivity.class);
        // The detail screen tags the thumbnail view with its image URL once it is known, and the
        // poll waits for that tag.
        String thumbnail = await(() -> (String) detail.findViewById(R.id.iv1).getTag());
        // The URL points at the stub's file path, so the photo went through the file server
        // upload.
        assertTrue(thumbnail, thumbnail.startsWith(backend.url() + "/files/fms/"));
        assertTrue(await(() -> ((android.widget.ImageView) detail.findViewById(R.id.iv1)).getDrawable() != null)); // the photo shows
    }

    @Test
    public void aDevicesCodeIsScannedWithTheCamera() throws Exception {
        cn.sytalor.smartmedical.ui.AddEquipmentActivity add =
                Robolectric.buildActivity(cn.sytalor.smartmedical.ui.AddEquipmentActivity.class).setup().get();
        // The scan button starts the scanner screen for result. The test builds the scanner from
        // that intent.
        click(add, R.id.scan);
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        ((android.media.AudioManager) add.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(
                android.media.AudioManager.RINGER_MODE_SILENT); // no beep, a vibration
        cn.sytalor.smartmedical.ui.CatchPictureActivity scanner =
                Robolectric.buildActivity(cn.sytalor.smartmedical.ui.CatchPictureActivity.class, asked.intent).setup().get();
        android.view.SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Robolectric creates no real surface, so the callback is called by hand to make the
        // scanner open the camera.
        scanner.surfaceCreated(preview.getHolder()); // the preview surface is there: the camera opens
        // The camera opened by the CameraManager singleton is held in a private field. It is read
        // by reflection so its shadow can deliver preview frames.
        java.lang.reflect.Field opened = cn.sytalor.smartmedical.zxing.camera.CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) opened.get(cn.sytalor.smartmedical.zxing.camera.CameraManager.get());
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();

        // A preview frame is in YUV 4:2:0 layout: width×height luma bytes, then half as many
        // chroma bytes. For example, 480×320 gives 153600 + 76800 = 230400.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // nothing in sight: the next frame
        // The QR code is square with side equal to the preview height, so it fits inside the
        // frame's width.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("BG-0002", com.google.zxing.BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma. The loop below overwrites only the luma plane.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luma is 0 for a dark module and 255 otherwise. Columns past the code's width
                // stay white.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        // The decoder takes one frame at a time, so the frame is fed again until the scanner
        // decodes it and finishes.
        assertTrue(await(() -> { // the frame asked for after the empty one
            shadowOf(camera).invokePreviewCallback(frame);
            return scanner.isFinishing();
        }));
        assertEquals("BG-0002", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        // The scanner's result goes back to the add screen, which puts the decoded text into the
        // serial number field.
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("BG-0002", text(add, R.id.equipment_serial_num_et));
    }

    @Test
    public void urineAnalysisOpensFromTheHubAndTakesARangeOfDates() throws Exception {
        SelfExaminationActivity hub = Robolectric.buildActivity(SelfExaminationActivity.class).setup().get();
        click(hub, R.id.exam_urine_analysis);
        Activity urine = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.UrineAnalysisActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The screen shows the user's name from the "NAME" preference.
        assertEquals(PreferenceUtil.getString("NAME", ""), text(urine, R.id.user_name));
        click(urine, R.id.calendar_text);
        android.app.DatePickerDialog from = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 10 is shown as month 11 in the text below.
        from.updateDate(2026, 10, 1);
        from.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the first dialog's handler run, which then shows the second dialog for the
        // end date.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog to = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        to.updateDate(2026, 10, 30);
        to.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both chosen dates are written in year-month-day form and joined into one range label.
        assertEquals("2026-11-01至2026-11-30", text(urine, R.id.calendar_text));
    }
}
