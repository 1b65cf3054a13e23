/*
 * Robolectric tests drive the user app's doctor-service screens end to end against a BackendStub
 * that is started for each test, after the app has logged in as one fixed account. Each test
 * builds a first screen and waits with await for answers delivered on the main looper. It taps
 * views, and follow turns each started intent into the next built activity, so screens chain the
 * way a user moves through them. Results passed back between screens are handed over with
 * receiveResult, because none arrive by themselves. Assertions read toasts, dialog texts, list
 * counts and the intents the app starts.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import com.google.zxing.client.android.CaptureActivity;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.TakeDrugActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.mall.RegionSelectActivity;
import com.jalnerex.ehealth.user.ui.threeServer.RegisterThreeServerContractActivity;
import com.jalnerex.ehealth.user.ui.threeServer.SelectChronicIllnessActivity;
import com.jalnerex.ehealth.user.ui.threeServer.SupplementInfoActivity;
import com.jalnerex.ehealth.user.ui.threeServer.ThreeServerDetailActivity;
import com.jalnerex.ehealth.user.ui.threeServer.ThreeServerListActivity;
import com.jalnerex.ehealth.user.ui.doctorService.SignDoctorDetailsActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity;
import com.jalnerex.ehealth.user.ui.ds.demo.DSAddDrugDemoActivity;
import com.jalnerex.ehealth.user.ui.ds.generatecode.GenerateQrCodeActivity;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSelectPatientActivity;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSubmitIllnessDesActivity;
import com.jalnerex.ehealth.user.ui.prescriptionPicUpload.PrescriptionPicUploadAty;
import com.jalnerex.ehealth.user.ui.prescriptionPicUpload.RxCheckAty;
import com.jalnerex.ehealth.user.ui.registration.ConfirmReserveActivity;
import com.jalnerex.ehealth.user.ui.registration.MyReserveOrderActivity;
import com.jalnerex.ehealth.user.ui.registration.PayReserveActivity;
import com.jalnerex.ehealth.user.ui.registration.RegistrationDoctorInfoActivity;
import com.jalnerex.ehealth.user.ui.registration.SelectDepartmentExpertActivity;
import com.jalnerex.ehealth.user.ui.registration.SelectDepartmentsActivity;
import com.jalnerex.ehealth.user.ui.registration.ReserveDetailActivity;
import com.jalnerex.ehealth.user.ui.selfService.SignPaintActivity;
import com.jalnerex.ehealth.user.ui.selfService.SignRemindWebViewActivity;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.BindDrugStoreReq;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import cn.sytalor.http.http.NetWorkOperationUtil;
import com.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Doctor services: hospital registration, my registrations, the store's payment QR, nearby drug stores, family doctor. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    /**
     * The stub for the running test. It is set in logIn and stopped in stopBackend, so each test
     * sees the stub's data changed only by its own steps.
     */
    private BackendStub backend;

    /**
     * Starts the stub, points the app at its URL, then logs in and blocks until the callback
     * reports success. Because this runs before every test, each test starts as the same logged-in
     * user, and await fails the test if login has not succeeded in time.
     */
    @Before
    public void logIn() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        // The one-element array lets the callback lambda set a flag the test thread reads, since a
        // lambda may capture only effectively final locals.
        boolean[] done = new boolean[1];
        LoginUtil.login(new LoginReq("13800000001", "123456", "13800000001", ""), (ok, r, msg) -> done[0] = ok);
        // Without this wait a test could begin before the login answer arrives and run against a
        // logged-out app.
        await(() -> done[0]);
    }

    /**
     * Runs after each test whether it passed or failed, so the next test's stub does not start
     * while this one is still running.
     */
    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets answers arrive until the condition holds (at most 6 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 60 times with a 100 ms sleep between checks, about 6 s in all. The
        // condition is tested before the first sleep, so one that already holds returns at once.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Robolectric's paused main looper runs posted messages only when idled. Without this,
            // callbacks posted from network threads would never run and the condition could never
            // become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more after the loop turns a timeout into a failure here, instead of
        // letting the test carry on with unready screens.
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the latest toast (the app shows it in its own view). */
    private static String toast() {
        // The message is read from the tvToastMsg view inside the toast's own layout. With no
        // toast shown the result is an empty string, which the inquiry test uses as its success
        // case.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString();
    }

    /** The view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        // Depth-first search: the root is checked before its children and children in index order,
        // so the first match in that order wins. contentEquals compares character contents, so
        // styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup runs
        // no iterations and yields null. An empty search text matches any TextView that shows
        // nothing.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The next screen started, passing over intents that name no screen (the app's services start some). */
    private static Intent nextScreen(Activity from) {
        // Only componentless intents are consumed, and the first one naming a screen is left
        // queued, so a later follow or getNextStartedActivity still finds it. The result is null
        // when no named screen was started.
        Intent next = shadowOf(from).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            next = shadowOf(from).peekNextStartedActivity();
        }
        return next;
    }

    /**
     * follow asserts that a screen was started and removes it from the queue. It checks the class
     * against the expected one, then builds and sets up that activity from the very same intent,
     * so the app's extras and data reach it. The intent is consumed before the class check, so a
     * failed check has still removed it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = nextScreen(from);
        assertNotNull(next);
        shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** Lays the list out and taps its row. */
    private static void tapRow(RecyclerView rv, int row) {
        // A RecyclerView creates no child views until it is measured and laid out, and an exact
        // 1080 by 1920 size gives it room for its rows. row indexes laid-out children, not adapter
        // positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(row).performClick();
    }

    /** A registration: hospital, department, doctor, his schedule, confirm with my details; paying by WeChat (not installed) or Alipay (its payment made, billing answers unpaid) stays unpaid. */
    @Test
    public void registrationIsBookedAndLeftUnpaid() throws Exception {
        // The wait expects exactly one top-level department from the stub before its first row is
        // tapped.
        SelectDepartmentsActivity depts = Robolectric.buildActivity(SelectDepartmentsActivity.class).setup().get();
        RecyclerView parents = depts.findViewById(R.id.llSectionOne);
        await(() -> parents.getAdapter().getItemCount() == 1);
        assertEquals("智慧医疗中心医院", ((TextView) depts.findViewById(R.id.tvHospitalNameSS)).getText().toString());
        // Tapping the parent fills the second list with its sub-departments. Tapping the first of
        // those starts the expert list screen.
        tapRow(parents, 0);
        tapRow(depts.findViewById(R.id.llSectionTwo), 0);
        SelectDepartmentExpertActivity experts = follow(depts, SelectDepartmentExpertActivity.class);
        // PullToRefreshListView wraps the real ListView. Header rows take adapter positions, so
        // the first doctor sits at position getHeaderViewsCount().
        ListView doctors = ((PullToRefreshListView) experts.findViewById(R.id.comm_listView)).getRefreshableView();
        await(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > doctors.getHeaderViewsCount());
        doctors.performItemClick(null, doctors.getHeaderViewsCount(), 0);
        RegistrationDoctorInfoActivity doctor = follow(experts, RegistrationDoctorInfoActivity.class);
        LinearLayout times = doctor.findViewById(R.id.llReserveTimePart);
        await(() -> times.getChildCount() == 4); // morning and afternoon, each with its divider
        // The first child is taken as a schedule slot whose click starts the confirmation screen.
        times.getChildAt(0).performClick();
        ConfirmReserveActivity confirm = follow(doctor, ConfirmReserveActivity.class);
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tvPatientName)).getText().toString());
        confirm.findViewById(R.id.tvSubmitReserve).performClick();
        // Once the booking is accepted, the confirm screen starts the pay screen and finishes.
        // Waiting for isFinishing makes sure that intent is queued before follow reads it.
        await(confirm::isFinishing);
        PayReserveActivity pay = follow(confirm, PayReserveActivity.class);
        // With the default payment app not installed, paying only shows the install prompt and
        // starts nothing.
        pay.findViewById(R.id.tvPayReserve).performClick();
        assertEquals("请先安装微信", toast());
        // Registering a package under this name with the shadow package manager makes the second
        // payment method count as installed. Selecting it switches the method before pay is tapped
        // again.
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        pay.findViewById(R.id.ll_zhifubao_pay).performClick();
        pay.findViewById(R.id.tvPayReserve).performClick();
        // The stub's billing answers unpaid, so the pay screen shows the not-completed toast and
        // must stay open for another try.
        await(() -> "支付未完成".equals(toast()));
        assertTrue(!pay.isFinishing());
        // A fresh list screen shows that the booking was stored even though it is unpaid.
        MyReserveOrderActivity mine = Robolectric.buildActivity(MyReserveOrderActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rvSmart);
        await(() -> rv.getAdapter().getItemCount() == 2); // the seed's booking and this one
    }

    /** My registrations lists the booking one; its detail cancels it after the confirm. */
    @Test
    public void myRegistrationIsShownAndCancelled() throws Exception {
        // Each test has its own stub, so only the seeded booking is listed, not the one made in
        // the other test.
        MyReserveOrderActivity list = Robolectric.buildActivity(MyReserveOrderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvSmart);
        await(() -> rv.getAdapter().getItemCount() == 1);
        tapRow(rv, 0);
        ReserveDetailActivity detail = follow(list, ReserveDetailActivity.class);
        TextView status = detail.findViewById(R.id.tvReserveStatus);
        // The detail's status loads asynchronously. Waiting for the booked status before
        // cancelling makes sure the cancel acts on loaded data.
        await(() -> "预约中".contentEquals(status.getText()));
        detail.findViewById(R.id.tvCancelReserve).performClick();
        // The cancel button opens a confirm dialog, and its confirm button is found by its label
        // in the dialog's decor view.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消预约").performClick();
        await(detail::isFinishing);
        assertEquals("取消成功", toast());
        // After cancelling, the detail screen finishes and starts a new detail screen, whose
        // status is expected to show the cancelled-order text.
        ReserveDetailActivity again = follow(detail, ReserveDetailActivity.class);
        TextView status2 = again.findViewById(R.id.tvReserveStatus);
        await(() -> "退订订单".contentEquals(status2.getText()));
    }

    /** A pharmacist's bound store (as login keeps it) gets its payment QR, valid for a minute. */
    @Test
    public void storePaymentQrIsShown() throws Exception {
        // Saving the bound store in the user cache sets up the state the QR screen reads.
        UserCacheWrapper.saveBindDrugStore(RuntimeEnvironment.getApplication(),
                new DrugStoreBean("301", "康宁大药房", "北京市东城区东四北大街1号"));
        GenerateQrCodeActivity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class).setup().get();
        TextView valid = qr.findViewById(R.id.tvValidTime);
        // The validity text ends with the seconds suffix once the code has been fetched and the
        // countdown shown, so this one wait covers both.
        await(() -> valid.getText().toString().endsWith("秒内有效"));
    }

    /**
     * Located (AMap's stand-in, at the set test location in Beijing), the nearby drug stores are
     * listed nearest first, with the city; then the city is switched to Guangzhou (typed in the city
     * list) and a place there is searched by its name: the store near it comes first.
     */
    @Test
    public void nearbyDrugStoresAreListed() throws Exception {
        // Latitude, longitude and city name, comma separated, stored under the key the test
        // location is read from.
        SharedPreferenceUtil.putString("AMAP_TEST_LOCATION", "39.9290,116.4160,北京市");
        LaunchApp.allow(Robolectric.buildActivity(MainActivity.class).setup().get()); // the storage, asked at the home's start
        SelectDrugStoreActivity stores = Robolectric.buildActivity(SelectDrugStoreActivity.class).setup().get();
        assertTrue(LaunchApp.allow(stores)); // the location
        ListView list = ((PullToRefreshListView) stores.findViewById(R.id.comm_listView)).getRefreshableView();
        // Only data rows are counted, by taking header and footer rows off the adapter count. Two
        // stores are expected around the Beijing point.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The first data row sits right after the headers, so the nearest store is expected there.
        DrugStoreBean nearest = (DrugStoreBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("康宁大药房", nearest.getDrugStoreName());
        assertNotNull(withText(stores.getWindow().getDecorView(), "北京市"));
        // The save button opens place search. Its intent is kept so the place's result can be
        // delivered later.
        stores.findViewById(R.id.save_btn).performClick();
        // nextScreen only peeks, so locate is the same intent that follow then consumes.
        // receiveResult needs that request intent to route the result back.
        Intent locate = nextScreen(stores);
        com.jalnerex.ehealth.user.ui.location.LocationActivity place = follow(stores, com.jalnerex.ehealth.user.ui.location.LocationActivity.class);
        place.findViewById(R.id.tv_city).performClick();
        Intent choose = nextScreen(place);
        Activity cities = follow(place, com.jalnerex.ehealth.user.ui.location.SelectCityActivity.class);
        ((EditText) cities.findViewById(R.id.et_input)).setText("广");
        // The city list filters as text is typed, and one typed character is expected to leave
        // exactly one match.
        ListView found = cities.findViewById(R.id.listView2);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // Robolectric does not pass a finished activity's result back by itself. The city list's
        // result code and intent are handed to the place screen against the request intent saved
        // earlier.
        shadowOf(place).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州市", ((TextView) place.findViewById(R.id.tv_city)).getText().toString());
        ((EditText) place.findViewById(R.id.et_input)).setText("市桥");
        // Typing the place name sets off a search within the newly chosen city, expected to find
        // one place.
        ListView places = place.findViewById(R.id.lv_search);
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        // The same hand-off one level up: the chosen place goes back to the store list, which
        // reloads around it.
        shadowOf(stores).receiveResult(locate, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // The count alone already holds before the reload, so the first row's name is checked in
        // the same condition.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2
                && "仁心药店".equals(((DrugStoreBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getDrugStoreName()));
    }

    /** 我的签约 lists the family doctors; one's page shows his team; read the notice, sign, the contract page asks for the handwritten signature; then ask to end it. */
    @Test
    public void familyDoctorIsSignedByHandAndCancelled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching tab posts the fragment change. Idling the looper makes the personal page's
        // views exist before one is clicked.
        main.findViewById(R.id.tabPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.li_my_signDoctor).performClick();
        Activity mine = follow(main, com.jalnerex.ehealth.user.ui.selfService.SignDoctorListsActivity.class);
        ListView doctors = ((PullToRefreshListView) mine.findViewById(R.id.comm_listViewa)).getRefreshableView();
        // The wait needs at least one data row beyond the headers and footers.
        await(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > doctors.getHeaderViewsCount() + doctors.getFooterViewsCount());
        doctors.performItemClick(null, doctors.getHeaderViewsCount(), 0);
        // The intent is read and consumed here instead of through follow, because the details
        // screen is kept as a controller so it can be paused and resumed later.
        Intent open = nextScreen(mine);
        shadowOf(mine).getNextStartedActivity();
        assertEquals("E01", open.getStringExtra("employeeId"));
        ActivityController<SignDoctorDetailsActivity> c = Robolectric.buildActivity(SignDoctorDetailsActivity.class, open).setup();
        SignDoctorDetailsActivity details = c.get();
        TextView sign = details.findViewById(R.id.btn_sign);
        // The doctor's name appearing shows that the details request has answered.
        await(() -> "王医生".contentEquals(((TextView) details.findViewById(R.id.detail_tv_common_name)).getText()));
        details.findViewById(R.id.li_doctor_info_team).performClick();
        Activity team = follow(details, com.jalnerex.ehealth.user.ui.selfService.SignDoctorTeamActivity.class);
        // The team screen fills its name and its member list separately, so both are awaited
        // together, with one member expected.
        await(() -> "东城家庭医生团队团队".contentEquals(((TextView) team.findViewById(R.id.tv_team_name1)).getText())
                && ((ListView) team.findViewById(R.id.lv_team_list)).getCount() == 1);
        // Before the notice checkbox is ticked, tapping sign only shows the reminder toast and
        // starts nothing.
        sign.performClick();
        assertEquals("请先阅读《签约须知》", toast());
        details.findViewById(R.id.iv_sign_checkbox).performClick();
        sign.performClick();
        // nextScreen inside the wait leaves the intent queued for follow.
        await(() -> nextScreen(details) != null);
        SignRemindWebViewActivity contract = follow(details, SignRemindWebViewActivity.class);
        WebView web = contract.findViewById(R.id.wv_sign_remind);
        String page = shadowOf(web).getLastLoadedUrl();
        // The message argument prints the loaded URL if the check fails.
        assertTrue(page, page.contains("/ehealth.rest/H5demo/ContractAgreement.html?AttendingDoctorId=E01"));
        // Calling the WebViewClient with the sign link acts as a tap on the page's link. The
        // client then starts the paint screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "&Landscape=1"); // the page's sign link
        SignPaintActivity paint = follow(contract, SignPaintActivity.class);
        View pad = ((FrameLayout) paint.findViewById(R.id.sign_paint_view)).getChildAt(0);
        // Down, move and up make one stroke from (100,100) to (300,200), so the pad holds a
        // drawing when it is saved.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 200, 0));
        // After the signature is saved, the contract page loads a URL carrying a contract id.
        paint.findViewById(R.id.sign_paint_ok).performClick();
        await(() -> shadowOf(web).getLastLoadedUrl().contains("ContractId="));
        // Pausing and resuming the details screen makes it show its new state, which turns the
        // button into the end-contract request.
        c.pause().resume();
        await(() -> "申请解约".contentEquals(sign.getText()));
        // One tap asks to end the contract, after which the button offers to withdraw that
        // request.
        sign.performClick();
        await(() -> "取消解约".contentEquals(sign.getText()));
    }

    /** A family doctor's contract: the handwritten signature cannot be written to the app's cache (as on a full storage): the screen says so and stays. */
    @Test
    public void signatureThatCannotBeSavedIsReported() throws Exception {
        // The paint screen is started directly, with the doctor id extra it needs.
        SignPaintActivity paint = Robolectric.buildActivity(SignPaintActivity.class, new Intent().putExtra("doctorId", "E01")).setup().get();
        View pad = ((FrameLayout) paint.findViewById(R.id.sign_paint_view)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 200, 0));
        // The cache folder is emptied first because File.delete removes only empty folders. The
        // folder is then replaced by a plain file, so the signature image cannot be written under
        // it.
        java.io.File cache = paint.getCacheDir();
        for (java.io.File f : cache.listFiles()) {
            f.delete();
        }
        assertTrue(cache.delete() && cache.createNewFile()); // no cache folder to write into
        paint.findViewById(R.id.sign_paint_ok).performClick();
        // The toast text is read through ShadowToast's own text here, and the screen must stay
        // open after the failure.
        assertEquals("签名保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!paint.isFinishing());
    }

    /** The bound store scans a user's inquiry QR from the home (typed in) and takes it over; a wrong code gets the reason. */
    @Test
    public void inquiryQrIsScannedByTheStore() throws Exception {
        // Waits until chat registration is done before the home screen is built.
        await(XmppOperationUtil::isRegistered);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LaunchApp.allow(main); // the storage, asked at the home's start
        UserCacheWrapper.saveBindDrugStore(main, new DrugStoreBean("301", "康宁大药房", "北京市东城区东四北大街1号"));
        // The home tab's fragment is looked up by its tag to reach its views.
        View home = main.getSupportFragmentManager().findFragmentByTag("tabHome").getView();
        home.findViewById(R.id.llScanUserCode).performClick();
        // The first code is expected to be found, leaving no toast. The second is expected to fail
        // with the not-found reason.
        for (String code : new String[] {"50001", "59999"}) {
            ShadowToast.reset(); // the home's own loading leaves toasts
            if (!LaunchApp.allow(main)) { // the camera, asked once; allowed, the user's scanner opens
                Entries.tap(home.findViewById(R.id.llScanUserCode));
            }
            // The request intent is kept for the manual result hand-off below.
            Intent scan = nextScreen(main);
            CaptureActivity capture = follow(main, CaptureActivity.class);
            // On the scanner's page, the manual-entry field is the TextView with empty text, and
            // its confirm button is found by label.
            View page = capture.findViewById(android.R.id.content);
            ((TextView) withText(page, "")).setText(code);
            withText(page, "确定").performClick();
            shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
            // The lookup counts as done once the progress dialog has closed.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("50001".equals(code) ? "" : "问诊订单不存在", toast());
        }
    }

    /** A store's walk-in patient saved and agreed, then submitted again (back from the photo), stays one saved patient. */
    @Test
    public void walkInPatientIsSavedOnce() throws Exception {
        DSSelectPatientActivity patient = walkInPatientTypedAtTheBoundStore();
        // Two rounds of submit, agree and then going back from the photo screen, so the patient is
        // submitted twice.
        for (int i = 0; i < 2; i++) {
            // The dialog shown before the click is kept so the wait can tell a newly opened
            // agreement dialog from an old one.
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            patient.findViewById(R.id.btnSubmitReservation).performClick();
            await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
            follow(patient, PrescriptionPicUploadAty.class).finish();
        }
        // The stub's patient list is read through the app's API, blocking on its first answer. The
        // walk-in's name must appear exactly once.
        java.util.List<com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp.MemberListBean> saved = NetWorkOperationUtil.getApi(AspApi.class)
                .getPatientList(new com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetPatientListReq(1)).blockingFirst().getMemberList();
        assertEquals(1, saved.stream().filter(m -> "李四".equals(m.getMemberName())).count());
    }

    /** The home's 去拿药 lists my prescribed drugs waiting at their store; one opens its order's detail. */
    @Test
    public void drugsToCollectAreListed() throws Exception {
        await(XmppOperationUtil::isRegistered);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(main.getSupportFragmentManager().findFragmentByTag("tabHome").getView().findViewById(R.id.tvGoTakeDrug));
        TakeDrugActivity take = follow(main, TakeDrugActivity.class);
        ListView list = ((PullToRefreshListView) take.findViewById(R.id.comm_listView)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // getView builds the first data row directly, so its text can be searched without laying
        // out the list.
        assertNotNull(withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "康宁大药房"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = follow(take, com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity.class);
        // Once loaded, the detail's order number must match the stub's order.
        await(() -> "YD2026121600001".contentEquals(((TextView) detail.findViewById(R.id.tv_order_num)).getText()));
    }

    /** From the home, fill in my info, pick my community and chronic illness, choose the team and sign; its health manager's chat opens. */
    @Test
    public void threeDoctorTeamIsSigned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(main.getSupportFragmentManager().findFragmentByTag("tabHome").getView().findViewById(R.id.llRegisterThreeServer));
        RegisterThreeServerContractActivity intro = follow(main, RegisterThreeServerContractActivity.class);
        intro.findViewById(R.id.btnIWantToRegister).performClick();
        SupplementInfoActivity info = follow(intro, SupplementInfoActivity.class);
        // The info form becomes visible only after the user's current details have loaded.
        await(() -> info.findViewById(R.id.llSupplementInfo).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.llLocationSPI).performClick();
        RegionSelectActivity region = follow(info, RegionSelectActivity.class);
        ListView places = region.findViewById(R.id.lv_region_select);
        // The region picker drills down three levels. Each level must show a single entry with the
        // expected name, and tapping it loads the next level. After the last one the picker
        // finishes and the joined names appear in the form.
        for (String place : new String[] {"兴庆区", "凤凰北街街道", "丽景湖社区"}) {
            await(() -> places.getCount() == 1 && place.equals(((com.jalnerex.ehealth.user.bean.City) places.getItemAtPosition(0)).getName()));
            places.performItemClick(null, 0, 0);
        }
        assertTrue(region.isFinishing());
        assertEquals("兴庆区凤凰北街街道丽景湖社区", ((TextView) info.findViewById(R.id.tvLocationSPI)).getText().toString());
        info.findViewById(R.id.llIllnessTypeSPI).performClick();
        Intent pick = nextScreen(info);
        SelectChronicIllnessActivity illness = follow(info, SelectChronicIllnessActivity.class);
        ((ListView) illness.findViewById(R.id.llChronicIllness)).getAdapter().getView(0, null, null).performClick();
        // getView builds the first illness row and clicks it, selecting that illness without
        // laying out the list. Saving then returns the choice, which is handed to the info form.
        illness.findViewById(R.id.save_btn).performClick();
        shadowOf(info).receiveResult(pick, shadowOf(illness).getResultCode(), shadowOf(illness).getResultIntent());
        info.findViewById(R.id.btnSubmitSPI).performClick();
        await(info::isFinishing);
        ThreeServerListActivity teams = follow(info, ThreeServerListActivity.class);
        RecyclerView rv = teams.findViewById(R.id.rvSmart);
        await(() -> rv.getAdapter().getItemCount() == 1);
        // tapRow lays out the list, and the team detail opens from the click on the inner view of
        // the first row.
        tapRow(rv, 0);
        rv.getChildAt(0).findViewById(R.id.llITS).performClick();
        ThreeServerDetailActivity team = follow(teams, ThreeServerDetailActivity.class);
        await(() -> "丽景湖三师团队".contentEquals(((TextView) team.findViewById(R.id.tvNameTS)).getText()));
        team.findViewById(R.id.btnSignContract).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已成功签约丽景湖三师团队") != null);
        // Advances looper time by 3 s so the step delayed after the success dialog runs. That step
        // starts the chat and finishes the team screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent chat = nextScreen(team);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent's data is the health manager's chat address, built from the team's
        // manager id.
        assertEquals("d1_HM01@cluster.openfire", chat.getData().toString());
        assertTrue(team.isFinishing());
    }

    /** With my team signed (its health manager as login keeps it), the home's 我的三师 opens the chat with that manager. */
    @Test
    public void teamHealthManagerChatOpens() throws Exception {
        // Stores the team and manager ids in preferences the way login would.
        SharedPreferenceUtil.setThreeTeamInfo("T1", "HM01", "陈健管", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(main.getSupportFragmentManager().findFragmentByTag("tabHome").getView().findViewById(R.id.llMyThreeServer));
        assertEquals("d1_HM01@cluster.openfire", nextScreen(main).getData().toString());
        // Registers the chat service's binder with the shadow application so the chat screen's
        // bindService connects. The chat screen is then expected to stay open.
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, XMPPService.class),
                Robolectric.buildService(XMPPService.class).create().get().onBind(new Intent()));
        assertTrue(!follow(main, ChatActivity.class).isFinishing());
    }

    /** Binds store 301 and opens its 申请处方 from home, a walk-in patient's ID card, name and phone typed. */
    private static DSSelectPatientActivity walkInPatientTypedAtTheBoundStore() {
        // The store is bound through the API first, blocking, so the home is built with the store
        // bound.
        NetWorkOperationUtil.getApi(AspApi.class).bindDrugStore(new BindDrugStoreReq("301")).blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entries.tap(main.getSupportFragmentManager().findFragmentByTag("tabHome").getView().findViewById(R.id.flApplyRecipe));
        DSSelectPatientActivity patient = follow(main, DSSelectPatientActivity.class);
        ((EditText) patient.findViewById(R.id.etIdCard)).setText("640104196805120023");
        ((EditText) patient.findViewById(R.id.etNameIP)).setText("李四");
        ((EditText) patient.findViewById(R.id.etPhoneIP)).setText("13900000009");
        // Returns the screen with its fields filled but not submitted, and each caller submits it.
        return patient;
    }

    /**
     * The bound store's 申请处方 saves a walk-in patient (no account of hers: sex and age from
     * her ID card), uploads the paper prescription's photo, adds a drug (a conflicting second one
     * gets the check's reason), takes the diagnosis the drugs give and submits; the doctor's chat
     * opens on the order placed. Next time her ID card finds her, and so does a tap on her in the list.
     */
    @Test
    public void storePrescriptionIsAppliedForAWalkInPatient() throws Exception {
        String idCard = "640104196805120023";
        DSSelectPatientActivity patient = walkInPatientTypedAtTheBoundStore();
        // The sex field is filled from the ID card typed in the helper.
        assertEquals("女", ((TextView) patient.findViewById(R.id.tvGender)).getText().toString());
        patient.findViewById(R.id.btnSubmitReservation).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        PrescriptionPicUploadAty upload = follow(patient, PrescriptionPicUploadAty.class);
        upload.findViewById(R.id.llAddPic).performClick();
        // The gallery is built from the intent the upload screen started, and the picker it starts
        // in turn is answered with a file URI.
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        // A 60 by 80 JPEG written to the app's files gives the picker a real image to return.
        java.io.File photo = new java.io.File(upload.getFilesDir(), "rx.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        upload.findViewById(R.id.tvUpload).performClick();
        await(upload::isFinishing);
        RxCheckAty check = follow(upload, RxCheckAty.class);
        // Next becomes enabled only after the check answers.
        await(() -> check.findViewById(R.id.tvNext).isEnabled());
        check.findViewById(R.id.tvNext).performClick();
        DSAddDrugDemoActivity drugs = follow(check, DSAddDrugDemoActivity.class);
        String conflict = "阿莫西林胶囊与红霉素肠溶片存在配伍禁忌，不能同时开具";
        // Stays null until the first drug's submit starts the description screen, and the second
        // pass keeps it.
        Intent describe = null;
        for (String drug : new String[] {"阿莫西林", "红霉素"}) { // the first goes on, the pair is refused
            ((EditText) drugs.findViewById(R.id.etSearchDrug)).setText(drug);
            // Each drug name is typed and must give exactly one search result before its row is
            // tapped.
            RecyclerView found = drugs.findViewById(R.id.rlvSearchDrugList);
            await(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
            tapRow(found, 0);
            drugs.findViewById(R.id.btnToSubmitDes).performClick();
            // The wait ends on either outcome: a screen started (first drug) or the conflict
            // dialog (second drug).
            await(() -> nextScreen(drugs) != null || withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), conflict) != null);
            // The description intent is consumed only on the first pass, so nothing queued is
            // consumed on the second.
            describe = describe != null ? describe : shadowOf(drugs).getNextStartedActivity();
        }
        assertEquals(DSSubmitIllnessDesActivity.class.getName(), describe.getComponent().getClassName());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), conflict));
        // Built by hand from the saved intent, because that intent has already left the queue.
        DSSubmitIllnessDesActivity des = Robolectric.buildActivity(DSSubmitIllnessDesActivity.class, describe).setup().get();
        // Both the diagnosis, taken from the chosen drugs, and the store id, held as the store
        // view's tag, load asynchronously.
        await(() -> "急性上呼吸道感染".contentEquals(((EditText) des.findViewById(R.id.etDiagnose)).getText())
                && "301".equals(des.findViewById(R.id.tvDrugStore).getTag()));
        des.findViewById(R.id.tvSubmitIllnessDes).performClick();
        await(() -> nextScreen(des) != null);
        Intent chat = nextScreen(des);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat parameters carry the service id of the order that was placed.
        assertEquals("51002", chat.<ChatParams>getParcelableExtra(ChatActivity.INTENT_PARAMS).service_id);
        assertTrue(des.isFinishing());
        // Reopening the screen with the same intent checks that the saved patient is found again.
        DSSelectPatientActivity again = Robolectric.buildActivity(DSSelectPatientActivity.class, patient.getIntent()).setup().get();
        ((EditText) again.findViewById(R.id.etIdCard)).setText(idCard);
        // Typing her ID card fills in her name from the saved record.
        await(() -> "李四".contentEquals(((EditText) again.findViewById(R.id.etNameIP)).getText()));
        ((EditText) again.findViewById(R.id.etIdCard)).setText("");
        // With the ID card cleared, she is looked for in the saved patient list.
        RecyclerView saved = again.findViewById(R.id.rlvPatientList);
        // Layout runs inside the condition because rows appear only after the list loads.
        // performClick's return value ends the wait once a row with her name has been clicked.
        await(() -> {
            saved.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            saved.layout(0, 0, 1080, 1920);
            for (int i = 0; i < saved.getChildCount(); i++) {
                if (withText(saved.getChildAt(i), "李四") != null) {
                    return saved.getChildAt(i).performClick();
                }
            }
            return false;
        });
        // Picking her from the list fills the age field, which is checked against a fixed value.
        assertEquals("58", ((EditText) again.findViewById(R.id.etAge)).getText().toString());
    }

    /**
     * A drug the store's list lacks is added by photos: the phone is turned while the add-drug
     * dialog's camera is open, so the screen is rebuilt when the camera returns; the photo taken
     * shows in the dialog, shown again for the same drug.
     */
    @Test
    public void drugPhotoTakenWhileTheScreenIsRebuiltShowsInTheDialog() throws Exception {
        DSSelectPatientActivity patient = walkInPatientTypedAtTheBoundStore();
        patient.findViewById(R.id.btnSubmitReservation).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        PrescriptionPicUploadAty upload = follow(patient, PrescriptionPicUploadAty.class);
        // The no-prescription path goes straight to the add-drug screen.
        upload.findViewById(R.id.tvNoRx).performClick();
        Intent open = nextScreen(upload);
        assertEquals(DSAddDrugDemoActivity.class.getName(), open.getComponent().getClassName());
        // Built as a controller so its configuration can be changed later.
        ActivityController<DSAddDrugDemoActivity> drugs = Robolectric.buildActivity(DSAddDrugDemoActivity.class, open).setup();
        ((EditText) drugs.get().findViewById(R.id.etSearchDrug)).setText("维生素C泡腾片");
        // Adding a drug the list lacks opens the add dialog, and its drug-name image starts the
        // camera.
        drugs.get().findViewById(R.id.tvAddNewDrug).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDrugName).performClick();
        // Requests started for a result are consumed in order until the capture intent is reached.
        Intent camera = shadowOf(drugs.get()).getNextStartedActivityForResult().intent;
        while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) { // past the storage permission
            camera = shadowOf(drugs.get()).getNextStartedActivityForResult().intent;
        }
        // The photo is written to the capture intent's output URI, as a camera app would, before
        // the result arrives.
        try (java.io.OutputStream out = drugs.get().getContentResolver().openOutputStream(
                camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.class))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.content.res.Configuration turned = new android.content.res.Configuration(drugs.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The activity is recreated in landscape, so drugs.get() returns the new instance, and the
        // result below is delivered to it.
        drugs.configurationChange(turned);
        Thread.sleep(300); // the photo folder's clean-up runs off the main thread
        // Data is null because the capture intent delivers its image through the output URI.
        shadowOf(drugs.get()).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the rebuild, the dialog must be showing again and carry the photo as its image
        // view's tag.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivDrugName).getTag(R.id.imgFront));
    }
}
