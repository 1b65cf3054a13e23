/*
 * Tests the self-exam measurement screens that take a typed value, plus the save screens that
 * display a reading already stored in the local database. Each test logs in against a fresh
 * backend stub and reaches a screen from the self-exam hub, or builds a save screen directly with
 * an "id" extra. The typed-value tests enter a number in a dialog, then wait for the history list
 * to hold one row and check how the value is shown and graded. The save-screen tests first insert
 * a ZztjEntity through the app's DBOptionHelper, and the screen then loads it by that id.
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

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.ui.BloodCoagulationActivity;
import cn.sytalor.smartmedical.ui.BloodCoagulationSaveActivity;
import cn.sytalor.smartmedical.ui.CholesterolActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.ui.UricAcidActivity;
import cn.sytalor.smartmedical.ui.UricAcidSaveActivity;
import cn.sytalor.smartmedical.ui.UrineAnalysisSaveActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

/**
 * The older version's measurement screens reached from the self-exam hub: uric acid (a typed
 * value saved and listed), cholesterol, blood coagulation and the save screens.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalExamTest {

    private BackendStub backend;

    @Before
    public void logInAgainstTheBackend() throws Exception {
        // A new stub per test, with its url passed to pointAt so the app uses it rather than a
        // real server.
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        inFront();
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // Waits until login has stored SFZH, because the measurement screens read it when saving.
        await(() -> PreferenceUtil.getString("SFZH", null));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SelfExaminationActivity hub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        // Flushes the main looper so the tab switch is done before the self_examination button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.self_examination);
        return open(SelfExaminationActivity.class);
    }

    @Test
    public void aTypedUricAcidIsSavedAndListed() throws Exception {
        click(hub(), R.id.exam_uric_acid);
        UricAcidActivity uricAcid = open(UricAcidActivity.class);
        ListView list = uricAcid.findViewById(R.id.historical_records_list);
        // A fresh login starts with no uric acid history, so one saved value should give exactly
        // one row.
        assertEquals(0, list.getAdapter().getCount());

        click(uricAcid, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        input.findViewById(R.id.ok).performClick();
        // Confirming with an empty field shows a toast, and the same dialog instance is then
        // reused for the real entry.
        awaitToast("请输入尿酸值");
        ((EditText) input.findViewById(R.id.uric_acid)).setText("0.356");
        input.findViewById(R.id.ok).performClick();
        assertEquals(1, (int) await(() -> list.getAdapter().getCount() == 1 ? 1 : null));
        // The typed 0.356 is shown cut to two decimals as "0.35", not rounded to "0.36", and it
        // counts toward the normal tally as "1".
        assertEquals("0.35", text(uricAcid, R.id.uric_acid_value));
        assertEquals("正常", text(uricAcid, R.id.uric_acid_message));
        assertEquals("1", text(uricAcid, R.id.normal_count));
    }

    @Test
    public void aTypedCholesterolIsSavedAndGraded() throws Exception {
        click(hub(), R.id.exam_cholesterol);
        CholesterolActivity cholesterol = open(CholesterolActivity.class);
        ListView list = cholesterol.findViewById(R.id.historical_records_list);
        click(cholesterol, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.cholesterol)).setText("5.5");
        input.findViewById(R.id.ok).performClick();
        assertEquals(1, (int) await(() -> list.getAdapter().getCount() == 1 ? 1 : null));
        assertEquals("5.5", text(cholesterol, R.id.cholesterol_value));
        // A value of 5.5 is graded "高危边缘".
        assertEquals("高危边缘", text(cholesterol, R.id.cholesterol_message));
    }

    @Test
    public void aTypedBloodCoagulationIsSavedAndDescribed() throws Exception {
        click(hub(), R.id.exam_blood_coagulation);
        BloodCoagulationActivity coagulation = open(BloodCoagulationActivity.class);
        ListView list = coagulation.findViewById(R.id.historical_records_list);
        click(coagulation, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.coagulation)).setText("2.5");
        input.findViewById(R.id.ok).performClick();
        assertEquals(1, (int) await(() -> list.getAdapter().getCount() == 1 ? 1 : null));
        assertEquals("2.5", text(coagulation, R.id.blood_coagulation_value));
        // A value of 2.5 is reported as "情况良好".
        assertEquals("情况良好", text(coagulation, R.id.blood_coagulation_message));
    }

    /**
     * Inserts a reading as if it had been pushed: sp holds a single value, and results (stored
     * through setHttpUrl) holds a comma-separated list; either may be null.
     */
    private static void pushed(String id, String type, String sp, String results) {
        ZztjEntity pushed = new ZztjEntity();
        pushed.setId(id);
        pushed.setZztjMessageType(type);
        pushed.setSp(sp);
        pushed.setHttpUrl(results);
        pushed.setAtTime("2026-12-02 07:45:00");
        // The helper comes from the application's RoboGuice injector, so the insert goes to the
        // same database the save screens read by id.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(DBOptionHelper.class)
                .insertZztjInfo(pushed);
    }

    @Test
    public void theSaveScreensShowAPushedReading() throws Exception {
        pushed("7101", "6", "2.4", null);
        pushed("7102", "11", null, "1,0,2,0,3,0,4,0,0,0,1");
        // Each save screen reads the record named by its "id" extra, so that id must match one
        // inserted above.
        BloodCoagulationSaveActivity coagulation = Robolectric.buildActivity(BloodCoagulationSaveActivity.class,
                new Intent().putExtra("id", "7101")).setup().get();
        assertEquals("2.4", text(coagulation, R.id.blood_coagulation_value));
        UrineAnalysisSaveActivity urine = Robolectric.buildActivity(UrineAnalysisSaveActivity.class,
                new Intent().putExtra("id", "7102")).setup().get();
        // The urine screen splits the stored results list into its fields and shows the stored
        // time as the analysis date.
        assertEquals("+-", text(urine, R.id.urine_leu));
        assertEquals("7.0", text(urine, R.id.urine_ph));
        assertEquals("1.020", text(urine, R.id.urine_sg));
        assertEquals("2026-12-02 07:45:00", text(urine, R.id.urine_analysis_date));
    }

    @Test
    public void aPushedUricAcidAsksForItsMemberBeforeItIsSaved() throws Exception {
        ZztjEntity pushed = new ZztjEntity();
        pushed.setId("7103");
        pushed.setZztjMessageType("7");
        pushed.setSp("0.35");
        // With an empty sfzh there is no member to save to, so confirming has to ask for one.
        pushed.setSfzh("");
        pushed.setAtTime("2026-12-02 07:45:00");
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(DBOptionHelper.class)
                .insertZztjInfo(pushed);
        UricAcidSaveActivity uricAcid = Robolectric.buildActivity(UricAcidSaveActivity.class,
                new Intent().putExtra("id", "7103")).setup().get();
        ((ViewGroup) uricAcid.findViewById(R.id.title_btns)).getChildAt(0).performClick(); // 确定, no member chosen
        awaitToast("请选择保存的家庭成员");
    }

    @Test
    public void aPushedUrineAnalysisWithoutItsLastResultsIsShown() throws Exception {
        // The last two fields in this list are empty, and the screen still opens.
        pushed("7104", "11", null, "1,0,2,0,3,0,4,0,0,,");
        UrineAnalysisSaveActivity urine = Robolectric.buildActivity(UrineAnalysisSaveActivity.class,
                new Intent().putExtra("id", "7104")).setup().get();
        assertEquals("+-", text(urine, R.id.urine_leu));
        // An empty trailing field shows as an empty vc value, while earlier fields still display.
        assertEquals("", text(urine, R.id.urine_vc));
    }
}
