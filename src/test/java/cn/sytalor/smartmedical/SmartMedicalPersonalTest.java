/*
 * Drives the personal tab's screens under Robolectric against a BackendStub: log out and in, the
 * profile and its real-name check, the password and bound phone, family members, which member each
 * device saves to, the gesture lock, the QR code, help and the settings screens. Before each test
 * a new stub starts, the app is pointed at it, and the shared account logs in. The test then waits
 * for a NAME preference and builds MainActivity with the personal tab clicked. The stub is stopped
 * afterwards. Many checks read PreferenceUtil values that the app writes on login or save. The
 * bound-phone test reads the codes the stub records in sentCodes, and draw and tip serve the
 * gesture-lock screens.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PASSWORD;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PHONE;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.lock.pattern.GuideGesturePasswordActivity;
import cn.sytalor.smartmedical.lock.pattern.ModifyGesturePasswordActivity;
import cn.sytalor.smartmedical.lock.pattern.UnlockGesturePasswordActivity;
import cn.sytalor.smartmedical.lock.view.GestureLockView;
import cn.sytalor.smartmedical.ui.AccountManagementActivity;
import cn.sytalor.smartmedical.ui.HelpDetailActivity;
import cn.sytalor.smartmedical.ui.HelpListActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.ModifyPasswordActivity;
import cn.sytalor.smartmedical.ui.MoreSettingsActivity;
import cn.sytalor.smartmedical.ui.QRCodeActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older version's personal tab: its rows, the profile, the real-name check,
 * the password and the bound phone, family members, data save settings, the gesture
 * lock, my QR code, help, more settings.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalPersonalTest {

    private BackendStub backend;
    /**
     * The main screen with the personal tab open. Tests reach each screen by clicking its rows.
     */
    private MainActivity main;

    @Before
    public void logInAndOpenThePersonalTab() throws Exception {
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
        // Login counts as successful once the login screen is finishing.
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // Waits until login has stored the account's NAME preference. Later tests compare values
        // against it.
        await(() -> PreferenceUtil.getString("NAME", null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_personal_btn);
        // Runs pending looper tasks so the personal tab's rows exist before any test looks them
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Joins the lock's points (0-8, row by row) with one finger. */
    static void draw(Activity screen, String pattern) {
        // The lock view is expected as the first child of the container.
        GestureLockView lock = (GestureLockView) ((ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0);
        // The grid is taken as a square three cells wide, centred on the view's shorter side.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Each character's distance from '0' gives the point. The column is p % 3 and the row
            // is p / 3.
            int p = pattern.charAt(i) - '0';
            // Worked example on a 300 by 600 view: the cell is 100, the horizontal offset is 0 and
            // the vertical offset is 150. Point 4 then lands at x = 1.5 * 100 = 150 and y = 150 +
            // 150 = 300.
            float x = (lock.getWidth() - 3 * cell) / 2 + (p % 3 + 0.5f) * cell;
            float y = (lock.getHeight() - 3 * cell) / 2 + (p / 3 + 0.5f) * cell;
            // Every event shares the same timestamp. The first point sends DOWN, each later point
            // sends MOVE, and an UP at the last point ends the stroke.
            lock.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                lock.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Reads the prompt the gesture screens show after each drawing.
     */
    static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.gesture_tip)).getText().toString();
    }

    @Test
    public void logOutThenLogInAgainOpensTheMainScreen() throws Exception {
        // Exiting finishes the main screen straight away.
        click(main, R.id.exit);
        assertTrue(main.isFinishing());
        // Logging out is expected to start the login screen, and the same account logs in on it.
        cn.sytalor.smartmedical.ui.LoginActivity login = logIn(
                SmartMedicalAccountTest.awaitStarted(cn.sytalor.smartmedical.ui.LoginActivity.class), PHONE, PASSWORD);
        assertTrue(await(login::isFinishing));
        MainActivity again = open(MainActivity.class);
        // The login leaves IS_REGISTER set, and the main screen it opens stays up.
        assertTrue(PreferenceUtil.getBoolean("IS_REGISTER", false));
        assertFalse(again.isFinishing());
    }

    /** Logs in a user not verified yet and opens the real-name check from the profile, the id number typed. */
    private Activity openRealNameCheckOfAnUnverifiedUser() throws Exception {
        // A second seeded account that has not been verified yet logs in first, so the real-name
        // check is reachable.
        assertTrue(await(logIn(new Intent(), "13900000003", PASSWORD)::isFinishing)); // not verified yet
        main.findViewById(R.id.personal_information).performClick();
        Activity profile = open(cn.sytalor.smartmedical.ui.PersonalInformationActivity.class);
        TextView state = (TextView) profile.findViewById(R.id.authentication_tv);
        // The verification state loads after the profile opens, so the label is awaited before it
        // is compared.
        assertEquals("未认证", await(() -> "未认证".equals(state.getText().toString()) ? "未认证" : null));
        click(profile, R.id.personal_authentication);
        // The check is started for a result. It is built from the intent the profile started,
        // because Robolectric does not start it on its own.
        Activity auth = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.PersonalAuthenticationActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        type(auth, R.id.personal_authentication_sfzh_et, "110101199001011234");
        return auth;
    }

    @Test
    public void theRealNameCheckSendsTheIdNumberTyped() throws Exception {
        Activity auth = openRealNameCheckOfAnUnverifiedUser();
        click(auth, R.id.save_btn);
        awaitToast("提交成功，请等待审核");
        // Logging the same account in again refreshes the SFZH preference. The typed number
        // turning up there shows the server kept it.
        assertTrue(await(logIn(new Intent(), "13900000003", PASSWORD)::isFinishing));
        String typed = "110101199001011234";
        assertEquals(typed, await(() -> typed.equals(PreferenceUtil.getString("SFZH", "")) ? typed : null));
    }

    @Test
    public void theRealNameCheckIsSentAgainAfterItFailed() throws Exception {
        Activity auth = openRealNameCheckOfAnUnverifiedUser();
        // Stopping the stub makes the next request fail as if there were no network.
        backend.stop(); // no network
        click(auth, R.id.save_btn);
        awaitToast("网络连接失败，请检查网络");
        // The new stub has a new port, so the app must be pointed at it again before logging in.
        backend = BackendStub.start(0); // back, with its sessions gone
        LaunchSmartMedical.pointAt(backend.url());
        assertTrue(await(logIn(new Intent(), "13900000003", PASSWORD)::isFinishing));
        // The same check screen, still open after the failure, sends the number again and then
        // finishes.
        click(auth, R.id.save_btn);
        awaitToast("提交成功，请等待审核");
        assertTrue(auth.isFinishing());
    }

    @Test
    public void thePasswordIsChangedFromAccountManagementAndLogsIn() throws Exception {
        main.findViewById(R.id.account_managerment).performClick();
        AccountManagementActivity account = open(AccountManagementActivity.class);
        assertEquals(PHONE, ((TextView) account.findViewById(R.id.binding_phone_change_number)).getText().toString());
        click(account, R.id.account_password);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);

        // The checks run in this order: the new password's format, then whether the confirmation
        // matches, then the old password on the server. An all-digit new password is refused at
        // the first step.
        type(modify, R.id.old_pass_name_et, "wrong1");
        type(modify, R.id.new_pass_name_et, "123456");
        type(modify, R.id.again_enter_new_pass_name_et, "123456");
        click(modify, R.id.save_btn);
        awaitToast("密码必须为数字、下划线与字母组合且长度为6到30");
        // A password of letters and digits passes the format check. It now differs from the
        // confirmation, so the mismatch is reported next.
        type(modify, R.id.new_pass_name_et, "xyz789");
        click(modify, R.id.save_btn);
        awaitToast("确认密码有误！");
        type(modify, R.id.again_enter_new_pass_name_et, "xyz789");
        click(modify, R.id.save_btn);
        awaitToast("原密码错误");

        type(modify, R.id.old_pass_name_et, PASSWORD);
        click(modify, R.id.save_btn);
        // Success shows a dialog. The first showing dialog that contains a yes button is taken.
        android.view.View done = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing())
                .map(d -> (android.view.View) d.findViewById(R.id.yes)).filter(v -> v != null).findFirst().orElse(null));
        assertNotNull("no success dialog", done);
        done.performClick();
        assertTrue(modify.isFinishing());
        // After the change the old password must no longer log in, and only the new one does.
        assertFalse(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        assertTrue(await(logIn(new Intent(), PHONE, "xyz789")::isFinishing));
    }

    @Test
    public void theBoundPhoneChangesByTheNewPhonesCodeAndThePassword() throws Exception {
        main.findViewById(R.id.account_managerment).performClick();
        AccountManagementActivity account = open(AccountManagementActivity.class);
        click(account, R.id.binding_phone);
        cn.sytalor.smartmedical.ui.ChangeBindPhoneActivity change = open(cn.sytalor.smartmedical.ui.ChangeBindPhoneActivity.class);
        String phone = "13900000077";
        // The account's own phone is already registered, so asking for a code is refused.
        type(change, R.id.write_num_et, PHONE);
        click(change, R.id.get_identifying_code);
        awaitToast("获取验证码失败，手机号码已被注册");
        type(change, R.id.write_num_et, phone);
        click(change, R.id.get_identifying_code);
        // The stub records each code it sends, keyed by phone number, and the test reads it from
        // there.
        String code = await(() -> backend.sentCodes.get(phone));
        // The countdown value changes as seconds pass, so only the suffix is checked, and the
        // lambda returns a fixed string.
        assertEquals("60秒后重新获取", await(() -> {
            String t = ((TextView) change.findViewById(R.id.get_identifying_code)).getText().toString();
            return t.endsWith("秒后重新获取") ? "60秒后重新获取" : null;
        }));
        // The wrong code is chosen so it can never equal the real one. If the real code is 000000,
        // 111111 is typed instead.
        type(change, R.id.enter_identifying_code_et, "000000".equals(code) ? "111111" : "000000");
        click(change, R.id.summit);
        awaitToast("验证码错误");
        type(change, R.id.enter_identifying_code_et, code);
        click(change, R.id.summit);
        // Submitting the right code asks for the account password in a dialog. The first showing
        // dialog with that input is used.
        TextView password = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing())
                .map(d -> (TextView) d.findViewById(R.id.input_pass_et)).filter(v -> v != null).findFirst().orElse(null));
        password.setText("wrong1");
        ((android.view.View) password.getParent()).findViewById(R.id.yes).performClick();
        // A wrong password keeps the change screen open.
        awaitToast("密码错误");
        assertFalse(change.isFinishing());

        click(change, R.id.summit);
        // Submitting again shows the same input view, so the TextView found before is reused.
        assertTrue(await(password::isShown));
        password.setText(PASSWORD);
        ((android.view.View) password.getParent()).findViewById(R.id.yes).performClick();
        awaitToast("手机号码更换成功");
        assertTrue(change.isFinishing());
        assertEquals(phone, PreferenceUtil.getString("MOBILE", ""));
        // Runs the looper so the account screen can finish after the phone change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(account.isFinishing());
        // The account now logs in with the new phone and the unchanged password.
        assertTrue(await(logIn(new Intent(), phone, PASSWORD)::isFinishing));
    }

    @Test
    public void theGestureLockIsSetUpChangedAndAsksOnScreenOff() throws Exception {
        SmartMedicalApplication app = SmartMedicalApplication.getInstance();
        main.findViewById(R.id.more_settings).performClick();
        org.robolectric.android.controller.ActivityController<MoreSettingsActivity> shown = Robolectric.buildActivity(
                MoreSettingsActivity.class, SmartMedicalAccountTest.awaitStarted(MoreSettingsActivity.class)).setup();
        MoreSettingsActivity settings = shown.get();
        CheckBox gesture = (CheckBox) settings.findViewById(R.id.gesture_checkbox);
        assertFalse(gesture.isChecked());
        gesture.performClick();
        GuideGesturePasswordActivity guide = open(GuideGesturePasswordActivity.class);
        // Three points are refused, because at least four are needed.
        draw(guide, "012");
        assertEquals("至少连接4个点，请重新绘制", tip(guide));
        // A first drawing followed by a different second one is refused as a mismatch. Setting the
        // lock then takes two equal drawings.
        draw(guide, "0124");
        draw(guide, "0125");
        assertEquals("与上次绘制不一致，请重新绘制", tip(guide));
        draw(guide, "01258");
        draw(guide, "01258");
        assertTrue(guide.isFinishing());
        // The checkbox reflects the new lock only after the screen resumes.
        shown.pause().resume();
        assertTrue(gesture.isChecked());
        assertTrue(app.isGestureLockEnabled());

        click(settings, R.id.gesture_pwd);
        ModifyGesturePasswordActivity modify = open(ModifyGesturePasswordActivity.class);
        // Changing the lock first asks for the current pattern, and a wrong one shows the
        // gesture_wrong prompt. The new pattern is then drawn twice.
        draw(modify, "0124");
        assertEquals(settings.getString(R.string.gesture_wrong), tip(modify));
        draw(modify, "01258");
        draw(modify, "3456");
        draw(modify, "3456");
        assertTrue(modify.isFinishing());

        // A screen-off broadcast brings up the unlock screen. It must refuse the old pattern and
        // accept the new one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class);
        draw(unlock, "01258");
        assertEquals(settings.getString(R.string.gesture_wrong), tip(unlock));
        draw(unlock, "3456");
        assertTrue(unlock.isFinishing());

        // Unchecking the box turns the lock off.
        gesture.performClick();
        assertFalse(app.isGestureLockEnabled());
    }

    @Test
    public void moreSettingsSendsFeedbackAndShowsTheStatement() throws Exception {
        main.findViewById(R.id.more_settings).performClick();
        MoreSettingsActivity settings = open(MoreSettingsActivity.class);
        click(settings, R.id.server_address);
        android.app.Dialog server = ShadowDialog.getLatestDialog();
        // The server dialog shows the host the app points at.
        assertEquals("127.0.0.1", ((TextView) server.findViewById(R.id.config_server)).getText().toString());
        server.dismiss();
        click(settings, R.id.statement);
        Activity statement = open(cn.sytalor.smartmedical.ui.StatementActivity.class);
        // The statement page loads from the backend's base URL.
        assertEquals(backend.url() + "/chims/mobilePage/announce.jsp",
                shadowOf((android.webkit.WebView) statement.findViewById(R.id.webview)).getLastLoadedUrl());

        click(settings, R.id.suggest_feedback);
        cn.sytalor.smartmedical.ui.SuggestFeedbackActivity feedback = open(cn.sytalor.smartmedical.ui.SuggestFeedbackActivity.class);
        ListView list = (ListView) feedback.findViewById(R.id.listview);
        // The list holds one entry before anything is sent.
        assertEquals(1, list.getAdapter().getCount());
        click(feedback, R.id.btn_send);
        awaitToast("反馈内容不能为空");
        type(feedback, R.id.chat_text_input, "希望增加夜间模式");
        click(feedback, R.id.btn_send);
        awaitToast("反馈已提交，谢谢您的建议");
        // The sent text is added as a second entry, at index 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("希望增加夜间模式", ((cn.sytalor.smartmedical.db.entitys.SuggestMsgEntity) list.getAdapter().getItem(1)).getText());
    }

    @Test
    public void moreSettingsAndTheProfileShowOnlyTheirOwnRows() throws Exception {
        main.findViewById(R.id.more_settings).performClick();
        MoreSettingsActivity settings = open(MoreSettingsActivity.class);
        // The settings screen shows its own rows. The other ids are not in its layout, so
        // findViewById returns null for them.
        for (int own : new int[] {R.id.server_address, R.id.gesture_pwd, R.id.app_upgrade, R.id.about}) {
            assertTrue(settings.findViewById(own).isShown());
        }
        for (int userApps : new int[] {R.id.btnModifyPW, R.id.rlReceiverAddress, R.id.rlBindDevices, R.id.rlAboutUs}) {
            assertNull(settings.findViewById(userApps));
        }
        main.findViewById(R.id.personal_information).performClick();
        Activity profile = open(cn.sytalor.smartmedical.ui.PersonalInformationActivity.class);
        assertTrue(profile.findViewById(R.id.personal_nickname_et).isShown());
        // The profile has its nickname field but none of these other views.
        assertNull(profile.findViewById(R.id.btnExit));
        assertNull(profile.findViewById(R.id.llName));
    }

    @Test
    public void familyMembersAreAddedEditedAndDeleted() throws Exception {
        main.findViewById(R.id.member_management).performClick();
        org.robolectric.android.controller.ActivityController<cn.sytalor.smartmedical.ui.FamilyManagementActivity> shown = Robolectric.buildActivity(
                cn.sytalor.smartmedical.ui.FamilyManagementActivity.class,
                SmartMedicalAccountTest.awaitStarted(cn.sytalor.smartmedical.ui.FamilyManagementActivity.class)).setup();
        Activity family = shown.get();
        ListView list = (ListView) family.findViewById(R.id.member_management_list);
        // The account starts with one member.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? list : null));

        ((ViewGroup) family.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        Intent addIntent = SmartMedicalAccountTest.awaitStarted(cn.sytalor.smartmedical.ui.EditInformationActivity.class);
        Activity add = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.EditInformationActivity.class, addIntent).setup().get();
        // Saving an empty form must stop at the missing-name check.
        click(add, R.id.save_btn);
        awaitToast("姓名不能为空");
        type(add, R.id.personal_name_et, "李明");
        type(add, R.id.personal_nickname_et, "父亲");
        type(add, R.id.phonumber_et, "13900000055");
        type(add, R.id.sfzh_et, "110101196001010011");
        click(add, R.id.set_default_member);
        click(add, R.id.save_btn);
        awaitToast("保存成功");
        assertTrue(add.isFinishing());
        shown.pause().resume();
        assertNotNull(await(() -> list.getAdapter().getCount() == 2 ? list : null));
        cn.sytalor.smartmedical.db.entitys.FamilyManagementData added =
                (cn.sytalor.smartmedical.db.entitys.FamilyManagementData) list.getAdapter().getItem(1);
        assertEquals("李明", added.getXm());
        // The sex field reads "1", though the test never sets it.
        assertEquals("1", added.getSex());
        assertEquals("110101196001010011", added.getSfzh());
        // The default-member switch clicked above is saved as 1.
        assertEquals(1, added.getIsDefaultMember());

        // Clicking position 1 with a null view opens the added member for editing.
        list.performItemClick(null, 1, 1);
        Intent editIntent = SmartMedicalAccountTest.awaitStarted(cn.sytalor.smartmedical.ui.EditInformationActivity.class);
        Activity edit = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.EditInformationActivity.class, editIntent).setup().get();
        assertEquals("父亲", ((TextView) edit.findViewById(R.id.personal_nickname_et)).getText().toString());
        assertEquals("未认证", ((TextView) edit.findViewById(R.id.authentication_tv)).getText().toString());
        click(edit, R.id.personal_authentication);
        // The member's real-name check is started for a result, and its intent is taken from the
        // edit screen.
        Intent verify = shadowOf(edit).getNextStartedActivityForResult().intent;
        cn.sytalor.smartmedical.ui.PersonalAuthenticationActivity auth = Robolectric.buildActivity(
                cn.sytalor.smartmedical.ui.PersonalAuthenticationActivity.class, verify).setup().get();
        click(auth, R.id.save_btn);
        awaitToast("提交成功，请等待审核");
        assertTrue(auth.isFinishing());
        // The check finishes with result code 1002, which is fed back to the edit screen. The
        // screen then shows the check in progress and locks the id number field.
        assertEquals(1002, shadowOf(auth).getResultCode());
        shadowOf(edit).receiveResult(verify, 1002, null);
        assertEquals("认证中", ((TextView) edit.findViewById(R.id.authentication_tv)).getText().toString());
        assertFalse(edit.findViewById(R.id.sfzh_et).isEnabled());
        type(edit, R.id.personal_nickname_et, "爸爸");
        click(edit, R.id.save_btn);
        awaitToast("保存成功");
        shown.pause().resume();
        assertNotNull(await(() -> list.getAdapter().getCount() == 2 && "爸爸".equals(
                ((cn.sytalor.smartmedical.db.entitys.FamilyManagementData) list.getAdapter().getItem(1)).getNickName()) ? list : null));

        ((ViewGroup) family.findViewById(R.id.title_btns)).getChildAt(1).performClick();
        // After the second title button is clicked, clicking a member asks for confirmation before
        // deleting.
        list.performItemClick(null, 1, 1);
        // The confirmation is recognised by its cancel button, and yes is looked up in that
        // button's parent.
        android.view.View yes = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing())
                .map(d -> (android.view.View) d.findViewById(R.id.cancle)).filter(v -> v != null)
                .map(v -> (android.view.View) ((android.view.View) v.getParent()).findViewById(R.id.yes)).findFirst().orElse(null));
        yes.performClick();
        awaitToast("删除成功");
        assertNotNull(await(() -> list.getAdapter().getCount() == 1 ? list : null));
    }

    @Test
    public void eachDeviceSavesToTheMemberPicked() throws Exception {
        main.findViewById(R.id.save_the_data_set).performClick();
        Activity save = open(cn.sytalor.smartmedical.ui.DataSaveSettingsActivity.class);
        ListView list = (ListView) save.findViewById(R.id.list);
        // Two devices are listed.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? list : null));
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The device type and model are joined by two spaces.
        assertEquals("血压计  臂式电子血压计", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        android.widget.Spinner member = (android.widget.Spinner) row.findViewById(R.id.device_member);
        // Each device starts on its first entry. The second entry is the account holder's NAME.
        assertEquals(0, member.getSelectedItemPosition());
        assertEquals(PreferenceUtil.getString("NAME", ""), member.getItemAtPosition(1));
        // The row's listener is called directly with position 1, because this row view was built
        // outside the list.
        member.getOnItemSelectedListener().onItemSelected(member, null, 1, 1);
        click(save, R.id.save_btn);
        awaitToast("保存成功");
        assertTrue(save.isFinishing());

        main.findViewById(R.id.save_the_data_set).performClick();
        Activity again = open(cn.sytalor.smartmedical.ui.DataSaveSettingsActivity.class);
        ListView saved = (ListView) again.findViewById(R.id.list);
        assertNotNull(await(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2 ? saved : null));
        // Opening the screen again shows the saved choice at position 1.
        assertEquals(1, ((android.widget.Spinner) saved.getAdapter().getView(0, null, saved)
                .findViewById(R.id.device_member)).getSelectedItemPosition());
    }

    @Test
    public void theProfileIsShownAndSaved() throws Exception {
        main.findViewById(R.id.personal_information).performClick();
        Activity profile = open(cn.sytalor.smartmedical.ui.PersonalInformationActivity.class);
        TextView nickname = (TextView) profile.findViewById(R.id.personal_nickname_et);
        // The nickname loads after the screen opens, so its seeded value is awaited.
        assertEquals("小李", await(() -> "小李".equals(nickname.getText().toString()) ? "小李" : null));
        // Any non-empty state is awaited first, and it must then read as in progress.
        assertEquals("认证中", await(() -> {
            String t = ((TextView) profile.findViewById(R.id.authentication_tv)).getText().toString();
            return t.isEmpty() ? null : t;
        }));
        // The real name cannot be edited while the check is in progress.
        assertFalse(profile.findViewById(R.id.personal_name_et).isEnabled());
        type(profile, R.id.personal_nickname_et, "老李");
        type(profile, R.id.personal_birthday_et, "1985-07-02");
        ((android.widget.Spinner) profile.findViewById(R.id.spin_show_gender)).setSelection(1);
        click(profile, R.id.save_btn);
        awaitToast("保存成功");
        assertTrue(profile.isFinishing());
        assertEquals("老李", PreferenceUtil.getString("NICKNAME", ""));

        // Clearing the stored nickname means the value shown on reopening can only come from the
        // saved profile.
        PreferenceUtil.putString("NICKNAME", "");
        main.findViewById(R.id.personal_information).performClick();
        Activity again = open(cn.sytalor.smartmedical.ui.PersonalInformationActivity.class);
        TextView shown = (TextView) again.findViewById(R.id.personal_nickname_et);
        assertEquals("老李", await(() -> "老李".equals(shown.getText().toString()) ? "老李" : null));
        assertEquals("1985-07-02", ((TextView) again.findViewById(R.id.personal_birthday_et)).getText().toString());
        assertEquals("李四", ((TextView) again.findViewById(R.id.personal_name_et)).getText().toString());
        // The gender chosen at position 1 is kept.
        assertEquals(1, ((android.widget.Spinner) again.findViewById(R.id.spin_show_gender)).getSelectedItemPosition());
    }

    @Test
    public void theOtherSettingsScreensOpenWithTheirViews() throws Exception {
        main.findViewById(R.id.more_settings).performClick();
        MoreSettingsActivity settings = open(MoreSettingsActivity.class);
        click(settings, R.id.about);
        // The about screen must have its version view.
        assertNotNull(open(cn.sytalor.smartmedical.ui.AboutActivity.class).findViewById(R.id.version));
        click(settings, R.id.app_upgrade);
        Activity upgrade = open(cn.sytalor.smartmedical.ui.AppUpgradeActivity.class);
        assertEquals("软件升级", ((TextView) upgrade.findViewById(R.id.title)).getText().toString());
        click(settings, R.id.iit_config);
        // This screen belongs to another package. The test only waits until it has been started.
        assertNotNull(SmartMedicalAccountTest.awaitStarted(com.ralmenix.iit.activity.setting.SettingMediaActivity.class));

        main.findViewById(R.id.share_the_data_set).performClick();
        Activity share = open(cn.sytalor.smartmedical.ui.DataShareSettingsActivity.class);
        ((ListView) share.findViewById(R.id.member_list)).performItemClick(null, 0, 0);
        open(cn.sytalor.smartmedical.ui.DataShareEditActivity.class);

        Activity guide = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.GuidActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Type 1 shows the wrist blood pressure guide, and clicking the type selector closes the
        // screen.
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.blood_pressure_wrist_guid).getVisibility());
        click(guide, R.id.type_selector);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void myQrCodeHoldsTheAccountNameAndMobile() throws Exception {
        main.findViewById(R.id.invite_friend).performClick();
        QRCodeActivity qr = open(QRCodeActivity.class);
        // The QR code is read back from the ImageView's bitmap as ARGB pixels and decoded with
        // ZXing.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code holds three lines: the account, the NAME preference and the phone.
        assertEquals(PreferenceUtil.getString("USER_ACCOUNT", "") + "\n" + PreferenceUtil.getString("NAME", "")
                + "\n" + PHONE, text);
    }

    @Test
    public void helpListsItsTopicsAndOpensATopicsPage() throws Exception {
        main.findViewById(R.id.app_help).performClick();
        HelpListActivity help = open(HelpListActivity.class);
        ListView list = (ListView) help.findViewById(R.id.help_listview);
        String[] titles = help.getResources().getStringArray(R.array.help_title);
        // The list has one row per title in the help_title array.
        assertEquals(titles.length, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent detail = SmartMedicalAccountTest.awaitStarted(HelpDetailActivity.class);
        assertEquals(titles[1], detail.getStringExtra("title"));
        // The topic's URL is built from the backend base. The detail screen's WebView must load
        // exactly that URL.
        assertEquals(backend.url() + "/chims/andoird_client_help/index.jsp?img=appointment", detail.getStringExtra("url"));
        HelpDetailActivity page = Robolectric.buildActivity(HelpDetailActivity.class, detail).setup().get();
        assertEquals(detail.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }
}
