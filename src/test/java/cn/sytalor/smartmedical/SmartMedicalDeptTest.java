/*
 * Tests the hospital, department, application, registration, doctor search and notice screens
 * under Robolectric, against a BackendStub started and stopped around each test. Login is not part
 * of setup: tests that need an account call logInAsUser, and the doctor search and notice tests
 * run without one. The helpers build on each other: home opens the main screen's medical tab and
 * taps the first hospital, dept(row) opens one of that hospital's departments, and hospitalPage
 * builds HospitalActivity directly from a bean parsed from JSON. Screens fill in after loading
 * from the stub, so nearly every step polls with await until a list count or a text changes.
 * notice writes message rows straight into SystemMessageProvider for the notice test.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.MyApplicationBean;
import cn.sytalor.smartmedical.protocol.bean.MyReservationBean;
import cn.sytalor.smartmedical.ui.CaseInquiryActivity;
import cn.sytalor.smartmedical.ui.ConsultationActivity;
import cn.sytalor.smartmedical.ui.HospitalPackageActivity;
import cn.sytalor.smartmedical.ui.MyApplicationDetailActivity;
import cn.sytalor.smartmedical.ui.MyReservationDetailActivity;
import cn.sytalor.smartmedical.ui.PurchaseServiceActivity;
import cn.sytalor.smartmedical.ui.AppointmentActivity;
import cn.sytalor.smartmedical.ui.DeptDoctorActivity;
import cn.sytalor.smartmedical.ui.ApplicationActivity;
import cn.sytalor.smartmedical.ui.DeptHomeActivity;
import cn.sytalor.smartmedical.ui.HospitalActivity;
import cn.sytalor.smartmedical.ui.HospitalHomeActivity;
import cn.sytalor.smartmedical.ui.HospitalNoticeActivity;
import cn.sytalor.smartmedical.ui.SystemMessageDetailActivity;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MedicalDoctorActivity;
import cn.sytalor.smartmedical.ui.MedicalHospitalActivity;
import cn.sytalor.smartmedical.ui.MyApplicationActivity;
import cn.sytalor.smartmedical.ui.PackageServiceDetailActivity;
import cn.sytalor.smartmedical.ui.ServiceDetailActivity;
import cn.sytalor.smartmedical.ui.ServiceOrderConfirmActivity;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshGridView;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older version's departments and applications: a department's page from the hospital's
 * home page (its services, their detail and purchase; a department without services shows its
 * packages); an application for a hospital's service, then listed in my applications
 * (by state).
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalDeptTest {

    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // A new stub for each test, stopped in stopBackend.
        backend = BackendStub.start(0);
        // Points the app at the stub before any screen is built.
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void logInAsUser() throws InterruptedException {
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        // The login screen finishes only after a successful login, so the test stops here if the
        // account is refused.
        assertTrue(await(login::isFinishing));
    }

    /** The medical tab's first hospital, tapped: its home page. */
    private static HospitalHomeActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_medical_btn);
        // The tab's list view may appear only after the tab switch, so its lookup is awaited;
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
        ListView list = (ListView) await(() -> (PullToRefreshListView) main.findViewById(R.id.hospital_list)).getRefreshableView();
        // The count includes header and footer rows, so it has to exceed them for at least one
        // hospital to be loaded.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() ? list : null));
        // The first hospital sits at the position just after the headers; no row view is needed
        // for the click.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return open(HospitalHomeActivity.class);
    }

    /** The first hospital's department of the row given. */
    private static DeptHomeActivity dept(int row) throws InterruptedException {
        HospitalHomeActivity home = home();
        ListView depts = (ListView) home.findViewById(R.id.dept_list_view);
        // Waits until the department list holds the requested row.
        assertNotNull(await(() -> depts.getAdapter().getCount() > row ? depts : null));
        depts.performItemClick(null, row, row);
        DeptHomeActivity page = open(DeptHomeActivity.class);
        // The department's name is filled in after loading, so a non-empty name shows that the
        // page's details have arrived.
        assertNotNull(await(() -> text(page, R.id.dept_name).isEmpty() ? null : page));
        return page;
    }

    @Test
    public void aDepartmentsPageShowsItsServicesWhichOpenTheirDetailAndAreBought() throws Exception {
        logInAsUser();
        DeptHomeActivity page = dept(0);
        assertEquals("内科团队", text(page, R.id.dept_name));
        assertEquals("宁夏医科大学总医院", text(page, R.id.dept_hospital));
        assertEquals("在线", text(page, R.id.dept_online));
        GridView grid = (GridView) page.findViewById(R.id.dept_service);
        // The first department offers two services, and the grid's row views handle their own
        // clicks, so clicking row 1's view opens that service's detail.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("远程诊断", text(open(ServiceDetailActivity.class), R.id.service_name));

        click(page, R.id.purchase_service);
        // The confirm screen formats the price with two decimals, 60.00.
        assertEquals("60.00", text(open(ServiceOrderConfirmActivity.class), R.id.actual_payment));
    }

    @Test
    public void aDepartmentWithoutServicesShowsItsPackagesAndHasNothingToBuy() throws Exception {
        logInAsUser();
        DeptHomeActivity page = dept(1);
        assertEquals("外科团队", text(page, R.id.dept_name));
        GridView grid = (GridView) page.findViewById(R.id.dept_service);
        // A department without services shows its single package in the same grid.
        assertNotNull(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1 ? grid : null));
        assertTrue(grid.getAdapter().getItem(0).toString().startsWith("骨科康复套餐"));
        click(page, R.id.purchase_service);
        // With no service, the purchase button only shows a toast.
        awaitToast("暂无可购买的服务");

        grid.performItemClick(null, 0, 0);
        PackageServiceDetailActivity detail = open(PackageServiceDetailActivity.class);
        assertEquals("骨科康复套餐", text(detail, R.id.service_name));
        // The detail screen shows the price as ￥300.0, while the confirm screen later shows
        // 300.00.
        assertEquals("￥300.0", text(detail, R.id.service_price));
        // The package number arrives after the name and price, so the test waits for it.
        assertNotNull(await(() -> text(detail, R.id.package_service_number).isEmpty() ? null : detail));
        assertEquals("套餐编号：TC001", text(detail, R.id.package_service_number));
        assertEquals("有效期：12个月", text(detail, R.id.package_service_limit));
        assertEquals(1, ((ListView) detail.findViewById(R.id.package_service_content_list)).getAdapter().getCount());
        // Choosing the bad evaluations reloads the list, which must then hold one row besides its
        // headers and footers.
        click(detail, R.id.evaluate_bad_layout);
        ListView evaluations = (ListView) ((PullToRefreshListView) detail.findViewById(R.id.service_evaluate_list)).getRefreshableView();
        int headers = evaluations.getHeaderViewsCount();
        assertNotNull(await(() -> evaluations.getAdapter().getCount() - headers - evaluations.getFooterViewsCount() == 1 ? evaluations : null));
        // The first real row sits at the index equal to the header count.
        assertEquals("上门时间改过两次。", ((cn.sytalor.smartmedical.protocol.bean.ServiceEvaluation) evaluations.getAdapter().getItem(headers)).getContent());
        click(detail, R.id.service_orders);
        ServiceOrderConfirmActivity confirm = open(ServiceOrderConfirmActivity.class);
        assertEquals("300.00", text(confirm, R.id.actual_payment));
        click(confirm, R.id.service_orders_submit);
        // getNextStartedActivity removes each intent it returns, so this poll drops earlier
        // intents until the payment screen's intent appears.
        Intent pay = await(() -> {
            Intent i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null
                    && i.getComponent().getClassName().endsWith(".ServiceOrderPaymentActivity") ? i : null;
        });
        assertEquals(300.0, pay.getDoubleExtra("SERVICE_PRICE", 0), 0.001);
        // The payment gets the package's price, and an order number that starts with FW.
        assertTrue(pay.getStringExtra("SERVICE_ORDERNO").startsWith("FW"));
    }

    /** The hospital page with the service buttons (a screen nothing starts), as a hospital list would open it. */
    private static HospitalActivity hospitalPage() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalActivity.class);
        // The bean is passed as a Serializable extra; its id 1 is also the tag notice gives to the
        // first hospital's notices.
        intent.putExtra("hospital", (java.io.Serializable) new Gson().fromJson(
                "{\"id\":\"1\",\"code\":\"H001\",\"name\":\"宁夏医科大学总医院\"}", HospitalBean.class));
        HospitalActivity page = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
        ViewGroup services = (ViewGroup) page.findViewById(R.id.hospital_service_contain);
        // The service buttons are added after loading, so the test waits for the first one.
        assertNotNull(await(() -> services.getChildCount() > 0 ? services : null));
        return page;
    }

    @Test
    public void anApplicationForAHospitalsServiceIsListedInMyApplicationsByState() throws Exception {
        logInAsUser();
        // The application form shows the user's name from the saved profile, so the test waits
        // until login has stored NAME.
        assertNotNull(await(() -> PreferenceUtil.getString("NAME", "").isEmpty() ? null : "the user's profile"));
        HospitalActivity hospital = hospitalPage();
        // the hospital offers registration, remote diagnosis and check-ups: their buttons only
        assertNotNull(hospital.findViewById(R.id.appointment_to_register));
        assertNotNull(hospital.findViewById(R.id.remote_diagnosis));
        // The family bed button is absent, so only the services the hospital offers get a button.
        assertEquals(null, hospital.findViewById(R.id.family_bed));
        click(hospital, R.id.appointment_examination);
        ApplicationActivity apply = open(ApplicationActivity.class);
        assertEquals("预约体检", text(apply, R.id.title));
        assertEquals("宁夏医科大学总医院", text(apply, R.id.hospital_name));
        assertEquals("李四", text(apply, R.id.user_name));
        ((ViewGroup) apply.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        // Only a showing dialog with a non-empty title counts as the outcome of the submit.
        AlertDialog said = await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getTitle().length() > 0 ? d : null;
        });
        assertNotNull(said);
        assertEquals("申请成功", shadowOf(said).getTitle().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_personal_btn);
        assertNotNull(await(() -> main.findViewById(R.id.my_application)));
        click(main, R.id.my_application);
        MyApplicationActivity mine = open(MyApplicationActivity.class);
        ListView list = (ListView) ((PullToRefreshListView) mine.findViewById(R.id.application_list_view)).getRefreshableView();
        // Exactly one application is listed besides the headers and footers.
        assertNotNull(await(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount() ? list : null));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        String shown = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
        // The row's text begins with the application type and ends with its state, pending review.
        assertTrue(shown, shown.startsWith("预约体检") && shown.endsWith("待审核"));
        // none accepted yet
        click(mine, R.id.show_state);
        // The first child of the popup's content is the list of states.
        ListView states = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        // Row 2 is the accepted state, which the button then shows.
        states.performItemClick(states.getAdapter().getView(2, null, states), 2, 2);
        assertEquals("已受理", text(mine, R.id.show_state));
        // Once filtered by that state, the list holds no real rows.
        assertNotNull(await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() ? list : null));
    }

    @Test
    public void aRegistrationFromTheHospitalPageListsItsDoctorsByDepartmentAndBooksTheirDates() throws Exception {
        logInAsUser();
        HospitalActivity hospital = hospitalPage();
        // The hospital page's first title button is the favourite star, which becomes selected
        // after the toast.
        View star = ((ViewGroup) hospital.findViewById(R.id.title_btns)).getChildAt(0);
        star.performClick();
        awaitToast("收藏成功");
        assertTrue(star.isSelected());

        click(hospital, R.id.appointment_to_register);
        DeptDoctorActivity registration = open(DeptDoctorActivity.class);
        ListView doctors = (ListView) registration.findViewById(R.id.dept_doctor_list);
        // With no department chosen, the list shows the one doctor of the whole hospital.
        assertNotNull(await(() -> doctors.getAdapter().getCount() == 1 ? doctors : null));
        assertEquals("王建国", ((DoctorBean) doctors.getAdapter().getItem(0)).getName());
        // 外科 has no doctors, 内科 (with its 心内科) has him
        click(registration, R.id.select_dept);
        ListView depts = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
                : (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list));
        assertNotNull(depts);
        // Row 3 of the department popup is 外科.
        assertEquals("外科", depts.getAdapter().getItem(3));
        depts.performItemClick(null, 3, 3);
        assertNotNull(await(() -> "外科".equals(text(registration, R.id.select_dept)) ? depts : null));
        // 外科 has no doctors, so the list empties; choosing row 0 brings the doctor back.
        assertNotNull(await(() -> doctors.getAdapter().getCount() == 0 ? doctors : null));
        depts.performItemClick(null, 0, 0);
        assertNotNull(await(() -> doctors.getAdapter().getCount() == 1 ? doctors : null));

        // The register button inside the doctor's row opens a dialog listing the bookable dates.
        doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.doctor_item_register).performClick();
        ListView dates = await(() -> ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reg_date_list));
        assertNotNull(dates);
        // Picking the first date opens the booking screen for that doctor.
        dates.performItemClick(dates.getAdapter().getView(0, null, dates), 0, 0);
        AppointmentActivity booking = open(AppointmentActivity.class);
        assertEquals("王建国", text(booking, R.id.hospital_doctor));
        assertEquals("预约挂号", text(booking, R.id.title));
    }

    @Test
    public void theOldFindDoctorAndFindHospitalScreensSearchByDepartmentAndListTheHospitals() throws Exception {
        // Runs without logging in.
        MedicalDoctorActivity find = Robolectric.buildActivity(MedicalDoctorActivity.class).setup().get();
        // The hospital search tab is selected when the screen opens.
        assertTrue(find.findViewById(R.id.search_hospital).isSelected());
        ListView hospitals = (ListView) await(() -> (PullToRefreshListView) find.findViewById(R.id.hospital_list)).getRefreshableView();
        assertNotNull(await(() -> hospitals.getAdapter().getCount() > hospitals.getHeaderViewsCount() + hospitals.getFooterViewsCount() ? hospitals : null));
        click(find, R.id.search_dept);
        assertTrue(find.findViewById(R.id.search_dept).isSelected());
        // The department tree appears only after switching tabs, so its view is awaited.
        ExpandableListView depts = await(() -> (ExpandableListView) find.findViewById(R.id.dept_list_view));
        assertNotNull(await(() -> depts.getExpandableListAdapter().getGroupCount() > 0 ? depts : null));
        assertEquals("内科", depts.getExpandableListAdapter().getGroup(0).toString());
        depts.expandGroup(0);
        // 心内科: the doctor page shows its doctors
        depts.performItemClick(null, 1, 0);
        assertTrue(await(() -> find.findViewById(R.id.search_doctor).isSelected()));
        ListView doctors = (ListView) ((PullToRefreshListView) find.findViewById(R.id.doctor_list)).getRefreshableView();
        assertNotNull(await(() -> doctors.getAdapter().getCount() == 1 + doctors.getHeaderViewsCount() + doctors.getFooterViewsCount() ? doctors : null));
        assertEquals("王建国", ((DoctorBean) doctors.getItemAtPosition(doctors.getHeaderViewsCount())).getName());

        MedicalHospitalActivity hospitalsPage = Robolectric.buildActivity(MedicalHospitalActivity.class).setup().get();
        ListView found = (ListView) ((PullToRefreshListView) hospitalsPage.findViewById(R.id.hospital_list)).getRefreshableView();
        assertNotNull(await(() -> found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount() ? found : null));
        // Tapping the first hospital opens its home page.
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        assertEquals("宁夏医科大学总医院", text(open(HospitalHomeActivity.class), R.id.hospital_name));
        click(hospitalsPage, R.id.search_area_text);
        // Without a loaded list of cities or areas, the area picker shows a toast instead of
        // opening.
        awaitToast("未选择城市或地区列表数据为空！");
    }

    @Test
    public void theScreensNothingStartsOpenWithTheirLayouts() throws Exception {
        logInAsUser();
        // Each screen here is built from an intent that carries a bean parsed from JSON.
        Intent reservation = new Intent().putExtra("MyReservation", new Gson().fromJson(
                "{\"doctorName\":\"王建国\",\"regDate\":\"2026-12-21\",\"timeFlag\":\"上午\"}", MyReservationBean.class));
        MyReservationDetailActivity r = Robolectric.buildActivity(MyReservationDetailActivity.class, reservation).setup().get();
        assertEquals("王建国", text(r, R.id.doctor));
        // The time joins the date and the half-day flag with a space.
        assertEquals("2026-12-21 上午", text(r, R.id.time));
        Intent application = new Intent().putExtra("MyApplication", new Gson().fromJson(
                "{\"typeName\":\"家庭病床\",\"sex\":\"2\",\"status\":\"1\"}", MyApplicationBean.class));
        MyApplicationDetailActivity a = Robolectric.buildActivity(MyApplicationDetailActivity.class, application).setup().get();
        assertEquals("家庭病床", text(a, R.id.type));
        assertEquals("女", text(a, R.id.sex));
        assertEquals("已受理", text(a, R.id.status));
        // The doctor section is hidden when the application has no doctor.
        assertEquals(View.GONE, a.findViewById(R.id.doctor_layout).getVisibility());
        assertEquals("咨询", text(Robolectric.buildActivity(ConsultationActivity.class).setup().get(), R.id.title));
        assertEquals("病例查询", text(Robolectric.buildActivity(CaseInquiryActivity.class).setup().get(), R.id.title));
        // Type 2 gives the purchase screen the signed-doctor title.
        Intent purchase = new Intent().putExtra("type", 2).putExtra("doctor", new DoctorBean());
        assertEquals("签约医生", text(Robolectric.buildActivity(PurchaseServiceActivity.class, purchase).setup().get(), R.id.title));
        HospitalPackageActivity packages = Robolectric.buildActivity(HospitalPackageActivity.class,
                new Intent().putExtra("hospitalId", "1")).setup().get();
        GridView grid = ((PullToRefreshGridView) packages.findViewById(R.id.hospital_package_grid_view)).getRefreshableView();
        ((android.widget.CheckBox) ((ViewGroup) packages.findViewById(R.id.title_btns)).getChildAt(0)).setChecked(true);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        assertEquals(3, grid.getNumColumns());
    }

    private static String notice(String title, String hospitalId) {
        ContentValues values = new ContentValues();
        // Writes one message row tagged with the hospital's id, with delivery_status 0; the
        // inserted row's id is returned from the last segment of its URI.
        values.put("type", 1000004);
        values.put("title", title);
        values.put("message", title);
        values.put("date", System.currentTimeMillis());
        values.put("delivery_status", 0);
        values.put("tag_id", hospitalId);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(SystemMessageProvider.CONTENT_URI, values).getLastPathSegment();
    }

    @Test
    public void aHospitalsNoticesAreItsOwnAndOpenMarkedRead() throws Exception {
        // Runs before any insert, since notice writes through the content resolver.
        XmppServiceTest.makeProviders();
        String mine = notice("门诊时间调整", "1");
        notice("另一家医院的通知", "2");
        HospitalHomeActivity hospital = home();
        click(hospital, R.id.hospital_notice);
        HospitalNoticeActivity notices = open(HospitalNoticeActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.msg_list);
        // Makes the list create its row views, so getChildAt(0) has a row to read.
        shadowOf(list).populateItems();
        // Only the notice tagged with hospital 1 is listed; the one tagged 2 belongs to another
        // hospital.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("门诊时间调整", ((TextView) list.getChildAt(0).findViewById(R.id.conv_name)).getText().toString());
        shadowOf(list).performItemClick(0);
        // The detail screen gets the row's id, and opening it sets that row's delivery_status from
        // 0 to 1.
        assertEquals(mine, open(SystemMessageDetailActivity.class).getIntent().getStringExtra("id"));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SystemMessageProvider.CONTENT_URI,
                new String[]{"delivery_status"}, "_id = ?", new String[]{mine}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void anApplicationForADayGoneIsRefusedWithThePlatformsReason() throws Exception {
        logInAsUser();
        HospitalActivity hospital = hospitalPage();
        click(hospital, R.id.appointment_examination);
        ApplicationActivity apply = open(ApplicationActivity.class);
        click(apply, R.id.visit_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 0 is January; the chosen day is in the past.
        picker.updateDate(2020, 0, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The field shows the chosen day as year-month-day.
        assertNotNull(await(() -> "2020-01-02".equals(text(apply, R.id.visit_time)) ? apply : null));
        ((ViewGroup) apply.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        AlertDialog said = await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getTitle().length() > 0 ? d : null;
        });
        assertEquals("申请失败", shadowOf(said).getTitle().toString());
        // The refusal dialog shows the platform's reason: the visit day cannot be earlier than
        // today.
        assertEquals("就诊时间不能早于今天", shadowOf(said).getMessage().toString());
    }
}
