/*
 * Runs the account flows against a fresh backend stub, started before each test and stopped after
 * it, with the app's HTTP settings pointed at it through LaunchSmartMedical.pointAt. The tests
 * type into fields and click buttons as a user would. They then wait with await for answers that
 * arrive on other threads, and check toasts, started activities and the values written to
 * PreferenceUtil. The static helpers are shared: inFront marks the app's process as foreground,
 * open waits for an activity start and builds that activity, and logIn fills in and submits the
 * login screen.
 */
package cn.sytalor.smartmedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;
import backend.ChatEndpoints;
import cn.sytalor.smartmedical.ui.BloodPressureActivity;
import cn.sytalor.smartmedical.ui.FindPasswordActivity;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.PasswordSettingActivity;
import cn.sytalor.smartmedical.ui.RegisterActivity;
import cn.sytalor.smartmedical.ui.RegisterCompleteActivity;
import cn.sytalor.smartmedical.ui.RequireLoginActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The older version's account: log in (and the screens that need it), the server settings,
 * register, a new password, the user's information after login, log out.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalAccountTest {

    /** The seeded user (stubs/backend/seed-smartmedical.json). */
    static final String PHONE = "13900000001";
    static final String PASSWORD = "abc123";

    /**
     * A new stub for each test, so phones registered and codes sent in one test do not reach the
     * next. Its sentCodes map holds what was texted to each phone, read here both as codes and as
     * a new password.
     */
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        // Runs for each test after the HTTP settings are set, so every screen built later sees the
        // process as foreground.
        inFront();
    }

    /** The device shows the app (its process in front), as the screens ask when they stop. */
    static void inFront() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow's process list is replaced by a single entry named after the package, with
        // FOREGROUND importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 200 times. Each pass advances the main looper by 50 ms of fake time, so work
     * posted from other threads runs, then sleeps 50 ms of real time. It returns the first value
     * that is neither null nor Boolean.FALSE. After the last pass it returns whatever the supplier
     * gives then, which may be null or false, so callers assert on the result.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) { // up to 10 s: the stand-in answers on other threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        return value.get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws InterruptedException {
        // On a timeout await returns null, so the assertion fails, showing the expected text
        // against null.
        assertEquals(text, await(() -> text.equals(toast()) ? text : null));
    }

    /**
     * Takes one started activity off the application's queue per poll and skips any with no
     * component or another class. A skipped intent is consumed and is not seen by later calls.
     */
    static Intent awaitStarted(Class<?> c) throws InterruptedException {
        return await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    /**
     * Fails with the class name when no matching start comes within the wait; otherwise it builds
     * and sets up the activity from that intent.
     */
    static <A extends Activity> A open(Class<A> c) throws InterruptedException {
        Intent intent = awaitStarted(c);
        assertNotNull(c.getSimpleName() + " not opened", intent);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Logs in on the login screen; returns it (finished on success). */
    static LoginActivity logIn(Intent intent, String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.accout, account);
        type(login, R.id.pwd, password);
        click(login, R.id.login_btn);
        // Returns at once; callers wait on isFinishing because the login answer arrives
        // asynchronously.
        return login;
    }

    @Test
    public void logInAnswersOneToTheScreenThatAskedAndMainSaysSo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startActivityForResult(new Intent(main, LoginActivity.class), 1000);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Reuses the intent recorded for MainActivity's startActivityForResult, so the login
        // screen runs with the same intent Main sent.
        LoginActivity login = logIn(asked.intent, PHONE, PASSWORD);
        assertTrue(await(login::isFinishing));
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(PreferenceUtil.getBoolean("IS_REGISTER", false));
        // The stored USER_ACCOUNT is the platform account that the seed gives this phone, not the
        // phone number itself.
        assertEquals("10658635", PreferenceUtil.getString("USER_ACCOUNT", ""));
        assertNotEquals("", PreferenceUtil.getString("TOKEN", ""));

        // The result is delivered to Main by hand, since no real activity stack returns it; the
        // success toast shows only after that.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        awaitToast("登录成功");
    }

    @Test
    public void aScreenThatNeedsLoginOpensItAndStaysOnlyForALogin() throws Exception {
        RequireLoginActivity screen = Robolectric.buildActivity(RequireLoginActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1000, asked.requestCode);
        LoginActivity login = logIn(asked.intent, "10658635", PASSWORD); // the platform account works too
        assertTrue(await(login::isFinishing));
        shadowOf(screen).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        assertFalse(screen.isFinishing());

        // Clearing IS_REGISTER makes the next screen ask for a login again. A canceled result must
        // then finish it, unlike the successful case above.
        PreferenceUtil.putBoolean("IS_REGISTER", false);
        RequireLoginActivity other = Robolectric.buildActivity(RequireLoginActivity.class).setup().get();
        asked = shadowOf(other).getNextStartedActivityForResult();
        shadowOf(other).receiveResult(asked.intent, Activity.RESULT_CANCELED, null); // backed out of the login
        assertTrue(other.isFinishing());
    }

    @Test
    public void theSelfExamScreensAskForTheLoginThenShowForTheUser() throws Exception {
        SelfExaminationActivity exam = Robolectric.buildActivity(SelfExaminationActivity.class).setup().get();
        // Each self-exam entry opens its own screen. Built with no login stored, every one of them
        // must start LoginActivity for a result.
        for (int entry : new int[] {R.id.exam_blood_pressure, R.id.exam_blood_glucose, R.id.exam_temperature,
                R.id.exam_uric_acid, R.id.exam_cholesterol, R.id.exam_blood_coagulation, R.id.exam_urine_analysis,
                R.id.exam_ecg, R.id.exam_fetal_heart}) {
            click(exam, entry);
            Intent intent = shadowOf(exam).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        click(exam, R.id.exam_blood_pressure);
        org.robolectric.android.controller.ActivityController<BloodPressureActivity> pressure =
                Robolectric.buildActivity(BloodPressureActivity.class, shadowOf(exam).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult asked = shadowOf(pressure.get()).getNextStartedActivityForResult();
        LoginActivity login = logIn(asked.intent, PHONE, PASSWORD);
        assertTrue(await(login::isFinishing));
        // NAME is fetched after the login on another thread, so it is awaited before the result
        // reaches the screen that shows it.
        assertEquals("李四", await(() -> PreferenceUtil.getString("NAME", null)));
        shadowOf(pressure.get()).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle(); // the screen made anew
        assertEquals("李四", ((TextView) pressure.get().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // An empty password is refused on the screen itself, while a wrong one goes to the stub
        // and leaves IS_REGISTER unset. The last check repoints the port so the same click fails
        // at the network level.
        LoginActivity login = logIn(new Intent(), PHONE, "");
        awaitToast("帐号密码不能为空，请输入……");
        type(login, R.id.pwd, "wrong1");
        click(login, R.id.login_btn);
        awaitToast("帐号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(PreferenceUtil.getBoolean("IS_REGISTER", false));
        PreferenceUtil.putString("HTTP_PORT", "9"); // no server there
        click(login, R.id.login_btn);
        awaitToast("网络连接失败，请检查网络");
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSessionThePlatformNoLongerKnowsAsksForALoginAgain() throws Exception {
        // A registered state with a token the stub does not know. fetchUserInfo must then open
        // LoginActivity with the timeout toast. Only the password is typed, so the login screen
        // must already hold the stored account.
        PreferenceUtil.putBoolean("IS_REGISTER", true);
        PreferenceUtil.putString("ACCOUNT", PHONE);
        PreferenceUtil.putString("TOKEN", "stale");
        SmartMedicalApplication.getInstance().fetchUserInfo();
        LoginActivity login = open(LoginActivity.class);
        awaitToast("授权超时，请重新登录");
        type(login, R.id.pwd, PASSWORD);
        click(login, R.id.login_btn);
        assertTrue(await(login::isFinishing));
        assertEquals("李四", await(() -> PreferenceUtil.getString("NAME", null)));
    }

    @Test
    public void theConfigButtonPointsTheAppAtItsServer() throws Exception {
        PreferenceUtil.putString("HTTP_SERVER", "192.0.2.1"); // nowhere
        PreferenceUtil.putString("HTTP_PORT", "9");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewGroup) login.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        // The config dialog from the first title button edits the host and port. After OK and a
        // looper run both values are stored, and a login then reaches the stub with no other
        // setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        java.net.URI uri = java.net.URI.create(backend.url());
        ((TextView) dialog.findViewById(R.id.config_server)).setText(uri.getHost());
        ((TextView) dialog.findViewById(R.id.config_port)).setText(String.valueOf(uri.getPort()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", PreferenceUtil.getString("HTTP_SERVER", ""));
        assertEquals(String.valueOf(uri.getPort()), PreferenceUtil.getString("HTTP_PORT", ""));

        type(login, R.id.accout, PHONE);
        type(login, R.id.pwd, PASSWORD);
        click(login, R.id.login_btn);
        assertTrue(await(login::isFinishing));
    }

    @Test
    public void afterLoginTheUsersInformationAndRealNameStateArrive() throws Exception {
        // The login only finishes the screen. NAME and AUTH_STATE come from later answers, so both
        // are awaited; NICKNAME and USER_ID are read once NAME is there.
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        assertEquals("李四", await(() -> PreferenceUtil.getString("NAME", null)));
        assertEquals("小李", PreferenceUtil.getString("NICKNAME", ""));
        assertEquals("5001", PreferenceUtil.getString("USER_ID", ""));
        assertEquals("0", await(() -> PreferenceUtil.getString("AUTH_STATE", null)));
    }

    @Test
    public void registerByPhoneAndCodeThenLogIn() throws Exception {
        String phone = "13911112222";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mobileNo, phone);
        click(register, R.id.get_code);
        // The int cast unboxes the await result, so a tips row that never shows gives null here
        // and throws instead of comparing.
        assertEquals(View.VISIBLE, (int) await(() -> register.findViewById(R.id.tips).getVisibility() == View.VISIBLE
                ? View.VISIBLE : null));
        assertEquals(phone, ((TextView) register.findViewById(R.id.yonghu_haoma)).getText().toString());
        assertTrue(((TextView) register.findViewById(R.id.time)).getText().toString().matches("\\d+秒后可重新获取"));
        // The code is taken from the stub's sentCodes for this phone, as an SMS would deliver it.
        type(register, R.id.auth_code, backend.sentCodes.get(phone));
        type(register, R.id.et_nickName, "新用户");
        click(register, R.id.btn_send_code);

        // Each step opens the next screen: the register screen finishes once
        // PasswordSettingActivity starts, and RegisterCompleteActivity shows the new platform
        // account, the phone and the nickname.
        PasswordSettingActivity password = open(PasswordSettingActivity.class);
        assertTrue(register.isFinishing());
        type(password, R.id.password, "abc_12");
        type(password, R.id.affirm_password, "abc_12");
        click(password, R.id.btn_send_code);

        RegisterCompleteActivity complete = open(RegisterCompleteActivity.class);
        String account = ((TextView) complete.findViewById(R.id.userAccount)).getText().toString();
        assertFalse(account.isEmpty());
        assertEquals(phone, ((TextView) complete.findViewById(R.id.phone)).getText().toString());
        assertEquals("恭喜您(新用户)注册成功!", ((TextView) complete.findViewById(R.id.nickname)).getText().toString());
        click(complete, R.id.btn_send_code);
        // Finishing the registration stores the phone as ACCOUNT. The next login screen shows it
        // and logs in with a single click, with nothing typed.
        assertEquals(phone, PreferenceUtil.getString("ACCOUNT", ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((TextView) login.findViewById(R.id.accout)).getText().toString());
        click(login, R.id.login_btn);
        assertTrue(await(login::isFinishing));
        assertEquals(account, PreferenceUtil.getString("USER_ACCOUNT", ""));
    }

    @Test
    public void registerGetsTheCodesOwnAnswers() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.get_code);
        awaitToast("请输入手机号码");
        type(register, R.id.et_mobileNo, "12345");
        click(register, R.id.get_code);
        awaitToast("正确填写手机号，我们将向您发送一条验证码短信");
        type(register, R.id.et_mobileNo, PHONE);
        click(register, R.id.get_code);
        awaitToast("获取验证码失败，手机号码已被注册");
        // Resetting the toasts makes the next await wait for a fresh toast instead of matching the
        // one already shown.
        ShadowToast.reset();
        click(register, R.id.get_code); // the same registered phone again: the screen answers itself
        awaitToast("获取验证码失败，手机号码已被注册");

        type(register, R.id.et_mobileNo, "13933334444");
        click(register, R.id.get_code);
        await(() -> backend.sentCodes.get("13933334444"));
        click(register, R.id.btn_send_code);
        awaitToast("验证码不能为空");
        // Picks a code that always differs from the one sent: 111111 when the sent code happens to
        // be 000000, otherwise 000000.
        type(register, R.id.auth_code, "000000".equals(backend.sentCodes.get("13933334444")) ? "111111" : "000000");
        click(register, R.id.btn_send_code);
        awaitToast("请输入您的昵称！");
        type(register, R.id.et_nickName, "新用户");
        click(register, R.id.btn_send_code);
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
        // A second code request for the same phone within the minute is refused.
        click(register, R.id.get_code);
        awaitToast("一分钟内只能获取验证码一次，请稍后重试……");

        // Builds the password screen directly, with the extras the register screen would pass, so
        // its checks run without a verified code. For example, the all-digit 123456 fails the rule
        // that mixes letters, digits and underscores, while abc_12 passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordSettingActivity.class)
                .putExtra("phoneNumber", "13933334444").putExtra("nickName", "新用户");
        PasswordSettingActivity password = Robolectric.buildActivity(PasswordSettingActivity.class, intent).setup().get();
        click(password, R.id.btn_send_code);
        awaitToast("密码不能为空！");
        type(password, R.id.password, "123456");
        click(password, R.id.btn_send_code);
        awaitToast("密码必须为数字、下划线与字母组合且长度为6到30");
        type(password, R.id.password, "abc_12");
        type(password, R.id.affirm_password, "abc_13");
        click(password, R.id.btn_send_code);
        awaitToast("确认密码有误！");
        type(password, R.id.affirm_password, "abc_12");
        click(password, R.id.btn_send_code); // the code was never checked right
        awaitToast("没有获取验证码，便直接走注册步骤，注册失败");
        assertFalse(password.isFinishing());
    }

    @Test
    public void findPasswordTextsANewOneThatLogsIn() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.et_mobileNo, "13955556666");
        click(find, R.id.get_code);
        awaitToast("获取验证码失败，该手机号码未注册");

        FindPasswordActivity again = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(again, R.id.et_mobileNo, PHONE);
        click(again, R.id.get_code);
        awaitToast("验证码已发送，请注意查收短信");
        String code = backend.sentCodes.get(PHONE);
        click(again, R.id.btn_send_code);
        awaitToast("验证码不能为空");
        type(again, R.id.auth_code, "000000".equals(code) ? "111111" : "000000");
        click(again, R.id.btn_send_code);
        awaitToast("验证码错误");
        type(again, R.id.auth_code, code);
        click(again, R.id.btn_send_code);
        awaitToast("新密码已通过短信发送到您的手机，请用新密码登录");
        assertTrue(again.isFinishing());

        // After the reset, the stub's entry for this phone holds the texted new password instead
        // of the code.
        String newPassword = backend.sentCodes.get(PHONE);
        // Its chat account, made by its first login, keeps that password (the other tests chat with it).
        assertTrue(ChatEndpoints.ensureAccount("10658635", PASSWORD));
        // The old password is now refused and the new one logs in.
        LoginActivity old = logIn(new Intent(), PHONE, PASSWORD);
        awaitToast("帐号或密码错误");
        assertFalse(old.isFinishing());
        assertTrue(await(logIn(new Intent(), PHONE, newPassword)::isFinishing));
    }

    @Test
    public void findPasswordChecksTheCodeForTheNumberItWasSentTo() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.et_mobileNo, PHONE);
        click(find, R.id.get_code);
        awaitToast("验证码已发送，请注意查收短信");
        // The field is cleared before submitting, so the check must use the phone the code was
        // sent to, not the field's current text.
        type(find, R.id.et_mobileNo, ""); // the number cleared after the code came
        type(find, R.id.auth_code, backend.sentCodes.get(PHONE));
        click(find, R.id.btn_send_code);
        awaitToast("新密码已通过短信发送到您的手机，请用新密码登录");
    }

    @Test
    public void logOutClearsTheSessionAndClosesTheScreens() throws Exception {
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        await(() -> PreferenceUtil.getString("NAME", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RequireLoginActivity screen = Robolectric.buildActivity(RequireLoginActivity.class).setup().get();

        // Each getter below is given a default that differs from the expected value, such as true
        // against false, or "x" against "", so each assertion proves the key was written and is
        // not just missing.
        SmartMedicalApplication.getInstance().logout();
        assertFalse(PreferenceUtil.getBoolean("IS_REGISTER", true));
        assertEquals("", PreferenceUtil.getString("TOKEN", "x"));
        assertEquals("", PreferenceUtil.getString("USER_ACCOUNT", "x"));
        assertEquals("", PreferenceUtil.getString("NAME", "x"));
        assertEquals("", PreferenceUtil.getString("PASSWORD", "x")); // not remembered
        assertEquals("3", PreferenceUtil.getString("AUTH_STATE", ""));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "cn.sytalor.smartmedical.action.SHUTDOWN_XMPP".equals(i.getAction())));
        assertTrue(main.isFinishing());
        assertTrue(screen.isFinishing());
    }
}
