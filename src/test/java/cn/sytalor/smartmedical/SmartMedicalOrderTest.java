/*
 * Drives the shop's order screens under Robolectric against a BackendStub started on a fresh port
 * for each test: receiver addresses, buying a good and paying for it, coupons, an order's detail,
 * confirming receipt and reviewing, tracking, and the shop tab's banner and goods. The @Before
 * method points the app at the stub and logs the shared account in, and @After stops the stub.
 * Waiting goes through the await helpers shared from SmartMedicalAccountTest, fed suppliers that
 * return null or false until a screen has its data. The private helpers addressList, choose,
 * buyNow and myOrders build on them, so a test asserts only after the matching request has been
 * answered.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.db.helper.AdDbHelper;
import cn.sytalor.smartmedical.ui.ADActivity;
import cn.sytalor.smartmedical.ui.AppraiseProductActivity;
import cn.sytalor.smartmedical.ui.MyOrderInfoActivity;
import cn.sytalor.smartmedical.ui.AddressManagementActivity;
import cn.sytalor.smartmedical.ui.EditAddressActivity;
import cn.sytalor.smartmedical.ui.HealthyMallChooseAttributeActivity;
import cn.sytalor.smartmedical.ui.HealthyMallGoodConfirmOrderActivity;
import cn.sytalor.smartmedical.ui.HealthyMallGoodsMoreListItemInfoActivity;
import cn.sytalor.smartmedical.ui.HealthyMallPaymentOrderActivity;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MyOrderActivity;
import cn.sytalor.smartmedical.ui.MyOrderPaymentOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older version's goods orders after they are placed, and the receiver addresses: manage
 * them (add with a province, city and area of the local table, modify, delete), pay an order
 * (way of payment, coupon, the payment page, unpaid), an order's detail, review a good of a
 * received order, track a shipped order as far as the order tells; the shop tab.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalOrderTest {

    /**
     * The stub for the current test. Its url() is the base that every expected request and page
     * URL here is built from.
     */
    private BackendStub backend;

    @Before
    public void logInToTheBackend() throws Exception {
        // Port 0 leaves the choice of a free port to the system, so the address is always read
        // back through url() and never fixed.
        backend = BackendStub.start(0);
        // This must come before logIn so the login request, and every later request, reaches this
        // test's stub.
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
        // The login is taken as done once the login screen is finishing. Each test then starts
        // from a logged-in account.
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        assertTrue(await(login::isFinishing));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The cast means the id must name a TextView. A missing view fails with a NullPointerException
     * rather than an assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The rows arrive from the backend, so the lambda returns null until an adapter exists with
     * exactly the wanted count. Callers wrap the result in assertNotNull, so a count that never
     * matches fails there.
     */
    private static ListView addressList(AddressManagementActivity a, int rows) throws InterruptedException {
        ListView list = (ListView) a.findViewById(R.id.address_management_list);
        return await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows ? list : null);
    }

    /**
     * Spinner entries are loaded after the screen opens, and a city list can depend on the
     * province. The lambda therefore rescans the adapter on every poll and selects the first entry
     * equal to name. assertNotNull is given the name as its message, so a missing entry is
     * reported by that name.
     */
    private static void choose(Spinner spinner, String name) throws InterruptedException {
        assertNotNull(name, await(() -> {
            // The adapter is null-checked on every pass because it may not exist yet or may be
            // replaced between polls.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (name.equals(spinner.getAdapter().getItem(i))) {
                    spinner.setSelection(i);
                    return spinner;
                }
            }
            return null;
        }));
        // The result of this wait is not asserted. Its purpose is that the next choose call starts
        // only after the selection has taken effect.
        await(() -> name.equals(spinner.getSelectedItem()));
    }

    @Test
    public void addressesAreAddedModifiedAndDeleted() throws Exception {
        // setup() runs create, start and resume. The controller is kept so the screen can later be
        // paused and resumed to show the list again.
        ActivityController<AddressManagementActivity> screen = Robolectric.buildActivity(AddressManagementActivity.class).setup();
        AddressManagementActivity manage = screen.get();
        // The account starts with a single address.
        assertNotNull(addressList(manage, 1));
        ((ViewGroup) manage.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        EditAddressActivity add = open(EditAddressActivity.class);
        // Saving an empty form must stop at the missing-name check before any other field is
        // looked at.
        click(add, R.id.save_btn);
        awaitToast("请输入收货人姓名");
        type(add, R.id.receiver_name_et, "王五");
        // Province, city and area are chosen in that order, each one from the local table.
        choose((Spinner) add.findViewById(R.id.province_spinner), "宁夏回族自治区");
        choose((Spinner) add.findViewById(R.id.city_spinner), "银川市");
        choose((Spinner) add.findViewById(R.id.area_spinner), "金凤区");
        type(add, R.id.street_address_name_et, "北京中路8号");
        type(add, R.id.postal_code_name_et, "750002");
        type(add, R.id.mobile_et, "13900000009");
        click(add, R.id.save_btn);
        awaitToast("保存成功");
        assertTrue(add.isFinishing());

        // The list is expected to show two rows only after this pause and resume.
        screen.pause().resume(); // back on the list
        ListView list = addressList(manage, 2);
        assertNotNull(list);
        // Index 1 is the address just added, below the one that existed before.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("王五", ((TextView) row.findViewById(R.id.receiver_name_id)).getText().toString());

        // The listener is called directly with position 1 and id 1. The dialog it opens offers
        // modify and delete.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.modify).performClick();
        EditAddressActivity modify = open(EditAddressActivity.class);
        assertEquals("王五", text(modify, R.id.receiver_name_et));
        // Waits until the area spinner shows the saved area, which means the whole province, city
        // and area chain has been restored from the saved address.
        assertNotNull(await(() -> "金凤区".equals(((Spinner) modify.findViewById(R.id.area_spinner)).getSelectedItem()) ? modify : null));
        type(modify, R.id.receiver_name_et, "王六");
        click(modify, R.id.save_btn);
        assertTrue(await(modify::isFinishing)); // saved (the toast reads as the first save's)
        screen.pause().resume();
        assertNotNull(await(() -> {
            // A new row view is built on each poll, because the one built earlier still holds the
            // old name.
            View r = list.getAdapter().getView(1, null, list);
            return "王六".equals(((TextView) r.findViewById(R.id.receiver_name_id)).getText().toString()) ? r : null;
        }));

        // The row built before the rename is passed in again. Position 1 is what points at the
        // same address.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // After delete is clicked, the latest dialog is the confirmation, so yes is looked up
        // there.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        awaitToast("删除成功");
        // Deleting leaves only the original address.
        assertNotNull(addressList(manage, 1));
    }

    /** Buys one G01 (its first version) now, to the default address: the payment screen of the new order. */
    private static HealthyMallPaymentOrderActivity buyNow() throws InterruptedException {
        // The detail screen reads the good from the goodId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthyMallGoodsMoreListItemInfoActivity.class);
        intent.putExtra("goodId", "G01");
        HealthyMallGoodsMoreListItemInfoActivity detail = Robolectric.buildActivity(
                HealthyMallGoodsMoreListItemInfoActivity.class, intent).setup().get();
        // The goods number label stays empty until the detail has loaded, so ordering waits for
        // it.
        assertNotNull(await(() -> text(detail, R.id.goods_number_id).isEmpty() ? null : detail));
        click(detail, R.id.order_layout_id);
        HealthyMallChooseAttributeActivity chooser = open(HealthyMallChooseAttributeActivity.class);
        GridView versions = (GridView) chooser.findViewById(R.id.gridview_id);
        // The first version cell is clicked through a freshly built item view at position 0.
        versions.performItemClick(versions.getAdapter().getView(0, null, versions), 0, 0);
        click(chooser, R.id.project_dialog_button_id_2);
        HealthyMallGoodConfirmOrderActivity confirm = open(HealthyMallGoodConfirmOrderActivity.class);
        // Submitting waits until the consignee name has arrived, so the order is placed with the
        // default address filled in.
        assertNotNull(await(() -> text(confirm, R.id.consignee_name_id).isEmpty() ? null : confirm));
        click(confirm, R.id.order_layout_id);
        // Submitting the confirmation opens the payment screen of the new order. That screen is
        // returned to the caller.
        return open(HealthyMallPaymentOrderActivity.class);
    }

    /**
     * Opens the payment-way dialog and clicks every row whose title equals way. If no row matches,
     * the final assertion fails, because the label keeps its earlier text.
     */
    static void choosePayment(Activity payment, String way) throws InterruptedException {
        click(payment, R.id.layout_payment_type_id);
        LinearLayout ways = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.content_layout_id);
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (way.equals(((TextView) ways.getChildAt(i).findViewById(R.id.train_name_id)).getText().toString())) {
                ways.getChildAt(i).performClick();
            }
        }
        // The payment screen's label must now show the chosen way.
        assertEquals(way, text(payment, R.id.payment_type_id));
    }

    @Test
    public void aNewOrderIsPaidOnThePaymentPageAndStaysUnpaid() throws Exception {
        HealthyMallPaymentOrderActivity payment = buyNow();
        // The payment screen gets its order number through this extra, and the shown code must
        // match it.
        String orderNo = payment.getIntent().getStringExtra("healthyMallOrderNo");
        assertEquals("订单号：" + orderNo, text(payment, R.id.order_code_id));
        // Paying before a way is chosen must stop at a prompt.
        click(payment, R.id.order_layout_id);
        awaitToast("请选择支付方式");
        // A one-element array lets the lambda store the dialog it opened.
        Dialog[] shown = {null};
        // The ways load asynchronously, so the dialog is opened, counted and dismissed on each
        // poll until it lists two ways. Dismissing it every time keeps stale dialogs from staying
        // on screen.
        assertNotNull(await(() -> {
            click(payment, R.id.layout_payment_type_id);
            shown[0] = ShadowDialog.getLatestDialog();
            boolean has = ((LinearLayout) shown[0].findViewById(R.id.content_layout_id)).getChildCount() == 2;
            shown[0].dismiss();
            return has;
        }));
        choosePayment(payment, "支付宝");
        click(payment, R.id.order_layout_id);
        // Paying opens the web page screen instead of paying inside the app.
        ADActivity page = open(ADActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // For example, an order number N gives the base URL, then
        // /mms/servlet/payRequest?pay_method=alipay&orderNo=N&channel_flag=2.
        assertEquals(backend.url() + "/mms/servlet/payRequest?pay_method=alipay&orderNo=" + orderNo + "&channel_flag=2", url);
        // Robolectric's WebView does not fetch pages, so the same URL is requested over plain
        // HttpURLConnection to read what the page says.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String html = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The HTML is passed as the failure message so a wrong page is shown in full.
        assertTrue(html, html.contains("订单未支付"));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        LinearLayout list = (LinearLayout) orders.findViewById(R.id.lineary_order_list_id);
        // Two orders are listed: the one seeded as shipped and the one just placed. The new order
        // is first, and it is still awaiting payment.
        assertNotNull(await(() -> list.getChildCount() == 2 ? list : null));
        assertEquals("待付款", ((TextView) list.getChildAt(0).findViewById(R.id.text_status_id)).getText().toString());
    }

    @Test
    public void myOrdersPayButtonTakesOneCouponOffThePrice() throws Exception {
        // Only the side effect matters here, which is the new unpaid order. The payment screen it
        // returns is left unused.
        buyNow();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        LinearLayout list = (LinearLayout) orders.findViewById(R.id.lineary_order_list_id);
        assertNotNull(await(() -> list.getChildCount() == 2 ? list : null));
        // The pay button is looked up by that numeric id inside the first row, which is the new
        // order.
        list.getChildAt(0).findViewById(1011).performClick(); // 付款
        MyOrderPaymentOrderActivity payment = open(MyOrderPaymentOrderActivity.class);
        // The good's price before any coupon.
        assertEquals("¥199.00", text(payment, R.id.payment_price_id));
        click(payment, R.id.use_coupon_btn);
        // An empty code must be refused before anything is sent.
        awaitToast("请输入优惠券码");
        type(payment, R.id.edit_coupon_code_id, "NOPE");
        click(payment, R.id.use_coupon_btn);
        awaitToast("优惠券无效");
        type(payment, R.id.edit_coupon_code_id, "JK2026");
        click(payment, R.id.use_coupon_btn);
        // The final price is a separate label. A valid code takes 5 off, so ¥199.00 becomes
        // ¥194.00, while the original price label stays unchanged.
        assertNotNull(await(() -> "¥194.00".equals(text(payment, R.id.payment_end_price_id)) ? payment : null));
        click(payment, R.id.use_coupon_btn);
        // A second coupon on the same order is refused, and the price stays at ¥194.00.
        awaitToast("每个订单只能使用一张优惠券");
        // Same polling as in the payment-page test: the two ways must load before one can be
        // chosen.
        assertNotNull(await(() -> {
            click(payment, R.id.layout_payment_type_id);
            Dialog d = ShadowDialog.getLatestDialog();
            boolean has = ((LinearLayout) d.findViewById(R.id.content_layout_id)).getChildCount() == 2;
            d.dismiss();
            return has;
        }));
        choosePayment(payment, "微信支付");
        click(payment, R.id.order_layout_id);
        ADActivity page = open(ADActivity.class);
        // Only the way is checked here. The rest of the URL follows the same pattern as the
        // payment-page test.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("pay_method=wxpay"));
    }

    /** My orders with the seed's shipped order (and those placed since). */
    private static LinearLayout myOrders(int count) throws InterruptedException {
        // A new MyOrderActivity is built on each call. The count includes the seeded order.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        LinearLayout list = (LinearLayout) orders.findViewById(R.id.lineary_order_list_id);
        assertNotNull(await(() -> list.getChildCount() == count ? list : null));
        return list;
    }

    @Test
    public void anOrdersDetailShowsItsShippingReceiverAndSeller() throws Exception {
        // Climbs from the order number label to the nearest view with a click listener, which may
        // be the label itself. A tree with no such ancestor would end in a ClassCastException once
        // getParent stops returning a View.
        View title = myOrders(1).findViewById(R.id.order_no_id);
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        MyOrderInfoActivity detail = open(MyOrderInfoActivity.class);
        // The detail fills in after its request returns, so the order number is awaited before any
        // field is compared.
        assertNotNull(await(() -> text(detail, R.id.order_number_content_id).isEmpty() ? null : detail));
        assertEquals("20261201000001", text(detail, R.id.order_number_content_id));
        assertEquals("待收货", text(detail, R.id.order_status_id));
        assertEquals("顺丰速运", text(detail, R.id.apll_text_id));
        assertEquals("SF1234567890", text(detail, R.id.logistics_no_text_id));
        assertEquals("李四", text(detail, R.id.name_text_id));
        assertEquals("宁夏银川市兴庆区解放东街12号", text(detail, R.id.address_text_id));
        assertEquals("仁和大药房", text(detail, R.id.seller_nick_name_content_id));
        assertEquals("0951-6054321", text(detail, R.id.seller_phone_content_id));
        LinearLayout goods = (LinearLayout) detail.findViewById(R.id.good_list_info_layout_id);
        assertEquals(1, goods.getChildCount());
        // The settlement bar is hidden for an order that is awaiting receipt.
        assertEquals(View.GONE, detail.findViewById(R.id.order_settlement_id).getVisibility());
    }

    @Test
    public void aReceivedGoodIsReviewedOnce() throws Exception {
        LinearLayout list = myOrders(1);
        // Confirming receipt is what the review button depends on.
        list.findViewById(1013).performClick(); // 确认收货
        awaitToast("已确认收货");
        // The comment button becomes visible only after receipt has been confirmed, so its
        // visibility is awaited.
        assertNotNull(await(() -> list.findViewById(R.id.good_comment_id).getVisibility() == View.VISIBLE ? list : null));
        list.findViewById(R.id.good_comment_id).performClick();
        AppraiseProductActivity review = open(AppraiseProductActivity.class);
        click(review, R.id.bottom_btn_layout_id);
        // Submitting with no text must stop at a prompt.
        awaitToast("请输入评价内容");
        // A bad rating, so the review can later be found under the detail's bad-review filter.
        click(review, R.id.bad_comment_radio_id);
        type(review, R.id.edit_text_id, "包装破损。");
        click(review, R.id.bottom_btn_layout_id);
        assertTrue(await(review::isFinishing));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthyMallGoodsMoreListItemInfoActivity.class);
        // The good in the seeded shipped order, which is the one just reviewed.
        intent.putExtra("goodId", "G03");
        HealthyMallGoodsMoreListItemInfoActivity detail = Robolectric.buildActivity(
                HealthyMallGoodsMoreListItemInfoActivity.class, intent).setup().get();
        assertNotNull(await(() -> text(detail, R.id.goods_number_id).isEmpty() ? null : detail));
        click(detail, R.id.good_evaluate_btn);
        // Switches the review list to bad reviews only.
        click(detail, R.id.bad_evaluate_layout_id);
        ListView reviews = (ListView) detail.findViewById(R.id.evaluate_content_list);
        assertNotNull(await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 1 + 1 ? reviews : null));
        // The review just written appears at position 0.
        View row = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("包装破损。", ((TextView) row.findViewById(R.id.evaluate_remark_id)).getText().toString());

        // Opening the same review screen again with the same intent must be refused, since each
        // good can be reviewed once.
        AppraiseProductActivity again = Robolectric.buildActivity(AppraiseProductActivity.class, review.getIntent()).setup().get();
        type(again, R.id.edit_text_id, "再评一次");
        click(again, R.id.bottom_btn_layout_id);
        awaitToast("该商品已评价");
    }

    @Test
    public void aShippedOrdersTrackShowsItsCompanyAndNumber() throws Exception {
        // The track button of the seeded shipped order opens a plain AlertDialog.
        myOrders(1).findViewById(R.id.genzong_right_btn_id).performClick();
        android.app.AlertDialog track = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) track.findViewById(android.R.id.message)).getText().toString();
        // The company and the tracking number are shown on two lines, joined by a newline.
        assertEquals("物流公司：顺丰速运\n物流单号：SF1234567890", message);
    }

    @Test
    public void theShopTabShowsGoodsThatOpenTheirDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_shop_btn);
        // Returns the first good's name once it has loaded. It stays null while the view is
        // missing or empty.
        String name = await(() -> {
            TextView first = (TextView) main.findViewById(R.id.goods_name_1);
            return first == null || first.getText().length() == 0 ? null : first.getText().toString();
        });
        assertNotNull(name);
        android.widget.Gallery banner = (android.widget.Gallery) main.findViewById(R.id.gallery);
        // The selected banner image counts only once it is a bitmap 750 pixels wide. That tells a
        // loaded ad apart from the default image.
        assertNotNull(await(() -> { // the ad's picture (750 wide) instead of the default
            android.graphics.drawable.Drawable shown = banner.getSelectedView() == null ? null
                    : ((android.widget.ImageView) banner.getSelectedView()).getDrawable();
            return shown instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth() == 750 ? shown : null;
        }));
        assertEquals(View.GONE, main.findViewById(R.id.shop_car_counter).getVisibility()); // an empty cart
        // The first good's image opens its detail, and the detail must show the same name.
        click(main, R.id.goods_image_1);
        HealthyMallGoodsMoreListItemInfoActivity detail = open(HealthyMallGoodsMoreListItemInfoActivity.class);
        assertNotNull(await(() -> name.equals(text(detail, R.id.goods_info_name_id)) ? detail : null));
        // The shop's order button opens my orders.
        click(main, R.id.shop_order);
        assertNotNull(open(MyOrderActivity.class));
    }

    /** The shop tab left and come back to within its banner's 3 s: the banner still turns one ad every 3 s. */
    @Test
    public void theShopBannerShownAgainSoonAfterItWasLeftStillAdvancesOneAdEveryThreeSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_shop_btn);
        // Runs the main looper's pending tasks so the shop tab is attached before its banner is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Gallery banner = (android.widget.Gallery) main.findViewById(R.id.gallery);
        // The result is not asserted. The wait only lets the two ads arrive before timing starts.
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2); // the stand-in's two ads
        // Runs what falls due within 3 seconds of the looper's clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // no swipe by hand of late
        // Leaves the shop tab, waits 1 second of real time, then comes back, which is well within
        // the banner's 3-second period.
        click(main, R.id.navbar_medical_btn);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        click(main, R.id.navbar_shop_btn);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The position shown when the tab reappears is the baseline for counting turns.
        int shown = banner.getSelectedItemPosition();
        int advances = 0;
        // Polls for 7 seconds of real time every 20 ms, running the looper each time and counting
        // changes of position. Turning once every 3 seconds gives changes at 3 and 6 seconds, so
        // two. Any faster turning adds more.
        for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (banner.getSelectedItemPosition() != shown) {
                advances++;
                shown = banner.getSelectedItemPosition();
            }
        }
        assertEquals(2, advances); // at 3 and 6 s after it was shown again
    }

    /** The main screen closed while the shop tab's banner and goods are still asked for: its ads are only cached. */
    @Test
    public void theMainScreenClosedBeforeTheShopAnswersStillCachesItsAds() throws Exception {
        // The controller is kept so the activity can be destroyed while the shop's requests are
        // still pending.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.navbar_shop_btn);
        // Without this the fragment transaction waits for a later looper pass and no request would
        // be sent before the destroy.
        main.get().getSupportFragmentManager().executePendingTransactions(); // the tab asks for its goods and ads
        // The lifecycle is wound down in the same order the system uses.
        main.pause().stop().destroy();
        // The ad cache is taken from RoboGuice's injector for the application, because the screen
        // itself is gone.
        AdDbHelper cache = roboguice.RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(AdDbHelper.class);
        assertNotNull(await(() -> {
            java.util.List<?> ads = cache.getAllAdData();
            // Both ads must reach the cache even though no screen is left to show them.
            return ads != null && ads.size() == 2 ? ads : null; // the stand-in's two ads
        }));
        // Runs the looper about 20 times over roughly 1 second, so the goods response is delivered
        // to the destroyed screen. An exception raised while it is handled fails this test through
        // idle().
        for (int i = 0; i < 20; i++) { // and the goods' answer
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
