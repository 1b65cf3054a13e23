/*
 * Drives the user app's account screens under Robolectric against a local HTTP backend that a new
 * BackendStub provides for each test. The app is pointed at that backend's URL before every test,
 * and the backend is stopped after it. Robolectric only records started activities, so tests take
 * each started intent from awaitStarted, build the activity from it themselves, and feed results
 * back with receiveResult. Verification codes are read from the backend's sentCodes map, QR images
 * are decoded with ZXing through qrText, and toasts, dialogs and notifications are checked through
 * Robolectric shadows. Most tests first log in account 13800000001 with 123456, and several change
 * backend state such as passwords, registrations and messages.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalnerex.ehealth.user.PersonalTest.await;
import static com.jalnerex.ehealth.user.PersonalTest.awaitStarted;
import static com.jalnerex.ehealth.user.PersonalTest.awaitToast;
import static com.jalnerex.ehealth.user.PersonalTest.toast;
import static com.jalnerex.ehealth.user.PersonalTest.type;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.GetMessageListData.Response.MessageListBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetRemoteTeachReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RemoteTeachListResp;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.ui.WelcomePageActivity;
import com.jalnerex.ehealth.user.ui.ds.generatecode.GenerateQrCodeActivity;
import com.jalnerex.ehealth.user.ui.ds.paient.DSPatientListActivity;
import com.jalnerex.ehealth.user.ui.ds.paient.DSPatientListAdapter;
import com.jalnerex.ehealth.user.ui.RegisterContractActivity;
import com.jalnerex.ehealth.user.ui.RegisterYXJActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.home.FindPasswordActivity;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.home.MessagesCenterListActivity;
import com.jalnerex.ehealth.user.ui.home.ServerConfigSettingActivity;
import com.jalnerex.ehealth.user.ui.personal.FamilyListActivity;
import com.jalnerex.ehealth.user.ui.personal.ModifyPasswordActivity;
import com.jalnerex.ehealth.user.ui.personal.MyQRCodeActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalArchivesActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalInformationActivity;
import com.jalnerex.ehealth.user.ui.personal.RegisterSuccessActivity;
import com.jalnerex.ehealth.user.ui.personal.SelectRelationAty;
import com.jalnerex.ehealth.user.ui.personal.SetFamilyInformationActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.MyBalanceActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.prescriptionPicUpload.RxCheckAty;
import com.jalnerex.ehealth.user.xmpp.messageHandle.DealNewMessage;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;
import com.pulltorefresh.PullToRefreshSwipeListView;
import com.ralmenix.vdoor.manager.NetworkManager;
import com.swipemenulistview.SwipeMenuListView;

import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register (also by a new account's referral QR; a store's payment QR), the identity profile, log out or be logged out, change password, the message centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Started again before every test, so each test reads its own sentCodes and its own URL.
     */
    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        // Must run before any activity is built, so every request the screens send reaches this
        // test's backend.
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        NetworkManager.create().release(); // the AV kit keeps its receiver statically, past this test's app
        backend.stop();
    }

    /**
     * Holds the controller of the latest password login, so logInHereThenElsewhere can take that
     * page through pause, stop and destroy.
     */
    private ActivityController<LoginUiUpgradeActivity> lastLogin;

    /**
     * Builds a new login page for each call, fills both fields and taps login. The outcome is not
     * checked here; callers check it by toast or by assertLoggedInHome.
     */
    private LoginUiUpgradeActivity passwordLogin(String account, String password) {
        lastLogin = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup();
        LoginUiUpgradeActivity login = lastLogin.get();
        type(login, R.id.etMobileLoginUsePW, account);
        type(login, R.id.etPwLogin, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Checks four things: home was started, the login page closed, the login flag is set, and the
     * stored ACCOUNT is the one that logged in.
     */
    private void assertLoggedInHome(Activity login, String account) throws InterruptedException {
        assertNotNull(awaitStarted(MainActivity.class));
        assertTrue(login.isFinishing());
        assertTrue(SharedPreferenceUtil.isLogin());
        assertEquals(account, SharedPreferenceUtil.getString("ACCOUNT"));
    }

    @Test
    public void logInWithPassword() throws Exception {
        // An empty password is rejected locally with the minimum-length toast before any request
        // is sent.
        passwordLogin("13800000001", "");
        awaitToast("请输入最少6位登录密码");
        // A password six characters long but wrong reaches the backend and is refused with the
        // wrong-account-or-password toast.
        passwordLogin("13800000001", "654321");
        awaitToast("账号或密码错误");
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        // Entries.tap switches the page to code login, so btnLogin then checks the code field
        // rather than the password field.
        Entries.tap(login.findViewById(R.id.tvLoginUseVerifyCode));
        type(login, R.id.etMobileLoginUseVerifyCode, "13800000001");
        login.findViewById(R.id.btnLogin).performClick();
        // With no code typed, login stops at the four-digit-code toast.
        awaitToast("请输入4位数字验证码");
        login.findViewById(R.id.tvGetVerifyCodeLogin).performClick();
        awaitToast("请注意查收验证码");
        // The code is whatever the backend recorded as sent to this phone, so it is only present
        // after the get-code tap has reached the backend.
        type(login, R.id.etVerifyCode, backend.sentCodes.get("13800000001"));
        login.findViewById(R.id.btnLogin).performClick();
        assertLoggedInHome(login, "13800000001");
    }

    /** Fills the register form from the login page's link, after reading its terms page (served); the form. */
    private RegisterYXJActivity registerForm(String phone, String password) throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        // Opens the register page from the login page's link; the register and terms pages are
        // built from the intents that were actually started.
        Entries.tap(login.findViewById(R.id.tvRegister));
        RegisterYXJActivity register = Robolectric.buildActivity(RegisterYXJActivity.class,
                awaitStarted(RegisterYXJActivity.class)).setup().get();
        register.findViewById(R.id.tv_register_agreement).performClick();
        RegisterContractActivity terms = Robolectric.buildActivity(RegisterContractActivity.class,
                awaitStarted(RegisterContractActivity.class)).setup().get();
        // The terms page's URL is read from its WebView and fetched over HTTP, so the check holds
        // only if the backend really serves the agreement text.
        String page = shadowOf((WebView) terms.findViewById(R.id.wv_register_contract)).getLastLoadedUrl();
        try (java.io.InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户注册协议"));
        }
        type(register, R.id.et_phone_register_yxj, phone);
        ShadowToast.reset(); // an earlier registration's 获取成功 is not this code's answer
        // The phone must be typed before the code is requested, since the code is recorded under
        // that phone in sentCodes.
        register.findViewById(R.id.tv_get_register_verified_code).performClick();
        awaitToast("获取成功，请注意查收");
        type(register, R.id.et_verified_code_register, backend.sentCodes.get(phone));
        type(register, R.id.et_pw_register, password);
        // The form is returned unsubmitted, so callers can add a referral code before tapping
        // register.
        return register;
    }

    /** Registers (see registerForm); the success page's start. */
    private Intent register(String phone, String password) throws Exception {
        // Submits the filled form and returns the success page's intent, which callers can build
        // to continue the flow.
        registerForm(phone, password).findViewById(R.id.tv_register_yxj).performClick();
        return awaitStarted(RegisterSuccessActivity.class);
    }

    /** The text of the QR code a picture shows, or null. */
    private static String qrText(ImageView v) {
        // Returns null when the image holds no bitmap yet, so await keeps polling until the QR is
        // drawn.
        if (!(v.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Copies all width×height ARGB pixels, for example 400×400 gives 160000 ints, into the
        // luminance source ZXing binarizes and decodes.
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            // A picture that is not yet a readable QR also yields null, which again keeps await
            // polling.
            return null;
        }
    }

    @Test
    public void referralQrCodeOfANewAccountRegistersAnother() throws Exception {
        // Registers a new account that then owns the referral QR checked below.
        assertNotNull(register("13900000005", "abc123"));
        MyQRCodeActivity mine = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        TextView id = mine.findViewById(R.id.tv_qrcode_id);
        // The ID label starts empty while the profile loads; await returns the text once something
        // is shown.
        assertEquals("ID: 010002", await(() -> id.getText().length() > 0 ? id.getText().toString() : null));
        String scanned = await(() -> qrText(mine.findViewById(R.id.iv_qrcode)));
        // The QR holds the bare ID, without the label's "ID: " prefix.
        assertEquals("010002", scanned);
        RegisterYXJActivity other = registerForm("13900000006", "abc124");
        // An ID that no account has is refused at submit with the referral-not-found toast, and no
        // account is made.
        type(other, R.id.et_recommend_code_register, "999999");
        other.findViewById(R.id.tv_register_yxj).performClick();
        awaitToast("推荐码不存在");
        other.findViewById(R.id.iv_scan_recommend_code).performClick();
        // The scanner's result is fed back under the "result" extra, as the capture screen returns
        // it, and fills in the valid referral ID.
        shadowOf(other).receiveResult(awaitStarted(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", scanned));
        other.findViewById(R.id.tv_register_yxj).performClick();
        assertNotNull(awaitStarted(RegisterSuccessActivity.class));
        // The newly registered phone replaces the first account as the stored ACCOUNT.
        assertEquals("13900000006", SharedPreferenceUtil.getString("ACCOUNT"));
    }

    @Test
    public void registerWithTermsThenLogIn() throws Exception {
        String phone = "13900000002";
        assertNotNull(register(phone, "abc123"));
        assertEquals(phone, SharedPreferenceUtil.getString("ACCOUNT"));
        assertLoggedInHome(passwordLogin(phone, "abc123"), phone);
    }

    @Test
    public void registerWithASpaceAfterThePasswordThenLogIn() throws Exception {
        String phone = "13900000003";
        // The trailing space is kept in both register and login, and login still succeeds.
        assertNotNull(register(phone, "abc123 "));
        assertLoggedInHome(passwordLogin(phone, "abc123 "), phone);
    }

    /** Taps the view showing text under v (a dialog's buttons have no ids). */
    private static boolean clickText(View v, String text) {
        // A TextView whose text matches is clicked, and performClick's result is returned, so a
        // view with no click listener counts as a miss and the search goes on.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        // Searches depth-first through the children of any ViewGroup and stops at the first
        // successful click.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The bound store's payment QR shows the store's number. */
    @Test
    public void storePaymentQrHoldsTheStore() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        // Binds store 302 in the local cache before the QR page is built, since the page reads the
        // bound store when it is created.
        UserCacheWrapper.saveBindDrugStore(RuntimeEnvironment.getApplication(), new DrugStoreBean("302", "仁心药店", "广州市番禺区市桥街兴泰路8号"));
        GenerateQrCodeActivity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class).setup().get();
        // The expected payload for store 302 is YD0302; await polls until ZXing can read the
        // image.
        assertEquals("YD0302", await(() -> qrText(qr.findViewById(R.id.ivQrCode))));
    }

    @Test
    public void profileGateCompletesTheIdentityProfile() throws Exception {
        String phone = "13900000004";
        // Builds the success page from the registration's own intent, so the new account is the
        // one logged in.
        RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, register(phone, "abc123")).setup().get();
        done.findViewById(R.id.tv_next).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class)).setup().get();
        Entries.tap(home.findViewById(R.id.tabHealthRecord));
        shadowOf(Looper.getMainLooper()).idle();
        Entries.tap(home.findViewById(R.id.llFollowRecord));
        // Tapping a health-record entry with the profile incomplete opens a dialog whose confirm
        // button has no id, hence clickText.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        PersonalArchivesActivity archives = Robolectric.buildActivity(PersonalArchivesActivity.class,
                awaitStarted(PersonalArchivesActivity.class)).setup().get();
        // Saving with no ID number stops at the enter-ID toast.
        archives.findViewById(R.id.save_btn).performClick();
        awaitToast("请输入身份证号");
        // The first ID is already bound to account 13800000001 and is refused, so the loop repeats
        // the name and ID entry with a second, free ID. Only that second save can succeed.
        for (String id : new String[] {"110101199003070011", "110101199208150023"}) {
            archives.findViewById(R.id.rl_idcar).performClick();
            shadowOf(archives).receiveResult(awaitStarted(InputActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("input_data", id));
            archives.findViewById(R.id.rl_name).performClick();
            shadowOf(archives).receiveResult(awaitStarted(InputActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("input_data", "王五"));
            archives.findViewById(R.id.save_btn).performClick();
            if (id.endsWith("11")) {
                awaitToast("身份证号码已被绑定"); // the seed account's
            }
        }
        // await returns once the archive page finishes; the result must be RESULT_OK and the
        // completed flag set.
        assertTrue(await(archives::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(archives).getResultCode());
        assertTrue(SharedPreferenceUtil.isCompleted());
        assertLoggedInHome(passwordLogin(phone, "abc123"), phone);
        // Logging in again must bring back the ID saved from the profile page.
        assertEquals("110101199208150023", SharedPreferenceUtil.getString("SFZH"));
        // The expected 女 matches the saved ID's 17th digit, 2; an even digit marks female in the
        // national ID scheme. The profile page, the patient list and the archive page must all
        // agree on it.
        assertEquals("女", ((TextView) archives.findViewById(R.id.tv_personal_archive_gender)).getText().toString());
        PersonalInformationActivity info = profile("王五");
        assertEquals("女", ((TextView) info.findViewById(R.id.personal_gender_tv)).getText().toString());
        DSPatientListActivity patients = Robolectric.buildActivity(DSPatientListActivity.class).setup().get();
        RecyclerView rows = patients.findViewById(R.id.rvSmart);
        // The patient list must hold exactly one row, the new account itself.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        assertEquals("女", ((DSPatientListAdapter) rows.getAdapter()).getItem(0).getSex());
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs.findViewById(R.id.tabPersonal).performClick();
        // The balance row may not exist yet, so the lambda returns null until a ¥-prefixed text
        // shows; a new account is expected at zero.
        assertEquals("¥ 0.00", await(() -> {
            View money = tabs.findViewById(R.id.li_my_money);
            String text = money == null ? "" : ((TextView) money.findViewById(R.id.tv_personal_center_right_text)).getText().toString();
            return text.startsWith("¥") ? text : null;
        }));
    }

    @Test
    public void recoverForgottenPasswordThenLogIn() throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        Entries.tap(login.findViewById(R.id.tvForgetPw));
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                awaitStarted(FindPasswordActivity.class)).setup().get();
        type(find, R.id.et_phone_number, "13900000009");
        find.findViewById(R.id.tv_get_code).performClick();
        // An unregistered phone is refused when the code is requested, before any code is sent.
        awaitToast("获取失败，手机号未注册");
        type(find, R.id.et_phone_number, "13800000001");
        find.findViewById(R.id.tv_get_code).performClick();
        awaitToast("获取成功，请注意查收");
        // The code recorded for the registered phone, with the new password, makes the submit
        // succeed; the page then closes.
        type(find, R.id.et_verification_code, backend.sentCodes.get("13800000001"));
        type(find, R.id.et_new_password, "new456");
        find.findViewById(R.id.tv_submit).performClick();
        awaitToast("密码找回成功，请登录！");
        assertTrue(find.isFinishing());
        // Only the new password is used here; the backend is restarted before each test, so later
        // tests get 123456 again.
        assertLoggedInHome(passwordLogin("13800000001", "new456"), "13800000001");
    }

    @Test
    public void loginLogoTapsPointTheAppAtOtherServers() throws Exception {
        // A second backend whose URL the custom server settings are switched to. It is stopped in
        // finally even when an assertion fails.
        BackendStub other = BackendStub.start(0);
        try {
            LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
            // Five logo taps open the server settings page.
            for (int i = 0; i < 5; i++) {
                login.findViewById(R.id.ivLoginLogo).performClick();
            }
            ServerConfigSettingActivity config = Robolectric.buildActivity(ServerConfigSettingActivity.class,
                    awaitStarted(ServerConfigSettingActivity.class)).setup().get();
            // The custom option starts checked, and the first prefix shows the URL LaunchApp
            // pointed the app at.
            assertTrue(((RadioButton) config.findViewById(R.id.rbCustom)).isChecked());
            assertEquals(backend.url(), ((TextView) config.findViewById(R.id.etNetHttpPrefix)).getText().toString());
            // Every prefix but the first is set to the other backend. The first is cleared so that
            // saving fails on it.
            for (int id : new int[] {R.id.etNetHttpPrefix, R.id.etJavaHttpPrefix, R.id.etNJavaHttpPrefix, R.id.etYydHttpPrefix}) {
                type(config, id, id == R.id.etNetHttpPrefix ? "" : other.url());
            }
            config.findViewById(R.id.btnSaveConfig).performClick();
            // An empty first prefix is refused with the enter-prefix toast and the page stays
            // open.
            awaitToast("输入.Net平台请求前缀");
            type(config, R.id.etNetHttpPrefix, other.url());
            config.findViewById(R.id.btnSaveConfig).performClick();
            // Once all prefixes are filled, saving closes the page and the app uses the new
            // backend.
            assertTrue(config.isFinishing());
            Entries.tap(login.findViewById(R.id.tvLoginUseVerifyCode));
            type(login, R.id.etMobileLoginUseVerifyCode, "13800000001");
            login.findViewById(R.id.tvGetVerifyCodeLogin).performClick();
            awaitToast("请注意查收验证码");
            // The old backend recorded no code, which shows the code request went to the other
            // backend, and the code is read from there.
            assertTrue(backend.sentCodes.isEmpty());
            type(login, R.id.etVerifyCode, other.sentCodes.get("13800000001"));
            login.findViewById(R.id.btnLogin).performClick();
            assertLoggedInHome(login, "13800000001");
        } finally {
            other.stop();
        }
    }

    /** Runs the 2 s delayed log-out and checks it opened the login page logged out. */
    private void assertLoggedOut() throws InterruptedException {
        // Three seconds of looper time cover the 2 s delay before the log-out opens the login
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(awaitStarted(LoginUiUpgradeActivity.class));
        assertFalse(SharedPreferenceUtil.isLogin());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        info.findViewById(R.id.btnExit).performClick();
        // The confirm dialog's positive button lives in the widget library's resources, hence the
        // other R class.
        ShadowDialog.getLatestDialog().findViewById(cn.sytalor.widget.R.id.tvPositive).performClick();
        assertLoggedOut();
    }

    /** Logs the seed account in here (the login page then closes), then on another device. */
    private void logInHereThenElsewhere() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        // The login page is taken through its full lifecycle so it cannot react when this device
        // is logged out later.
        lastLogin.pause().stop().destroy();
        // A raw login for the same account, sent straight to the backend as another device would
        // send it.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(backend.url() + "/ehealth.portalapi/api/User/UserLogin").openConnection();
        elsewhere.setDoOutput(true);
        elsewhere.getOutputStream().write("{\"body\":{\"Account\":\"13800000001\",\"Password\":\"123456\"}}".getBytes(StandardCharsets.UTF_8));
        // A 200 means the backend accepted the second login, which should end this client's
        // session on its next request.
        assertEquals(200, elsewhere.getResponseCode());
        Thread.sleep(3000); // the app ends a login at most once in 3 s (wall clock)
    }

    @Test
    public void loginElsewhereEndsThisOneOnEachClient() throws Exception {
        // Each pair repeats the second login, then makes one client send a request, and expects
        // that request to end the session and open the login page.
        logInHereThenElsewhere(); // the portal's api (Retrofit)
        Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        assertLoggedOut();
        logInHereThenElsewhere(); // the portal's older client
        Robolectric.buildActivity(MyQRCodeActivity.class).setup();
        assertLoggedOut();
        logInHereThenElsewhere(); // the Java connector
        // The observer gets a null context and ignores the response; the log-out is expected from
        // the connector's handling of the reply, not from this callback.
        NetWorkOperationUtil.getApi(JavaApi.class).getRemoteTeachList(new GetRemoteTeachReq("2", 1, 10))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<RemoteTeachListResp>(null) {
                    @Override
                    public void onResponse(boolean ok, RemoteTeachListResp resp, String error, Disposable d) {
                    }
                });
        assertLoggedOut();
        logInHereThenElsewhere(); // the splash's silent login
        // The splash page's silent login, using the stored account, is the request that ends the
        // session this time.
        Robolectric.buildActivity(WelcomePageActivity.class).setup();
        assertLoggedOut();
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.old_pass_name_et, "654321");
        type(modify, R.id.new_pass_name_et, "abc123");
        type(modify, R.id.again_enter_new_pass_name_et, "abc123");
        modify.findViewById(R.id.save_btn).performClick(); // a wrong old password: not changed, the person is told why
        awaitToast("原密码错误");
        type(modify, R.id.old_pass_name_et, "123456");
        // The correct old password with a mismatched confirmation is refused with the confirmation
        // toast.
        type(modify, R.id.again_enter_new_pass_name_et, "abc124");
        modify.findViewById(R.id.save_btn).performClick();
        awaitToast("确认密码有误！");
        type(modify, R.id.again_enter_new_pass_name_et, "abc123");
        modify.findViewById(R.id.save_btn).performClick();
        // Polls for the latest dialog that is showing and has a yes button, which is the success
        // dialog. Confirming it logs out.
        Dialog done = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.yes) != null ? d : null;
        });
        done.findViewById(R.id.yes).performClick();
        assertLoggedOut();
        // After the change the old password is refused and only the new one logs in.
        passwordLogin("13800000001", "123456");
        awaitToast("账号或密码错误");
        assertLoggedInHome(passwordLogin("13800000001", "abc123"), "13800000001");
    }

    /**
     * Casts a message-type row back to its bean, so its content, count and click flag can be read.
     */
    private static MessageListBean row(ListView list, int i) {
        return (MessageListBean) list.getAdapter().getItem(i);
    }

    @Test
    public void messageCentreListsReadsAndDeletes() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Entries.tap(home.get().findViewById(R.id.tabMessages));
        shadowOf(Looper.getMainLooper()).idle();
        ListView types = home.get().findViewById(R.id.listview);
        // rows in MessageEnum order: inquiry, mall, ...; the mall row holds the newest mall message
        assertTrue(await(() -> types.getCount() == 7 && row(types, 1).isClick));
        assertEquals("您的商品已签收", row(types, 1).getMessagecontent());
        assertEquals("1", row(types, 1).getNewMessageCount());
        // Tapping row 1 opens the mall message list for that type.
        types.performItemClick(null, 1, 1);
        MessagesCenterListActivity mall = Robolectric.buildActivity(MessagesCenterListActivity.class,
                awaitStarted(MessagesCenterListActivity.class)).setup().get();
        SwipeMenuListView list = ((PullToRefreshSwipeListView) mall.findViewById(R.id.swipeMenuListView)).getRefreshableView();
        // Waits for at least two mall messages; the wait also ends if the page finished, and the
        // count checks that follow then fail.
        assertTrue(await(() -> mall.isFinishing() || list.getAdapter().getCount() >= 2));
        // Opening the first row's swipe menu shows a dialog whose first item deletes that message.
        list.openMenu(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(await(() -> list.getAdapter().getCount() == 1));
        // Pausing and resuming home reloads the type rows, so the mall row's unread count drops to
        // 0.
        home.pause().resume();
        assertTrue(await(() -> "0".equals(row(types, 1).getNewMessageCount())));
    }

    @Test
    public void messageListPullUpKeepsItsRows() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the mall list directly for type 7, as its message-centre row would.
        MessagesCenterListActivity.startCurrentAct(home, "商城通知", "7");
        MessagesCenterListActivity mall = Robolectric.buildActivity(MessagesCenterListActivity.class,
                awaitStarted(MessagesCenterListActivity.class)).setup().get();
        PullToRefreshSwipeListView pages = mall.findViewById(R.id.swipeMenuListView);
        assertTrue(await(() -> pages.getRefreshableView().getAdapter().getCount() == 2));
        RecordsTest.pullUp(pages); // page 2 holds nothing more
        awaitToast("暂无更多数据");
        // An empty second page keeps the two rows already loaded and does not show the empty view.
        assertEquals(2, pages.getRefreshableView().getAdapter().getCount());
        assertEquals(View.GONE, mall.findViewById(R.id.ll_empty_view).getVisibility());
    }

    /** The notification posted last, its title, text and the screen its tap opens. */
    private static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        // Returns the last posted notification, or null when there is none, so await keeps polling
        // until one appears.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Intent opens(Notification n) {
        // The intent inside the notification's PendingIntent, which says which screen a tap opens.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void xmppSystemNoticeOpensTheHome() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        XMPPService service = Robolectric.buildService(XMPPService.class).create().get();
        Message notice = new Message("u1_10001@cluster.openfire", Message.Type.chat);
        notice.setFrom("cluster.openfire"); // the server itself: no user part
        notice.setBody("系统将于今晚22点维护");
        // Handled directly through DealNewMessage with null for its other collaborators, so no
        // XMPP connection is needed.
        new DealNewMessage(service, null, null, null).dealNewMessage(notice);
        Notification n = await(AccountTest::latestNotification);
        assertEquals("系统通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("系统将于今晚22点维护", n.extras.getString(Notification.EXTRA_TEXT));
        // A sender without a user part is shown as a system notice, and tapping it opens home.
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void pushedMessageOfType2RaisesItsNotification() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        // The push broadcast names the app's package so that only the app's own receiver gets it.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.TITLE", "订单消息")
                .putExtra("cn.jpush.android.MESSAGE", "您的药品已发货")
                .putExtra("cn.jpush.android.EXTRA", "{\"messagetype\":1}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // Message type 1 posts no notification.
        assertEquals(null, latestNotification());
        // putExtra overwrites the same intent's extra, so the second broadcast differs only in
        // message type 2.
        RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("cn.jpush.android.EXTRA", "{\"messagetype\":2}"));
        Notification n = await(AccountTest::latestNotification);
        assertEquals("您的药品已发货", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = opens(n);
        assertEquals(MessagesCenterListActivity.class.getName(), open.getComponent().getClassName());
        // The notification opens the message list for type 2, titled with the push title.
        assertEquals("2", open.getStringExtra("MessageType"));
        assertEquals("订单消息", open.getStringExtra("tvTitle"));
    }

    @Test
    public void pushedMessageWithoutExtrasRaisesNoNotification() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        // With no extra JSON at all, the receiver posts no notification.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.TITLE", "订单消息")
                .putExtra("cn.jpush.android.MESSAGE", "您的药品已发货"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, latestNotification());
    }

    /** Opens the message list of a type as its message-centre row does and taps its first message. */
    private void tapFirstMessage(Activity from, String type) throws InterruptedException {
        // Uses the same entry point as a message-centre row, then builds the list from the intent
        // that was started.
        MessagesCenterListActivity.startCurrentAct(from, "消息", type);
        MessagesCenterListActivity messages = Robolectric.buildActivity(MessagesCenterListActivity.class,
                awaitStarted(MessagesCenterListActivity.class)).setup().get();
        SwipeMenuListView list = ((PullToRefreshSwipeListView) messages.findViewById(R.id.swipeMenuListView)).getRefreshableView();
        assertTrue(await(() -> list.getAdapter().getCount() >= 1));
        // Taps the first row once the list holds at least one message.
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void messagesOpenTheirChatOrderOrPrescription() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 6 opens a chat whose data URI is the doctor's JID.
        tapFirstMessage(home, "6");
        assertEquals("d1_30001@cluster.openfire", awaitStarted(ChatActivity.class).getData().toString());
        // Type 9 opens the drug order detail for that order's id.
        tapFirstMessage(home, "9");
        assertEquals("60001", awaitStarted(DrugOrderDetailActivity.class).getStringExtra(DrugOrderDetailActivity.KEY_DRUG_ORDER_ID));
        tapFirstMessage(home, "11"); // a prescription picture's message opens its check
        assertEquals("70001", awaitStarted(RxCheckAty.class).getStringExtra(RxCheckAty.KEY_ID));
    }

    /** Opens my profile and waits for the stand-in's profile to show. */
    private PersonalInformationActivity profile(String name) throws InterruptedException {
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView shown = info.findViewById(R.id.personal_name_tv);
        // The name field is empty until the profile loads, so await returns only once the expected
        // name shows.
        assertEquals(name, await(() -> name.equals(shown.getText().toString()) ? name : null));
        return info;
    }

    @Test
    public void editProfileShowsAfterReload() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        PersonalInformationActivity info = profile("张三");
        // Each field is edited by opening the input page and feeding back its result, as that page
        // would return it.
        Entries.tap(info.findViewById(R.id.llName));
        shadowOf(info).receiveResult(awaitStarted(InputActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("input_data", "李四"));
        Entries.tap(info.findViewById(R.id.llAddress));
        shadowOf(info).receiveResult(awaitStarted(InputActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("input_data", "北京市西城区1号"));
        info.findViewById(R.id.save_btn).performClick();
        awaitToast("保存成功");
        // A successful save closes the page, and a fresh profile page must show both edits.
        assertTrue(info.isFinishing());
        PersonalInformationActivity again = profile("李四");
        assertEquals("北京市西城区1号", ((TextView) again.findViewById(R.id.personalAddress)).getText().toString());
    }

    @Test
    public void walletShowsBalance() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_account_balance);
        // Waits until the loaded balance shows, then checks its exact format and the withdrawable
        // amount.
        assertEquals("¥150.00", await(() -> balance.getText().toString().contains("150") ? balance.getText().toString() : null));
        assertEquals("可提现金额:¥150.00", ((TextView) wallet.findViewById(R.id.tv_withdrawal_money)).getText().toString());
    }

    @Test
    public void familyMembersAddUpToThree() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        android.view.ViewGroup rows = family.findViewById(R.id.familyContainerFamilyAty);
        // The account starts with two family members.
        assertTrue(await(() -> rows.getChildCount() == 2));
        family.findViewById(R.id.save_btn).performClick();
        Intent toAdd = awaitStarted(SetFamilyInformationActivity.class);
        SetFamilyInformationActivity add = Robolectric.buildActivity(SetFamilyInformationActivity.class, toAdd).setup().get();
        add.findViewById(R.id.layoutFamilyRelationSetFamily).performClick();
        Intent toPick = awaitStarted(SelectRelationAty.class);
        SelectRelationAty pick = Robolectric.buildActivity(SelectRelationAty.class, toPick).setup().get();
        ListView relations = pick.findViewById(R.id.lvSelectRelation);
        assertTrue(await(() -> relations.getCount() == 4));
        // Relation index 2 is picked; after saving, the new row is expected to read 配偶.
        shadowOf(relations).performItemClick(2);
        // The picker's result code and intent are fed back to the add page, as the system would
        // deliver them.
        shadowOf(add).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        type(add, R.id.etFamilyName, "李芳");
        type(add, R.id.etFamilyPhone, "13800000013");
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(await(add::isFinishing));
        // Feeding the add page's result back makes the family list reload and show a third row.
        shadowOf(family).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(await(() -> rows.getChildCount() == 3));
        assertEquals("李芳", ((TextView) rows.getChildAt(2).findViewById(R.id.tvNameFamilyAty)).getText().toString());
        assertEquals("配偶", ((TextView) rows.getChildAt(2).findViewById(R.id.tvRelationFamilyAty)).getText().toString());
        // With three members, the add button is refused with the three-member limit toast.
        family.findViewById(R.id.save_btn).performClick();
        awaitToast("最多只可以设置三个家庭成员哦！");
    }
}
