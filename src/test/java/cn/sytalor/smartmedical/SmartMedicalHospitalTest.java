/*
 * Walks the medical tab's screens under Robolectric against a BackendStub that is started before
 * each test and stopped after it. Tests that need an account log in first through the shared
 * SmartMedicalAccountTest helpers. They move between screens by clicking views, take each newly
 * started screen with open, and poll with await until asynchronous loads fill adapters and
 * dialogs. The firstHospital and doctor helpers reach the hospital home page and a doctor's page
 * from a freshly built MainActivity. Tests call them again later to check that state written
 * through the backend, such as favourites and bookings, appears on screens opened afterwards.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.ui.AppointmentActivity;
import cn.sytalor.smartmedical.ui.ChatActivity;
import cn.sytalor.smartmedical.ui.DoctorActivity;
import cn.sytalor.smartmedical.ui.DoctorDetailActivity;
import cn.sytalor.smartmedical.ui.HospitalDetailActivity;
import cn.sytalor.smartmedical.ui.HospitalHomeActivity;
import cn.sytalor.smartmedical.ui.HospitalMapActivity;
import cn.sytalor.smartmedical.ui.HospitalServiceActivity;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MyDoctorActivity;
import cn.sytalor.smartmedical.ui.MyHospitalActivity;
import cn.sytalor.smartmedical.ui.MyReservationActivity;
import cn.sytalor.smartmedical.ui.ServiceDetailActivity;
import cn.sytalor.smartmedical.ui.ServiceOrderConfirmActivity;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older version's medical tab: a hospital found opens its home page, its departments
 * and its favourite on and off, its introduction with the department tree, its map,
 * its department services; a doctor found opens the doctor's page (title, services,
 * favourite, details, consult); a registration booked from a doctor's dates, then listed
 * in my reservations (by month and state); a doctor's service's detail, its order
 * confirmed, on to its payment; my hospitals and my doctors list the favourites.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalHospitalTest {

    /**
     * A new stub is assigned before each test and stopped after it, so no test reuses another's
     * instance.
     */
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(0);
        // Points the app at this stub's address before any activity is built, so the screens in
        // the test send their requests to it.
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Casts the found view to TextView, so an id that is missing or not a TextView fails the test
     * with an exception instead of a false value.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The medical tab's first hospital, tapped: its home page, with its departments loaded. */
    private static HospitalHomeActivity firstHospital() throws InterruptedException {
        // A new MainActivity is built on each call, so the hospital list is loaded again rather
        // than taken from an earlier screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_medical_btn);
        // The list view exists only once the medical tab's content is shown, so await polls until
        // findViewById returns it.
        PullToRefreshListView hospitals = await(() -> (PullToRefreshListView) main.findViewById(R.id.hospital_list));
        ListView list = (ListView) hospitals.getRefreshableView();
        // The adapter's count includes the list's header and footer rows, so the wait ends only
        // once at least one real hospital row is present. For example, one header and one footer
        // need a count of 3.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() ? list : null));
        // Item positions count the headers, so the first hospital sits at the header count, e.g.
        // position 1 with one header.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        // open picks up the HospitalHomeActivity that the click started.
        HospitalHomeActivity home = open(HospitalHomeActivity.class);
        ListView depts = (ListView) home.findViewById(R.id.dept_list_view);
        // Departments load after the page opens; returning only once one is listed means callers
        // never see an empty department list.
        assertNotNull(await(() -> depts.getAdapter().getCount() > 0 ? depts : null));
        return home;
    }

    /** The medical tab's doctors, the one of the row given tapped: the doctor's page. */
    static DoctorActivity doctor(int row) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_medical_btn);
        // The doctor search button appears only after the tab's content is shown, so the test
        // waits for it before clicking.
        assertNotNull(await(() -> main.findViewById(R.id.medical_search_doctor)));
        click(main, R.id.medical_search_doctor);
        ListView list = (ListView) await(() -> (PullToRefreshListView) main.findViewById(R.id.doctor_list)).getRefreshableView();
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() ? list : null));
        // row counts from the first real row: row 0 with one header gives position 1.
        int at = list.getHeaderViewsCount() + row;
        // A null view is passed, so the click goes by position alone.
        list.performItemClick(null, at, 0);
        return open(DoctorActivity.class);
    }

    @Test
    public void aDoctorFoundOpensTheDoctorsPageWithServicesFavouriteDetailsAndTheChat() throws Exception {
        // Logging in first gives the favourite and consult actions a user; the login screen
        // finishing is taken as the end of the login.
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        assertTrue(await(login::isFinishing));
        DoctorActivity page = doctor(0);
        assertEquals("王建国", text(page, R.id.doctor_name));
        assertEquals("主任医师", text(page, R.id.doctor_title));
        ListView services = (ListView) page.findViewById(R.id.doctor_services);
        // Services arrive after the page opens, so the test waits for exactly the two that the
        // backend offers.
        assertNotNull(await(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2 ? services : null));
        // Each row joins the service name, two spaces and the price with two decimals.
        assertEquals("预约挂号  ￥10.00", services.getAdapter().getItem(0));
        assertEquals("远程诊断  ￥50.00", services.getAdapter().getItem(1));

        // The favourite star is the first button in the title bar.
        View star = ((android.view.ViewGroup) page.findViewById(R.id.title_btns)).getChildAt(0);
        assertFalse(star.isSelected());
        star.performClick();
        awaitToast("收藏成功");
        assertTrue(star.isSelected());
        // A second doctor page, opened from scratch, shows the star on, so the favourite was read
        // back from the backend rather than kept in the first page's view.
        assertTrue(((android.view.ViewGroup) doctor(0).findViewById(R.id.title_btns)).getChildAt(0).isSelected());
        // My doctors is reached from the home tab's tools bar, which appears only once that tab is
        // shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_home_btn);
        assertNotNull(await(() -> main.findViewById(R.id.toolsbar_doctor_btn)));
        click(main, R.id.toolsbar_doctor_btn);
        MyDoctorActivity mine = open(MyDoctorActivity.class);
        click(mine, R.id.doctor_collection);
        ListView favourites = (ListView) await(() -> (PullToRefreshListView) mine.findViewById(R.id.doctor_list)).getRefreshableView();
        // Waits for exactly one favourite row beyond the header and footer rows.
        assertNotNull(await(() -> favourites.getAdapter().getCount() == 1 + favourites.getHeaderViewsCount()
                + favourites.getFooterViewsCount() ? favourites : null));
        // The row is built straight from the adapter, so its fields can be read without a layout
        // pass.
        View row = favourites.getAdapter().getView(favourites.getHeaderViewsCount(), null, favourites);
        assertEquals("王建国", ((TextView) row.findViewById(R.id.doctor_item_name)).getText().toString());
        // The favourites tab label carries the count in parentheses, here 1.
        assertEquals("收藏医生(1)", ((TextView) mine.findViewById(R.id.doctor_collection).findViewById(R.id.medical_text)).getText().toString());

        // Goes back to the first doctor page, which is still live, to open its details.
        click(page, R.id.doctor_details);
        DoctorDetailActivity details = open(DoctorDetailActivity.class);
        assertEquals("冠心病、高血压", text(details, R.id.doctor_expert_area));
        assertEquals("从事心内科临床三十年。", text(details, R.id.doctor_detail));
        click(details, R.id.doctor_consultation);
        // The consult button starts ChatActivity with the doctor's number as the intent's data
        // string.
        assertEquals("10658701", open(ChatActivity.class).getIntent().getDataString());
    }

    @Test
    public void aDoctorsServiceIsOrderedFromItsDetailAndGoesToPayment() throws Exception {
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        assertTrue(await(login::isFinishing));
        DoctorActivity page = doctor(0);
        ListView services = (ListView) page.findViewById(R.id.doctor_services);
        assertNotNull(await(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2 ? services : null));
        // Position 1 is the second service; the id argument of 1 matches its position.
        services.performItemClick(services.getAdapter().getView(1, null, services), 1, 1);
        ServiceDetailActivity detail = open(ServiceDetailActivity.class);
        assertEquals("远程诊断", text(detail, R.id.service_name));
        assertEquals("￥50.00", text(detail, R.id.service_price));
        // The description comes from a later request, so the wait ends once the text is non-empty.
        assertNotNull(await(() -> text(detail, R.id.service_description).isEmpty() ? null : detail));
        assertTrue(text(detail, R.id.service_description).contains("远程给出诊断意见"));

        click(detail, R.id.service_orders);
        ServiceOrderConfirmActivity confirm = open(ServiceOrderConfirmActivity.class);
        // The confirm screen shows the amount without the currency sign.
        assertEquals("50.00", text(confirm, R.id.actual_payment));
        click(confirm, R.id.service_orders_submit);
        // The payment activity is matched by the end of its class name. Each call to
        // getNextStartedActivity removes the intent it returns, so other started intents are
        // dropped until one matches.
        Intent pay = await(() -> {
            Intent i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null
                    && i.getComponent().getClassName().endsWith(".ServiceOrderPaymentActivity") ? i : null;
        });
        assertNotNull(pay);
        // The price travels as a double extra, compared with a tolerance of 0.001, and the order
        // number starts with FW.
        assertEquals(50.0, pay.getDoubleExtra("SERVICE_PRICE", 0), 0.001);
        assertTrue(pay.getStringExtra("SERVICE_ORDERNO").startsWith("FW"));
    }

    @Test
    public void aRegistrationIsBookedFromTheDoctorsDatesAndTakesAPlace() throws Exception {
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        assertTrue(await(login::isFinishing));
        // Repeats the steps of doctor() inline, because main and the row view are needed again
        // later in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_medical_btn);
        assertNotNull(await(() -> main.findViewById(R.id.medical_search_doctor)));
        click(main, R.id.medical_search_doctor);
        ListView list = (ListView) await(() -> (PullToRefreshListView) main.findViewById(R.id.doctor_list)).getRefreshableView();
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() ? list : null));
        // The first doctor's row is built from the adapter so its register button can be clicked
        // directly; the same view is clicked again after booking.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.doctor_item_register).performClick();
        // The dates dialog appears after a request; await polls until the latest alert dialog
        // exists and holds the date list.
        ListView dates = await(() -> ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reg_date_list));
        assertNotNull(dates);
        View first = dates.getAdapter().getView(0, null, dates);
        // The first slot's remaining count and date are kept to compare after booking.
        String left = ((TextView) first.findViewById(R.id.leave_count)).getText().toString();
        String day = ((TextView) first.findViewById(R.id.reg_date)).getText().toString();
        dates.performItemClick(first, 0, 0);
        AppointmentActivity booking = open(AppointmentActivity.class);
        assertEquals("王建国", text(booking, R.id.hospital_doctor));
        // The visit time begins with the date that was picked.
        assertTrue(text(booking, R.id.visit_time).startsWith(day));
        ((android.view.ViewGroup) booking.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        // Only a showing dialog with a non-empty title ends the wait, so a dialog without a title
        // is skipped.
        android.app.AlertDialog said = await(() -> {
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && org.robolectric.Shadows.shadowOf(d).getTitle().length() > 0 ? d : null;
        });
        assertNotNull(said);
        assertEquals("预约成功", org.robolectric.Shadows.shadowOf(said).getTitle().toString());
        // the place is taken: the doctor's dates show one fewer
        row.findViewById(R.id.doctor_item_register).performClick();
        // Waits until the latest dialog is no longer the success dialog, meaning a new dates
        // dialog has opened.
        ListView again = await(() -> {
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d == said ? null : (ListView) d.findViewById(R.id.reg_date_list);
        });
        // The remaining count must drop by exactly one, e.g. a left value of 5 must now read 4.
        assertEquals(String.valueOf(Integer.parseInt(left) - 1), ((TextView) again.getAdapter().getView(0, null, again)
                .findViewById(R.id.leave_count)).getText().toString());

        click(main, R.id.navbar_personal_btn);
        assertNotNull(await(() -> main.findViewById(R.id.my_reservation)));
        click(main, R.id.my_reservation);
        MyReservationActivity mine = open(MyReservationActivity.class);
        ((TextView) mine.findViewById(R.id.calendar_text)).setText(day.substring(0, 7).replace('-', '/')); // the month picked
        click(mine, R.id.btn_inquiry);
        ListView booked = (ListView) ((PullToRefreshListView) mine.findViewById(R.id.reservation_list_view)).getRefreshableView();
        // Exactly one reservation row beyond the header and footer rows.
        assertNotNull(await(() -> booked.getAdapter().getCount() == 1 + booked.getHeaderViewsCount() + booked.getFooterViewsCount() ? booked : null));
        TextView shown = (TextView) booked.getAdapter().getView(booked.getHeaderViewsCount(), null, booked).findViewById(android.R.id.text1);
        // The row text starts with the doctor's name, two spaces and the booked day, and ends with
        // the booked state; the text is also the failure message.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("王建国  " + day) && shown.getText().toString().endsWith("已预约"));
        // none cancelled (once the screen's earlier queries of the month have all been answered)
        Thread.sleep(1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        click(mine, R.id.show_state);
        // The state picker is a popup window whose content view's first child is the list of
        // states.
        ListView states = (ListView) ((android.view.ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        // Item 2 is the cancelled state, as the next assertion confirms.
        states.performItemClick(states.getAdapter().getView(2, null, states), 2, 2);
        assertEquals("已取消", text(mine, R.id.show_state));
        // With only a booked reservation, filtering to cancelled leaves no real rows.
        assertNotNull(await(() -> booked.getAdapter().getCount() == booked.getHeaderViewsCount() + booked.getFooterViewsCount() ? booked : null));
    }

    @Test
    public void aHospitalFoundOpensItsHomePageWithItsDepartmentsAndIsMadeAFavouriteAndNoMore() throws Exception {
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        assertTrue(await(login::isFinishing));
        HospitalHomeActivity home = firstHospital();
        assertEquals("宁夏医科大学总医院", text(home, R.id.hospital_name));
        ListView depts = (ListView) home.findViewById(R.id.dept_list_view);
        // The home page's department list has no header or footer rows, so its count is the number
        // of departments, here 2.
        assertEquals(2, depts.getAdapter().getCount());
        // Each department row is a plain TextView.
        assertEquals("内科", ((TextView) depts.getAdapter().getView(0, null, depts)).getText().toString());

        View star = home.findViewById(R.id.hospital_favourite);
        assertFalse(star.isSelected());
        star.performClick();
        awaitToast("收藏成功");
        assertTrue(star.isSelected());
        // the platform keeps it: my hospitals list it, and the home page opened again shows the star on
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_home_btn);
        assertNotNull(await(() -> main.findViewById(R.id.toolsbar_hopital_btn)));
        click(main, R.id.toolsbar_hopital_btn);
        MyHospitalActivity mine = open(MyHospitalActivity.class);
        click(mine, R.id.hospital_collection);
        ListView favourites = (ListView) await(() -> (PullToRefreshListView) mine.findViewById(R.id.hospital_list)).getRefreshableView();
        assertNotNull(await(() -> favourites.getAdapter().getCount() == 1 + favourites.getHeaderViewsCount()
                + favourites.getFooterViewsCount() ? favourites : null));
        View row = favourites.getAdapter().getView(favourites.getHeaderViewsCount(), null, favourites);
        assertEquals("宁夏医科大学总医院", ((TextView) row.findViewById(R.id.hospital_item_name)).getText().toString());
        assertEquals("收藏医院(1)", ((TextView) mine.findViewById(R.id.hospital_collection).findViewById(R.id.medical_text)).getText().toString());
        // firstHospital builds a fresh MainActivity and page, so the star shown here comes from
        // the backend's stored favourites.
        HospitalHomeActivity again = firstHospital();
        assertTrue(again.findViewById(R.id.hospital_favourite).isSelected());
        // Clicking the star again removes the favourite, and the page shows the star off.
        again.findViewById(R.id.hospital_favourite).performClick();
        awaitToast("已取消收藏");
        assertFalse(again.findViewById(R.id.hospital_favourite).isSelected());
    }

    @Test
    public void theIntroductionShowsTheDepartmentTreeAndTheMapItsPoint() throws Exception {
        // This test does not log in before opening the introduction and the map.
        HospitalHomeActivity home = firstHospital();
        click(home, R.id.hospital_content_layout);
        HospitalDetailActivity detail = open(HospitalDetailActivity.class);
        assertEquals("简介：集医疗、教学、科研于一体的综合性医院。", text(detail, R.id.hospital_introduction));
        LinearLayout tree = (LinearLayout) detail.findViewById(R.id.dept_contain);
        // The department tree is filled after a request. Each child is a row holding a top
        // department label and its sub-departments joined by 、.
        assertNotNull(await(() -> tree.getChildCount() == 2 ? tree : null));
        LinearLayout internal = (LinearLayout) tree.getChildAt(0);
        assertEquals("内科：", ((TextView) internal.getChildAt(0)).getText().toString());
        assertEquals("心内科、消化内科", ((TextView) internal.getChildAt(1)).getText().toString());

        click(detail, R.id.hospital_map);
        HospitalMapActivity map = open(HospitalMapActivity.class);
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        // The map centre is set once the map screen opens; its latitude is compared in
        // microdegrees with a tolerance of 1.
        assertNotNull(view.getController().getCenter());
        assertEquals(38468000, view.getController().getCenter().getLatitudeE6(), 1);
    }

    @Test
    public void theHospitalsServicesListItsDepartmentsWithWhatTheirDoctorsOffer() throws Exception {
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        assertTrue(await(login::isFinishing));
        HospitalHomeActivity home = firstHospital();
        click(home, R.id.hospital_purchase_service);
        HospitalServiceActivity services = open(HospitalServiceActivity.class);
        ListView list = (ListView) ((PullToRefreshListView) services.findViewById(R.id.service_listview)).getRefreshableView();
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() ? list : null));
        // This list's items are DeptBean objects, and the first real one sits right after the
        // headers.
        DeptBean cardiology = (DeptBean) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("心内科", cardiology.getName());
        assertEquals("预约挂号", cardiology.getServiceList().get(0).getName());
    }

    @Test
    public void theServiceSearchBackInFrontShowsTheHospitalsItIsSetTo() throws Exception {
        // The controller is kept so the test can drive the screen's lifecycle later.
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        click(main, R.id.navbar_medical_btn);
        assertNotNull(await(() -> main.findViewById(R.id.medical_search_service)));
        click(main, R.id.medical_search_service);
        assertNotNull(await(() -> main.findViewById(R.id.search_doctor_radio)));
        click(main, R.id.search_doctor_radio);
        // Choosing the doctor search hides the hospital list.
        assertEquals(View.GONE, main.findViewById(R.id.service_hospital_list).getVisibility());
        // Running the lifecycle from pause to resume is enough to reset the choice back to
        // hospitals.
        screen.pause().stop().restart().start().resume(); // another screen in front, then back
        assertTrue(main.findViewById(R.id.search_hospital_radio).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.service_hospital_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.service_doctor_list).getVisibility());
    }
}
