/*
 * Drives the app's mall screens under Robolectric against a BackendStub that is started, and
 * logged into, before each test. The tests cover searching goods, a good's detail with its reviews
 * and shop chat, choosing a version and count into the cart, checking the cart out into one order
 * per seller, payment, and the order list. Activities are either built directly or picked up with
 * the shared helpers once a click starts them. Each wait hands await a lambda that returns null or
 * false until the views, which load asynchronously, reach the expected state. The detail and
 * awaitStartedNamed helpers wrap the two recurring steps: loading a good's detail and catching the
 * next screen started by class name.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.ui.ADActivity;
import cn.sytalor.smartmedical.ui.ChooseAddressActivity;
import cn.sytalor.smartmedical.ui.HealthyMallChooseAttributeActivity;
import cn.sytalor.smartmedical.ui.HealthyMallGoodsMoreActivity;
import cn.sytalor.smartmedical.ui.HealthyMallGoodsMoreListItemInfoActivity;
import cn.sytalor.smartmedical.ui.HealthyMallPaymentOrderActivity;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MyOrderActivity;
import cn.sytalor.smartmedical.ui.MyShoppingCartConfirmOrderActivity;
import cn.sytalor.smartmedical.ui.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The older version's mall: search goods, a good's reviews and the chat with the shop,
 * choose a version and add to the cart, the cart, place its order with the default
 * address (or choose one), on to payment; my orders: the new order unpaid, a shipped one's
 * receipt confirmed; the detail's and chooser's checks (out of stock, no version chosen).
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalMallTest {

    /**
     * A new stub is started before each test and stopped after it, so cart rows and orders made by
     * one test are gone when the next test begins.
     */
    private BackendStub backend;

    @Before
    public void logInToTheBackend() throws Exception {
        backend = BackendStub.start(0);
        // The app is pointed at the stub's URL before logging in, so the login request and every
        // later request of the test go to this stub.
        LaunchSmartMedical.pointAt(backend.url());
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        // The test body relies on this session; a login that never finishes fails here rather than
        // in a later, less obvious step.
        assertTrue(await(login::isFinishing));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Casts to TextView, so the id must name a TextView or the call throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the good's detail screen with the goodId extra, for example "G01".
     */
    private static HealthyMallGoodsMoreListItemInfoActivity detail(String goodId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthyMallGoodsMoreListItemInfoActivity.class);
        intent.putExtra("goodId", goodId);
        HealthyMallGoodsMoreListItemInfoActivity detail = Robolectric.buildActivity(
                HealthyMallGoodsMoreListItemInfoActivity.class, intent).setup().get();
        // The number field is empty until the good's data has arrived, so its non-empty text is
        // the signal that the screen is ready for assertions.
        assertNotNull(await(() -> text(detail, R.id.goods_number_id).isEmpty() ? null : detail));
        return detail;
    }

    /** The next screen started, by its class name (screens of later parts are started by name). */
    private static Intent awaitStartedNamed(String name) throws InterruptedException {
        // Polls the application's queue of started intents until one targets the named class,
        // which allows screens that are only known by name to be matched.
        return await(() -> {
            // getNextStartedActivity takes the intent out of the queue, so intents for other
            // screens that are seen while polling are dropped.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && name.equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    @Test
    public void searchFindsTheGoodsWhoseNameHasTheWords() throws Exception {
        HealthyMallGoodsMoreActivity list = Robolectric.buildActivity(HealthyMallGoodsMoreActivity.class).setup().get();
        ListView goods = (ListView) list.findViewById(R.id.lv_healthy_mall_list);
        // Waits for the first, unfiltered load to finish, so that a later count of 2 can only come
        // from the search.
        assertNotNull(await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0 ? goods : null));
        View keyword = list.findViewById(R.id.keyword);
        keyword.requestFocus(); // the user taps the field, then types
        shadowOf(list).setCurrentFocus(keyword);
        ((TextView) list.findViewById(R.id.keyword)).setText("血");
        click(list, R.id.search_id);
        // The keyword "血" leaves the two goods whose names contain it.
        assertNotNull(await(() -> goods.getAdapter().getCount() == 2 ? goods : null));
        ((ViewGroup) list.findViewById(R.id.title_btns)).getChildAt(0).performClick(); // two goods a row
        // In the two-per-row layout, the two matches share one row, so the adapter count falls
        // from 2 to 1 and the row is a ViewGroup with one cell per good.
        assertEquals(1, goods.getAdapter().getCount());
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("电子血压计", ((TextView) ((ViewGroup) row).getChildAt(0).findViewById(R.id.goods_name_id)).getText().toString());
        assertEquals("血糖仪套装", ((TextView) ((ViewGroup) row).getChildAt(1).findViewById(R.id.goods_name_id)).getText().toString());
    }

    @Test
    public void theDetailShowsItsReviewsByKindAndOpensTheChatWithTheShop() throws Exception {
        HealthyMallGoodsMoreListItemInfoActivity detail = detail("G01");
        assertEquals("电子血压计", text(detail, R.id.goods_info_name_id));
        assertEquals("¥199.0", text(detail, R.id.goods_price_id));
        click(detail, R.id.good_evaluate_btn);
        ListView reviews = (ListView) detail.findViewById(R.id.evaluate_content_list);
        // All reviews are shown first: three reviews plus one footer row gives an adapter count of
        // 4.
        assertNotNull(await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 3 + 1 ? reviews : null));
        // The bad-review filter leaves one review, still followed by the footer.
        click(detail, R.id.bad_evaluate_layout_id);
        assertNotNull(await(() -> reviews.getAdapter().getCount() == 1 + 1 ? reviews : null)); // the row and the footer
        View row = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("物流太慢。", ((TextView) row.findViewById(R.id.evaluate_remark_id)).getText().toString());

        click(detail, R.id.shop_contact);
        // The shop button starts ChatActivity with the shop's chat address as the intent's data
        // string.
        Intent chat = awaitStartedNamed("cn.sytalor.smartmedical.ui.ChatActivity");
        assertEquals("10000001@openfire.example", chat.getDataString());
    }

    @Test
    public void aVersionGoesToTheCartAndTheCartsOrderToPayment() throws Exception {
        HealthyMallGoodsMoreListItemInfoActivity detail = detail("G01");
        click(detail, R.id.add_cart_layout_id);
        HealthyMallChooseAttributeActivity chooser = open(HealthyMallChooseAttributeActivity.class);
        GridView versions = (GridView) chooser.findViewById(R.id.gridview_id);
        versions.performItemClick(versions.getAdapter().getView(1, null, versions), 1, 1); // BP100/语音版, 229.0
        // One press of the plus button raises the count from 1 to 2, so this line costs 2 × 229.0
        // = 458.0.
        click(chooser, R.id.circul_button_add_num);
        click(chooser, R.id.project_dialog_button_id_2);
        awaitToast("已加入购物车");
        HealthyMallGoodsMoreListItemInfoActivity masks = detail("G03"); // 医用口罩 of 仁和大药房, 29.9
        click(masks, R.id.add_cart_layout_id);
        HealthyMallChooseAttributeActivity maskChooser = open(HealthyMallChooseAttributeActivity.class);
        // Two presses make 3 masks: 3 × 29.9 = 89.7.
        click(maskChooser, R.id.circul_button_add_num);
        click(maskChooser, R.id.circul_button_add_num);
        click(maskChooser, R.id.project_dialog_button_id_2);

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        LinearLayout stores = (LinearLayout) cart.findViewById(R.id.lineary_goods_list_id);
        // The cart groups rows by seller, so the two goods from two sellers give two children.
        assertNotNull(await(() -> stores.getChildCount() == 2 ? stores : null));
        assertEquals("康泰医疗器械旗舰店", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_store_name_id)).getText().toString());
        assertEquals("BP100/语音版", ((TextView) stores.getChildAt(0).findViewById(R.id.good_version_id)).getText().toString());
        assertEquals("仁和大药房", ((TextView) stores.getChildAt(1).findViewById(R.id.tv_store_name_id)).getText().toString());
        // Paying with nothing checked only shows a toast and does not leave the cart.
        click(cart, R.id.btn_merge_payments_id);
        awaitToast("请选择要结算的商品");
        ((CheckBox) stores.getChildAt(0).findViewById(R.id.good_state_image_id)).setChecked(true);
        ((CheckBox) stores.getChildAt(1).findViewById(R.id.good_state_image_id)).setChecked(true);
        // 458.0 + 89.7 = 547.7, the total of both checked rows.
        assertEquals("¥547.7", text(cart, R.id.total_price_text_id));
        click(cart, R.id.btn_merge_payments_id);

        MyShoppingCartConfirmOrderActivity confirm = open(MyShoppingCartConfirmOrderActivity.class);
        // The consignee field is filled once the default address has loaded; choosing another
        // address is only tested after that.
        assertNotNull(await(() -> text(confirm, R.id.consignee_name_id).isEmpty() ? null : confirm));
        click(confirm, R.id.layout_consignee_id);
        ChooseAddressActivity addresses = open(ChooseAddressActivity.class);
        ListView addressList = (ListView) addresses.findViewById(R.id.address_management_list);
        assertNotNull(await(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() == 1 ? addressList : null));
        // Tapping the only address finishes the chooser and hands the address back to the confirm
        // screen.
        addressList.performItemClick(addressList.getAdapter().getView(0, null, addressList), 0, 0);
        assertTrue(addresses.isFinishing());
        assertEquals("收货人：李四", text(confirm, R.id.consignee_name_id));
        // 2 × 229.0 = 458.00, shown with two decimals, unlike the cart's total.
        assertEquals("¥458.00", text(confirm, R.id.payment_price_id)); // the first seller's
        click(confirm, R.id.order_layout_id);
        Intent payment = awaitStartedNamed("cn.sytalor.smartmedical.ui.HealthyMallPaymentOrderActivity");
        assertNotNull(payment);
        // The order number extra is a comma-separated list with one number per seller, so two
        // sellers give two numbers.
        String[] orderNo = payment.getStringExtra("healthyMallOrderNo").split(","); // one order a seller
        assertEquals(2, orderNo.length);
        // The extras carry the whole cart: price 458.0 + 89.7 = 547.7 and count 2 + 3 = 5.
        assertEquals(547.7, payment.getDoubleExtra("healthyMallOrderPrice", 0), 0.001);
        assertEquals(5, payment.getIntExtra("healthyMallOrderCount", 0));
        HealthyMallPaymentOrderActivity pay = Robolectric.buildActivity(HealthyMallPaymentOrderActivity.class, payment).setup().get();
        // The payment ways load asynchronously, so each poll opens the chooser dialog, dismisses
        // it, and checks whether it has listed both ways yet.
        assertTrue(await(() -> { // the seller's ways of payment load
            click(pay, R.id.layout_payment_type_id);
            android.app.Dialog ways = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ways.dismiss();
            return ((LinearLayout) ways.findViewById(R.id.content_layout_id)).getChildCount() == 2;
        }));
        SmartMedicalOrderTest.choosePayment(pay, "支付宝");
        click(pay, R.id.order_layout_id);
        // Paying opens ADActivity on the pay page; the test reads the URL its WebView last loaded
        // and fetches that page itself.
        String url = shadowOf((WebView) open(ADActivity.class).findViewById(R.id.webview)).getLastLoadedUrl(); // the pay page
        String html = new String(new java.net.URL(url).openConnection().getInputStream().readAllBytes(), "UTF-8");
        // split with limit -1 yields one more piece than there are matches, so a length of 3 means
        // "订单未支付" appears exactly twice, once for each order.
        assertTrue(html, html.contains("订单号：" + orderNo[0]) && html.contains("订单号：" + orderNo[1]) && html.contains("¥547.70")
                && html.contains("支付宝") && html.split("订单未支付", -1).length == 3);

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        LinearLayout list = (LinearLayout) orders.findViewById(R.id.lineary_order_list_id);
        // The list holds the two new orders plus one more order; only the first two children are
        // checked as the new ones.
        assertNotNull(await(() -> list.getChildCount() == 3 ? list : null));
        for (int i = 0; i < 2; i++) {
            View placed = list.getChildAt(i);
            // substring(4) drops the four-character label in front of the order number before
            // comparing it with the numbers sent to payment.
            assertTrue(java.util.Arrays.asList(orderNo).contains(((TextView) placed.findViewById(R.id.order_no_id)).getText().toString().substring(4)));
            assertEquals("待付款", ((TextView) placed.findViewById(R.id.text_status_id)).getText().toString());
        }
        ShoppingCartActivity emptied = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Ordering removes the ordered rows from the cart, so a fresh cart screen shows its
        // empty-cart view.
        assertNotNull(await(() -> emptied.findViewById(R.id.no_date_id).getVisibility() == View.VISIBLE ? emptied : null));
    }

    @Test
    public void theCartKeepsTheGoodsPriceForManyOfIt() throws Exception {
        HealthyMallGoodsMoreListItemInfoActivity detail = detail("G03"); // 29.9
        click(detail, R.id.add_cart_layout_id);
        HealthyMallChooseAttributeActivity chooser = open(HealthyMallChooseAttributeActivity.class);
        click(chooser, R.id.circul_button_add_num);
        click(chooser, R.id.circul_button_add_num);
        // Three masks are added: the starting count of 1 plus two presses.
        click(chooser, R.id.project_dialog_button_id_2);
        awaitToast("已加入购物车");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        LinearLayout stores = (LinearLayout) cart.findViewById(R.id.lineary_goods_list_id);
        assertNotNull(await(() -> stores.getChildCount() == 1 ? stores : null));
        // The row shows the unit price 29.9, not 3 × 29.9 = 89.7.
        assertEquals("¥29.9", ((TextView) stores.findViewById(R.id.good_price_id)).getText().toString());
    }

    @Test
    public void aCountTypedInTheChooserGoesToTheCart() throws Exception {
        HealthyMallGoodsMoreListItemInfoActivity detail = detail("G03");
        click(detail, R.id.add_cart_layout_id);
        HealthyMallChooseAttributeActivity chooser = open(HealthyMallChooseAttributeActivity.class);
        // A count typed into the field replaces the stepper's value and is carried to the cart as
        // it is.
        type(chooser, R.id.circul_edit_text, "4");
        click(chooser, R.id.project_dialog_button_id_2);
        awaitToast("已加入购物车");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        LinearLayout stores = (LinearLayout) cart.findViewById(R.id.lineary_goods_list_id);
        assertNotNull(await(() -> stores.getChildCount() == 1 ? stores : null));
        assertEquals("数量：4", ((TextView) stores.findViewById(R.id.good_num_id)).getText().toString());
    }

    @Test
    public void aShippedOrdersReceiptIsConfirmed() throws Exception {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        LinearLayout list = (LinearLayout) orders.findViewById(R.id.lineary_order_list_id);
        // The stub starts this user with one order, which is waiting to be received.
        assertNotNull(await(() -> list.getChildCount() == 1 ? list : null));
        assertEquals("待收货", ((TextView) list.findViewById(R.id.text_status_id)).getText().toString());
        list.findViewById(1013).performClick(); // 确认收货
        awaitToast("已确认收货");
        // The order stays in the list as one child, and its status turns to success once the app
        // has reloaded it.
        assertNotNull(await(() -> list.getChildCount() == 1
                && "交易成功".equals(((TextView) list.findViewById(R.id.text_status_id)).getText().toString()) ? list : null));
        // A completed order shows the button for commenting on the good.
        assertEquals(View.VISIBLE, list.findViewById(R.id.good_comment_id).getVisibility());
    }

    @Test
    public void aGoodOutOfStockOrWithoutAChosenVersionIsNotAdded() throws Exception {
        HealthyMallGoodsMoreListItemInfoActivity soldOut = detail("G04");
        click(soldOut, R.id.add_cart_layout_id);
        // Adding an out-of-stock good is refused on the detail screen itself, before any chooser
        // opens.
        awaitToast("该商品暂时缺货");

        HealthyMallGoodsMoreListItemInfoActivity detail = detail("G01");
        // Buying directly opens the same chooser that adding to the cart does.
        click(detail, R.id.order_layout_id);
        HealthyMallChooseAttributeActivity chooser = open(HealthyMallChooseAttributeActivity.class);
        click(chooser, R.id.project_dialog_button_id_2);
        awaitToast("请选择商品版本");
        // Confirming without a version only shows a toast; the chooser stays open so the user can
        // still choose one.
        assertFalse(chooser.isFinishing());
    }
}
