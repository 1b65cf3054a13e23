package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import backend.ChatEndpoints;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.personal.inquiry.MineInquiryAty;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Against the loopback prosody that .ci/run starts: the doctor's account and the user chat by text. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * XMPP service name used in the doctor's connection configuration and as the part after '@' of
     * every JID built here.
     */
    private static final String DOMAIN = "cluster.openfire";
    /**
     * A new stub per test, started before the app is pointed at it and stopped last in stop().
     */
    private BackendStub backend;
    /**
     * Set by connectDoctor and left null by tests that never call it, which is why stop() checks
     * it before disconnecting.
     */
    private XMPPTCPConnection doctor;

    @Before
    public void pointAtBackend() throws Exception {
        // Started with 0 as its argument; the app is then given whatever address url() reports, so
        // no port is fixed here.
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        // The providers must exist before any service or screen writes messages, and before
        // count() queries ChatProvider.
        makeChatProviders();
    }

    /** As Android does at process start: the chat's providers are made on the main thread. */
    static void makeChatProviders() throws Exception {
        // Lists the app package's declared providers; without GET_PROVIDERS the providers array of
        // the PackageInfo would be null.
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            // Only providers whose class name contains ".xmpp." are created; the others are left
            // alone.
            if (p.name.contains(".xmpp.")) {
                // An authority string may list several authorities separated by ';', so only the
                // first is used. Acquiring a client instantiates the provider, and the client is
                // closed at once because only that creation is wanted.
                app.getContentResolver().acquireContentProviderClient(p.authority.split(";")[0]).close();
            }
        }
    }

    /** The chat services a test made; each is destroyed after it, so no session outlives its test on prosody. */
    private static final List<org.robolectric.android.controller.ServiceController<XMPPService>> SERVICES = new ArrayList<>();

    /**
     * Records the controller before create() runs, so stop() can still reach it if a later step of
     * the test fails. Only onCreate is run here; callers that need onStartCommand call it
     * themselves, as connectUser does.
     */
    private static XMPPService newService(Intent intent) {
        org.robolectric.android.controller.ServiceController<XMPPService> c = Robolectric.buildService(XMPPService.class, intent);
        SERVICES.add(c);
        return c.create().get();
    }

    /**
     * Reads XMPPService's private mSmack field by reflection so stop() can reach its connection;
     * the value may be null, which stop() checks.
     */
    private static com.jalnerex.ehealth.user.xmpp.Smack smackOf(XMPPService service) throws Exception {
        java.lang.reflect.Field smack = XMPPService.class.getDeclaredField("mSmack");
        smack.setAccessible(true);
        return (com.jalnerex.ehealth.user.xmpp.Smack) smack.get(service);
    }

    @After
    public void stop() throws Exception {
        // The doctor's connection is closed first, before the user's services and the backend go
        // away.
        if (doctor != null) {
            doctor.disconnect();
        }
        for (org.robolectric.android.controller.ServiceController<XMPPService> c : SERVICES) {
            // Each recorded service is looked up again by its controller's get(), so services
            // bound by login() are covered as well as the ones connectUser starts.
            com.jalnerex.ehealth.user.xmpp.Smack smack = smackOf(c.get());
            if (smack != null && smack.getXMPPConnection().isConnected()) {
                smack.getXMPPConnection().disconnect(); // its own logout may stop short of it
            }
            // Only destroy() is guarded; a failure while disconnecting still fails the test.
            try {
                c.destroy();
            } catch (IllegalArgumentException sipOfAnEarlierTest) {
                // the SIP stand-in's singleton keeps a receiver of an earlier test's application
            }
        }
        // SERVICES is static and shared across tests, so it is emptied here to keep the next test
        // from destroying these controllers a second time.
        SERVICES.clear();
        // The backend stops after the services, so they never outlive the stub they were pointed
        // at.
        backend.stop();
    }

    /**
     * Polls a condition from the test thread and fails with the given message if it never holds.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 50 ms make the 30 s bound. A condition already true skips the loop without
        // sleeping, and one that turns true on the third round returns after about 150 ms.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) { // up to 30 s: XMPP round trips on a loaded machine
            Thread.sleep(50);
            // Each round drains the main looper so callbacks posted by network or XMPP threads run
            // and can change what the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout reports the message
        // instead of returning silently.
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void doctorAndUserExchangeTextMessages() throws Exception {
        // The user's service logs in before the doctor connects, so the doctor's message is sent
        // to an account that is already online.
        XMPPService service = connectUser();
        List<String> got = connectDoctor("d1_30001");
        String doctorAccount = "d1_30001";
        String user = "u1_10001@" + DOMAIN;
        Message hello = new Message(user, Message.Type.chat);
        hello.setBody("您好，哪里不舒服？");
        doctor.sendPacket(hello);
        String doctorJid = doctorAccount + "@" + DOMAIN;
        // Exactly one stored row is required, so a message stored twice fails the test just as a
        // missing one does.
        await("the doctor's message is stored", () -> count(doctorJid, "您好，哪里不舒服？") == 1);

        // The chat is opened with the bare doctor JID as its data and order id "0", and only after
        // the message has been stored, so the message must come from the database.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).setData(Uri.parse(doctorJid))
                .putExtra(ChatActivity.INTENT_PARAMS, new ChatParams("李医生", "", "0", "", ""))).setup().get();
        ListView list = chat.findViewById(R.id.chat_message_listView);
        await("the doctor's message is on screen", () -> shows(list, "您好，哪里不舒服？"));

        ((EditText) chat.findViewById(R.id.chat_text_input)).setText("头疼两天了");
        chat.findViewById(R.id.chat_send_text_btn).performClick();
        // The doctor's listener fills got on a Smack thread; the poll reads that synchronized list
        // until the user's text appears.
        await("the doctor receives the user's message", () -> got.contains("头疼两天了"));
    }

    /** The last page of the default faces ends in blank cells; tapping one adds nothing to the text. */
    @Test
    public void aBlankFaceCellAddsNothing() throws Exception {
        login();
        // Only login() is used here, so the chat's bound service never joins the XMPP server; the
        // face panel needs no connection.
        ChatActivity chat = chatOf("d1_30001", "0", "");
        chat.findViewById(R.id.chat_face_btn).performClick();
        androidx.viewpager.widget.ViewPager pager = chat.findViewById(R.id.face_pager);
        // The pager is measured and laid out at a fixed 1080x600 so it creates its page views as
        // children before the test searches them.
        pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 600);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // swiped to the last page
        android.widget.GridView last = null;
        // The pager may keep neighbouring pages as children too, so every child is checked. A
        // later child whose cell at position 10 has no drawable replaces an earlier one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.widget.GridView g = (android.widget.GridView) pager.getChildAt(i);
            // getView with a null convertView builds a fresh cell for position 10, and its face
            // image tells whether the cell is blank.
            if (((android.widget.ImageView) g.getAdapter().getView(10, null, g).findViewById(R.id.face_iv)).getDrawable() == null) {
                last = g;
            }
        }
        assertNotNull("the last page shows blank cells", last);
        // Clicks position 10 through the grid's item-click path, using a freshly built view and 10
        // as both position and id.
        last.performItemClick(last.getAdapter().getView(10, null, last), 10, 10);
        // The input starts empty, so any character a blank cell added would show up here.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_text_input)).getText().toString());
    }

    /** The app updated over its version 2, whose chat database lacks the columns of the versions after it. */
    @Test
    public void doctorsMessageIsStoredAfterUpdatingFromVersion2() throws Exception {
        // Opening the helper creates the database at the current schema, from which the later
        // columns are then removed.
        android.database.sqlite.SQLiteDatabase db = new com.jalnerex.ehealth.user.xmpp.db.helper.ChatDatabaseHelper(
                RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String column : new String[]{"chats service_id", "chats service_type", "contacts service_id",
                "contacts service_type", "contacts service_status", "contacts service_status_name", "contacts service_price",
                "contacts ill_detail", "contacts evaluate_status", "contacts update_time", "contacts unread_count",
                "contacts system_question_state", "contacts patient_info_state"}) {
            // Each entry is a table name and a column name, turned into SQL by replacing the
            // space. For example, "contacts unread_count" becomes "ALTER TABLE contacts DROP
            // COLUMN unread_count".
            db.execSQL("ALTER TABLE " + column.replace(" ", " DROP COLUMN "));
        }
        // Marking the file as version 2 makes the helper's upgrade path run the next time the
        // database is opened.
        db.setVersion(2);
        // The database is closed so the service opens the file again and goes through the version
        // check.
        db.close();
        connectUser();
        connectDoctor("d1_30001");
        Message hello = new Message("u1_10001@" + DOMAIN, Message.Type.chat);
        hello.setBody("您好，哪里不舒服？");
        doctor.sendPacket(hello);
        // The message can only be stored after the upgrade has restored whatever columns the
        // insert needs.
        await("the doctor's message is stored", () -> count("d1_30001@" + DOMAIN, "您好，哪里不舒服？") == 1);
    }

    /** A doctor's video (type 7), which the download task does not fetch, stays as it came once the task ends. */
    @Test
    public void doctorsVideoIsKeptWhenItsDownloadTaskEnds() throws Exception {
        connectUser();
        connectDoctor("d1_30001");
        // A type-7 message with its URL and order id, carried as the message body.
        doctorSends("7", "http://127.0.0.1:9/v.mp4;5", "50001");
        // ShadowLog keeps the app's log calls, so the end of the download task is seen through an
        // entry under that tag.
        await("the video's download task ends", () -> !org.robolectric.shadows.ShadowLog.getLogsForTag("文件下载结束").isEmpty());
        // The stored body must still equal the sent URL and number, once, after the task has
        // ended.
        assertEquals(1, count("d1_30001@" + DOMAIN, "http://127.0.0.1:9/v.mp4;5"));
    }

    /** My inquiries list the ongoing one; its button opens the ended ones. */
    @Test
    public void myInquiriesListOngoingThenEnded() throws Exception {
        login();
        MineInquiryAty mine = Robolectric.buildActivity(MineInquiryAty.class, new Intent(
                RuntimeEnvironment.getApplication(), MineInquiryAty.class)
                .putExtra(MineInquiryAty.KEY_INQUIRY_FILTER, MineInquiryAty.FILTER_MINE_INQUIRY)).setup().get();
        android.view.View root = mine.getWindow().getDecorView();
        // Only the ongoing doctor may be listed on the first screen; the ended one is checked
        // absent just below.
        await("the ongoing inquiry is listed", () -> shows(root, "李明医生"));
        assertTrue(!shows(root, "王芳医生"));
        assertTrue(clickText(root, "已结束问诊"));
        // The button's intent is taken from the shadow's queue instead of being launched, so its
        // filter extra can be checked first.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(MineInquiryAty.FILTER_END_INQUIRY, next.getStringExtra(MineInquiryAty.KEY_INQUIRY_FILTER));
        // The ended list is built from that same intent, so it runs with the filter the button
        // set.
        android.view.View ended = Robolectric.buildActivity(MineInquiryAty.class, next).setup().get()
                .getWindow().getDecorView();
        await("the ended inquiry is listed", () -> shows(ended, "王芳医生"));
        assertTrue(!shows(ended, "李明医生"));
    }

    /** A chat of an inquiry shows the illness description the user submitted. */
    @Test
    public void chatShowsTheIllnessDescription() throws Exception {
        login();
        // Order 50001 with the last two ChatParams fields set to "1" and "6". The description text
        // can only reach the list from the backend's answer about that order.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).setData(Uri.parse("d1_30001@" + DOMAIN))
                .putExtra(ChatActivity.INTENT_PARAMS, new ChatParams("李明", "", "50001", "1", "6"))).setup().get();
        ListView list = chat.findViewById(R.id.chat_message_listView);
        // shows() needs a TextView whose whole text equals the string, not one that merely
        // contains it.
        await("the illness description is in the chat", () -> shows(list, "头疼两天"));
    }

    /** 我的医生 lists each doctor of the user's inquiries once; a doctor opens his detail. */
    @Test
    public void myDoctorsListConsultedDoctors() throws Exception {
        login();
        // Adds an order no doctor has taken before the list is opened, so the count below proves
        // it gets no row of its own.
        placeQuickInquiry();
        android.app.Activity mine = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.personal.myOrder.MyInquiredDoctorActivity.class).setup().get();
        ListView list = find(mine.getWindow().getDecorView(), ListView.class);
        await("both consulted doctors are listed", () -> shows(list, "李明") && shows(list, "王芳"));
        // Header and footer rows are subtracted from the adapter's count. An adapter of 3 with one
        // header and no footer leaves the 2 doctors.
        assertEquals("each once, no row for the quick inquiry no doctor took", 2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(shows(list, "神经内科|主任医师"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "李明")) {
                // performItemClick takes the adapter position, so the child index is offset by the
                // first visible position.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        // The click is expected to start the doctor's detail page, which is then built from that
        // intent.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity.class.getName(),
                next.getComponent().getClassName());
        android.app.Activity expert = Robolectric.buildActivity(com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity.class, next).setup().get();
        await("his page shows him", () -> shows(expert.getWindow().getDecorView(), "从事神经内科临床工作二十年"));
    }

    /** 我的会诊 lists the user's team consultations; one opens its detail with the diagnosis. */
    @Test
    public void myConsultationsOpenTheirDetail() throws Exception {
        login();
        android.app.Activity mine = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.consult.MyConsultListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = find(mine.getWindow().getDecorView(),
                androidx.recyclerview.widget.RecyclerView.class);
        await("the consultation is listed", () -> shows(list, "心血管专家团队") && shows(list, "会诊中"));
        // Child 0 is the first laid-out row, which the wait above has filled with the
        // consultation.
        list.getChildAt(0).performClick();
        // The detail is built from the intent the click started, so it shows the consultation the
        // row passed on.
        android.view.View detail = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.consult.ConsultDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(shows(detail, "初步诊断：高血压2级"));
        assertTrue(shows(detail, "胸闷一周"));
    }


    /** The home's expert consult: an expert's price, the inquiry placed with its allergies, the cashier; billing answers unpaid. */
    @Test
    public void expertConsultIsPlacedThenLeftUnpaid() throws Exception {
        login();
        com.jalnerex.ehealth.user.ui.home.MainActivity main = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.home.MainActivity.class).setup().get();
        // tvExpertInquiry starts FreeAskActivity, which follow() then opens.
        main.findViewById(R.id.tvExpertInquiry).performClick(); // open for the account, as its login says
        android.app.Activity ask = follow(main, com.jalnerex.ehealth.user.ui.healthRecord.FreeAskActivity.class);
        ListView doctors = find(ask.getWindow().getDecorView(), ListView.class);
        // The list counts as filled once its adapter holds more than its header rows.
        await("the expert is listed", () -> doctors.getAdapter().getCount() > doctors.getHeaderViewsCount());
        // Passes no view and the first position after the headers, so the list's listener runs for
        // the first doctor.
        doctors.performItemClick(null, doctors.getHeaderViewsCount(), 0);
        com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity expert =
                follow(ask, com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity.class);
        await("his page shows the price", () -> shows(expert.getWindow().getDecorView(), "¥30.00/次"));
        expert.findViewById(R.id.ll_pt_inquiry).performClick();
        // Goes through the patient list and the illness form, leaving the description and two
        // allergies filled in.
        com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity describe = describe(expert);
        describe.findViewById(R.id.btn_submit_inquiry).performClick();
        com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity pay =
                follow(describe, com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity.class);
        await("the inquiry to pay is shown", () -> shows(pay.findViewById(R.id.tv_illness_des), "咳嗽三天，想开点止咳药"));
        // The allergies picked in describe() are expected on the payment page as one comma-joined
        // text.
        assertTrue(shows(pay.getWindow().getDecorView(), "头孢类,花粉"));
        pay.findViewById(R.id.tv_pay_inquiry).performClick();
        // The purchase is confirmed in the latest dialog before the cashier page is expected.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认购买");
        com.jalnerex.ehealth.user.ui.CommonPayActivity cashier = follow(pay, com.jalnerex.ehealth.user.ui.CommonPayActivity.class);
        await("the cashier shows the price", () -> ((TextView) cashier.findViewById(R.id.tv_wait_pay_price_cp)).getText().toString().contains("30"));
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        // Pressing pay on the cashier ends with this toast; no payment is made.
        assertEquals("请先安装微信", MallTest.toast());
    }

    /** An expert's row in the consult list offers buying his consult, which opens the order. */
    @Test
    public void anExpertsRowOffersBuyingHisConsult() throws Exception {
        login();
        com.jalnerex.ehealth.user.ui.home.MainActivity main = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.home.MainActivity.class).setup().get();
        main.findViewById(R.id.tvExpertInquiry).performClick();
        android.app.Activity ask = follow(main, com.jalnerex.ehealth.user.ui.healthRecord.FreeAskActivity.class);
        ListView doctors = find(ask.getWindow().getDecorView(), ListView.class);
        await("the expert is listed", () -> doctors.getAdapter().getCount() > doctors.getHeaderViewsCount());
        // The row is built from the adapter and not taken from the list's children, so it can be
        // checked before the list lays anything out.
        TextView buy = doctors.getAdapter().getView(doctors.getHeaderViewsCount(), null, doctors).findViewById(R.id.tv_doctor_ask);
        assertEquals(android.view.View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // Only reaching ConfirmOrderActivity is asserted; the order screen itself is not examined.
        follow(ask, com.jalnerex.ehealth.user.ui.personal.myOrder.ConfirmOrderActivity.class);
    }

    /** A health manager's page gone before his card (with his photo) arrives: the late card is let go. */
    @Test
    public void healthManagersPageGoneBeforeHisCardArrives() throws Exception {
        // A bare Activity acts as the launcher, so startAction's intent lands in its shadow's
        // queue.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.jalnerex.ehealth.user.ui.healthRecord.FreeAskDetailActivity.startAction(
                com.jalnerex.ehealth.user.enums.OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER, "E01", "10", list);
        // The preference is emptied first, so the wait below sees only a value written by this
        // screen's answer.
        com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.putString("keyServiceTime", ""); // set from the answer's Date
        // create() sends the screen's request, and destroy() ends the screen before any answer is
        // handled.
        Robolectric.buildActivity(com.jalnerex.ehealth.user.ui.healthRecord.FreeAskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).create().destroy(); // gone, as when the system reclaims it
        // The test passes once the late answer has been handled far enough to write the
        // preference, even though its screen is already gone.
        await("the card arrives", () -> !com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.getString("keyServiceTime", "").isEmpty());
    }

    /** An ended inquiry's chat offers rating its doctor; a rating short of good needs words. */
    @Test
    public void rateTheDoctorOfAnEndedInquiry() throws Exception {
        login();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).setData(Uri.parse("d1_30002@" + DOMAIN))
                .putExtra(ChatActivity.INTENT_PARAMS, new ChatParams("王芳", "", "50002", "1", "7"))).setup().get();
        // The title shows the doctor's name only after the inquiry's state has come back from the
        // backend.
        await("the inquiry's state is in", () -> shows(chat.findViewById(R.id.tvEvaluateTitle), "您对王芳医生的服务感到:"));
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.ll_goto_evaluate).getVisibility());
        chat.findViewById(R.id.btn_goto_evaluate).performClick();
        com.jalnerex.ehealth.user.ui.personal.myVisits.SendEvaluationActivity rate =
                follow(chat, com.jalnerex.ehealth.user.ui.personal.myVisits.SendEvaluationActivity.class);
        await("the doctor is named", () -> "王芳".contentEquals(((TextView) rate.findViewById(R.id.tv_doctor_name)).getText()));
        // Picks the middle rating by clicking the radio button whose text matches inside the
        // group.
        clickText(rate.findViewById(R.id.rg_evaluation), "一般");
        rate.findViewById(R.id.btn_save).performClick();
        // Saving without words is refused with this toast, and the screen stays open.
        assertEquals("请输入评价内容", MallTest.toast());
        ((com.jalnerex.ehealth.commonlib.widget.WordLimitEditText) rate.findViewById(R.id.et_evaluation)).setText("回复有点慢");
        rate.findViewById(R.id.btn_save).performClick();
        // isFinishing turns true once the rating has been sent and the screen closes itself.
        await("the rating is sent", rate::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(rate).getResultCode());
        // A second chat built from the same intent asks the backend again, and the rating entry
        // must now be hidden.
        android.app.Activity again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        await("rated once only", () -> again.findViewById(R.id.ll_goto_evaluate).getVisibility() == android.view.View.GONE);
    }

    /** The doctor's card asks how to get the drugs; the user picks a store, which is told and kept. */
    @Test
    public void chooseTheDispensingStoreFromTheChat() throws Exception {
        connectUser();
        List<String> got = connectDoctor("d1_30001");
        // Row 0 of the card's dialog is expected to start the store picker.
        ChatActivity chat = confirmDrugWay(0);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult hands the chat a picked store as if the picker had returned RESULT_OK.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("drugStore",
                new com.jalnerex.ehealth.user.bean.DrugStoreBean("301", "康宁大药房", "北京市东城区东四北大街1号")));
        // The doctor must get both the way's own text and a message starting with the store's id
        // and name joined by ';'.
        await("the doctor is told the store", () -> got.contains("到店自取") && got.stream().anyMatch(m -> m.startsWith("301;康宁大药房")));
        awaitTheWayKept(chat);
    }

    /** Home delivery from the same card: the account's default address, picked in the address list. */
    @Test
    public void chooseHomeDeliveryFromTheChat() throws Exception {
        connectUser();
        List<String> got = connectDoctor("d1_30001");
        ChatActivity chat = confirmDrugWay(1);
        // peek leaves the intent in the queue for follow() to take, while pick keeps it so the
        // result can be delivered to the matching request.
        Intent pick = shadowOf(chat).peekNextStartedActivity();
        com.jalnerex.ehealth.user.ui.mall.AddressListActivity addresses = follow(chat, com.jalnerex.ehealth.user.ui.mall.AddressListActivity.class);
        ListView rows = addresses.findViewById(R.id.pl_address_list);
        // The adapter is set only after the addresses load, so null is checked before counting;
        // exactly one address is expected.
        await("the default address is listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        MallTest.tapRow(rows, 0, R.id.rl_address_item);
        // Returns whatever result the address list set after the row was tapped, as the chat would
        // receive it.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // The doctor must get the way's text and an exact two-line message built from the address
        // list's name, phone and address.
        await("the doctor is told the address", () -> got.contains("配送到家")
                && got.contains("收货人：张三  13800000001\n收货地址：东华门街道1号"));
        awaitTheWayKept(chat);
    }

    /** The doctor sends the "choose how to get drugs" card; the user opens it and confirms the way at a row. */
    private ChatActivity confirmDrugWay(int row) throws Exception {
        // The card is sent before the chat opens, so it reaches the screen from stored messages.
        doctorSends("9", "我将为您开处方，请选择取药方式", "50001");
        ChatActivity chat = chatOf("d1_30001", "50001", "6");
        ListView list = chat.findViewById(R.id.chat_message_listView);
        await("the card is in the chat", () -> shows(list, "我将为您开处方，请选择取药方式"));
        // find() walks laid-out rows only, so the card must already be on screen, which the wait
        // above ensures.
        find(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PreviewMsg.class).performClick();
        // Clicking the card opens a dialog; the latest dialog is taken as that one.
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.RadioGroup ways = find(dialog, android.widget.RadioGroup.class);
        ways.check(ways.getChildAt(row).getId()); // the code makes the rows untappable; the group takes the choice
        clickText(dialog, "确定");
        return chat;
    }

    /** The card refuses a second choice once the stand-in has kept the first. */
    private static void awaitTheWayKept(ChatActivity chat) throws InterruptedException {
        // The toast is awaited and not asserted once, because keeping the choice involves the
        // doctor's reply and the backend.
        ListView list = chat.findViewById(R.id.chat_message_listView);
        await("the choice is kept", () -> {
            // The card is clicked again each round, since a click made before the choice is kept
            // would be handled as a fresh choice.
            find(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PreviewMsg.class).performClick();
            return "您已经选择过取药方式了，不能重复选取！".equals(MallTest.toast());
        });
    }

    /** The expert team's quick ask from a chat: an online expert, no asks left, so its cashier; billing answers unpaid. */
    @Test
    public void expertTeamQuickAskGoesToItsCashier() throws Exception {
        login();
        ChatActivity chat = chatOf("d1_30001", "0", "");
        // Gives the new screen a second of wall time and drains the main looper before the button
        // is tapped, with no condition to poll.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.btnExpertTeam).performClick();
        // The confirmation dialog appears only once an expert is found on line; until then the
        // latest dialog may be null or another one.
        await("an expert is on line", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确定发起问诊吗？"));
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        android.app.Activity pay = follow(chat, com.jalnerex.ehealth.user.ui.doctorService.ExpertTeamInquiryPayDetailActivity.class);
        await("the team's price is shown", () -> shows(pay.getWindow().getDecorView(), "¥50.00"));
        pay.findViewById(R.id.btn_pay).performClick();
        com.jalnerex.ehealth.user.ui.CommonPayActivity cashier = follow(pay, com.jalnerex.ehealth.user.ui.CommonPayActivity.class);
        await("the cashier shows the price", () -> ((TextView) cashier.findViewById(R.id.tv_wait_pay_price_cp)).getText().toString().contains("50"));
        cashier.findViewById(R.id.btn_pay_cp).performClick();
        assertEquals("请先安装微信", MallTest.toast());
        // the ask placed is the team's open one: 专家快问 now opens its chat instead of a new ask
        ChatActivity again = chatOf("d1_30002", "0", "");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.btnExpertTeam).performClick();
        // This time the button opens a chat, not the payment page.
        ChatActivity open = follow(again, ChatActivity.class);
        ChatParams params = open.getIntent().getParcelableExtra(ChatActivity.INTENT_PARAMS);
        // The opened chat's params must carry the placed ask's id prefix and state "1".
        assertTrue(params.service_id.startsWith("51"));
        assertEquals("1", params.service_state);
    }

    /**
     * The doctor's prescription card shows the inquiry's prescription; the signed drug
     * order's card opens its detail, where delivery to the default address is chosen and paid for
     * with the postage (billing answers unpaid).
     */
    @Test
    public void prescriptionAndDrugOrderCardsOpenTheirDetails() throws Exception {
        connectUser();
        connectDoctor("d1_30001");
        // Type 50 with an id, the order 50001 and the card text joined by ';'.
        doctorSends("50", "20001;50001;处方已开具，请查看", "50001");
        // Type 200 with fields joined by ';', some of them empty.
        doctorSends("200", "处方审核通过;;;70001;1", "50001");
        ChatActivity chat = chatOf("d1_30001", "50001", "6");
        ListView list = chat.findViewById(R.id.chat_message_listView);
        // row() builds each adapter position, so cards scrolled out of view are still found.
        await("the cards are in the chat", () -> row(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PreviewMsg.class) != null
                && row(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemRxAuditPassLayout.class) != null);
        // The card view comes from the adapter and not from the list on screen; clicking it is
        // expected to start RxDetailActivity.
        row(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PreviewMsg.class).performClick();
        android.app.Activity rx = follow(chat, com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity.class);
        android.webkit.WebView web = find(rx.getWindow().getDecorView(), android.webkit.WebView.class);
        // The prescription reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data is searched for the drug line.
        await("the inquiry's prescription is shown", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("阿莫西林胶囊 0.25g*24粒 ×2盒"));
        row(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemRxAuditPassLayout.class).performClick();
        com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailForSignActivity order =
                follow(chat, com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailForSignActivity.class);
        // The order number is shown only after the order detail has loaded from the backend.
        await("the order's detail is shown", () -> "YP2026121700001".contentEquals(((TextView) order.findViewById(R.id.tv_order_num)).getText()));
        // Choosing delivery makes the screen fetch the account's default address.
        order.findViewById(R.id.rb_take_drug_server).performClick();
        await("the default address is taken", () -> "东华门街道1号".contentEquals(((TextView) order.findViewById(R.id.tv_receiver_address)).getText()));
        order.findViewById(R.id.btn_pay).performClick();
        com.jalnerex.ehealth.user.ui.CommonPayActivity cashier = follow(order, com.jalnerex.ehealth.user.ui.CommonPayActivity.class);
        // The cashier's total must contain the number the backend gives for the order with
        // postage.
        await("the cashier counts the postage", () -> ((TextView) cashier.findViewById(R.id.tv_wait_pay_price_cp)).getText().toString().contains("44"));
    }

    /** No doctor answered the inquiry: the notice in the chat offers to submit it again. */
    @Test
    public void anUnansweredInquiryOffersToSubmitAgain() throws Exception {
        connectUser();
        connectDoctor("d1_30001");
        // Type 105 with fields joined by ';', one of them the notice text.
        doctorSends("105", "50001;1;30001;暂无医生接诊，您可以重新提交;0", "50001");
        ChatActivity chat = chatOf("d1_30001", "50001", "6");
        ListView list = chat.findViewById(R.id.chat_message_listView);
        await("the notice is in the chat", () -> shows(list, "暂无医生接诊，您可以重新提交"));
        // The button row is built from the adapter, so its visibility is the one its row sets.
        com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_CommitBtn again =
                row(list, com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_CommitBtn.class);
        assertEquals(android.view.View.VISIBLE, again.getVisibility());
        again.performClick();
        // Clicking asks for confirmation; the dialog is only checked, and the inquiry is not
        // submitted again.
        assertTrue(shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要重新提交该问诊吗？"));
    }

    /** Logs in as the user does; login starts XMPPService, which logs in on prosody; chat screens bind it. */
    private static XMPPService connectUser() throws InterruptedException {
        // The login call is expected to start XMPPService by itself once it succeeds.
        LoginUtil.login(new LoginReq("13800000001", "123456", "", ""), null);
        // A one-element array lets the lambda keep the intent it found across polling rounds.
        Intent[] started = new Intent[1];
        // getNextStartedService removes the intent from the queue, so the first intent found is
        // kept and never replaced by a later one.
        await("login starts XMPPService", () ->
                started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(XMPPService.class.getName(), started[0].getComponent().getClassName());
        // The service is built from the login's own intent, which it then receives in
        // onStartCommand.
        XMPPService service = newService(started[0]);
        // buildService().create() runs only onCreate, so onStartCommand is called by hand, with
        // flags 0 and start id 1.
        service.onStartCommand(started[0], 0, 1);
        await("the user's account logs in", service::isAuthenticated);
        // Registers this service's binder, so every later bindService for XMPPService in the app
        // gets this logged-in instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.onBind(started[0]));
        return service;
    }

    /** The doctor's own client on prosody; the bodies of the chat messages he gets. */
    private List<String> connectDoctor(String doctorAccount) throws Exception {
        // Takes the account's password from ChatEndpoints and makes sure the account exists on the
        // server before logging in.
        String password = ChatEndpoints.passwordOf(doctorAccount);
        assertTrue(ChatEndpoints.ensureAccount(doctorAccount, password));
        // The field is set before connect(), so stop() disconnects it even if connecting or
        // logging in fails. The instance initializer turns TLS off for the local server.
        doctor = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN) {{
            setSecurityMode(SecurityMode.disabled);
        }});
        doctor.connect();
        // Logs in with resource "doctor".
        doctor.login(doctorAccount, password, "doctor");
        // The listener runs on Smack's threads while tests read from the test thread, hence the
        // synchronized list.
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        // Only chat-type messages are kept, and only their bodies; a message without a body adds
        // null.
        doctor.addPacketListener((PacketListener) p -> got.add(((Message) p).getBody()),
                new MessageTypeFilter(Message.Type.chat));
        return got;
    }

    /** The doctor sends the user a message of a type (a card) within an inquiry, as the doctors' app does. */
    private void doctorSends(String type, String body, String orderId) throws Exception {
        // Addressed to the user's bare JID, like every message the doctor sends here.
        Message m = new Message("u1_10001@" + DOMAIN, Message.Type.chat);
        m.setBody(body);
        // Jive properties carry the message type, the inquiry id and a service type of "1"
        // alongside the body.
        org.jivesoftware.smackx.jiveproperties.JivePropertiesManager.addProperty(m, "type", type);
        org.jivesoftware.smackx.jiveproperties.JivePropertiesManager.addProperty(m, "serviceLogId", orderId);
        org.jivesoftware.smackx.jiveproperties.JivePropertiesManager.addProperty(m, "serviceType", "1");
        doctor.sendPacket(m);
    }

    /** Opens the chat of one of the user's inquiries with a doctor. */
    private static ChatActivity chatOf(String doctorAccount, String orderId, String state) {
        // Opens the chat with a fixed display name "医生", the order id as service id, "1" as the
        // fourth field and the given state as the fifth.
        return Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).setData(Uri.parse(doctorAccount + "@" + DOMAIN))
                .putExtra(ChatActivity.INTENT_PARAMS, new ChatParams("医生", "", orderId, "1", state))).setup().get();
    }

    /** Logs in; chat screens then bind an XMPPService that stays off prosody (no XMPP password kept). */
    private static void login() throws InterruptedException {
        LoginUtil.login(new LoginReq("13800000001", "123456", "", ""), null);
        // Login counts as done once the token is no longer the default "guest" and an XMPP
        // password has been saved.
        await("logged in", () -> !"guest".equals(
                com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.getString("TOKEN", "guest"))
                && !com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.getString("XMPP_PASSWORD", "").isEmpty());
        // Clears the saved XMPP password after login has written it, so the service bound below
        // has none to log in with.
        com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.putString("XMPP_PASSWORD", "");
        // The bound service is made with an empty intent and recorded in SERVICES, so stop()
        // destroys it like the others.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class),
                newService(new Intent()).onBind(new Intent()));
    }

    /**
     * Takes the next activity that the given screen started, checks it is the expected class and
     * builds it to resumed.
     */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> to) throws InterruptedException {
        Intent[] next = new Intent[1];
        await("opens " + to.getSimpleName(), () -> {
            // Intents without a component are skipped. An empty queue ends this round with false,
            // and await polls again.
            while (next[0] == null || next[0].getComponent() == null) {
                if ((next[0] = shadowOf(from).getNextStartedActivity()) == null) {
                    return false;
                }
            }
            return true;
        });
        // The first component intent found must be for the expected class, or the test fails here.
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(to, next[0]).setup().get();
    }

    /** Picks the preselected patient, confirms a return visit, describes the illness with its allergies (picked from the list). */
    private static com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity describe(
            android.app.Activity from) throws InterruptedException {
        com.jalnerex.ehealth.user.ui.personal.PatientListActivity patients =
                follow(from, com.jalnerex.ehealth.user.ui.personal.PatientListActivity.class);
        // The patient list must show the account holder, preselected, before submitting.
        await("the user is listed", () -> shows(patients.findViewById(R.id.layoutPatientList), "张三（本人）"));
        patients.findViewById(R.id.btnSubmitReservation).performClick();
        // The return-visit question appears only in some flows, so its "是" is clicked only when a
        // dialog exists.
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
            clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        }
        com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity describe =
                follow(patients, com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity.class);
        ((com.jalnerex.ehealth.commonlib.widget.WordLimitEditText) describe.findViewById(R.id.et_condition_description))
                .setText("咳嗽三天，想开点止咳药");
        describe.findViewById(R.id.ll_choice_allergy).performClick();
        // The allergy picker's intent is taken from the queue and its screen built by hand, so its
        // result can be delivered with receiveResult later.
        Intent pick = shadowOf(describe).getNextStartedActivity();
        android.app.Activity allergy = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.doctorService.ChoiceAllergyActivity.class, pick).setup().get();
        ListView names = allergy.findViewById(R.id.lv_allergy);
        // Waits for exactly six allergies to be listed.
        await("the allergies are listed", () -> names.getAdapter() != null && names.getAdapter().getCount() == 6);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, and the two wanted ones are tapped through
            // their item layout.
            android.view.View row = names.getAdapter().getView(i, null, names);
            if (shows(row, "头孢类") || shows(row, "花粉")) {
                row.findViewById(R.id.ll_item_allergy).performClick();
            }
        }
        clickText(allergy.getWindow().getDecorView(), "确定");
        // Hands the picker's result code and intent back to the form as the answer to the request
        // that started it.
        shadowOf(describe).receiveResult(pick, shadowOf(allergy).getResultCode(), shadowOf(allergy).getResultIntent());
        return describe;
    }

    /** Apply for a prescription from home: patient, illness, allergies, the store by its code; free, so the chat opens; its illness description and my inquiries keep it as placed. */
    @Test
    public void applyForPrescriptionOpensTheChat() throws Exception {
        login();
        com.jalnerex.ehealth.user.ui.home.MainActivity main = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.home.MainActivity.class).setup().get();
        // Entries.tap opens the prescription request from the home screen; describe() then follows
        // it from main.
        Entries.tap(main.findViewById(R.id.tvApplyPrescription));
        com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity describe = describe(main);
        describe.findViewById(R.id.btn_submit_inquiry).performClick();
        // Submitting before any store is chosen is refused with this toast.
        assertEquals("请选择药店以后提交", MallTest.toast());
        ((EditText) describe.findViewById(R.id.et_drugstore_code)).setText("YD0301");
        TextView store = describe.findViewById(R.id.tv_inquiry_drugstore);
        // Typing a code makes the screen look the store up, and the store's name must then appear.
        await("the store code names the store", () -> "康宁大药房".contentEquals(store.getText()));
        describe.findViewById(R.id.btn_submit_inquiry).performClick();
        ChatActivity chat = follow(describe, ChatActivity.class);
        ChatParams params = chat.getIntent().getParcelableExtra(ChatActivity.INTENT_PARAMS);
        // Because the request is free, the chat opens at once with state "13" and an id starting
        // with "51".
        assertEquals("13", params.service_state);
        assertTrue(params.service_id.startsWith("51"));
        // the inquiry placed keeps its patient, allergies, date and state
        await("its illness description is in the chat", () -> shows(chat.findViewById(R.id.chat_message_listView), "咳嗽三天，想开点止咳药"));
        android.view.View mine = Robolectric.buildActivity(MineInquiryAty.class, new Intent(RuntimeEnvironment.getApplication(), MineInquiryAty.class)
                .putExtra(MineInquiryAty.KEY_INQUIRY_FILTER, MineInquiryAty.FILTER_MINE_INQUIRY)).setup().get().getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView rows = find(mine, androidx.recyclerview.widget.RecyclerView.class);
        await("it is among my inquiries", () -> {
            // Each round measures and lays the list out 4000 pixels tall, so rows beyond the
            // default size are bound and shows() can see their texts.
            rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000); // all rows laid out
            return shows(mine, "主诉：咳嗽三天，想开点止咳药");
        });
        assertTrue(shows(mine, "就诊人：张三（男,36岁）") && shows(mine, "待接诊") && shows(mine, "快速问诊"));
        // The date row must start with today's date in ISO form followed by a space.
        assertNotNull(withText(mine, java.time.LocalDate.now() + " ", true));
    }

    /** A store code that names no store leaves no store chosen: the inquiry is not placed. */
    @Test
    public void applyForPrescriptionWithAnUnknownStoreCodeAsksForTheStore() throws Exception {
        login();
        com.jalnerex.ehealth.user.ui.home.MainActivity main = Robolectric.buildActivity(
                com.jalnerex.ehealth.user.ui.home.MainActivity.class).setup().get();
        Entries.tap(main.findViewById(R.id.tvApplyPrescription));
        com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity describe = describe(main);
        ((EditText) describe.findViewById(R.id.et_drugstore_code)).setText("YD9999");
        // The wrong-code hint shows once the lookup has come back without a store.
        await("the code names no store", () -> describe.findViewById(R.id.tv_wrong_drugstore_code).getVisibility() == android.view.View.VISIBLE);
        // Earlier toasts are cleared so the toast checked below comes from this click.
        org.robolectric.shadows.ShadowToast.reset();
        describe.findViewById(R.id.btn_submit_inquiry).performClick();
        assertEquals("请选择药店以后提交", MallTest.toast());
    }

    /** A quick inquiry placed (no doctor has taken it), as the app's request does. */
    private static void placeQuickInquiry() throws Exception {
        // Posts the same request the app makes to the server address saved in preferences. An
        // empty saved value makes a malformed URL.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.getString("SERVER_NET_HTTP", "")
                        + "/ehealth.PortalApi/api/Visit/SubmitVisitOrder").openConnection();
        c.setDoOutput(true);
        // The body carries the saved token in its header and an order with type "1", patient 10001
        // and store 302.
        c.getOutputStream().write(("{\"header\":{\"token\":\"" + com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil.getString("TOKEN", "")
                + "\"},\"body\":{\"VisitType\":\"1\",\"HealthInfo\":\"腹痛\",\"DrugStoreId\":\"302\",\"PatientId\":\"10001\"}}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading the answer sends the request; the answer must contain an OrderId field.
        assertTrue(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"OrderId\""));
    }

    /** The view of a type in the list's rows, those scrolled out of sight too. */
    private static <T> T row(ListView list, Class<T> type) {
        // Each position is built with a null convertView, so rows out of sight are searched too.
        // The first match in adapter order wins, and a list without an adapter gives null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            T found = find(list.getAdapter().getView(i, null, list), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T find(android.view.View v, Class<T> type) {
        // Depth-first and in child order, starting with v itself, returning the first view of the
        // type.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T l = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static boolean clickText(android.view.View v, String text) {
        // Matches the whole text only. Buttons and radio buttons are TextViews, so they match here
        // as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // performClick returns false when no click listener ran; the search then goes on to
            // later matches.
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int count(String jid, String body) {
        // JID is matched with LIKE on jid + "%", so a stored JID equal to the bare one or longer,
        // such as one with a "/resource" suffix, is counted.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatProvider.CONTENT_URI,
                null, ChatProvider.ChatConstants.JID + " like ? and " + ChatProvider.ChatConstants.MESSAGE + " = ?",
                new String[]{jid + "%", body}, null)) {
            // A null cursor counts as no rows; try-with-resources skips closing a null resource.
            return c == null ? 0 : c.getCount();
        }
    }

    /** The text view under v whose text is the text (or, with prefix, starts with it), or null. */
    private static android.view.View withText(android.view.View v, String text, boolean... prefix) {
        // Prefix mode depends only on whether any flag is passed, not on its value. Without a flag
        // the whole text must match.
        if (v instanceof TextView && (prefix.length > 0 ? ((TextView) v).getText().toString().startsWith(text)
                : text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            // The same flags are passed down, so every level of the search uses the same mode.
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text, prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(android.view.View v, String text) {
        // Exact match of the whole text through contentEquals, so styled text matches by its
        // characters. A longer text containing the string does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Searches the children depth-first and stops at the first match.
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
