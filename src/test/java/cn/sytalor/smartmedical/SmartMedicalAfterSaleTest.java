/*
 * Runs the app's after-sale and mall screens end to end under Robolectric, against a BackendStub
 * started before each test and stopped after it. Setup points the app and the file server
 * preference at the stub, then logs in and waits until the login screen finishes, so every test
 * begins signed in. Tests reach the seeded shipped good through shippedGood, feed photos through
 * takePhoto's simulated camera, and pick popup rows through choose. They then assert the toasts,
 * the finishing screens, the uploads KitsEndpoints recorded on the stub, and the good's state once
 * My orders is rebuilt.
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
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import backend.KitsEndpoints;
import cn.sytalor.smartmedical.ui.ApplicationForDrawbackActivity;
import cn.sytalor.smartmedical.ui.ApplyForComplaintsActivity;
import cn.sytalor.smartmedical.ui.HealthyMallPackageMoreActivity;
import cn.sytalor.smartmedical.ui.HealthyMallPackageMoreListItemInfoActivity;
import cn.sytalor.smartmedical.ui.HealthyMallServiceMoreActivity;
import cn.sytalor.smartmedical.ui.HealthyMallServiceMoreListItemInfoActivity;
import cn.sytalor.smartmedical.ui.HealthyMallServiceOrPackageConfirmOrderActivity;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MyOrderActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older version's mall after a sale: complain about a good of an order, apply for its
 * refund, each with a photo taken for the file server of the backend stand-in; the mall's
 * services and packages, which nothing opens: listed, shown and ordered.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalAfterSaleTest {

    private BackendStub backend;

    @Before
    public void logInToTheBackend() throws Exception {
        // A new stub for each test, stopped in stopBackend; every later step reads its url from
        // this field.
        backend = BackendStub.start(0);
        // Sends the app's requests to the stub; this must come before any screen is built, since
        // screens load their data as they open.
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
        PreferenceUtil.putString("fileServerUrl", backend.url()); // as the start's configs give it
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        // Login finishes only after the backend has accepted the account, so a failed login stops
        // the test here rather than in a later screen.
        assertTrue(await(login::isFinishing));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** My orders once the seed's shipped order shows: its good's row. */
    private static View shippedGood() throws InterruptedException {
        // A new MyOrderActivity on each call reloads the orders from the stub, so calling this
        // after a complaint or refund shows the good's changed state.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        LinearLayout list = (LinearLayout) orders.findViewById(R.id.lineary_order_list_id);
        // Waits for exactly one row, the seed's shipped order; the whole list is returned, and
        // callers find that row's buttons inside it with findViewById.
        assertNotNull(await(() -> list.getChildCount() == 1 ? list : null));
        return list;
    }

    /** A photo taken with the camera (add, 拍照), as the screen asked for it. */
    private static void takePhoto(Activity screen) throws Exception {
        // Any picture that is not blank will do here; the rectangle only gives the JPEG some
        // content.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.createGraphics().fillRect(40, 40, 160, 80);
        takePhoto(screen, img);
    }

    private static void takePhoto(Activity screen, java.awt.image.BufferedImage img) throws Exception {
        // The add button opens a chooser dialog whose first item is taken as the camera;
        // Robolectric records the camera intent instead of starting an app.
        click(screen, R.id.add_photo_image_id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", jpeg);
        // Writes the JPEG to the path the screen put in EXTRA_OUTPUT, as a camera app would,
        // before the result is delivered, because the screen reads that file when the result
        // arrives.
        Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                jpeg.toByteArray());
        // The result carries no data, so the screen has to rely on the output file it chose
        // itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The first slot's delete button becomes clickable only once a photo fills the slot.
        assertTrue(screen.findViewById(R.id.image_btn_delete_1_id).isClickable());
    }

    /** Chooses the row of the popup list shown last. */
    private static void choose(int row) {
        // The chooser popups hold their rows in a ListView with the id list; this reads the popup
        // shown most recently.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        // The row index serves as both the position and the id of the click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aComplaintWithAPhotoIsSentAndItsButtonGoes() throws Exception {
        shippedGood().findViewById(R.id.good_complain_id).performClick();
        ApplyForComplaintsActivity complain = open(ApplyForComplaintsActivity.class);
        assertEquals("交易信息：医用口罩（50只）", text(complain, R.id.tv_trade_info_id));
        // Submitting with nothing entered is refused first for the missing content, before the
        // type or photo are checked.
        click(complain, R.id.bottom_btn_layout_id);
        awaitToast("请输入投诉内容");
        click(complain, R.id.choose_complain_type_id);
        // Row 1 of the type popup is the shipping problem type, which then appears as the chosen
        // type.
        choose(1);
        assertEquals("发货问题", text(complain, R.id.apply_for_complaints_text));
        takePhoto(complain);
        // Zoom opens a dialog with the photo, and tapping its image closes that dialog.
        click(complain, R.id.image_btn_zoom_1_id);
        android.app.Dialog zoom = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        zoom.findViewById(R.id.index_logo_id).performClick();
        assertFalse(zoom.isShowing());
        type(complain, R.id.edit_text_id, "发货太慢，外包装破损。");
        click(complain, R.id.bottom_btn_layout_id);
        awaitToast("投诉已提交");
        assertTrue(complain.isFinishing());
        assertEquals(2, KitsEndpoints.uploads(backend).size()); // the photo and the file server's thumbnail
        // Once the good has a complaint, the rebuilt order list hides its complain button.
        assertEquals(View.GONE, shippedGood().findViewById(R.id.good_complain_id).getVisibility());
    }

    @Test
    public void aRefundOfAReturnedGoodWithAPhotoIsAppliedFor() throws Exception {
        shippedGood().findViewById(R.id.good_money_back_id).performClick();
        ApplicationForDrawbackActivity refund = open(ApplicationForDrawbackActivity.class);
        // Checks run in this order: reason, then an empty amount, then the amount's format, then
        // the paid-price limit; each submit stops at the first failure.
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("请输入退款原因");
        type(refund, R.id.edit_back_reason_text_id, "尺寸不合适");
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("请输入退款金额");
        // The scientific notation 1e3 is refused as an incorrect amount, not read as 1000.
        type(refund, R.id.edit_money_text_id, "1e3");
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("请输入正确的金额");
        type(refund, R.id.edit_money_text_id, "30");
        // 30 exceeds the 29.9 paid, and the toast quotes that price.
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("不能超过支付的价格：29.9");

        click(refund, R.id.choose_is_receive_good_id);
        choose(1);
        assertEquals("已收到货", text(refund, R.id.receive_good_status_id));
        click(refund, R.id.choose_is_drawback_good_id);
        // Choosing to return the good shows the logistics section, which then makes the company
        // field required.
        choose(1);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.linear_is_show_id).getVisibility());
        // 29.9 equals the paid price, so the limit lets an amount through when it is equal.
        type(refund, R.id.edit_money_text_id, "29.9");
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("物流公司不能为空");
        type(refund, R.id.edit_wuliu_name_text_id, "顺丰速运");
        type(refund, R.id.edit_wuliu_order_text_id, "SF9876543210");
        takePhoto(refund);
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("退款申请已提交");
        assertTrue(refund.isFinishing());
        View good = shippedGood();
        assertEquals("退款中", ((TextView) good.findViewById(R.id.order_status_text_id)).getText().toString());
        // After the refund the order shows its refunding state, and the refund button is hidden.
        assertEquals(View.GONE, good.findViewById(R.id.good_money_back_id).getVisibility());
    }

    /** A refund's photo reaches the file server as the camera saved it, its fine texture kept. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRefundsPhotoIsUploadedAsTaken() throws Exception {
        shippedGood().findViewById(R.id.good_money_back_id).performClick();
        ApplicationForDrawbackActivity refund = open(ApplicationForDrawbackActivity.class);
        type(refund, R.id.edit_back_reason_text_id, "尺寸不合适");
        type(refund, R.id.edit_money_text_id, "10");
        // Fills all three channels with the same grey, 128 + 100·sin(0.8x)·cos(0.6y) truncated, so
        // it stays between 28 and 228; for example x = 0 gives 128, that is 0x808080. The pattern
        // changes from pixel to pixel, so any downscaling or strong recompression would smear it.
        java.awt.image.BufferedImage taken = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                taken.setRGB(x, y, 0x010101 * (int) (128 + 100 * Math.sin(x * 0.8) * Math.cos(y * 0.6)));
            }
        }
        takePhoto(refund, taken);
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("退款申请已提交");
        ByteArrayOutputStream shot = new ByteArrayOutputStream(); // the camera's file, as takePhoto wrote it
        // Encoding again with the same writer and decoding gives the pixels of the JPEG on disk,
        // so the comparison allows for the camera file's own compression.
        javax.imageio.ImageIO.write(taken, "jpg", shot);
        java.awt.image.BufferedImage saved = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(shot.toByteArray()));
        java.awt.image.BufferedImage sent = javax.imageio.ImageIO.read(
                new java.io.ByteArrayInputStream(KitsEndpoints.uploads(backend).get("/files/fms/1.jpg")));
        assertEquals(320, sent.getWidth());
        long off = 0;
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                // Only the low byte, blue, is compared, since the three channels were written
                // equal.
                off += Math.abs((sent.getRGB(x, y) & 0xFF) - (saved.getRGB(x, y) & 0xFF));
            }
        }
        // The mean absolute difference over the 76 800 pixels must stay under 5 grey levels.
        assertTrue("grey levels off by " + off / (320.0 * 240) + " on average", off / (320.0 * 240) < 5);
    }

    @Test
    public void aRefundWithoutPhotosIsSentAtOnceAndOnlyOnce() throws Exception {
        shippedGood().findViewById(R.id.good_money_back_id).performClick();
        ApplicationForDrawbackActivity refund = open(ApplicationForDrawbackActivity.class);
        type(refund, R.id.edit_back_reason_text_id, "一直没有收到");
        type(refund, R.id.edit_money_text_id, "10");
        // Without photos nothing is uploaded first, so the refund is sent on the first submit.
        click(refund, R.id.bottom_btn_layout_id);
        awaitToast("退款申请已提交");

        // A second screen is built from the same intent, so it asks to refund the same good; the
        // stub refuses it, and the screen stays open.
        ApplicationForDrawbackActivity again = Robolectric.buildActivity(ApplicationForDrawbackActivity.class,
                refund.getIntent()).setup().get();
        type(again, R.id.edit_back_reason_text_id, "一直没有收到");
        type(again, R.id.edit_money_text_id, "10");
        click(again, R.id.bottom_btn_layout_id);
        awaitToast("该商品当前不能退款");
        assertFalse(again.isFinishing());
    }

    /** Taps the row of the list once it holds rows many, and confirms the order of its detail. */
    private static HealthyMallServiceOrPackageConfirmOrderActivity order(ListView list, int rows, int row,
            Class<? extends Activity> detailClass) throws InterruptedException {
        // Waits until the adapter holds exactly the expected number of rows, so a load or search
        // that has not finished cannot be tapped.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows ? list : null));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity detail = open(detailClass);
        // On either detail screen, the order button opens the shared confirm screen that the
        // caller receives.
        click(detail, R.id.order_layout_id);
        return open(HealthyMallServiceOrPackageConfirmOrderActivity.class);
    }

    @Test
    public void mallServicesAndPackagesAreFoundShownAndOrdered() throws Exception {
        HealthyMallServiceMoreActivity services = Robolectric.buildActivity(HealthyMallServiceMoreActivity.class).setup().get();
        ListView list = (ListView) services.findViewById(R.id.lv_healthy_mall_service_list);
        // Waiting for more than one service first makes the later count of one prove that the
        // search filtered the list.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 ? list : null));
        services.findViewById(R.id.keyword).requestFocus(); // the user taps the field, then types
        // Robolectric's activity does not report the focus from requestFocus alone, so the current
        // focus is set on the shadow as well.
        shadowOf(services).setCurrentFocus(services.findViewById(R.id.keyword));
        type(services, R.id.keyword, "体检");
        click(services, R.id.search_id);
        // Searching 体检 must leave exactly one row, which is ordered.
        HealthyMallServiceOrPackageConfirmOrderActivity confirm = order(list, 1, 0, HealthyMallServiceMoreListItemInfoActivity.class);
        assertEquals("健康体检", text(confirm, R.id.order_name_id));
        assertEquals("¥200.0", text(confirm, R.id.payment_price_id));
        click(confirm, R.id.order_layout_id);
        // Service order numbers start with FW here, and package ones with TC.
        awaitToast("下单成功，订单号：FW106586350001");
        assertTrue(confirm.isFinishing());

        HealthyMallPackageMoreActivity packages = Robolectric.buildActivity(HealthyMallPackageMoreActivity.class).setup().get();
        // Tapping row 1 of the two packages orders the second one.
        confirm = order((ListView) packages.findViewById(R.id.lv_healthy_mall_package_list), 2, 1,
                HealthyMallPackageMoreListItemInfoActivity.class);
        assertEquals("慢病随访套餐", text(confirm, R.id.order_name_id));
        click(confirm, R.id.order_layout_id);
        awaitToast("下单成功，订单号：TC106586350001");
    }
}
