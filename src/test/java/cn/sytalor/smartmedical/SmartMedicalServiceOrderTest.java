/*
 * Tests service orders and several service screens by driving Robolectric-built activities against
 * a BackendStub that is started before each test and stopped after it. startBackend points the app
 * at the stub and logs in, which stores the token that the order helpers send when they place
 * orders over HTTP directly, without the UI. Each test then clicks views and waits through the
 * helpers shared from SmartMedicalAccountTest, which poll for toasts, started intents and lists
 * filled by background loads. Most assertions compare exact UI strings, so text formats such as
 * "number  status" are part of what is tested.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitStarted;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.photo.ViewImgsActivity;
import cn.sytalor.smartmedical.photo.chooser.ChooseImageActivity;
import cn.sytalor.smartmedical.ui.ADActivity;
import cn.sytalor.smartmedical.ui.ChooseDateActivity;
import cn.sytalor.smartmedical.ui.DoctorActivity;
import cn.sytalor.smartmedical.ui.FreeAskActivity;
import cn.sytalor.smartmedical.ui.FreeAskAudioRecordActivity;
import cn.sytalor.smartmedical.ui.FreeAskHistoryActivity;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MessageActivity;
import cn.sytalor.smartmedical.ui.MyVisitingServiceActivity;
import cn.sytalor.smartmedical.ui.RemoteDiagnosisActionActivity;
import cn.sytalor.smartmedical.ui.RemoteDiagnosisActivity;
import cn.sytalor.smartmedical.ui.RemoteDiagnosisDetailActivity;
import cn.sytalor.smartmedical.ui.RemoteDiagnosisResultActivity;
import cn.sytalor.smartmedical.ui.ServiceEvaluateActivity;
import cn.sytalor.smartmedical.ui.ServiceHistoryActivity;
import cn.sytalor.smartmedical.ui.ServiceOrderActivity;
import cn.sytalor.smartmedical.ui.ServiceOrderDetailActivity;
import cn.sytalor.smartmedical.ui.ServiceOrderPaymentActivity;
import cn.sytalor.smartmedical.ui.ServiceQueueingActivity;
import cn.sytalor.smartmedical.ui.VisitingServiceActivity;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The older version's paid hospital services: a service order's payment (the recommend code,
 * the payment page, which leaves it unpaid); my service orders from the personal tab, an
 * order's detail with its provider, cancelled, then deleted.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalServiceOrderTest {

    /**
     * The stub for the running test: created in startBackend, stopped in stopBackend, and its url
     * is the base for both the app's requests and the tests' direct ones.
     */
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(0);
        // Must run before any activity is built, so every request the screens make goes to this
        // test's stub.
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
        // Logging in saves the token that order() reads from PreferenceUtil; without it the
        // servlet request would carry the empty default token.
        LoginActivity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                SmartMedicalAccountTest.PHONE, SmartMedicalAccountTest.PASSWORD);
        // await polls until the login screen is finishing, which the tests take as a completed
        // login before they build any other screen.
        assertTrue(await(login::isFinishing));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Finds the view by id under v and returns its text as a String; a missing id gives a
     * NullPointerException and a non-TextView a ClassCastException, failing the test.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** An order of the doctor's service (王建国's 远程诊断, as his service page confirms it): its number. */
    private String order() throws Exception {
        // The line names the service id and a count of 1; the payment test passes count 1 and
        // price 50.0 to match this order.
        return order("/hrs/servlet/saveServiceRecord", "{\"id\":\"DR001-yczd\",\"count\":\"1\"}");
    }

    /** An order of what the line names (a service or package), sent to the servlet as the ordering screen does: its number. */
    private String order(String servlet, String line) throws Exception {
        // Placing the order straight over HTTP lets a test start from an existing unpaid order
        // without walking through the ordering screens.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + servlet).openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the body written below.
        c.setDoOutput(true);
        // The body wraps the saved token in a header and puts the one line into body.list; for
        // example the line {"id":"P01"} becomes the list [{"id":"P01"}].
        c.getOutputStream().write(("{\"header\":{\"token\":\"" + PreferenceUtil.getString("TOKEN", "")
                + "\"},\"body\":{\"list\":[" + line + "]}}").getBytes("UTF-8"));
        // Reading the input stream sends the request and waits for the reply; an error status
        // makes getInputStream throw an IOException.
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // Only the top-level orderNo of the reply is used; if it is absent, get returns null and
        // the test fails with a NullPointerException.
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("orderNo").getAsString();
    }

    @Test
    public void aServiceOrdersPaymentTakesARecommendCodeOnceAndThePaymentPageLeavesItUnpaid() throws Exception {
        String orderNo = order();
        // The extras mirror what the ordering screen hands over; count 1 and price 50.0 are the
        // values the checks below expect rendered as "1件" and "¥50.0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceOrderPaymentActivity.class)
                .putExtra("SERVICE_ORDERNO", orderNo).putExtra("SERVICE_COUNT", 1).putExtra("SERVICE_PRICE", 50.0);
        ServiceOrderPaymentActivity pay = Robolectric.buildActivity(ServiceOrderPaymentActivity.class, intent).setup().get();
        assertEquals(orderNo, text(pay.getWindow().getDecorView(), R.id.order_code_id));
        assertEquals("1件", text(pay.getWindow().getDecorView(), R.id.order_count_id));
        assertEquals("¥50.0", text(pay.getWindow().getDecorView(), R.id.payment_price_id));

        // The clicks walk the recommend-code button through its branches in order: empty input, a
        // rejected code (the logged-in user's own number), an accepted code, then a second use on
        // the same order, whose refusal only appears after a code was accepted.
        click(pay, R.id.use_recomend_code_btn);
        awaitToast("请输入推荐码");
        type(pay, R.id.edit_recomend_code_id, "13900000001"); // one's own phone
        click(pay, R.id.use_recomend_code_btn);
        awaitToast("推荐码无效");
        type(pay, R.id.edit_recomend_code_id, "13900000002");
        click(pay, R.id.use_recomend_code_btn);
        awaitToast("推荐码使用成功");
        click(pay, R.id.use_recomend_code_btn);
        awaitToast("该订单已使用推荐码");

        // Paying opens ADActivity, whose WebView loads the stub's payRequest URL built from pay
        // method 1, the order number and channel flag 2.
        click(pay, R.id.order_payment_id);
        ADActivity page = open(ADActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(backend.url() + "/mms/servlet/payRequest?pay_method=1&orderNo=" + orderNo + "&channel_flag=2", url);
        // Fetching that URL directly checks the page the stub serves: the amount with two
        // decimals, a payment method label and the unpaid status, since no payment is completed.
        String html = new String(((HttpURLConnection) new URL(url).openConnection()).getInputStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("¥50.00") && html.contains("支付宝") && html.contains("订单未支付"));
    }

    @Test
    public void myServiceOrdersShowAnOrdersDetailAndItIsCancelledThenDeleted() throws Exception {
        String orderNo = order();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_personal_btn);
        assertNotNull(await(() -> main.findViewById(R.id.my_order)));
        click(main, R.id.my_order);
        ActivityController<ServiceOrderActivity> screen = Robolectric.buildActivity(ServiceOrderActivity.class,
                awaitStarted(ServiceOrderActivity.class)).setup();
        ServiceOrderActivity orders = screen.get();
        ListView list = (ListView) ((PullToRefreshListView) orders.findViewById(R.id.service_order_list)).getRefreshableView();
        // Adapter positions include header rows, so the first order sits at index first; with one
        // header, first is 1 and index 1 is the first order.
        int first = list.getHeaderViewsCount();
        // Waits until the adapter holds at least one row besides headers and footers, meaning the
        // order list has loaded.
        assertNotNull(await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount() ? list : null));
        View row = list.getAdapter().getView(first, null, list);
        // A row's first line is the order number, two spaces and the status; the second is the
        // service name and price.
        assertEquals(orderNo + "  待付款", text(row, android.R.id.text1));
        assertEquals("远程诊断 ￥50.0", text(row, android.R.id.text2));

        // Both position and id are given as first, the same index the row was taken from.
        list.performItemClick(row, first, first);
        ServiceOrderDetailActivity detail = open(ServiceOrderDetailActivity.class);
        assertEquals("待付款", text(detail.getWindow().getDecorView(), R.id.order_status));
        // The pay button shows while the order is unpaid; the cancelled detail below expects it
        // gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_payment).getVisibility());
        View line = ((LinearLayout) detail.findViewById(R.id.order_content_layout)).getChildAt(0);
        assertEquals("远程诊断", text(line, R.id.service_name));
        assertEquals("宁夏医科大学总医院 心内科", text(line, R.id.service_hospital_dept));
        // Tapping the provider name opens the doctor page with a DoctorBean extra, whose name
        // confirms the order's doctor.
        line.findViewById(R.id.service_provider_name).performClick();
        assertEquals("王建国", ((DoctorBean) awaitStarted(DoctorActivity.class).getSerializableExtra("doctor")).getName());
        click(detail, R.id.order_payment);
        // Paying from the detail forwards the same order number to the payment screen.
        assertEquals(orderNo, awaitStarted(ServiceOrderPaymentActivity.class).getStringExtra("SERVICE_ORDERNO"));

        click(detail, R.id.order_cancel);
        awaitToast("订单已取消");
        // A successful cancel finishes the detail screen, leaving the order list in front.
        assertTrue(detail.isFinishing());
        screen.pause().resume(); // back on my orders: they reload
        // The same index is checked again because this test placed a single order; the wait ends
        // once its status text turns to cancelled.
        assertNotNull(await(() -> text(list.getAdapter().getView(first, null, list), android.R.id.text1).endsWith("已取消") ? list : null));
        // the filter 未付款 leaves it out
        click(orders, R.id.order_status_layout);
        // The status filter is a popup, and the application shadow's latest popup is the one just
        // opened; its list holds the status choices.
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        states.performItemClick(null, 1, 1);
        assertNotNull(await(() -> list.getAdapter().getCount() == first + list.getFooterViewsCount() ? list : null));
        // Position 3 is a filter under which the cancelled order is listed again, so a data row
        // reappears.
        states.performItemClick(null, 3, 3);
        assertNotNull(await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount() ? list : null));

        // The row is fetched again because the filter replaced the adapter's contents.
        row = list.getAdapter().getView(first, null, list);
        list.performItemClick(row, first, first);
        ServiceOrderDetailActivity cancelled = open(ServiceOrderDetailActivity.class);
        // A cancelled order offers no payment, so only its delete action is used next.
        assertEquals(View.GONE, cancelled.findViewById(R.id.order_payment).getVisibility());
        click(cancelled, R.id.order_delete);
        awaitToast("订单已删除");
        screen.pause().resume();
        // After the delete and a reload, only headers and footers remain.
        assertNotNull(await(() -> list.getAdapter().getCount() == first + list.getFooterViewsCount() ? list : null));
    }

    @Test
    public void myServiceOrdersShowAPackageOrderBesideAServiceOrder() throws Exception {
        String service = order();
        // The package goes to its own servlet with only an id, no count.
        String pack = order("/hrs/servlet/saveServicePackageRecordServlet", "{\"id\":\"P01\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navbar_personal_btn);
        assertNotNull(await(() -> main.findViewById(R.id.my_order)));
        click(main, R.id.my_order);
        ServiceOrderActivity orders = open(ServiceOrderActivity.class);
        ListView list = (ListView) ((PullToRefreshListView) orders.findViewById(R.id.service_order_list)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        // Exactly two data rows: the service order and the package order placed above.
        assertNotNull(await(() -> list.getAdapter().getCount() == first + 2 + list.getFooterViewsCount() ? list : null));
        View row = list.getAdapter().getView(first, null, list);
        // The package, placed second, is expected at the top, with the service order below it.
        assertEquals(pack + "  待付款", text(row, android.R.id.text1));
        assertEquals("骨科康复套餐 ￥300.0", text(row, android.R.id.text2));
        assertEquals(service + "  待付款", text(list.getAdapter().getView(first + 1, null, list), android.R.id.text1));
        list.performItemClick(row, first, first);
        ServiceOrderDetailActivity detail = open(ServiceOrderDetailActivity.class);
        View line = ((LinearLayout) detail.findViewById(R.id.order_content_layout)).getChildAt(0);
        assertEquals("骨科康复套餐", text(line, R.id.service_name));
        // For a package the provider field holds the hospital rather than a doctor's name.
        assertEquals("宁夏医科大学总医院", text(line, R.id.service_provider_name));
    }

    @Test
    public void theServiceScreensNothingStartsOpenWithTheirLayouts() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // its home tab holds the conversations
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // MessageActivity shows MainActivity's static contact adapter, which is why MainActivity
        // is set up first.
        assertEquals(MainActivity.getContactAdapter(), ((ListView) messages.findViewById(R.id.message_listview)).getAdapter());
        View edit = messages.findViewById(R.id.message_edit_layout);
        assertEquals(View.GONE, edit.getVisibility());

        ServiceEvaluateActivity evaluate = Robolectric.buildActivity(ServiceEvaluateActivity.class,
                new Intent().putExtra("serviceLogId", "L1")).setup().get();
        // Submitting with no rating chosen is refused with a toast.
        click(evaluate, R.id.evaluate_submit);
        awaitToast("请选择评价等级");
        click(evaluate, R.id.evaluate_star_3);
        assertEquals("一般", text(evaluate.getWindow().getDecorView(), R.id.evaluate_text));
        // A second click on the same star changes the label from the middle rating to the lower
        // one.
        click(evaluate, R.id.evaluate_star_3);
        assertEquals("不满意", text(evaluate.getWindow().getDecorView(), R.id.evaluate_text));

        java.util.ArrayList<String> pictures = new java.util.ArrayList<>(java.util.Arrays.asList(backend.url() + "/a.png", backend.url() + "/b.png"));
        // key_start 1 opens at the second of the two pictures, and the index is shown 1-based, so
        // "2/2".
        ViewImgsActivity viewer = Robolectric.buildActivity(ViewImgsActivity.class,
                new Intent().putStringArrayListExtra("key_urls", pictures).putExtra("key_start", 1)).setup().get();
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.img_display_index));

        ServiceQueueingActivity queue = Robolectric.buildActivity(ServiceQueueingActivity.class, new Intent()
                .putExtra("serviceCode", "zx").putExtra("position", 3).putExtra("hsIds", "H1")).setup().get();
        // The position extra of 3 is written into the queue message.
        assertEquals("前面还有3人在等待！", text(queue.getWindow().getDecorView(), R.id.queue_position));
        ChooseDateActivity date = Robolectric.buildActivity(ChooseDateActivity.class).setup().get();
        String month = text(date.getWindow().getDecorView(), R.id.title_message_month);
        click(date, R.id.right_img);
        // Only a change of month title is checked, so the test does not depend on the current
        // date.
        assertTrue(!month.equals(text(date.getWindow().getDecorView(), R.id.title_message_month)));
        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class,
                new Intent().putExtra("serviceType", "yysm").putExtra("titleText", "服务记录")).setup().get();
        // The serviceType extra decides which type tab starts selected, here the doctor tab.
        assertTrue(history.findViewById(R.id.type_doctor).isSelected());
        assertNotNull(Robolectric.buildActivity(RemoteDiagnosisResultActivity.class).setup().get().findViewById(R.id.service_list));
        assertNotNull(Robolectric.buildActivity(MyVisitingServiceActivity.class).setup().get().findViewById(R.id.service_list));
        VisitingServiceActivity visiting = Robolectric.buildActivity(VisitingServiceActivity.class).setup().get();
        click(visiting, R.id.service_tab_r);
        // Clicking the right tab moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) visiting.findViewById(R.id.service_viewpager)).getCurrentItem());
        assertNotNull(await(() -> visiting.findViewById(R.id.filter_layout)));
        RemoteDiagnosisActivity diagnosis = Robolectric.buildActivity(RemoteDiagnosisActivity.class).setup().get();
        assertTrue(diagnosis.findViewById(R.id.service_tab_l).isSelected());
        RemoteDiagnosisActionActivity request = Robolectric.buildActivity(RemoteDiagnosisActionActivity.class,
                new Intent().putExtra("hsId", "H1")).setup().get();
        click(request, R.id.remote_diagnosis_submit);
        awaitToast("请描述病情或添加资料");
        // The tip reports that five pictures can still be added, since none have been added yet.
        assertEquals("还可以添加5张图片", text(request.getWindow().getDecorView(), R.id.remote_diagnosis_send_tips));
        type(request, R.id.remote_diagnosis_input, "胸闷");
        click(request, R.id.remote_diagnosis_submit);
        awaitToast("未购买该服务"); // the platform takes a request only for a service bought (and paid)
        android.widget.GridView added = (android.widget.GridView) request.findViewById(R.id.remote_diagnosis_pic_grid);
        added.getAdapter().getView(0, null, added).performClick(); // the add cell: the picture chooser
        ChooseImageActivity chooser = open(ChooseImageActivity.class);
        android.widget.GridView grid = (android.widget.GridView) chooser.findViewById(R.id.choose_image_grid);
        // The wait ends once the chooser grid holds exactly one cell.
        assertNotNull(await(() -> grid.getAdapter().getCount() == 1 ? grid : null)); // the camera cell
        assertNotNull(Robolectric.buildActivity(RemoteDiagnosisDetailActivity.class,
                new Intent().putExtra("serviceLogId", "L1")).setup().get().findViewById(R.id.doctor_diagnosis));
    }

    @Test
    public void aFreeQuestionIsAskedWithItsIllnessTypeAndListedAsAsked() throws Exception {
        FreeAskActivity ask = Robolectric.buildActivity(FreeAskActivity.class).setup().get();
        click(ask, R.id.free_ask_submit);
        // Submitting with no illness information is refused with a toast before any request.
        awaitToast("请填写疾病相关信息");
        click(ask, R.id.free_ask_choose_disease);
        // Polls until the illness-type popup exists and its list has loaded three types from the
        // stub, then uses that list.
        ListView types = await(() -> {
            android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView l = p == null ? null : (ListView) p.getContentView().findViewById(R.id.list);
            return l != null && l.getAdapter().getCount() == 3 ? l : null;
        });
        // Choosing position 1 writes its type name into the form's disease field.
        types.performItemClick(null, 1, 1);
        assertEquals("糖尿病", text(ask.getWindow().getDecorView(), R.id.free_ask_disease));
        type(ask, R.id.free_ask_input, "空腹血糖偏高怎么办");
        click(ask, R.id.free_ask_submit);
        awaitToast("提交成功");
        ListView asked = (ListView) ((PullToRefreshListView) ask.findViewById(R.id.free_ask_history_list)).getRefreshableView();
        // After a successful submit, the question list on the same screen reloads and must gain a
        // data row.
        assertNotNull(await(() -> asked.getAdapter().getCount() > asked.getHeaderViewsCount() + asked.getFooterViewsCount() ? asked : null));
        View row = asked.getAdapter().getView(asked.getHeaderViewsCount(), null, asked);
        // A row shows the illness type, two spaces and the question; the second line ends with the
        // awaiting-reply status.
        assertEquals("糖尿病  空腹血糖偏高怎么办", text(row, android.R.id.text1));
        assertTrue(text(row, android.R.id.text2).endsWith("待回复"));
        click(ask, R.id.save_btn); // 提问记录
        FreeAskHistoryActivity history = open(FreeAskHistoryActivity.class);
        ListView all = (ListView) history.findViewById(R.id.free_ask_history_list);
        // The history screen lists exactly the one question asked in this test.
        assertNotNull(await(() -> all.getAdapter().getCount() == 1 ? all : null));
        assertNotNull(Robolectric.buildActivity(FreeAskAudioRecordActivity.class).setup().get().findViewById(R.id.free_ask_recorder));
    }

    @Test
    public void aRemoteDiagnosisFileDeletedSinceItWasAddedIsTappedWithoutACrash() throws Exception {
        RemoteDiagnosisActionActivity request = Robolectric.buildActivity(RemoteDiagnosisActionActivity.class,
                new Intent().putExtra("hsId", "H1")).setup().get();
        android.widget.GridView files = (android.widget.GridView) request.findViewById(R.id.remote_diagnosis_file_grid);
        // The file grid's add cell starts a chooser for a result, which is answered below.
        files.getAdapter().getView(0, null, files).performClick(); // the add cell: the file chooser
        // The file is written before the result is delivered, so the grid adds a file that exists
        // at that moment.
        java.io.File report = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        java.nio.file.Files.write(report.toPath(), "化验单".getBytes("UTF-8"));
        // The result is delivered against the intent the add cell started, with the file's Uri as
        // if the chooser returned it.
        shadowOf(request).receiveResult(shadowOf(request).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(report)));
        // Deleting the file leaves the grid's first cell pointing at a missing file.
        assertTrue(report.delete());
        // Clearing started activities means the check below sees only what the next tap starts.
        shadowOf(request).clearNextStartedActivities();
        files.getAdapter().getView(0, null, files).performClick(); // the file added, gone since
        // Tapping the missing file must neither throw nor start another activity.
        assertEquals(null, shadowOf(request).getNextStartedActivity());
    }
}
