package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.ui.ds.generatecode.GenerateQrCodeActivity;
import com.jalnerex.ehealth.user.ui.registration.ConfirmReserveActivity;
import com.jalnerex.ehealth.user.ui.registration.MyReserveOrderActivity;
import com.jalnerex.ehealth.user.ui.registration.PayReserveActivity;
import com.jalnerex.ehealth.user.ui.registration.RegistrationDoctorInfoActivity;
import com.jalnerex.ehealth.user.ui.registration.SelectDepartmentExpertActivity;
import com.jalnerex.ehealth.user.ui.registration.SelectDepartmentsActivity;
import com.jalnerex.ehealth.user.ui.registration.ReserveDetailActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;

import java.util.function.BooleanSupplier;

import com.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Doctor services: hospital registration, my registrations, the store's payment QR. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    private BackendStub backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        boolean[] done = new boolean[1];
        LoginUtil.login(new LoginReq("13800000001", "123456", "13800000001", ""), (ok, r, msg) -> done[0] = ok);
        await(() -> done[0]);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets answers arrive until the condition holds (at most 6 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the latest toast (the app shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString();
    }

    /** The view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** Lays the list out and taps its row. */
    private static void tapRow(RecyclerView rv, int row) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(row).performClick();
    }

    /** R1: hospital, department, doctor, his schedule, confirm with my details; paying stays unpaid. */
    @Test
    public void registrationIsBookedAndLeftUnpaid() throws Exception {
        SelectDepartmentsActivity depts = Robolectric.buildActivity(SelectDepartmentsActivity.class).setup().get();
        RecyclerView parents = depts.findViewById(R.id.llSectionOne);
        await(() -> parents.getAdapter().getItemCount() == 1);
        assertEquals("智慧医疗中心医院", ((TextView) depts.findViewById(R.id.tvHospitalNameSS)).getText().toString());
        tapRow(parents, 0);
        tapRow(depts.findViewById(R.id.llSectionTwo), 0);
        SelectDepartmentExpertActivity experts = follow(depts, SelectDepartmentExpertActivity.class);
        ListView doctors = ((PullToRefreshListView) experts.findViewById(R.id.comm_listView)).getRefreshableView();
        await(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > doctors.getHeaderViewsCount());
        doctors.performItemClick(null, doctors.getHeaderViewsCount(), 0);
        RegistrationDoctorInfoActivity doctor = follow(experts, RegistrationDoctorInfoActivity.class);
        LinearLayout times = doctor.findViewById(R.id.llReserveTimePart);
        await(() -> times.getChildCount() == 4); // morning and afternoon, each with its divider
        times.getChildAt(0).performClick();
        ConfirmReserveActivity confirm = follow(doctor, ConfirmReserveActivity.class);
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tvPatientName)).getText().toString());
        confirm.findViewById(R.id.tvSubmitReserve).performClick();
        await(confirm::isFinishing);
        PayReserveActivity pay = follow(confirm, PayReserveActivity.class);
        pay.findViewById(R.id.tvPayReserve).performClick();
        assertEquals("请先安装微信", toast());
        MyReserveOrderActivity mine = Robolectric.buildActivity(MyReserveOrderActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rvSmart);
        await(() -> rv.getAdapter().getItemCount() == 2); // the seed's booking and this one
    }

    /** R2: my registrations lists the booking one; its detail cancels it after the confirm. */
    @Test
    public void myRegistrationIsShownAndCancelled() throws Exception {
        MyReserveOrderActivity list = Robolectric.buildActivity(MyReserveOrderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvSmart);
        await(() -> rv.getAdapter().getItemCount() == 1);
        tapRow(rv, 0);
        ReserveDetailActivity detail = follow(list, ReserveDetailActivity.class);
        TextView status = detail.findViewById(R.id.tvReserveStatus);
        await(() -> "预约中".contentEquals(status.getText()));
        detail.findViewById(R.id.tvCancelReserve).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消预约").performClick();
        await(detail::isFinishing);
        assertEquals("取消成功", toast());
        ReserveDetailActivity again = follow(detail, ReserveDetailActivity.class);
        TextView status2 = again.findViewById(R.id.tvReserveStatus);
        await(() -> "退订订单".contentEquals(status2.getText()));
    }

    /** DS3: a pharmacist's bound store (as login keeps it) gets its payment QR, valid for a minute. */
    @Test
    public void storePaymentQrIsShown() throws Exception {
        UserCacheWrapper.saveBindDrugStore(RuntimeEnvironment.getApplication(),
                new DrugStoreBean("301", "康宁大药房", "北京市东城区东四北大街1号"));
        GenerateQrCodeActivity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class).setup().get();
        TextView valid = qr.findViewById(R.id.tvValidTime);
        await(() -> valid.getText().toString().endsWith("秒内有效"));
    }
}
