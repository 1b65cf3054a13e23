/*
 * Robolectric tests, rendered with native graphics, that log a known account in through the real
 * login screen and then walk the home and personal-centre screens against a BackendStub started
 * anew for each test. Navigation is followed rather than driven directly: a tap records a started
 * intent, awaitStarted polls the application shadow for the next one of the wanted class, and open
 * builds that activity from it. await is the shared wait. It idles the main looper and sleeps
 * between tries until a supplier gives a value that is neither null nor false. Toasts, dialogs and
 * list counts that appear later are checked through these helpers.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import backend.KitsEndpoints;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.jalnerex.ehealth.user.ui.VideoWebViewActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.SingleChoiceActivity;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp;
import com.jalnerex.ehealth.user.ui.ds.paient.DSPatientListActivity;
import com.jalnerex.ehealth.user.ui.ds.paient.DSPatientListAdapter;
import com.jalnerex.ehealth.user.ui.personal.AboutUsActivity;
import com.jalnerex.ehealth.user.ui.personal.InquiryPatientActivity;
import com.jalnerex.ehealth.user.ui.personal.AppSettingActivity;
import com.jalnerex.ehealth.user.ui.personal.ChangeBindPhoneActivity;
import com.jalnerex.ehealth.user.ui.personal.FeedbackActivity;
import com.jalnerex.ehealth.user.ui.personal.FeedbackDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.MessageTipActivity;
import com.jalnerex.ehealth.user.ui.personal.MoreSettingsActivity;
import com.jalnerex.ehealth.user.ui.personal.MyQRCodeActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalInformationActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.AuditingActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.BalanceRecordListFragment;
import com.jalnerex.ehealth.user.ui.personal.myBalance.BankCarkInfoActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.MyBalanceActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.WithDrawalActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.WithdrawalDescActivty;
import com.pulltorefresh.PullToRefreshListView;
import com.ralmenix.vdoor.manager.NetworkManager;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home's banner and store contract tips, unbind the store; the personal centre: my QR code, change the bound phone, message settings, feedback, about us, patients, wallet, recommend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest {

    private BackendStub backend;

    /**
     * Each test starts logged in as the same account; logInAs also checks the stored portal id, so
     * a login answered by the wrong backend fails here.
     */
    @Before
    public void logIn() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        logInAs("13800000001", "123456");
    }

    @After
    public void stopBackend() {
        NetworkManager.create().release(); // the AV kit keeps its receiver statically, past this test's app
        backend.stop();
    }

    /**
     * Polls up to 100 times, each round idling the main looper for 50 ms of clock time and
     * sleeping 50 ms of real time, so it gives up after about 5 s. A result counts only when it is
     * non-null and not Boolean.FALSE, so the same helper waits for booleans and objects alike. On
     * timeout it returns one last reading rather than throwing and leaves the failure to the
     * caller's assert; a Boolean supplier still false gives false, and assertTrue then fails.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets animations end too
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            // Gives work on other threads real time to finish before the next round idles the
            // looper.
            Thread.sleep(50);
        }
        return value.get();
    }

    /**
     * Fills a field with setText, the text that typed input would leave, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The latest toast's text (CoreToastUtil's own view, or a plain toast); AccountTest shares these helpers. */
    static String toast() {
        // The app's own toast layout is checked first through its tvToastMsg view; the plain
        // recorded text is used only when that view is absent, and null is returned when no toast
        // has been shown.
        Toast t = ShadowToast.getLatestToast();
        View own = t == null || t.getView() == null ? null : t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg);
        return t == null ? null : own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws InterruptedException {
        // Waits for the latest toast to read exactly text; on timeout await returns null, and the
        // assert reports the expected text against null.
        assertEquals(text, await(() -> text.equals(toast()) ? text : null));
    }

    static Intent awaitStarted(Class<?> c) throws InterruptedException {
        return await(() -> {
            // getNextStartedActivity removes the intent it returns, so an intent of another class
            // seen here is used up and lost to later waits.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    private static <A extends Activity> A open(Class<A> c) throws InterruptedException {
        // Builds the activity from the very intent the app started, so its extras reach it.
        return Robolectric.buildActivity(c, awaitStarted(c)).setup().get();
    }

    private void logInAs(String account, String password) throws InterruptedException {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        type(login, R.id.etMobileLoginUsePW, account);
        type(login, R.id.etPwLogin, password);
        login.findViewById(R.id.btnLogin).performClick();
        // The login must open the home screen and leave the login flag and portal id stored.
        assertNotNull(awaitStarted(MainActivity.class));
        assertTrue(SharedPreferenceUtil.isLogin());
        assertEquals("10001", SharedPreferenceUtil.getString("PORTAL_ID"));
    }

    @Test
    public void myQrCodeShowsTheReferralCode() throws Exception {
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertNull(info.findViewById(R.id.personal_authentication)); // the older version's rows are not here
        Entries.tap(info.findViewById(R.id.llQrCode));
        TextView id = open(MyQRCodeActivity.class).findViewById(R.id.tv_qrcode_id);
        // The code text arrives after a request, so the view is polled until it is non-empty.
        assertEquals("ID: 010001", await(() -> id.getText().length() > 0 ? id.getText().toString() : null));
    }

    @Test
    public void changeBoundPhoneThenLogInWithIt() throws Exception {
        Robolectric.buildActivity(AppSettingActivity.class).setup().get().findViewById(R.id.rlRebindPhone).performClick();
        ChangeBindPhoneActivity change = open(ChangeBindPhoneActivity.class);
        type(change, R.id.et_moblie, "13800000001");
        // The number the account already uses is tried first and must be refused before a free
        // number is tried.
        change.findViewById(R.id.tv_get_code).performClick();
        awaitToast("获取验证码失败，手机号码已被注册");
        type(change, R.id.et_moblie, "13900000009");
        change.findViewById(R.id.tv_get_code).performClick();
        awaitToast("验证码已发送");
        // The code is the one the stub recorded as sent to that number.
        type(change, R.id.et_code, backend.sentCodes.get("13900000009"));
        // A wrong old password must be refused before the right one is accepted.
        type(change, R.id.et_old_password, "654321");
        change.findViewById(R.id.save_btn).performClick();
        awaitToast("原密码错误");
        type(change, R.id.et_old_password, "123456");
        change.findViewById(R.id.save_btn).performClick();
        awaitToast("手机号更改成功，请重新登录");
        // Idles three seconds of looper time before expecting the return to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(awaitStarted(LoginUiUpgradeActivity.class));
        // The change logs the user out; logging in with the new number then shows the account
        // moved to it.
        assertFalse(SharedPreferenceUtil.isLogin());
        logInAs("13900000009", "123456");
    }

    /**
     * Reaches the message setting through more settings and app settings, and returns only once
     * the checkbox is enabled, so callers read a loaded state; the switch-off test calls it twice
     * to see the saved value on a fresh screen.
     */
    private MessageTipActivity messageTip() throws InterruptedException {
        Entries.tap(Robolectric.buildActivity(MoreSettingsActivity.class).setup().get().findViewById(R.id.btn_setting_message_tip));
        open(AppSettingActivity.class).findViewById(R.id.rlMessageSetting).performClick();
        MessageTipActivity tip = open(MessageTipActivity.class);
        CheckBox box = tip.findViewById(R.id.cb_message_tip);
        assertTrue(await(box::isEnabled));
        return tip;
    }

    @Test
    public void messageSettingSwitchedOffStaysOff() throws Exception {
        CheckBox box = messageTip().findViewById(R.id.cb_message_tip);
        assertTrue(box.isChecked());
        box.performClick();
        awaitToast("设置成功");
        // A fresh screen reloads the setting, so an unchecked box here means the switch-off was
        // saved.
        assertFalse(((CheckBox) messageTip().findViewById(R.id.cb_message_tip)).isChecked());
    }

    @Test
    public void messageSettingGoesBackWhenItsSaveFails() throws Exception {
        CheckBox box = messageTip().findViewById(R.id.cb_message_tip);
        assertTrue(box.isChecked());
        backend.stop(); // the network is gone when the switch is tapped
        box.performClick();
        // The tap turns the box off; it must come back checked once the failed save is handled.
        assertTrue(await(box::isChecked));
    }

    @Test
    public void aboutUsShowsTheVersion() throws Exception {
        Entries.tap(Robolectric.buildActivity(MoreSettingsActivity.class).setup().get().findViewById(R.id.rlAboutUs));
        assertEquals("V1.0", ((TextView) open(AboutUsActivity.class).findViewById(R.id.tv_about_us_version)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndItsReplyRead() throws Exception {
        Entries.tap(Robolectric.buildActivity(MoreSettingsActivity.class).setup().get().findViewById(R.id.rlFeedbackMS));
        // Kept as a controller so the page can be paused and resumed at the end to reload its
        // list.
        ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class, awaitStarted(FeedbackActivity.class)).setup();
        FeedbackActivity feedback = page.get();
        ListView list = feedback.findViewById(R.id.lv_AdviceFBList);
        // The list starts with one feedback entry.
        assertTrue(await(() -> list.getCount() == 1));
        type(feedback, R.id.etAdviceFB, "希望增加夜间问诊");
        ((android.widget.GridView) feedback.findViewById(R.id.gvAdviceFB)).performItemClick(null, 0, 0); // the add cell
        // The add cell starts the gallery, which in turn starts an activity for a result; that
        // result is answered below with a file Uri.
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
        // Writes a real 60 by 80 JPEG into the app's files so the picked Uri points at a decodable
        // image.
        java.io.File photo = new java.io.File(feedback.getFilesDir(), "advice.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the gallery's pending request with the photo's Uri, as if the user had picked
        // it.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        feedback.findViewById(R.id.btnRightTwo).performClick();
        awaitToast("信息提交成功！");
        assertTrue(await(() -> list.getCount() == 2));
        // Row order after the reload is not assumed; the new entry is found among the two rows by
        // its text and tapped.
        for (int i = 0; i < 2; i++) {
            if ("希望增加夜间问诊".equals(((com.jalnerex.ehealth.user.bean.FeedBackBean) list.getItemAtPosition(i)).getContent())) {
                shadowOf(list).performItemClick(i);
            }
        }
        android.widget.GridView pictures = open(FeedbackDetailActivity.class).findViewById(R.id.gv_advice_feedback_detail_ask);
        assertEquals(1, pictures.getAdapter().getCount());
        String shown = (String) pictures.getAdapter().getItem(0);
        // The detail shows one picture URL, and its path must be among the uploads the stub
        // recorded, which shows the photo was sent with the feedback.
        assertTrue(shown, KitsEndpoints.uploads(backend).containsKey(java.net.URI.create(shown).getPath()));
        // Row 0 is the entry that already has a reply.
        shadowOf(list).performItemClick(0);
        FeedbackDetailActivity detail = open(FeedbackDetailActivity.class);
        assertEquals("感谢反馈，已优化挂号页面加载速度",
                ((TextView) detail.findViewById(R.id.tv_feedback_detail_anser_content)).getText().toString());
        // Pause and resume reload the list; row 0 then carries isRead "1", so opening it marked it
        // read.
        page.pause().resume();
        assertTrue(await(() -> list.getCount() == 2 && "1".equals(((com.jalnerex.ehealth.user.bean.FeedBackBean) list.getItemAtPosition(0)).getIsRead())));
    }

    /** The colour of the middle of a picture a view shows (the banner's pictures are solid). */
    private static int middleColour(android.widget.ImageView v) {
        // Returns 0 for any drawable that is not a bitmap, so the colour check keeps waiting.
        android.graphics.drawable.Drawable d = v.getDrawable();
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) {
            return 0;
        }
        android.graphics.Bitmap bm = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        // The alpha byte is masked off, leaving 0xRRGGBB.
        return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void bannerShowsItsPictureAndOpensItsPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager)
                ((ViewGroup) home.findViewById(R.id.bannerHF)).getChildAt(0);
        // Waits until both banner pages are bound and at least one child view exists.
        assertTrue(await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0));
        android.widget.ImageView first = (android.widget.ImageView) pages.getChildAt(0);
        assertTrue(await(() -> { // stubs/backend/files/banner_1.png, 0x2E86DE (decoded as RGB 565)
            int c = middleColour(first);
            // Each channel may differ from the expected one by less than 8, which allows for 565
            // decoding; dropping the low 3 bits of 0x2E gives 0x28, 6 away and still within the
            // bound.
            return Math.abs((c >> 16) - 0x2E) < 8 && Math.abs((c >> 8 & 0xFF) - 0x86) < 8 && Math.abs((c & 0xFF) - 0xDE) < 8;
        }));
        first.performClick();
        // The banner opens a web page whose URL comes in the keyLoadUrl extra; the test fetches
        // that URL itself and checks the body.
        Intent page = awaitStarted(VideoWebViewActivity.class);
        try (java.io.InputStream in = new java.net.URL(page.getStringExtra("keyLoadUrl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("健康讲堂"));
        }
    }

    @Test
    public void storeBoundByItsQrShowsItsContractTipsAndIsUnbound() throws Exception {
        // Camera permission is granted up front so the bind button goes straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.tvBindDrugStore).performClick();
        // Answers the scanner as if a store's code had been read, handing the result extra back to
        // the home screen.
        shadowOf(home.get()).receiveResult(awaitStarted(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", "1,301"));
        awaitToast("绑定成功");
        // Pause and resume make the home reload, so the tips for the newly bound store appear.
        home.pause().resume();
        TextView tips = home.get().findViewById(R.id.tvContractContent);
        assertTrue(await(() -> home.get().findViewById(R.id.llContractTips).getVisibility() == View.VISIBLE));
        assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("康宁大药房的签约服务")); // ends 2027-01-15
        home.get().findViewById(R.id.tabPersonal).performClick();
        // The bound-store row on the personal tab is kept so the test can check that it hides
        // after unbinding.
        View bound = await(() -> {
            View v = home.get().findViewById(R.id.llBindDrugMsg);
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        home.get().findViewById(R.id.tvUnbindDrugStore).performClick();
        clickInDialog("确定");
        awaitToast("解绑药店成功");
        assertEquals(View.GONE, bound.getVisibility());
        home.pause().resume(); // the home asks for the account's store again: the stand-in holds none now
        // Ten fixed rounds of real sleep and looper idling give the reload time to come back; a
        // poll would not fit, since the check below is for an empty value.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cached store must have no id once the reload has run.
        assertTrue(android.text.TextUtils.isEmpty(com.jalnerex.ehealth.user.cache.UserCacheWrapper.getBindDrugStore(home.get()).getId()));
    }

    @Test
    public void patientIsAddedToTheList() throws Exception {
        DSPatientListActivity patients = Robolectric.buildActivity(DSPatientListActivity.class).setup().get();
        RecyclerView rows = patients.findViewById(R.id.rvSmart);
        // The list starts with one patient.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-down header closes (a list still refreshing ignores a new refresh)
        // The save button opens a dialog; its first option leads to the add-patient screen.
        patients.findViewById(R.id.save_btn).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.containerTop)).getChildAt(0).performClick();
        InquiryPatientActivity add = open(InquiryPatientActivity.class);
        type(add, R.id.etNameIP, "王五");
        // A 17-digit id card number is tried first and must be refused; the 18-digit number below
        // passes.
        type(add, R.id.etIDCardIP, "11010119850506002");
        add.findViewById(R.id.layoutSexIP).performClick();
        // Answers the sex choice screen as if the option had been picked there.
        shadowOf(add).receiveResult(awaitStarted(SingleChoiceActivity.class), Activity.RESULT_OK, new Intent().putExtra("item", "女"));
        type(add, R.id.tvBirthdayEP, "1985-05-06"); // what the date picker gives
        add.findViewById(R.id.save_btn).performClick();
        awaitToast("身份证号格式错误");
        type(add, R.id.etIDCardIP, "110101198505060022");
        add.findViewById(R.id.save_btn).performClick();
        // A successful save both closes the add screen and reloads the list to two rows, the new
        // patient second.
        assertTrue(await(() -> add.isFinishing() && rows.getAdapter().getItemCount() == 2));
        GetPatientListResp.MemberListBean added = ((DSPatientListAdapter) rows.getAdapter()).getItem(1);
        assertEquals("王五 女 1985-05-06", added.getMemberName() + " " + added.getSex() + " " + added.getMemberDob());
    }

    /** Clicks the view showing text (a dialog's button, a list row). */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each try lays out the latest dialog's window at a fixed 1080 by 1920 size before searching
     * it, and the whole search repeats through await until a matching view is clicked.
     */
    private static void clickInDialog(String text) throws InterruptedException {
        assertTrue(text, await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View decor = d == null ? null : d.getWindow().getDecorView();
            if (decor != null) {
                decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 1080, 1920);
            }
            return decor != null && click(decor, text);
        }));
    }

    /** The rows of the wallet's income (TYPE_MY_INCOM) or withdrawal (TYPE_RECORD) list. */
    private static int records(MyBalanceActivity wallet, int type) {
        // Stays -1 until a matching list fragment has a view, so a wait on a count cannot pass
        // early. Looks two levels deep, at pages and then their child fragments; if several match,
        // the last one's count wins. Header and footer rows are subtracted so only data rows
        // count.
        int rows = -1;
        for (Fragment page : wallet.getSupportFragmentManager().getFragments()) {
            for (Fragment list : page.getChildFragmentManager().getFragments()) {
                if (list instanceof BalanceRecordListFragment && ((BalanceRecordListFragment) list).mType == type && list.getView() != null) {
                    ListView l = ((PullToRefreshListView) list.getView().findViewById(R.id.comm_listView)).getRefreshableView();
                    rows = l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
                }
            }
        }
        return rows;
    }

    @Test
    public void walletBindsACardThenWithdraws() throws Exception {
        MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The income list starts with one row.
        assertTrue(await(() -> records(wallet, BalanceRecordListFragment.TYPE_MY_INCOM) == 1));
        wallet.findViewById(R.id.tv_about_withdrawal).performClick();
        open(WithdrawalDescActivty.class);
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        // With no card bound, withdrawing offers to bind one first.
        clickInDialog("去绑定");
        Intent toBind = awaitStarted(BankCarkInfoActivity.class);
        BankCarkInfoActivity card = Robolectric.buildActivity(BankCarkInfoActivity.class, toBind).setup().get();
        type(card, R.id.et_card_name, "张三");
        type(card, R.id.et_card_bank_second_name, "东城支行");
        type(card, R.id.et_card_num, "6217000010001234567");
        card.findViewById(R.id.ll_card_bank_name).performClick();
        // The first tap only shows the failure toast; the test waits until getBankInfoSuccess
        // reads "1" before tapping again, and that second tap opens the bank dialog.
        awaitToast("获取银行列表信息失败，请稍后重试...");
        assertTrue(await(() -> "1".equals(SharedPreferenceUtil.getString("getBankInfoSuccess"))));
        card.findViewById(R.id.ll_card_bank_name).performClick();
        clickInDialog("中国工商银行");
        card.findViewById(R.id.tv_active).performClick();
        clickInDialog("确定");
        assertTrue(await(card::isFinishing));
        // Passes the card screen's result code to the wallet by hand, since these separately built
        // activities are not linked.
        shadowOf(wallet).receiveResult(toBind, shadowOf(card).getResultCode(), null);
        Intent toWithdraw = await(() -> { // a tap before the reload is back asks to bind a card again
            wallet.findViewById(R.id.tv_withdrawal).performClick();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each try taps withdraw again and removes one started intent; intents for other
            // screens are discarded.
            return i != null && i.getComponent() != null && WithDrawalActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        WithDrawalActivity withdraw = Robolectric.buildActivity(WithDrawalActivity.class, toWithdraw).setup().get();
        assertEquals("6217000010001234567", ((TextView) withdraw.findViewById(R.id.tv_card_bank_num)).getText().toString());
        type(withdraw, R.id.tv_withdrawal_money, "50");
        withdraw.findViewById(R.id.tv_confirm_withdrawal).performClick();
        // 50 is refused as below the 100 minimum; 120 is accepted.
        awaitToast("抱歉，提现金额必须大于100元");
        type(withdraw, R.id.tv_withdrawal_money, "120");
        withdraw.findViewById(R.id.tv_confirm_withdrawal).performClick();
        awaitToast("您的提现申请已提交，请耐心等待审核");
        shadowOf(wallet).receiveResult(toWithdraw, shadowOf(withdraw).getResultCode(), null);
        TextView available = wallet.findViewById(R.id.tv_withdrawal_money);
        // Once the result has been passed back, the wallet reloads; the available amount and one
        // withdrawal record must both show.
        assertTrue(await(() -> available.getText().toString().equals("可提现金额:¥30.00")
                && records(wallet, BalanceRecordListFragment.TYPE_RECORD) == 1));
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        // With a withdrawal pending, the same button now opens the auditing screen.
        open(AuditingActivity.class);
    }

    @Test
    public void recommendTheAppSharesItsLink() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(home.findViewById(R.id.tabPersonal));
        // Idles after the tab switch so the personal page's views exist before its share row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Entries.tap(home.findViewById(R.id.li_my_share_app));
        // The share dialog is recognised by its WeChat button and must be showing.
        Dialog share = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_share_weixin) != null ? d : null;
        });
        share.findViewById(R.id.tv_share_weixin).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Sharing starts a chooser; the text of the wrapped intent must start with the promotion
        // label and end with the share link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("APP推广") && text.endsWith("http://127.0.0.1/share/app"));
        // The dialog closes once a share target has been picked.
        assertFalse(share.isShowing());
    }
}
