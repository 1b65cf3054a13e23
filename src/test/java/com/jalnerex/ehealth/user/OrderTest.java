/*
 * Robolectric tests that drive the order screens against a BackendStub started anew for each test
 * and pointed at by LaunchApp before the MallTest login. Orders are placed straight over HTTP by
 * placed, then opened through expertOrder or cashier, each of which blocks until its screen shows
 * data from the stub. The tests tap through the detail, order centre, confirm and cashier screens
 * and check the text shown. They then reopen the detail screen to read back the status the backend
 * now holds for the order.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.BackendStub;
import cn.sytalor.core.util.CoreGsonUtil;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.user.apiBean.SubmitVisitOrder;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ConfirmOrderActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.PayDrugOrderByAnotherActivity;
import com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.MyBalanceActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.OrderCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order centre's screens of an expert-consult order and of an old drug order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Set anew before each test and stopped after it.
     */
    private BackendStub backend;

    /**
     * Order matters: the app must point at the stub's URL before MallTest.login sends its request.
     */
    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        MallTest.login();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Waits until the order number view is non-empty, which marks that the detail reply has
     * arrived, so callers can read status and money straight away.
     */
    static ExpertVisitsOrderDetailActivity expertOrder(String orderId) throws InterruptedException {
        ExpertVisitsOrderDetailActivity detail = Robolectric.buildActivity(ExpertVisitsOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertVisitsOrderDetailActivity.class)
                        .putExtra("orderId", orderId)).setup().get();
        MallTest.await(() -> !MallTest.text(detail, R.id.tv_order_num).isEmpty());
        return detail;
    }

    /** An expert consult placed earlier and left unpaid: its order id. */
    static String placed(String doctorId, String illness, String price) throws InterruptedException {
        // A one-element array lets the listener lambda hand the order id back to this thread; it
        // stays null until a reply is parsed, which is what the await below polls for.
        String[] placed = new String[1];
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(RuntimeEnvironment.getApplication(), false);
        // The listener ignores its success flag and parses every reply as
        // SubmitVisitOrder.Response; a reply without an OrderId leaves placed[0] null and the
        // await keeps polling.
        client.setOnResultListener((ok, json, r) -> placed[0] = ((SubmitVisitOrder.Response) CoreGsonUtil.json2bean(json, SubmitVisitOrder.Response.class)).OrderId);
        // Only the doctor id, illness text and price vary; the other positional fields are fixed
        // to empty strings or the literals shown, with meanings set by SubmitVisitOrder.
        client.httpPost(SubmitVisitOrder.ADDRESS, new SubmitVisitOrder(doctorId, "", "6", "", illness, "", "", price, "", "", "0", ""));
        MallTest.await(() -> placed[0] != null);
        return placed[0];
    }

    /** An unpaid expert consult goes to pay; without WeChat, then with Alipay present, billing leaves it unpaid. */
    @Test
    public void unpaidExpertOrderDetailGoesToPay() throws Exception {
        String[] placed = {placed("30002", "咳嗽一周", "20.00")};
        ExpertVisitsOrderDetailActivity unpaid = expertOrder(placed[0]);
        assertEquals("订单状态：待付款", MallTest.text(unpaid, R.id.tv_order_status));
        assertEquals("计：¥20.00", MallTest.text(unpaid, R.id.tv_all_money));
        // The visit record entry stays hidden while the order is unpaid.
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_visit_record).getVisibility());
        unpaid.findViewById(R.id.tv_pay).performClick();
        ConfirmOrderActivity pay = MallTest.follow(unpaid, ConfirmOrderActivity.class);
        assertEquals("¥20.00", MallTest.text(pay, R.id.tv_money));
        // The first pay tap uses the screen's default method; with no WeChat installed it only
        // toasts, and no payment starts.
        pay.findViewById(R.id.tv_pay_money).performClick();
        assertEquals("请先安装微信", MallTest.toast());
        // Registering the Alipay package lets the screen treat that app as present, so choosing it
        // and paying again reaches the payment step, which then reports that payment did not
        // finish.
        MallTest.install("com.eg.android.AlipayGphone");
        pay.findViewById(R.id.ll_zhifubao_pay).performClick();
        pay.findViewById(R.id.tv_pay_money).performClick();
        MallTest.await(() -> "支付未完成".equals(MallTest.toast()));
        // A fresh detail screen reloads from the backend, which shows that the failed payment left
        // the order unpaid.
        assertEquals("订单状态：待付款", MallTest.text(expertOrder(placed[0]), R.id.tv_order_status));
    }

    /** The cashier of a placed consult, opened from its pay page (InquiryPayActivity by order id). */
    static CommonPayActivity cashier(String orderId, String price) throws InterruptedException {
        // Opens the consult's pay page by order id, waits until the price text contains price,
        // then taps pay and confirms the purchase dialog to reach CommonPayActivity.
        InquiryPayActivity pay = Robolectric.buildActivity(InquiryPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InquiryPayActivity.class).putExtra("TAG_ORDER_ID", orderId)).setup().get();
        MallTest.await(() -> MallTest.text(pay, R.id.tv_price_inquiry).contains(price));
        pay.findViewById(R.id.tv_pay_inquiry).performClick();
        MallTest.tapInDialog("确认购买");
        CommonPayActivity cashier = MallTest.follow(pay, CommonPayActivity.class);
        // Returns only once the wallet balance has loaded, so the wallet option can be used
        // straight away.
        MallTest.await(() -> MallTest.text(cashier, R.id.tv_wallet_balance).contains("150.00"));
        return cashier;
    }

    /** A fresh consult is priced in the order centre and paid from the wallet: it waits for its doctor, the balance drops. */
    @Test
    public void freshConsultPricedThenPaidFromTheWallet() throws Exception {
        String orderId = placed("30001", "头晕三天", "30.00");
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        // The list that MallTest.orders gives for arguments 1 and 3: row 2 is the order just
        // placed at 30.00, row 1 an older one at 20.00.
        RecyclerView orders = MallTest.orders(centre, 1, 3);
        assertEquals("计：¥30.00", ((TextView) MallTest.row(orders, 2).findViewById(R.id.tv_es_order_detail)).getText().toString());
        assertEquals("计：¥20.00", ((TextView) MallTest.row(orders, 1).findViewById(R.id.tv_es_order_detail)).getText().toString());
        CommonPayActivity cashier = cashier(orderId, "30");
        cashier.findViewById(R.id.ll_wallet_pay).performClick();
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        // Confirms the wallet payment in its dialog; the cashier finishes once the payment has
        // gone through.
        MallTest.tapInDialog("支付");
        MallTest.await(cashier::isFinishing);
        // A paid consult moves on to waiting for its doctor.
        assertEquals("订单状态：待接诊", MallTest.text(expertOrder(orderId), R.id.tv_order_status));
        MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The 150.00 shown by the cashier less the 30.00 consult gives 120.00.
        MallTest.await(() -> "¥120.00".equals(MallTest.text(wallet, R.id.tv_account_balance)));
    }

    /** An unpaid consult's pay button in the order centre opens its pay page. */
    @Test
    public void unpaidConsultIsPaidFromTheOrderCentre() throws Exception {
        String orderId = placed("30001", "头晕三天", "30.00");
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        // Row 2 is the 30.00 consult just placed, as in the test above.
        MallTest.row(MallTest.orders(centre, 1, 3), 2).findViewById(R.id.tv_es_order_pay).performClick();
        // The tap only starts an intent; its target and the order id in TAG_ORDER_ID are checked,
        // the same extra that cashier passes.
        Intent pay = MallTest.next(centre);
        assertEquals(InquiryPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("TAG_ORDER_ID"));
    }

    /** A fresh consult paid by another: its pay page shows the order and its money; it stays unpaid. */
    @Test
    public void freshConsultPaidByAnotherShowsItsPayPage() throws Exception {
        String orderId = placed("30002", "咽痛发热", "20.00");
        CommonPayActivity cashier = cashier(orderId, "20");
        // Picks the pay-by-another method, then confirms its dialog.
        cashier.findViewById(R.id.ll_zhifubao_pay_another).performClick();
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        MallTest.tapInDialog("确定");
        Intent[] page = new Intent[1];
        // The page is started asynchronously; the array keeps the first non-null intent for use
        // outside the lambda.
        MallTest.await(() -> (page[0] = MallTest.next(cashier)) != null);
        PayDrugOrderByAnotherActivity another = MallTest.open(page[0], PayDrugOrderByAnotherActivity.class);
        // Fetches the URL the web view last loaded and checks that the served HTML carries the
        // order id with a WZ prefix, the amount and the literal code:0.
        String html = MallTest.fetch(shadowOf((android.webkit.WebView) another.findViewById(R.id.wv_pay_drug_order_another)).getLastLoadedUrl());
        assertTrue(html, html.contains("订单号：WZ" + orderId) && html.contains("金额：¥20.00") && html.contains("code:0"));
        // Paying by another only shows the page; the order itself stays unpaid.
        assertEquals("订单状态：待付款", MallTest.text(expertOrder(orderId), R.id.tv_order_status));
    }
}
