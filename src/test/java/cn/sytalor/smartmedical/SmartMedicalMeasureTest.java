/*
 * Exercises the measurement and device screens under Robolectric against a BackendStub that is
 * started, and logged into, before each test. The tests cover the blood pressure history, typed
 * entry, grading and forwarding; typed temperature and its grade; saving a pushed measurement for
 * a family member; and binding and unbinding a device by its serial code. Measurements are kept
 * both in the local database, reached through DBOptionHelper from the RoboGuice injector, and on
 * the platform. Tests write to or delete from that local store directly, either to stand for a
 * device's push or to leave nothing local so the screen must fetch from the platform. Waits hand
 * await a lambda that returns null or false until the asynchronous loads finish.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.ui.AddEquipmentActivity;
import cn.sytalor.smartmedical.ui.BindingEquipmentActivity;
import cn.sytalor.smartmedical.ui.BloodPressureActivity;
import cn.sytalor.smartmedical.ui.BloodPressureSaveActivity;
import cn.sytalor.smartmedical.ui.ContactsActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.ui.TemperatureActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import roboguice.RoboGuice;

/**
 * The older version's measurement screens and devices: blood pressure (history, manual entry,
 * forwarding), temperature (a typed one and its grade), a pushed measurement given to a family member, binding a device by its code
 * and unbinding it.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalMeasureTest {

    /**
     * A new stub is started before each test and stopped after it, so each test begins with the
     * stub's own data.
     */
    private BackendStub backend;

    @Before
    public void logInAgainstTheBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        inFront();
        // logIn gets an empty Intent here, and the login screen finishing is taken as a successful
        // login.
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // Waits until login has stored the "SFZH" preference, so the screens built next find the
        // login's data saved; the result itself is not asserted.
        await(() -> PreferenceUtil.getString("SFZH", null));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Same reader as in the mall tests: the view must be a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bloodPressureListsTakesATypedMeasurementAndForwardsTheChosenOnes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        // Runs the work the tab switch posted to the main looper, so the self-examination button
        // on that page can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.self_examination);
        SelfExaminationActivity hub = open(SelfExaminationActivity.class);
        click(hub, R.id.exam_blood_pressure);
        BloodPressureActivity bp = open(BloodPressureActivity.class);
        ListView list = bp.findViewById(R.id.historical_records_list);
        // the server's one measurement of this user, fetched as the screen found none here
        assertEquals(1, (int) await(() -> list.getAdapter().getCount() == 1 ? 1 : null));
        // The header shows the newest measurement and its grade.
        assertEquals("128", text(bp, R.id.systolic_pressure));
        assertEquals("正常", text(bp, R.id.value_text));

        click(bp, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        input.findViewById(R.id.ok).performClick();
        // Any of the three fields left empty gives this toast, and the dialog stays open for the
        // values that follow.
        awaitToast("请输入收缩压、舒张压和脉率");
        ((EditText) input.findViewById(R.id.systolic_pressure)).setText("150");
        ((EditText) input.findViewById(R.id.diastolic_pressure)).setText("95");
        ((EditText) input.findViewById(R.id.pulse)).setText("80");
        input.findViewById(R.id.ok).performClick();
        // One server record plus the typed one gives two rows.
        assertEquals(2, (int) await(() -> list.getAdapter().getCount() == 2 ? 2 : null));
        assertEquals("150", text(bp, R.id.systolic_pressure));
        // 150/95 is graded as mild hypertension, shown on two lines.
        assertEquals("轻度\n高血压", text(bp, R.id.value_text));
        assertEquals("1", text(bp, R.id.abnormal_count));
        // One abnormal reading out of two gives a normal rate of 1/2 = 50.
        assertEquals("50", text(bp, R.id.normal_rate));

        click(bp, R.id.history_transpond_icon);
        click(bp, R.id.select_receiver);
        // In forwarding mode, choosing a receiver with no record checked only shows a toast.
        awaitToast("请选择需要发送的自主体检信息");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(bp, R.id.select_receiver);
        // With one record checked, choosing a receiver starts the contacts screen with the chosen
        // records.
        Intent contacts = awaitStarted(ContactsActivity.class);
        assertNotNull(contacts);
        ArrayList<String> ids = contacts.getStringArrayListExtra("healthRecordsId");
        assertEquals(1, ids.size());
        // Each forwarded entry is comma-separated, with the record's id as the second field.
        assertEquals(((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("id"), ids.get(0).split(",")[1]);
    }

    @Test
    public void aTypedBloodPressureKeepsItsPulseOnThePlatform() throws Exception {
        BloodPressureActivity bp = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        ListView list = bp.findViewById(R.id.historical_records_list);
        // This wait is not asserted; the typed measurement below becomes the second row after it.
        await(() -> list.getAdapter().getCount() == 1);
        click(bp, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.systolic_pressure)).setText("120");
        ((EditText) input.findViewById(R.id.diastolic_pressure)).setText("80");
        ((EditText) input.findViewById(R.id.pulse)).setText("66");
        input.findViewById(R.id.ok).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        // on another phone, with nothing kept there, the screen reads the measurements from the platform
        DBOptionHelper helper = RoboGuice.getInjector(org.robolectric.RuntimeEnvironment.getApplication())
                .getInstance(DBOptionHelper.class);
        // Deletes the local copies of both rows by their ids, leaving the data only on the
        // platform.
        for (int i = 0; i < 2; i++) {
            helper.deleteZztjInfoByMessageId(String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("id")));
        }
        // A new screen finds nothing locally, so its two rows can only come from the platform.
        BloodPressureActivity other = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        ListView fetched = other.findViewById(R.id.historical_records_list);
        assertTrue(await(() -> fetched.getAdapter().getCount() == 2));
        // The typed pulse of 66 survives the trip to the platform and back.
        assertEquals("66", text(other, R.id.pulse));
    }

    @Test
    public void aTypedTemperatureIsGradedAndCounted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_app_btn);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.self_examination);
        click(open(SelfExaminationActivity.class), R.id.exam_temperature);
        TemperatureActivity temperature = open(TemperatureActivity.class);
        ListView list = temperature.findViewById(R.id.historical_records_list);
        // Asserted without waiting: the list starts empty for this user.
        assertEquals(0, list.getAdapter().getCount());

        click(temperature, R.id.user_input);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        input.findViewById(R.id.ok).performClick();
        // Confirming an empty field only shows a toast, and the dialog stays open.
        awaitToast("请输入体温");
        ((EditText) input.findViewById(R.id.body_temperature)).setText("38.56");
        // The field keeps only one decimal place as the text is set, so "38.56" becomes "38.5".
        assertEquals("38.5", ((EditText) input.findViewById(R.id.body_temperature)).getText().toString());
        input.findViewById(R.id.ok).performClick();
        assertEquals(1, (int) await(() -> list.getAdapter().getCount() == 1 ? 1 : null));
        assertEquals("38.5", text(temperature, R.id.body_temperature_value));
        // 38.5 is graded as a high fever.
        assertEquals("高热", text(temperature, R.id.body_temperature_message));
        assertEquals("1", text(temperature, R.id.abnormal_count));
        // One abnormal reading out of one gives a normal rate of 0.
        assertEquals("0", text(temperature, R.id.normal_rate));
    }

    @Test
    public void aPushedBloodPressureIsGivenToAFamilyMemberOrNeedsOneChosen() throws Exception {
        DBOptionHelper helper = RoboGuice.getInjector(org.robolectric.RuntimeEnvironment.getApplication())
                .getInstance(DBOptionHelper.class);
        // Builds a local record as if device BP-0001 had pushed 150/95 with a pulse of 80; the id
        // "6002" is the one the save screen is opened with.
        ZztjEntity pushed = new ZztjEntity();
        pushed.setId("6002");
        pushed.setSerial("BP-0001");
        pushed.setZztjMessageType("1");
        pushed.setSp("150");
        pushed.setDp("95");
        pushed.setHr("80");
        pushed.setAtTime("2026-12-02 07:45:00");
        helper.insertZztjInfo(pushed);
        BloodPressureSaveActivity save = Robolectric.buildActivity(BloodPressureSaveActivity.class,
                new Intent().putExtra("id", "6002")).setup().get();
        assertEquals("轻度\n高血压", text(save, R.id.value_text));
        android.view.ViewGroup buttons = save.findViewById(R.id.title_btns);
        android.view.View ok = null;
        // The confirm button is found by its text among the title buttons; if several match, the
        // last one is kept.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView && "确定".contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                ok = buttons.getChildAt(i);
            }
        }
        ok.performClick();
        // Saving before a family member is chosen only shows a toast.
        awaitToast("请选择保存的家庭成员");
        Spinner members = save.findViewById(R.id.user_select);
        members.setSelection(1); // the user logged in
        // Runs the work the spinner selection posted, so the second click sees the chosen member.
        shadowOf(Looper.getMainLooper()).idle();
        ok.performClick();
        String name = PreferenceUtil.getString("NAME", "");
        // The saved name appears asynchronously and must match the "NAME" preference stored at
        // login.
        assertEquals(name, await(() -> text(save, R.id.saved_user_name).isEmpty() ? null : text(save, R.id.saved_user_name)));
        assertEquals(save.getString(R.string.zztj_saved), text(save, R.id.advise_text));
        // The local record itself now carries that member's name.
        assertEquals(name, helper.getZztjInfoById("6002").getUserName());
    }

    @Test
    public void aDeviceIsBoundByItsCodeAndUnbound() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_personal_btn);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.binding_equipment);
        org.robolectric.android.controller.ActivityController<BindingEquipmentActivity> devices =
                Robolectric.buildActivity(BindingEquipmentActivity.class, awaitStarted(BindingEquipmentActivity.class)).setup();
        ListView list = devices.get().findViewById(R.id.bingding_equipment_list);
        // The user starts with one bound device, BP-0001.
        assertEquals(1, (int) await(() -> list.getAdapter().getCount() == 1 ? 1 : null));

        // the title's add button, put first
        ((android.view.ViewGroup) devices.get().findViewById(R.id.title_btns)).getChildAt(0).performClick();
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        assertNull(add.findViewById(R.id.btn_save)); // the user app's 保存 is not on this screen
        android.view.View save = add.getWindow().getDecorView().findViewById(R.id.save_btn);
        save.performClick();
        // An empty serial is refused with a toast, before any lookup.
        awaitToast("请输入设备序列号");
        ((EditText) add.findViewById(R.id.equipment_serial_num_et)).setText("XX-9999");
        save.performClick();
        // A serial the platform does not know is refused, and the screen stays open.
        awaitToast("设备不存在，请检查序列号");
        ((EditText) add.findViewById(R.id.equipment_serial_num_et)).setText("BG-0002");
        save.performClick();
        // A known serial binds the device and closes the add screen.
        assertTrue(await(add::isFinishing));

        // Pausing and resuming makes the list screen reload, which picks up the new binding.
        devices.pause().resume();
        assertEquals(2, (int) await(() -> list.getAdapter().getCount() == 2 ? 2 : null));
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.unbinding).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the serial of the device in row 0.
        assertEquals("确定解除绑定设备BP-0001？", ((TextView) ask.findViewById(R.id.show_text)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
        awaitToast("解绑成功");
        // Checked right after the toast, without a wait: the unbound row is already gone and
        // BG-0002 is left.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("BG-0002", ((cn.sytalor.smartmedical.protocol.bean.BindingEquipment) list.getAdapter().getItem(0)).getSerialNum());
    }
}
