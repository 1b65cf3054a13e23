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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendStub;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.GetMessageListData.Response.MessageListBean;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A3 log in, A5 register, A8 log out, P4 change password, N1 the message centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        NetworkManager.create().release(); // the AV kit keeps its receiver statically, past this test's app
        backend.stop();
    }

    private LoginUiUpgradeActivity passwordLogin(String account, String password) {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        type(login, R.id.etMobileLoginUsePW, account);
        type(login, R.id.etPwLogin, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private void assertLoggedInHome(Activity login, String account) throws InterruptedException {
        assertNotNull(awaitStarted(MainActivity.class));
        assertTrue(login.isFinishing());
        assertTrue(SharedPreferenceUtil.isLogin());
        assertEquals(account, SharedPreferenceUtil.getString("ACCOUNT"));
    }

    @Test
    public void logInWithPassword() throws Exception {
        passwordLogin("13800000001", "");
        awaitToast("请输入最少6位登录密码");
        passwordLogin("13800000001", "654321");
        awaitToast("账号或密码错误");
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        Entries.tap(login.findViewById(R.id.tvLoginUseVerifyCode));
        type(login, R.id.etMobileLoginUseVerifyCode, "13800000001");
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast("请输入4位数字验证码");
        login.findViewById(R.id.tvGetVerifyCodeLogin).performClick();
        awaitToast("请注意查收验证码");
        type(login, R.id.etVerifyCode, backend.sentCodes.get("13800000001"));
        login.findViewById(R.id.btnLogin).performClick();
        assertLoggedInHome(login, "13800000001");
    }

    /** Registers from the login page's link (with its terms page); the success page's start. */
    private Intent register(String phone, String password) throws InterruptedException {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        Entries.tap(login.findViewById(R.id.tvRegister));
        RegisterYXJActivity register = Robolectric.buildActivity(RegisterYXJActivity.class,
                awaitStarted(RegisterYXJActivity.class)).setup().get();
        register.findViewById(R.id.tv_register_agreement).performClick();
        Robolectric.buildActivity(RegisterContractActivity.class, awaitStarted(RegisterContractActivity.class)).setup();
        type(register, R.id.et_phone_register_yxj, phone);
        register.findViewById(R.id.tv_get_register_verified_code).performClick();
        awaitToast("获取成功，请注意查收");
        type(register, R.id.et_verified_code_register, backend.sentCodes.get(phone));
        type(register, R.id.et_pw_register, password);
        register.findViewById(R.id.tv_register_yxj).performClick();
        return awaitStarted(RegisterSuccessActivity.class);
    }

    @Test
    public void registerWithTermsThenLogIn() throws Exception {
        String phone = "13900000002";
        assertNotNull(register(phone, "abc123"));
        assertEquals(phone, SharedPreferenceUtil.getString("ACCOUNT"));
        assertLoggedInHome(passwordLogin(phone, "abc123"), phone);
    }

    /** Taps the view showing text under v (a dialog's buttons have no ids). */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void profileGateCompletesTheIdentityProfile() throws Exception {
        String phone = "13900000004";
        RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, register(phone, "abc123")).setup().get();
        done.findViewById(R.id.tv_next).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class)).setup().get();
        Entries.tap(home.findViewById(R.id.tabHealthRecord));
        shadowOf(Looper.getMainLooper()).idle();
        Entries.tap(home.findViewById(R.id.llFollowRecord));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        PersonalArchivesActivity archives = Robolectric.buildActivity(PersonalArchivesActivity.class,
                awaitStarted(PersonalArchivesActivity.class)).setup().get();
        archives.findViewById(R.id.save_btn).performClick();
        awaitToast("请输入身份证号");
        for (String id : new String[] {"110101199003070011", "110101199003070038"}) {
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
        assertTrue(await(archives::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(archives).getResultCode());
        assertTrue(SharedPreferenceUtil.isCompleted());
        assertLoggedInHome(passwordLogin(phone, "abc123"), phone);
        assertEquals("110101199003070038", SharedPreferenceUtil.getString("SFZH"));
        assertEquals("男", ((TextView) archives.findViewById(R.id.tv_personal_archive_gender)).getText().toString());
    }

    @Test
    public void recoverForgottenPasswordThenLogIn() throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        Entries.tap(login.findViewById(R.id.tvForgetPw));
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                awaitStarted(FindPasswordActivity.class)).setup().get();
        type(find, R.id.et_phone_number, "13900000009");
        find.findViewById(R.id.tv_get_code).performClick();
        awaitToast("获取失败，手机号未注册");
        type(find, R.id.et_phone_number, "13800000001");
        find.findViewById(R.id.tv_get_code).performClick();
        awaitToast("获取成功，请注意查收");
        type(find, R.id.et_verification_code, backend.sentCodes.get("13800000001"));
        type(find, R.id.et_new_password, "new456");
        find.findViewById(R.id.tv_submit).performClick();
        awaitToast("密码找回成功，请登录！");
        assertTrue(find.isFinishing());
        assertLoggedInHome(passwordLogin("13800000001", "new456"), "13800000001");
    }

    @Test
    public void loginLogoTapsPointTheAppAtOtherServers() throws Exception {
        BackendStub other = BackendStub.start(0);
        try {
            LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
            for (int i = 0; i < 5; i++) {
                login.findViewById(R.id.ivLoginLogo).performClick();
            }
            ServerConfigSettingActivity config = Robolectric.buildActivity(ServerConfigSettingActivity.class,
                    awaitStarted(ServerConfigSettingActivity.class)).setup().get();
            assertTrue(((RadioButton) config.findViewById(R.id.rbCustom)).isChecked());
            assertEquals(backend.url(), ((TextView) config.findViewById(R.id.etNetHttpPrefix)).getText().toString());
            for (int id : new int[] {R.id.etNetHttpPrefix, R.id.etJavaHttpPrefix, R.id.etNJavaHttpPrefix, R.id.etYydHttpPrefix}) {
                type(config, id, id == R.id.etNetHttpPrefix ? "" : other.url());
            }
            config.findViewById(R.id.btnSaveConfig).performClick();
            awaitToast("输入.Net平台请求前缀");
            type(config, R.id.etNetHttpPrefix, other.url());
            config.findViewById(R.id.btnSaveConfig).performClick();
            assertTrue(config.isFinishing());
            Entries.tap(login.findViewById(R.id.tvLoginUseVerifyCode));
            type(login, R.id.etMobileLoginUseVerifyCode, "13800000001");
            login.findViewById(R.id.tvGetVerifyCodeLogin).performClick();
            awaitToast("请注意查收验证码");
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(awaitStarted(LoginUiUpgradeActivity.class));
        assertFalse(SharedPreferenceUtil.isLogin());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        info.findViewById(R.id.btnExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.sytalor.widget.R.id.tvPositive).performClick();
        assertLoggedOut();
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.old_pass_name_et, "123456");
        type(modify, R.id.new_pass_name_et, "abc123");
        type(modify, R.id.again_enter_new_pass_name_et, "abc124");
        modify.findViewById(R.id.save_btn).performClick();
        awaitToast("确认密码有误！");
        type(modify, R.id.again_enter_new_pass_name_et, "abc123");
        modify.findViewById(R.id.save_btn).performClick();
        Dialog done = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.yes) != null ? d : null;
        });
        done.findViewById(R.id.yes).performClick();
        assertLoggedOut();
        passwordLogin("13800000001", "123456");
        awaitToast("账号或密码错误");
        assertLoggedInHome(passwordLogin("13800000001", "abc123"), "13800000001");
    }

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
        types.performItemClick(null, 1, 1);
        MessagesCenterListActivity mall = Robolectric.buildActivity(MessagesCenterListActivity.class,
                awaitStarted(MessagesCenterListActivity.class)).setup().get();
        SwipeMenuListView list = ((PullToRefreshSwipeListView) mall.findViewById(R.id.swipeMenuListView)).getRefreshableView();
        assertTrue(await(() -> mall.isFinishing() || list.getAdapter().getCount() >= 2));
        list.openMenu(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(await(() -> list.getAdapter().getCount() == 1));
        home.pause().resume();
        assertTrue(await(() -> "0".equals(row(types, 1).getNewMessageCount())));
    }

    /** The notification posted last, its title, text and the screen its tap opens. */
    private static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void xmppSystemNoticeOpensTheHome() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        XMPPService service = Robolectric.buildService(XMPPService.class).create().get();
        Message notice = new Message("u1_10001@cluster.openfire", Message.Type.chat);
        notice.setFrom("cluster.openfire"); // the server itself: no user part
        notice.setBody("系统将于今晚22点维护");
        new DealNewMessage(service, null, null, null).dealNewMessage(notice);
        Notification n = await(AccountTest::latestNotification);
        assertEquals("系统通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("系统将于今晚22点维护", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void pushedMessageOfType2RaisesItsNotification() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.TITLE", "订单消息")
                .putExtra("cn.jpush.android.MESSAGE", "您的药品已发货")
                .putExtra("cn.jpush.android.EXTRA", "{\"messagetype\":1}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, latestNotification());
        RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("cn.jpush.android.EXTRA", "{\"messagetype\":2}"));
        Notification n = await(AccountTest::latestNotification);
        assertEquals("您的药品已发货", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = opens(n);
        assertEquals(MessagesCenterListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("MessageType"));
        assertEquals("订单消息", open.getStringExtra("tvTitle"));
    }

    /** Opens the message list of a type as its message-centre row does and taps its first message. */
    private void tapFirstMessage(Activity from, String type) throws InterruptedException {
        MessagesCenterListActivity.startCurrentAct(from, "消息", type);
        MessagesCenterListActivity messages = Robolectric.buildActivity(MessagesCenterListActivity.class,
                awaitStarted(MessagesCenterListActivity.class)).setup().get();
        SwipeMenuListView list = ((PullToRefreshSwipeListView) messages.findViewById(R.id.swipeMenuListView)).getRefreshableView();
        assertTrue(await(() -> list.getAdapter().getCount() >= 1));
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void messagesOpenTheirChatOrderOrPrescription() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapFirstMessage(home, "6");
        assertEquals("d1_30001@cluster.openfire", awaitStarted(ChatActivity.class).getData().toString());
        tapFirstMessage(home, "9");
        assertEquals("60001", awaitStarted(DrugOrderDetailActivity.class).getStringExtra(DrugOrderDetailActivity.KEY_DRUG_ORDER_ID));
        tapFirstMessage(home, "11"); // a prescription picture's message opens its check
        assertEquals("70001", awaitStarted(RxCheckAty.class).getStringExtra(RxCheckAty.KEY_ID));
    }

    /** Opens my profile and waits for the stand-in's profile to show. */
    private PersonalInformationActivity profile(String name) throws InterruptedException {
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView shown = info.findViewById(R.id.personal_name_tv);
        assertEquals(name, await(() -> name.equals(shown.getText().toString()) ? name : null));
        return info;
    }

    @Test
    public void editProfileShowsAfterReload() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        PersonalInformationActivity info = profile("张三");
        Entries.tap(info.findViewById(R.id.llName));
        shadowOf(info).receiveResult(awaitStarted(InputActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("input_data", "李四"));
        Entries.tap(info.findViewById(R.id.llAddress));
        shadowOf(info).receiveResult(awaitStarted(InputActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("input_data", "北京市西城区1号"));
        info.findViewById(R.id.save_btn).performClick();
        awaitToast("保存成功");
        assertTrue(info.isFinishing());
        PersonalInformationActivity again = profile("李四");
        assertEquals("北京市西城区1号", ((TextView) again.findViewById(R.id.personalAddress)).getText().toString());
    }

    @Test
    public void walletShowsBalance() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_account_balance);
        assertEquals("¥150.00", await(() -> balance.getText().toString().contains("150") ? balance.getText().toString() : null));
        assertEquals("可提现金额:¥150.00", ((TextView) wallet.findViewById(R.id.tv_withdrawal_money)).getText().toString());
    }

    @Test
    public void familyMembersAddUpToThree() throws Exception {
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        android.view.ViewGroup rows = family.findViewById(R.id.familyContainerFamilyAty);
        assertTrue(await(() -> rows.getChildCount() == 2));
        family.findViewById(R.id.save_btn).performClick();
        Intent toAdd = awaitStarted(SetFamilyInformationActivity.class);
        SetFamilyInformationActivity add = Robolectric.buildActivity(SetFamilyInformationActivity.class, toAdd).setup().get();
        add.findViewById(R.id.layoutFamilyRelationSetFamily).performClick();
        Intent toPick = awaitStarted(SelectRelationAty.class);
        SelectRelationAty pick = Robolectric.buildActivity(SelectRelationAty.class, toPick).setup().get();
        ListView relations = pick.findViewById(R.id.lvSelectRelation);
        assertTrue(await(() -> relations.getCount() == 4));
        shadowOf(relations).performItemClick(2);
        shadowOf(add).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        type(add, R.id.etFamilyName, "李芳");
        type(add, R.id.etFamilyPhone, "13800000013");
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(await(add::isFinishing));
        shadowOf(family).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(await(() -> rows.getChildCount() == 3));
        assertEquals("李芳", ((TextView) rows.getChildAt(2).findViewById(R.id.tvNameFamilyAty)).getText().toString());
        assertEquals("配偶", ((TextView) rows.getChildAt(2).findViewById(R.id.tvRelationFamilyAty)).getText().toString());
        family.findViewById(R.id.save_btn).performClick();
        awaitToast("最多只可以设置三个家庭成员哦！");
    }
}
