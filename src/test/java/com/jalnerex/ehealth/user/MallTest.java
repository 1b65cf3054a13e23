/*
 * Robolectric tests that drive the user app's mall, shipping address, cashier and order centre
 * screens against a backend stub started anew for each test. Before each test the stub starts and
 * LaunchApp.pointAt aims the app's server settings at it; most tests then log in with the seeded
 * account. Each screen is built with Robolectric, its views are tapped, and the activity it starts
 * is taken from the shadow's queue with next, follow or open. Because the child screen is built
 * separately, its result is handed back to the parent with receiveResult on the same intent.
 * Replies arrive on other threads, so await pumps the main looper until a condition holds.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.PayDrugOrderByAnotherActivity;
import com.jalnerex.ehealth.user.ui.healthMall.HealthMallActivity;
import com.jalnerex.ehealth.user.ui.healthMall.ServiceComboDetailActivity;
import com.jalnerex.ehealth.user.ui.healthMall.ServiceComboOrderActivity;
import com.jalnerex.ehealth.user.ui.healthMall.ServiceOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.mall.AddressListActivity;
import com.jalnerex.ehealth.user.ui.mall.ChoicePayWayActivity;
import com.jalnerex.ehealth.user.ui.mall.CommodityDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.MallBillActivity;
import com.jalnerex.ehealth.user.ui.mall.MallOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.ShippingAddressEditActivity;
import com.jalnerex.ehealth.user.ui.personal.MoreSettingsActivity;
import com.jalnerex.ehealth.user.ui.personal.myBalance.MyBalanceActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.OrderCenterActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The health mall, shipping addresses, the cashier and the order centre. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Set in pointAtBackend and stopped in stopBackend, so each test talks to its own stub.
     */
    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        // pointAt writes every server key to the stub's URL. While no application exists yet it
        // also writes them to the settings file first. It then grants declared permissions that
        // are not in ASKED and clears the Retrofit cache, so clients built later use the new
        // address.
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        // Runs after a failing test as well, so the stub never outlives its test.
        backend.stop();
    }

    /** Lets the main looper run, its clock keeping pace, until the condition holds (answers come from the stand-in). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked once before any wait, so a condition that already holds costs
        // no time.
        boolean held = done.getAsBoolean();
        // At most 100 rounds of 50 ms, so about five seconds of wall time and five seconds of
        // looper time before giving up.
        for (int i = 0; i < 100 && !held; i++) {
            // The real sleep gives the stub's reply threads time to post their callbacks to the
            // main looper.
            Thread.sleep(50);
            // idleFor also moves the paused looper's clock forward 50 ms, so delayed posts such as
            // timers and animations run as well as the replies.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            held = done.getAsBoolean();
        }
        // On timeout the latest toast is put in the failure message, since the app usually reports
        // a failed request through a toast.
        assertTrue("last toast: " + toast(), held);
    }

    /** The text of the latest toast (CoreToastUtil shows it in a view of its own, others are plain). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // With no toast this gives null. A toast without a custom view gives the shadow's recorded
        // text. Otherwise the message is read from tvToastMsg inside the custom view.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString();
    }

    /** The next screen the activity started (skipping the permission requests it made). */
    static Intent next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents with no component are implicit, such as the permission requests. They are
        // dropped until a screen with a class name turns up, or until the queue is empty, which
        // gives null.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Consumes the next started intent. A test that must later answer that intent with
        // receiveResult peeks at it first.
        return open(next(from), to);
    }

    static <T extends Activity> T open(Intent next, Class<T> to) {
        // Fails plainly, rather than with a NullPointerException, when nothing was started.
        assertNotNull(next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so its extras reach it. setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(to, next).setup().get();
    }

    static void login() throws InterruptedException {
        // A one-element array, so the callback lambda can write the outcome that the await lambda
        // reads.
        boolean[] done = new boolean[1];
        // The callback stores ok, so a refused login leaves done[0] false and await fails after
        // its timeout, showing the latest toast.
        LoginUtil.login(new LoginReq("13800000001", "123456", "", ""), (ok, response, msg) -> done[0] = ok);
        await(() -> done[0]);
    }

    /** Taps a row of a list screen (rows are laid out only when the list is). */
    static void tapRow(ListView list, int position, int id) {
        // measure(0, 0) asks for an unspecified size both ways. The layout that follows gives a
        // 480 by 1600 frame, so the rows that fit are created and bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // getChildAt counts laid-out children from the top, so position works as an adapter
        // position only while the list is unscrolled and that row fits in the frame.
        list.getChildAt(position).findViewById(id).performClick();
    }

    @Test
    public void homeOpensTheMallWithItsServicePlans() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entries.tap is used where a plain click is not enough for the view.
        Entries.tap(main.findViewById(R.id.tvMoreCommodity));
        HealthMallActivity mall = follow(main, HealthMallActivity.class);
        RecyclerView list = mall.findViewById(R.id.rvServiceList);
        // The stub's seed holds two service plans, and the list is empty until its reply is bound.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // Lays out the RecyclerView, so its first row exists for getChildAt(0).
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("家庭医生签约套餐", ((TextView) row.findViewById(R.id.tvNameHealthMall)).getText().toString());
    }

    /** A keyword typed in the mall's plan list and sent by the keyboard's search key lists the plans it names. */
    @Test
    public void mallPlansAreSearchedFromTheKeyboard() throws Exception {
        HealthMallActivity mall = Robolectric.buildActivity(HealthMallActivity.class).setup().get();
        RecyclerView list = mall.findViewById(R.id.rvServiceList);
        await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pull-to-refresh header settles
        EditText search = mall.findViewById(R.id.etServiceList);
        search.setText("随访");
        // Calls the editor-action listener as the keyboard's search key would, which starts the
        // filtered request.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The keyword matches only one of the two seeded plans.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void settingsManageShippingAddresses() throws Exception {
        login();
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        Entries.tap(settings.findViewById(R.id.rlReceiverAddress));
        AddressListActivity addresses = follow(settings, AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.pl_address_list);
        // The seeded account starts with a single address.
        await(() -> list.getAdapter().getCount() == 1);

        tapRow(list, 0, R.id.rl_address_item);
        // Peeked before follow consumes it, because receiveResult must be given the very intent
        // the list started for a result.
        Intent toEdit = shadowOf(addresses).peekNextStartedActivity();
        ShippingAddressEditActivity edit = follow(addresses, ShippingAddressEditActivity.class);
        TextView region = edit.findViewById(R.id.tv_select_address);
        // The edit screen fills its region text only after loading the address, so the test waits
        // for it.
        await(() -> "北京市东城区东华门街道".equals(region.getText().toString()));
        ((EditText) edit.findViewById(R.id.et_name_address)).setText("李四");
        edit.findViewById(R.id.save_btn).performClick();
        // Saving is a request, and the edit screen finishes only after it succeeds.
        await(edit::isFinishing);
        // The edit screen's own result intent is passed back, as the system would on return, so
        // the list reloads.
        shadowOf(addresses).receiveResult(toEdit,
                Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Still one row, because editing replaced the address rather than adding one, now with the
        // new contact name.
        await(() -> list.getAdapter().getCount() == 1
                && "李四".equals(((com.jalnerex.ehealth.user.bean.ReceiverAddress) list.getAdapter().getItem(0)).getContactMan()));
    }

    @Test
    public void addAnAddressPickingItsRegion() throws Exception {
        login();
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView list = addresses.findViewById(R.id.pl_address_list);
        await(() -> list.getAdapter().getCount() == 1);
        // The title bar's second right button opens the empty address form.
        addresses.findViewById(R.id.btnRightTwo).performClick();
        // Peeked for the same reason as toEdit above.
        Intent toAdd = shadowOf(addresses).peekNextStartedActivity();
        ShippingAddressEditActivity add = follow(addresses, ShippingAddressEditActivity.class);
        ((EditText) add.findViewById(R.id.et_name_address)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone_address)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_detail_address)).setText("南京东路100号");
        add.findViewById(R.id.li_select_address).performClick();
        com.jalnerex.ehealth.user.ui.mall.RegionSelectActivity regions =
                follow(add, com.jalnerex.ehealth.user.ui.mall.RegionSelectActivity.class);
        ListView levels = regions.findViewById(R.id.lv_region_select);
        // Each tap on a region level loads the next level in place. After the fourth the picker is
        // expected to return the joined region and finish.
        for (String name : new String[] {"上海市", "市辖区", "黄浦区", "南京东路街道"}) {
            int at = 0;
            // Searches by name rather than by a fixed position, so the order of the region list
            // does not matter.
            while (!name.equals(((com.jalnerex.ehealth.user.bean.City) levels.getItemAtPosition(at)).getName())) {
                at++;
            }
            // No row view is passed. The position doubles as the row id.
            levels.performItemClick(null, at, at);
        }
        // Checked without await, so the picker must finish as part of the last tap.
        assertTrue(regions.isFinishing());
        // The form shows the chosen levels joined, without the intermediate level.
        assertEquals("上海市黄浦区南京东路街道", text(add, R.id.tv_select_address));
        add.findViewById(R.id.save_btn).performClick();
        await(add::isFinishing);
        shadowOf(addresses).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The new address is added after the seeded one, so it is item 1.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("王五", ((com.jalnerex.ehealth.user.bean.ReceiverAddress) list.getAdapter().getItem(1)).getContactMan());
    }

    /** Taps the button or row of the latest dialog (CustomerDialog builds its views without ids) that reads text. */
    static void tapInDialog(String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        // Starts from the latest dialog's decor view, so only that dialog's views are searched.
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Breadth-first search: the queue head is tested, and if it is not a TextView with exactly
        // this text it is replaced by its children. An empty queue makes remove throw, which fails
        // the test.
        while (!(views.peek() instanceof TextView && text.contentEquals(((TextView) views.peek()).getText()))) {
            View v = views.remove();
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        View tapped = views.peek();
        // The label may sit inside a clickable row, so the search climbs to the nearest ancestor
        // that has a click listener.
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
    }

    /** The order centre's list on page 0 (drug), 1 (inquiry) or 2 (mall), once it has rows. */
    static RecyclerView orders(OrderCenterActivity centre, int page, int rows) throws InterruptedException {
        ((androidx.viewpager.widget.ViewPager) centre.findViewById(R.id.vpOrderCenter)).setCurrentItem(page);
        // Idling lets the ViewPager create the fragment for the chosen page before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the fragment by index in the fragment manager's list, which these tests expect to
        // match the page order.
        RecyclerView orders = (RecyclerView) centre.getSupportFragmentManager().getFragments().get(page)
                .getView().findViewById(R.id.rvSmart);
        await(() -> orders.getAdapter().getItemCount() == rows);
        // Waits after the rows arrive, so the header's movement does not shift the rows laid out
        // next.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pull-to-refresh header settles
        orders.measure(0, 0);
        orders.layout(0, 0, 480, 1600);
        return orders;
    }

    /** The seed's unpaid drug order: the order centre's row, its detail, then its pay button. */
    static DrugOrderDetailActivity drugOrderDetail(OrderCenterActivity centre) throws InterruptedException {
        // Page 0 of the seed has two drug orders, the first unpaid.
        RecyclerView orders = orders(centre, 0, 2);
        assertEquals("待付款", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_drug_order_status)).getText().toString());
        // Tapping the row's pay button opens the order's detail rather than paying at once.
        orders.getChildAt(0).findViewById(R.id.tv_drug_order_pay).performClick();
        DrugOrderDetailActivity detail = follow(centre, DrugOrderDetailActivity.class);
        await(() -> "待付款".equals(text(detail, R.id.tv_order_status)));
        assertEquals("¥36.00", text(detail, R.id.tv_result));
        // The detail's pay button starts the cashier. Callers take it with next(detail).
        detail.findViewById(R.id.tv_pay_order).performClick();
        return detail;
    }

    @Test
    public void drugOrderPaidFromTheWalletShowsPaidAndTheBalanceDrops() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        DrugOrderDetailActivity detail = drugOrderDetail(centre);
        // Gets the drug list laid out again after the detail opened, and keeps it to check the
        // row's status after payment.
        RecyclerView orders = orders(centre, 0, 2);
        Intent toPay = next(detail);
        CommonPayActivity cashier = open(toPay, CommonPayActivity.class);
        // Waits until the wallet balance has loaded, so choosing the wallet is not refused for a
        // missing balance.
        await(() -> text(cashier, R.id.tv_wallet_balance).contains("150.00"));
        cashier.findViewById(R.id.ll_wallet_pay).performClick();
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        // Paying opens a confirmation dialog, and its pay button sends the request.
        tapInDialog("支付");
        await(cashier::isFinishing);
        // The cashier's own result code goes back to the detail, which reloads the order.
        shadowOf(detail).receiveResult(toPay, shadowOf(cashier).getResultCode(), null);
        await(() -> "等待取药".equals(text(detail, R.id.tv_order_status)));
        await(() -> {
            // Layout runs inside the check so that rows rebound after the list refreshes show the
            // new status.
            orders.layout(0, 0, 480, 1600);
            return "等待取药".equals(((TextView) orders.getChildAt(0).findViewById(R.id.tv_drug_order_status)).getText().toString());
        });
        MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The seeded wallet held 150.00 and the order cost 36.00, so the balance falls to 150.00 -
        // 36.00 = 114.00.
        await(() -> "¥114.00".equals(text(wallet, R.id.tv_account_balance)));
    }

    /** The mall's device tab, its goods bought (adds taps on "+" first): the bill. */
    static MallBillActivity deviceBill(int adds) throws InterruptedException {
        HealthMallActivity mall = Robolectric.buildActivity(HealthMallActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) mall.findViewById(R.id.vpHealthMall)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the second fragment's list, which has the same view id as the plan list on page 0.
        RecyclerView list = mall.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvServiceList);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        CommodityDetailActivity goods = follow(mall, CommodityDetailActivity.class);
        await(() -> "电子血压计".equals(text(goods, R.id.tv_name_commodity)));
        // The expected totals fit a unit price of 158.00 with the quantity starting at one: one
        // add gives 2 × 158 = 316.00, and two adds give 3 × 158 = 474.00.
        for (int i = 0; i < adds; i++) {
            goods.findViewById(R.id.btn_add_commodity).performClick();
        }
        goods.findViewById(R.id.btn_buy_commodity).performClick();
        Intent[] next = new Intent[1];
        // Polled rather than read once, since the bill may be started only after the looper has
        // run. The lambda stores the intent it finds.
        await(() -> (next[0] = next(goods)) != null);
        return open(next[0], MallBillActivity.class);
    }

    /** Makes the package (a pay app) present on the device. */
    static void install(String pkg) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        // The shadow package manager lists the package as installed for this test, so the app's
        // checks for the pay app find it.
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The cashier the bill opens on its pay button. */
    static CommonPayActivity cashierOf(Activity from, Intent[] toPay, String price) throws InterruptedException {
        // toPay is filled for the caller, which later answers this exact intent with
        // receiveResult.
        await(() -> (toPay[0] = next(from)) != null);
        CommonPayActivity cashier = open(toPay[0], CommonPayActivity.class);
        // Waits for the price to be bound, which also confirms which order reached the cashier.
        await(() -> price.equals(text(cashier, R.id.tv_wait_pay_price_cp)));
        return cashier;
    }

    @Test
    public void goodsBoughtWithoutAlipayShowUnpaidInTheirOrder() throws Exception {
        login();
        MallBillActivity bill = deviceBill(1);
        Intent[] next = new Intent[1];
        // The bill starts on the seeded default address.
        assertEquals("收货地址：东华门街道1号", text(bill, R.id.tv_address_bar));
        bill.findViewById(R.id.ll_pay_way).performClick();
        Intent toWay = shadowOf(bill).peekNextStartedActivity();
        ChoicePayWayActivity way = follow(bill, ChoicePayWayActivity.class);
        way.findViewById(R.id.ll_zhifubao_pay).performClick();
        // The chosen pay way returns to the bill as the system would hand it back on return.
        shadowOf(bill).receiveResult(toWay, shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
        assertEquals("支付宝", text(bill, R.id.tv_pay_way_bill));

        bill.findViewById(R.id.btn_pay_bill).performClick();
        CommonPayActivity cashier = cashierOf(bill, next, "¥316.00");
        // The cashier hides the wallet row for goods orders.
        assertEquals(View.GONE, cashier.findViewById(R.id.ll_wallet_pay).getVisibility());
        cashier.findViewById(R.id.ll_zhifubao_pay).performClick();
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        // Checked without await: with no pay app installed, the refusal toast is shown during the
        // tap itself.
        assertEquals("请先安装支付宝", toast());
        // Returning from the cashier cancelled makes the bill open the placed order's detail.
        shadowOf(bill).receiveResult(next[0], Activity.RESULT_CANCELED, null);
        MallOrderDetailActivity placed = follow(bill, MallOrderDetailActivity.class);
        // The order exists on the stub but stays unpaid.
        await(() -> "订单状态：待付款".equals(text(placed, R.id.tv_mall_order_status)));
        assertEquals("张三 13800000001", text(placed, R.id.tv_mall_order_receiver));
    }

    /** With Alipay present, goods are paid through the Java connector's Alipay request; Alipay (billing) answers unpaid. */
    @Test
    public void goodsPaidWithAlipayPresentStayUnpaid() throws Exception {
        login();
        // With this package present, the cashier goes past the install check and sends the pay
        // request.
        install("com.eg.android.AlipayGphone");
        MallBillActivity bill = deviceBill(2);
        ((EditText) bill.findViewById(R.id.et_bill_remark)).setText("工作日送货");
        bill.findViewById(R.id.btn_pay_bill).performClick();
        Intent[] toPay = new Intent[1];
        CommonPayActivity cashier = cashierOf(bill, toPay, "¥474.00");
        cashier.findViewById(R.id.ll_zhifubao_pay).performClick();
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        // The toast comes from the pay flow once the stub's billing reports the order unpaid.
        await(() -> "支付未完成".equals(toast()));
        // A pay attempt that did not finish keeps the cashier open.
        assertTrue(!cashier.isFinishing());
        shadowOf(bill).receiveResult(toPay[0], Activity.RESULT_CANCELED, null);
        MallOrderDetailActivity placed = follow(bill, MallOrderDetailActivity.class);
        await(() -> "订单状态：待付款".equals(text(placed, R.id.tv_mall_order_status)));
    }

    /** The pay way picked on the bill (Alipay) goes with the order to the cashier. */
    @Test
    public void goodsBillSendsThePickedPayWayToTheCashier() throws Exception {
        login();
        MallBillActivity bill = deviceBill(0);
        bill.findViewById(R.id.ll_pay_way).performClick();
        Intent toWay = shadowOf(bill).peekNextStartedActivity();
        ChoicePayWayActivity way = follow(bill, ChoicePayWayActivity.class);
        way.findViewById(R.id.ll_zhifubao_pay).performClick();
        shadowOf(bill).receiveResult(toWay, shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
        bill.findViewById(R.id.btn_pay_bill).performClick();
        Intent[] toPay = new Intent[1];
        await(() -> (toPay[0] = next(bill)) != null);
        // The picked way travels in the cashier intent's serialized bean extra.
        assertEquals(PayTypeEnum.ALI_PAY, ((UnifiedOrderBean) toPay[0].getSerializableExtra("bean")).getPayType());
    }

    /** The bill's title opens the online mall; a search by name finds its goods (or none), a row opens them. */
    @Test
    public void onlineMallFromTheBillSearchesGoods() throws Exception {
        login();
        MallBillActivity bill = deviceBill(0);
        bill.findViewById(R.id.tv_title_mall).performClick();
        com.jalnerex.ehealth.user.ui.mall.OnlineMallActivity online = follow(bill, com.jalnerex.ehealth.user.ui.mall.OnlineMallActivity.class);
        // The online mall's search page is looked up by its fragment tag.
        View page = online.getSupportFragmentManager().findFragmentByTag("MallSearchFragment").getView();
        // The pull-to-refresh widget wraps the ListView that actually holds the rows.
        ListView list = ((com.pulltorefresh.PullToRefreshListView) page.findViewById(R.id.comm_listView1)).getRefreshableView();
        // The list can hold items other than goods, so goods() compares only the goods names.
        await(() -> goods(list).equals(java.util.List.of("电子血压计")));
        EditText search = page.findViewById(R.id.et_input_s1);
        search.setText("轮椅");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match gives the no-results toast rather than a changed list.
        await(() -> "很抱歉，没有找到符合条件的文章".equals(toast()));
        search.setText("血压");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> goods(list).equals(java.util.List.of("电子血压计")));
        int at = 0;
        // Skips the leading items that are not goods, so the click lands on a goods row.
        while (!(list.getItemAtPosition(at) instanceof com.jalnerex.ehealth.user.bean.CommodityBean)) {
            at++;
        }
        list.performItemClick(null, at, at);
        CommodityDetailActivity goods = follow(online, CommodityDetailActivity.class);
        await(() -> "电子血压计".equals(text(goods, R.id.tv_name_commodity)));
    }

    /** The names of the goods a list shows. */
    static java.util.List<String> goods(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Keeps only goods items, in list order.
            if (list.getItemAtPosition(i) instanceof com.jalnerex.ehealth.user.bean.CommodityBean) {
                names.add(((com.jalnerex.ehealth.user.bean.CommodityBean) list.getItemAtPosition(i)).getStuffName());
            }
        }
        return names;
    }

    @Test
    public void consultOrderDetailOpensItsChat() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        // Page 1 holds the consultations, two in the seed.
        RecyclerView orders = orders(centre, 1, 2);
        assertEquals("问诊中", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_es_order_status)).getText().toString());
        orders.getChildAt(0).performClick();
        ExpertVisitsOrderDetailActivity detail = follow(centre, ExpertVisitsOrderDetailActivity.class);
        await(() -> "订单状态：问诊中".equals(text(detail, R.id.tv_order_status)));
        assertEquals("李明", text(detail, R.id.tv_doctor_name));
        detail.findViewById(R.id.tv_visit_record).performClick();
        Intent chat = next(detail);
        assertEquals(com.jalnerex.ehealth.user.ui.chat.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the intent's data URI.
        assertEquals("d1_30001@cluster.openfire", chat.getData().toString());
    }

    @Test
    public void cancelAnUnpaidDrugOrder() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        RecyclerView orders = orders(centre, 0, 2);
        // The first drug order is unpaid, so its row offers a cancel button.
        orders.getChildAt(0).findViewById(R.id.tv_drug_order_cancel).performClick();
        tapInDialog("确定");
        await(() -> "取消订单成功".equals(toast()));
        await(() -> {
            // The list is laid out again on each check, so the rebound row shows the closed
            // status.
            orders.layout(0, 0, 480, 1600);
            return "订单关闭".equals(((TextView) orders.getChildAt(0).findViewById(R.id.tv_drug_order_status)).getText().toString());
        });
        // A closed order no longer shows its button area.
        assertEquals(View.GONE, orders.getChildAt(0).findViewById(R.id.rl_drug_order_pay).getVisibility());
    }

    /** The list's row at position (a row fills the list's height, so it is scrolled to first). */
    static View row(RecyclerView orders, int position) {
        // Rows here fill the list's height, so only the row scrolled to is laid out. getChildAt(1)
        // would not find row 1.
        orders.scrollToPosition(position);
        orders.measure(0, 0);
        orders.layout(0, 0, 480, 1600);
        // findViewByPosition looks rows up by adapter position, unlike getChildAt.
        return orders.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void confirmReceiptOfADrugOrderOnItsWay() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        RecyclerView orders = orders(centre, 0, 2);
        // Row 1 of the seed is on its way, so its button confirms receipt instead of paying.
        assertEquals("待收货", ((TextView) row(orders, 1).findViewById(R.id.tv_drug_order_status)).getText().toString());
        TextView button = row(orders, 1).findViewById(R.id.tv_drug_order_pay);
        assertEquals("确认收货", button.getText().toString());
        button.performClick();
        tapInDialog("确定");
        await(() -> "确认收货成功".equals(toast()));
        await(() -> "交易成功".equals(((TextView) row(orders, 1).findViewById(R.id.tv_drug_order_status)).getText().toString()));
        assertEquals(View.GONE, row(orders, 1).findViewById(R.id.rl_drug_order_pay).getVisibility());
    }

    @Test
    public void drugOrderPaidByAnotherOpensItsPayPageAndStaysUnpaid() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        DrugOrderDetailActivity detail = drugOrderDetail(centre);
        CommonPayActivity cashier = open(next(detail), CommonPayActivity.class);
        await(() -> text(cashier, R.id.tv_wallet_balance).contains("150.00"));
        cashier.findViewById(R.id.ll_wechat_pay_another).performClick();
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        tapInDialog("确定");
        Intent[] page = new Intent[1];
        // Choosing someone else to pay makes the cashier start the page screen after the dialog is
        // confirmed.
        await(() -> (page[0] = next(cashier)) != null);
        PayDrugOrderByAnotherActivity another = open(page[0], PayDrugOrderByAnotherActivity.class);
        // The shadow WebView only records the URL it was given, so the page's content is fetched
        // directly below.
        String url = shadowOf((android.webkit.WebView) another.findViewById(R.id.wv_pay_drug_order_another)).getLastLoadedUrl();
        assertTrue(url.endsWith("FOrderNo=YP2026121700001"));
        String html = fetch(url);
        assertTrue(html, html.contains("金额：¥36.00") && html.contains("code:0"));
        assertEquals(View.GONE, cashier.findViewById(R.id.ll_wallet_pay).getVisibility());
        // Building the detail again from its intent reloads the order from the stub, which still
        // reports it unpaid.
        DrugOrderDetailActivity again = Robolectric.buildActivity(DrugOrderDetailActivity.class, detail.getIntent()).setup().get();
        await(() -> "待付款".equals(text(again, R.id.tv_order_status)));
    }

    @Test
    public void drugOrderSwitchedToDeliveryGoesToTheDefaultAddress() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        orders(centre, 0, 2).getChildAt(0).performClick();
        DrugOrderDetailActivity detail = follow(centre, DrugOrderDetailActivity.class);
        // The seeded drug order is picked up at the store.
        await(() -> "到店自取".equals(text(detail, R.id.tv_take_drug_type_second)));
        detail.findViewById(R.id.ll_select_take_drug_type).performClick();
        // The pick-up way is chosen from a dialog, and home delivery fills in the default address.
        tapInDialog("配送到家");
        await(() -> "张三".equals(text(detail, R.id.tv_receiver_name)));
        assertEquals("东华门街道1号", text(detail, R.id.tv_receiver_address));
        DrugOrderDetailActivity again = Robolectric.buildActivity(DrugOrderDetailActivity.class, detail.getIntent()).setup().get();
        // The reopened detail shows the delivery total: 36.00 of goods plus 8.00 postage gives
        // 44.00.
        await(() -> "¥44.00".equals(text(again, R.id.tv_result)));
        assertEquals("配送到家", text(again, R.id.tv_take_drug_type_second));
    }

    /** The seed's drug order (picked up at the store): its detail shows the goods' subtotal and the postage each in its place. */
    @Test
    public void drugOrderDetailShowsSubtotalAndPostage() throws Exception {
        login();
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        orders(centre, 0, 2).getChildAt(0).performClick();
        DrugOrderDetailActivity detail = follow(centre, DrugOrderDetailActivity.class);
        await(() -> "¥36.00".equals(text(detail, R.id.tv_subtotal)));
        // A store pick-up carries no postage.
        assertEquals("¥0.00", text(detail, R.id.tv_postage));
    }

    /** The page at url, as the pay page's browser gets it. */
    static String fetch(String url) throws java.io.IOException {
        // Reads the page over plain HTTP from the stub, decoded as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static String text(Activity a, int id) {
        // The id must name a TextView or one of its subclasses.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The mall's service plan of row (named name), its detail, then its order page. */
    static ServiceComboOrderActivity servicePlanOrder(int row, String name) throws InterruptedException {
        HealthMallActivity mall = Robolectric.buildActivity(HealthMallActivity.class).setup().get();
        RecyclerView list = mall.findViewById(R.id.rvServiceList);
        // The same two seeded plans as on the home screen, and rows 0 and 1 pick between them.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
        ServiceComboDetailActivity detail = follow(mall, ServiceComboDetailActivity.class);
        await(() -> name.equals(text(detail, R.id.tvNameServiceCombo)));
        detail.findViewById(R.id.btnBuyServiceCombo).performClick();
        ServiceComboOrderActivity order = follow(detail, ServiceComboOrderActivity.class);
        await(() -> name.equals(text(order, R.id.tvNameASL)));
        return order;
    }

    /**
     * With WeChat present, a service plan is paid through the Java connector's WeChat request;
     * WeChat reporting it paid (as a test may) is checked back, and billing here holds no payment: unpaid.
     */
    @Test
    public void servicePlanPaidWithWeChatPresentStaysUnpaid() throws Exception {
        login();
        install("com.tencent.mm");
        ServiceComboOrderActivity order = servicePlanOrder(1, "慢病随访套餐");
        order.findViewById(R.id.btnBuyASL).performClick();
        Intent[] toPay = new Intent[1];
        CommonPayActivity cashier = cashierOf(order, toPay, "¥199.00");
        // Cleared first, so the wait below can tell when the pay code sets it while handing over
        // the request.
        com.jalnerex.ehealth.commonlib.constants.DefConstant.WX_APP_ID = null;
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        await(() -> com.jalnerex.ehealth.commonlib.constants.DefConstant.WX_APP_ID != null); // WeChat was handed the pay request
        // Posts the success event as the pay app's reply would. The app checks the order with the
        // stub, which holds no payment.
        de.greenrobot.event.EventBus.getDefault().post(new com.jalnerex.ehealth.user.events.WxPaySuccessedEvent(0));
        await(() -> "订单未支付".equals(toast()));
        // A cancelled return makes the order page open the placed order's detail.
        shadowOf(order).receiveResult(toPay[0], Activity.RESULT_CANCELED, null);
        ServiceOrderDetailActivity placed = follow(order, ServiceOrderDetailActivity.class);
        await(() -> "待付款".equals(text(placed, R.id.tvTransStatus)));
    }

    @Test
    public void servicePlanBoughtWithoutWeChatShowsUnpaidInDetailAndOrderCentre() throws Exception {
        login();
        ServiceComboOrderActivity order = servicePlanOrder(0, "家庭医生签约套餐");
        order.findViewById(R.id.btnBuyASL).performClick();
        Intent[] toPay = new Intent[1];
        CommonPayActivity cashier = cashierOf(order, toPay, "¥99.00");
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        // With no pay app installed, the cashier refuses at once with a toast.
        assertEquals("请先安装微信", toast());

        shadowOf(order).receiveResult(toPay[0], Activity.RESULT_CANCELED, null);
        ServiceOrderDetailActivity placed = follow(order, ServiceOrderDetailActivity.class);
        await(() -> "待付款".equals(text(placed, R.id.tvTransStatus)));

        // the order centre's mall tab lists it, unpaid too
        OrderCenterActivity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        // Page 2 is the mall tab, which lists this one service order.
        RecyclerView orders = orders(centre, 2, 1);
        assertEquals("待付款", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_mall_order_status)).getText().toString());
    }
}
