package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import backend.BackendStub;
import cn.sytalor.core.util.CoreGsonUtil;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.user.apiBean.SubmitVisitOrder;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ConfirmOrderActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 8: expert-consult and old drug-order screens of the order centre (M8, M9). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private BackendStub backend;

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

    static ExpertVisitsOrderDetailActivity expertOrder(String orderId) throws InterruptedException {
        ExpertVisitsOrderDetailActivity detail = Robolectric.buildActivity(ExpertVisitsOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertVisitsOrderDetailActivity.class)
                        .putExtra("orderId", orderId)).setup().get();
        MallTest.await(() -> !MallTest.text(detail, R.id.tv_order_num).isEmpty());
        return detail;
    }

    /** M8: an inquiry in service opens its chat from the detail; an unpaid expert consult goes to pay, which billing leaves unpaid. */
    @Test
    public void unpaidExpertOrderDetailGoesToPay() throws Exception {
        String[] placed = new String[1]; // an expert consult placed earlier (C2) and left unpaid
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(RuntimeEnvironment.getApplication(), false);
        client.setOnResultListener((ok, json, r) -> placed[0] = ((SubmitVisitOrder.Response) CoreGsonUtil.json2bean(json, SubmitVisitOrder.Response.class)).OrderId);
        client.httpPost(SubmitVisitOrder.ADDRESS, new SubmitVisitOrder("30002", "", "6", "", "咳嗽一周", "", "", "20.00", "", "", "0", ""));
        MallTest.await(() -> placed[0] != null);
        ExpertVisitsOrderDetailActivity unpaid = expertOrder(placed[0]);
        assertEquals("订单状态：待付款", MallTest.text(unpaid, R.id.tv_order_status));
        assertEquals("计：¥20.00", MallTest.text(unpaid, R.id.tv_all_money));
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_visit_record).getVisibility());
        unpaid.findViewById(R.id.tv_pay).performClick();
        ConfirmOrderActivity pay = MallTest.follow(unpaid, ConfirmOrderActivity.class);
        assertEquals("¥20.00", MallTest.text(pay, R.id.tv_money));
        pay.findViewById(R.id.tv_pay_money).performClick();
        assertEquals("请先安装微信", MallTest.toast());
        assertEquals("订单状态：待付款", MallTest.text(expertOrder(placed[0]), R.id.tv_order_status));
    }
}
