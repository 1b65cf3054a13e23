/*
 * Runs the patient-side chat screen for one consultation order, or for a plain contact chat when
 * the order id is empty or "0", tying a content-provider message list, a bound XMPP service and
 * order-state calls to the server together. onCreate reads ChatParams from the intent, wires the
 * input bar, emoji pages and hold-to-talk button, and initView2 calls getInquiryOrderInfo, whose
 * response sets titles, panels, countdowns and the peer jid from the order state. Gaining window
 * focus binds the service, and onServiceConnected builds the list adapter from a provider query.
 * Sends go straight through the service when it is authenticated; otherwise they are recorded,
 * queued in arrayListMessage and replayed by a 60-second retry timer. While an order waits for
 * hospital guidance, a scripted question sequence (answer record, question list, saved answer,
 * order-state update) runs before a doctor takes over, and a static map shared by all instances
 * records which conversations are on screen for isChatting.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.easy.callback.EasyCallback;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.internet.hospital.enums.IhOrderStateEnum;
import cn.sytalor.photo.util.PhotoChooseUtil;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.CirclePageIndicator;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.apiBean.ApplyAddTimeRequest;
import com.jalnerex.ehealth.user.apiBean.GetInquiryOrderInfo;
import com.jalnerex.ehealth.user.apiBean.GetVisitPatientDetail;
import com.jalnerex.ehealth.user.apiBean.RepeatCommitVisitRequest;
import com.jalnerex.ehealth.user.apiBean.SaveDrugInfo;
import com.jalnerex.ehealth.user.apiBean.SendChatMessageBean;
import com.jalnerex.ehealth.user.apiBean.SendEvaluationData;
import com.jalnerex.ehealth.user.apiBean.SubmitVisitOrder;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.ExpertTeamInquiryBean;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.bean.InquirySystemQuestionBean;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;
import com.jalnerex.ehealth.user.enums.GetDrugWayEnum;
import com.jalnerex.ehealth.user.enums.InquiryTypeEnum;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.events.AdvanceSendOrdersFinishEvent;
import com.jalnerex.ehealth.user.events.DoctorReceiverOrderEvent;
import com.jalnerex.ehealth.user.events.DoctorRejectOrderEvent;
import com.jalnerex.ehealth.user.events.DrugAuditNoPassEvent;
import com.jalnerex.ehealth.user.events.DrugAuditPassEvent;
import com.jalnerex.ehealth.user.events.EndOfDiagnoseEvent;
import com.jalnerex.ehealth.user.events.EvaluateDoctorCompletedEvent;
import com.jalnerex.ehealth.user.events.GetChatLogIsNullEvent;
import com.jalnerex.ehealth.user.events.OthersOrMyselfNotResponseEvent;
import com.jalnerex.ehealth.user.events.RxAuditPassedEvent;
import com.jalnerex.ehealth.user.events.SendOrReceiverChatMessage;
import com.jalnerex.ehealth.user.helper.BusinessHelper;
import com.jalnerex.ehealth.user.helper.ChatMessageHelper;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetServerResidueCountHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.CheckOnlineDoctorReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.OnlineDoctorResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.JudgeIsNeedApplyPhysicianHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetInquirySystemQuestionRecordReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetInquirySystemQuestionReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SaveSystemQuestionReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.UpdateOrderStateReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.EndInquiryResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetInquirySystemQuestionRecordResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetInquirySystemQuestionResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.doctorService.ExpertTeamInquiryPayDetailActivity;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity;
import com.jalnerex.ehealth.user.ui.mall.AddressListActivity;
import com.jalnerex.ehealth.user.ui.personal.IllnessDescriptionActivity;
import com.jalnerex.ehealth.user.ui.personal.myVisits.SendEvaluationActivity;
import com.jalnerex.ehealth.user.utils.AvatarHelper;
import com.jalnerex.ehealth.user.utils.ChatBusinessUtil;
import com.jalnerex.ehealth.user.utils.FileCache;
import com.jalnerex.ehealth.user.utils.MicroPhoneUtil;
import com.jalnerex.ehealth.user.utils.TimeUtils;
import com.jalnerex.ehealth.user.widget.AvInquiryOrderProgressView;
import com.jalnerex.ehealth.user.widget.ChatListView;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.TemporaryDB;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;
import com.sytalor.common.helper.CommDelayDoHelper;
import com.sytalor.common.utils.CommAvoidRepetitionClickUtil;
import com.sytalor.common.utils.CommKeyboardUtil;
import com.sytalor.common.utils.CommTimeUtil;
import com.sytalor.common.widget.CommExcludeEmojiEditText;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.jivesoftware.smack.packet.Message;

/**
 * 聊天界面
 * Implementation of the chat interface
 */
public class ChatActivity extends XmppBaseActivity implements View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener, SensorEventListener, ChatListView.OnRefreshListener
{

    /*基本UI元素*/
    public static final String TAG = "ChatActivity";
    //选择药店
    public final int REQUEST_SELECT_DRUG_STORE = 12345;
    /**
     * Request codes told apart in onActivityResult; they must stay distinct from each other and
     * from REQUEST_SELECT_DRUG_STORE, or a result would run the wrong branch, for instance an
     * address result read as a drug store.
     */
    private final int REQUEST_SELECT_RECEIVE_ADDRESS = 23456;
    private final int REQUEST_GOTO_EVALUATE = 34567;
    ChatListView chatMessageListView;
    Button sendVoiceBtn;
    CommExcludeEmojiEditText chatTextEt;
    TextView sendTextBtn;
    View faceTypeSelectContainer;
    /**
     * The four face-type buttons pick which FacePageAdapter the emoji pager shows;
     * onFaceTypeBtnClickListener clears all four and then selects the one tapped.
     */
    ImageButton faceBtn, switchModeBtn, faceXeBtn, faceLmgBtn, facePwBtn, faceDefaultBtn;
    ImageButton btnOther;
    /*常量*/
    private static final String[] PROJECTION_FROM = new String[]{"_id", "jid", "date", "type", "direction", "message", "room_jid", "packet_id", "room_name", "delivery_status", "service_id", "service_type", "voice_status"};
    private static final int MSG_COUNT_DOWN = 1;
    /**
     * Extra key for the ChatParams parcelable: startAction and startActionNewTask write it,
     * getIntentData and onNewIntent read it back, so all four must use the same key.
     */
    public static final String INTENT_PARAMS = "intent_params";
    ViewPager mFaceViewPager;
    /**
     * Progress steps shown only for type "12" orders; statusViewProgress selects them
     * cumulatively, each later order state also selecting every earlier step.
     */
    AvInquiryOrderProgressView stepAuditDrug;//审方
    AvInquiryOrderProgressView stepArrangeDoctor;//接诊
    AvInquiryOrderProgressView stepAvInquiry;//问诊
    AvInquiryOrderProgressView stepGetRx;//领药
    LinearLayout llPatientInfo;
    TextView tvPatientName, tvPatientAge, tvIllDetail, tvPatientGender;

    /**
     * Subscription of the guide-state ticker started in countTimeWithGuideState, kept so
     * removeCountDown can take it back out of mRxLifeManager before another ticker starts or when
     * the order leaves guidance.
     */
    private Disposable mCountDownDisposable;

    private boolean fromDoctor = false;
    /*服务参数*/
    private String mWithJabberID;
    /**
     * Messages recorded while the service could not send: setTemporaryDB appends,
     * automaticToSendTimer replays them from the head, and the retry timer's onFinish clears
     * whatever is still left after its 60 seconds.
     */
    ArrayList<TemporaryDB> arrayListMessage;
    private String mWithAlias;
    /**
     * Order id of this conversation; empty or "0" means a plain contact chat, which changes the
     * provider selection, the chat tag, the patient card, the entry buttons and whether order info
     * is fetched at all.
     */
    private String mWithServiceId;
    private String mWithServiceType;
    private String mWithServiceState;
    private String mWithAvatarUrl;
    /**
     * Row count seen at the last check; the SendOrReceiverChatMessage handler compares the
     * adapter's count with it to notice that rows were added.
     */
    private int msgCount;
    public String mVisitId;  // 问诊订单id
    private boolean fromGroupChat = false;                //群聊
    private String mWithRoomJid, mWithRoomName;                //群聊
    /**
     * Minimum recording length in milliseconds; audioRecording sends only when the measured length
     * is strictly greater, so a recording of this length or shorter is deleted and a warning
     * shown.
     */
    public int minVoiceLength = 500; //最小录音时长
    /*Handler*/
    private Handler mainHandler = new Handler();
    /*Timer变量*/
    private int timerStatus = 0;
    private InputMethodManager inputMethodManager;
    /*声音设备*/
    private AudioManager audioManager = null;
    /*距离感应器*/
    private SensorManager _sensorManager = null;
    /**
     * Proximity sensor whose readings reach onSensorChanged, which switches the audio mode between
     * normal and in-call.
     */
    private Sensor mSensor = null;
    private float mSensorDistance;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * Set when a history pull starts, in getChatLogs and onRefresh; ChatObserver ends the
     * pull-to-refresh animation only while this is true.
     */
    private boolean refreshStatus = false;
    private int mConnectionStatus;//连接状态
    /*其他变量*/
    ChatAdapter2 adapter = null;
    private WindowManager.LayoutParams windowManagerParams;
    LinearLayout faceContainer;
    LinearLayout moreChatTypeContainer;
    ChatObserver chatObserver = new ChatObserver();
    private FacePageAdapter defaultFacePageAdapter;
    private FacePageAdapter lmgFacePageAdapter;
    private FacePageAdapter pwFacePageAdapter;
    private FacePageAdapter xeFacePageAdapter;
    private int mCurrentPage = 0;
    private boolean mIsFaceShow = false;
    /**
     * Time of the newest row known to be shown; the list jumps to the bottom only when a row with
     * a later time appears, so older history loaded by pull-to-refresh leaves the scroll position
     * alone.
     */
    private Long mLastMsgTime = 0l;
    /**
     * Drug pickup way: first taken from the order's FRemarkState, then overwritten with the saved
     * type (1, 2 or 3) after saveDrugInfoOrReceiveAddress gets an ok response; read by other
     * classes through getGetDrugWay.
     */
    private int mGetDrugWay = 0;//当前拿药方式
    /**
     * Whether extra time was already applied for, taken from each order response and set to true
     * after requestApplyTime succeeds.
     */
    private boolean isAlreadyApplyAddTime = false;//是否已申请加时

    FrameLayout textInputArea; // 输入框区域
    RelativeLayout chatBar; // 咨询/寻医问药状态下,聊天sendBar
    ImageView ivMicrophone;
    TextView tvNewMessageTips;
    LinearLayout llMicrophone, llMicrophoneCancel, llVoiceWarn;
    TextView btnChoosePhoto, btnGotoEvaluate;
    LinearLayout llEvaluate, llGotoEvaluate;
    RadioGroup rgEvaluation;
    TextView tvEvaluateTitle;
    LinearLayout llEvaluateContent, llCountDown;

    TextView tvServiceResidueCount;
    /**
     * Existing expert and quick-ask orders from getData2IsNeedAppleInquiry;
     * getOnlineExpertDoctorList also fills the expert bean with the first online doctor, creating
     * it when the fetch returned none.
     */
    ExpertTeamInquiryBean mExpertTeamBean, mGeneralPracticeBean;
    TextView btnExpertTeam, btnGeneralPractice; // 专家快问/快问快答
    TextView tvHour, tvMinute, tvSecond; // 倒计时
    TextView btnApplyTime;
    /**
     * mEndTime is the parsed end time and mDeltaTime the local time at setup minus the begin time;
     * setCounterDown stores both so each tick of its timer can compute the remaining span.
     */
    private long mDeltaTime, mEndTime;


    /*倒计时*/
    private CountDownTimer mCountDownTimer;
    LinearLayout llApplyTime;

    /**
     * Sixty-second timer ticking once a second; each tick tries to flush arrayListMessage through
     * automaticToSendTimer, and finishing without a flush drops the queue.
     */
    private CountDownTimer mAutoRetryTimer;

    /**
     * System-question UI: llSystemQuestionBar's tag holds the current question index as a String,
     * the two option views' tags hold their QuestionOptionBean, and llInputWithSystemQuestion
     * takes free text for the third question's free-text option.
     */
    LinearLayout llInputWithSystemQuestion, llSystemQuestionBar;
    CommExcludeEmojiEditText etInputWithSystemQuestion;
    TextView tvOptionOne, tvOptionTwo;

    /**
     * 获取系统问题返回的实体
     */
    private GetInquirySystemQuestionResp mGetInquirySystemQuestionResp;
    /**
     * Set after the first DrugAuditPassEvent for this order, so later duplicates of that event do
     * not refetch order info.
     */
    private boolean isGetDrugAuditPassMsg;

    @Override
    protected void onBackBtnClick()
    {
        // Leaving during hospital guidance while the question bar or the free-text input is on
        // screen asks for confirmation first, because the scripted questions would be left
        // unanswered; any other state falls through to the base back handling.
        if (IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.code.equals(mWithServiceState) && (llSystemQuestionBar.getVisibility() == View.VISIBLE || llInputWithSystemQuestion.getVisibility() == View.VISIBLE))
        {
            new WtCustomAlertDialog.Builder(mBaseActivity).setTitle("温馨提示")
                    .setMessage("问题未完成，确定退出问诊？")
                    .setPositiveBtn("确定", (view) -> finish())
                    .setNegativeBtn("取消", null)
                    .create()
                    .show();
        }
        else
        {
            super.onBackBtnClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Hardware BACK goes through onBackBtnClick so the same confirmation applies; returning
        // true stops the default handling from finishing the activity directly.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                onBackBtnClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup so order events arriving early are delivered;
        // onDestroy unregisters, and without that EventBus would keep delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);

        // Static handle used by finishChatting; onDestroy clears it only when it still points at
        // this instance.
        CUR_CHAT = this;
        setContentView(R.layout.chat_layout);


        // chatTextEt is dereferenced here, so the view fields must already be bound once
        // setContentView has returned.
        inputMethodManager = (InputMethodManager) chatTextEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        _sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a proximity sensor.
        mSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        localPowerManager = (android.os.PowerManager) getSystemService(Context.POWER_SERVICE);
        localWakeLock = this.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        arrayListMessage = new ArrayList<TemporaryDB>();

        // Order matters: getIntentData fills mWithServiceId and the peer jid, which initView2
        // tests and which getInquiryOrderInfo, called from initView2, sends to the server.
        getIntentData();
        initView2();
        initFaceTypeBtn();
        initFacePage();

        markAskRead();

        // Without an order there is no patient to show, so the card is hidden; with one,
        // getPatientInfo fetches the details.
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            llPatientInfo.setVisibility(View.GONE);
        }
        else
        {
            getPatientInfo();
        }
    }


    @Override
    public void initViewIds()
    {
        // Binds the view fields the rest of the class reads; a field left unbound here would throw
        // on its first use in initView2, initListener or the order callbacks.
        super.initViewIds();
        tvServiceResidueCount = findViewById(R.id.tv_service_residue_count);

        chatMessageListView = (ChatListView) findViewById(R.id.chat_message_listView);
        faceBtn = (ImageButton) findViewById(R.id.chat_face_btn);
        faceContainer = (LinearLayout) findViewById(R.id.face_container);
        mFaceViewPager = (ViewPager) findViewById(R.id.face_pager);
        faceTypeSelectContainer = findViewById(R.id.face_type_select_container);
        faceDefaultBtn = (ImageButton) findViewById(R.id.face_btn_default);
        faceLmgBtn = (ImageButton) findViewById(R.id.face_btn_lmg);
        facePwBtn = (ImageButton) findViewById(R.id.face_btn_pw);
        faceXeBtn = (ImageButton) findViewById(R.id.face_btn_xe);
        moreChatTypeContainer = (LinearLayout) findViewById(R.id.chat_more_type_container);
        switchModeBtn = (ImageButton) findViewById(R.id.chat_mode_btn);
        btnOther = (ImageButton) findViewById(R.id.btn_other);
        sendVoiceBtn = (Button) findViewById(R.id.chat_send_voice_btn);
        textInputArea = (FrameLayout) findViewById(R.id.text_input_area);
        chatBar = (RelativeLayout) findViewById(R.id.chat_bar);
        sendTextBtn = (TextView) findViewById(R.id.chat_send_text_btn);
        chatTextEt = (CommExcludeEmojiEditText) findViewById(R.id.chat_text_input);

        btnChoosePhoto = findViewById(R.id.btn_choose_photo);
        llMicrophone = (LinearLayout) findViewById(R.id.llMicrophone);
        ivMicrophone = findViewById(R.id.ivMicrophone);
        tvNewMessageTips = findViewById(R.id.tv_new_message_tips);
        llMicrophoneCancel = findViewById(R.id.llMicrophoneCancel);
        llVoiceWarn = findViewById(R.id.llVoiceWarn);
        llPatientInfo = findViewById(R.id.ll_patient_info);
        tvPatientName = findViewById(R.id.tv_patient_name);
        tvPatientAge = findViewById(R.id.tv_patient_age);
        tvIllDetail = findViewById(R.id.tv_ill_detail);
        tvPatientGender = findViewById(R.id.tv_patient_gender);
        llGotoEvaluate = findViewById(R.id.ll_goto_evaluate);

        btnGotoEvaluate = findViewById(R.id.btn_goto_evaluate);
        llCountDown = findViewById(R.id.ll_count_down);
        tvHour = findViewById(R.id.tv_hour);
        tvMinute = findViewById(R.id.tv_minute);
        tvSecond = findViewById(R.id.tv_second);
        llApplyTime = findViewById(R.id.ll_apply_time);
        btnApplyTime = findViewById(R.id.btn_apply_time);

        llSystemQuestionBar = findViewById(R.id.llSystemQuestionBar);
        tvOptionOne = findViewById(R.id.tvOptionOne);
        tvOptionTwo = findViewById(R.id.tvOptionTwo);

        llInputWithSystemQuestion = findViewById(R.id.llInputWithSystemQuestion);
        etInputWithSystemQuestion = findViewById(R.id.etInputWithSystemQuestion);

        btnExpertTeam = findViewById(R.id.btnExpertTeam);
        btnGeneralPractice = findViewById(R.id.btnGeneralPractice);

        stepAuditDrug = findViewById(R.id.stepAuditDrug);
        stepArrangeDoctor = findViewById(R.id.stepArrangeDoctor);
        stepAvInquiry = findViewById(R.id.stepAvInquiry);
        stepGetRx = findViewById(R.id.stepGetRx);

        // llStatusView is declared further down beside statusViewProgress but is bound here with
        // the other views.
        llStatusView = findViewById(R.id.llStatusView);

        llEvaluate = findViewById(R.id.llEvaluate);
        tvEvaluateTitle = findViewById(R.id.tvEvaluateTitle);
        rgEvaluation = findViewById(R.id.rgEvaluation);
        llEvaluateContent = findViewById(R.id.llEvaluateContent);
    }

    @Override
    protected void onResume()
    {
        // Publishes this conversation's tag so isChatting reports it as open, and starts observing
        // the chat table; onPause undoes both, so the open flag and the refresh callbacks hold
        // only while the screen is in front.
        super.onResume();
        //标识对面正在和你聊天
        resumeChatting(this, mWithServiceId, mWithJabberID);

        //数据库更新侦听器
        getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, chatObserver);
    }

    @Override
    protected void onPause()
    {
        // Stops observing the chat table and withdraws the chat tag, so isChatting turns false as
        // soon as the screen leaves the front.
        super.onPause();
        //注销聊天侦听器
        getContentResolver().unregisterContentObserver(chatObserver);
        if (null != adapter)
        {
            adapter.control();
        }
        clearChat(this);
    }

    private void markAskRead()
    {
        // Marks this conversation read on the IO scheduler; the exception is caught inside the
        // emitter so it still reaches onNext and onComplete.
        Observable.create((ObservableOnSubscribe<Integer>) emitter ->
        {
            // 标记消息为已读
            try
            {
                ChatMessageHelper.markAsRead(UserApp.getInstance(), fromGroupChat, mWithJabberID, mWithServiceId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            emitter.onNext(1);
            emitter.onComplete();
        }).compose(RxScheduler.ioIoScheduler()).subscribe();
    }


    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);

        // Marks read again at teardown, covering messages stored while the screen was open.
        markAskRead();
        if (adapter != null)
        {
            // Closes the adapter's cursor; a failure while closing is logged and teardown carries
            // on.
            if (adapter.getCursor() != null)
            {
                try
                {
                    adapter.getCursor().close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Losing window focus already unbinds in onWindowFocusChanged, so only a still-focused
        // window unbinds here; unbindXMPPService also swallows the not-bound error.
        if (this.hasWindowFocus())
        {
            unbindXMPPService();
        }
        if (adapter != null)
        {
            adapter.control();
        }
        clearChat(this);
        // A newer ChatActivity may have taken the static slot; clearing it only when it still
        // holds this instance keeps finishChatting aimed at the live screen.
        if (CUR_CHAT == this)
        {
            CUR_CHAT = null;
        }
        // Sensor listener, both countdown timers, the retry timer and the guide ticker are stopped
        // so none fires against a destroyed activity.
        cancelSensorManager();
        countDownTimerDestroy();
        if (mAutoRetryTimer != null)
        {
            mAutoRetryTimer.cancel();
            mAutoRetryTimer = null;
        }
        removeCountDown();
        super.onDestroy();
    }


    /**
     * Builds the same tag as resumeChatting and checks whether any resumed instance registered it.
     * With an order the tag is the lowercased id; without one it is "0" plus the lowercased jid,
     * cut at "@". Example: service id "" and jid "Doc7@host" become "0doc7@host", then "0doc7";
     * service id "AB12" gives "ab12"; a null jid without an order gives "0null".
     */
    public static boolean isChatting(String withServiceId, String withJabberID)
    {
        if (TextUtils.isEmpty(withServiceId))
        {
            withServiceId = "0";
        }
        String tag = !"0".equals(withServiceId) ? removeJidSuffix(withServiceId.toLowerCase()) : removeJidSuffix((withServiceId + withJabberID).toLowerCase());
        return CUR_CHAT_TAG.containsValue(tag);
    }

    /**
     * Closes the chat screen created last, if there is one.
     */
    public static void finishChatting()
    {
        if (CUR_CHAT != null)
            CUR_CHAT.finish();
    }

    /**
     * Keyed by the activity's hashCode, so each resumed instance holds one entry; calling it
     * again, as getInquiryOrderInfo does after the peer jid changes, overwrites that entry instead
     * of adding one.
     */
    private static void resumeChatting(ChatActivity curChat, String withServiceId, String withJabberID)
    {
        if (TextUtils.isEmpty(withServiceId))
        {
            withServiceId = "0";
        }
        String tag = !"0".equals(withServiceId) ? removeJidSuffix(withServiceId.toLowerCase()) : removeJidSuffix((withServiceId + withJabberID).toLowerCase());

        CUR_CHAT_TAG.put(curChat.hashCode(), tag);
    }

    private static void clearChat(ChatActivity curChat)
    {
        CUR_CHAT_TAG.remove(curChat.hashCode());
    }

    /**
     * Drops the first "@" and everything after it: "user@host/res" becomes "user"; a string
     * without "@" comes back unchanged.
     */
    private static String removeJidSuffix(String jid)
    {
        return Pattern.compile("@.*").matcher(jid).replaceAll("");
    }

    /**
     * Shared across all instances: the hashCode of each resumed ChatActivity mapped to its
     * conversation tag; isChatting searches the values, clearChat removes by key.
     */
    private static HashMap<Integer, String> CUR_CHAT_TAG = new HashMap<Integer, String>(5);
    private static ChatActivity CUR_CHAT = null;


    /**
     * Opens a chat with the peer jid as the intent data and the ChatParams as an extra.
     */
    public static void startAction(Context context, Uri uri, ChatParams params)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.setData(uri);
        intent.putExtra(INTENT_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * Same as startAction plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the Context
     * starting the activity is not an Activity.
     */
    public static void startActionNewTask(Context context, Uri uri, ChatParams params)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.setData(uri);
        intent.putExtra(INTENT_PARAMS, params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent for the same conversation is ignored: the same non-zero order id, or with
        // no order the same non-empty jid. Anything else finishes this screen and starts a fresh
        // one with the new params. Example: order "A" is open and an intent for order "B" arrives,
        // so this instance finishes and startAction opens "B"; with no order and an empty jid the
        // screen is always restarted.
        String jid = intent.getDataString();
        ChatParams chatParams = intent.getExtras().getParcelable(INTENT_PARAMS);
        //ACTIVITY已经开启
        String service_id = chatParams.service_id;
        if (TextUtils.isEmpty(service_id))
        {
            service_id = "0";
        }
        if (!"0".equals(service_id))
        {
            if (service_id.equals(mWithServiceId))
            {
                return;
            }
        }
        else
        {
            if (!TextUtils.isEmpty(jid))
            {
                if (jid.equals(mWithJabberID))
                {
                    return;
                }
            }
        }
        //不是当前会话,重新开启该ACTIVITY
        finish();
        startAction(this, Uri.parse(jid), chatParams);
    }


    @Override
    protected void onServiceConnected()
    {
        CoreLogUtil.i(TAG, "ChatActivity->onServiceConnected()");
        // mWithJabberID must be non-null here, as contains is called on it; a bare jid gets "@"
        // plus the service's domain, but only once the service is authenticated.
        if (!mWithJabberID.contains("@") && xmppService.isAuthenticated())
        {
            mWithJabberID += "@" + xmppService.getServiceName();
        }
        automaticToSend(getIntent().getStringExtra("type"));

        // Tells the bound service which order and service type this chat belongs to.
        xmppService.setServiceId(this.mWithServiceId);
        xmppService.setServiceType(this.mWithServiceType);
        // Runs on every re-bind, since focus changes rebind the service, but the adapter is built
        // only by the first query to complete.
        if (fromGroupChat)
        {
            xmppService.GetMucMembers(mWithRoomName);
            setGroupChatAdapter();
        }
        else
        {
            setChatAdapter();
        }
        // Clears pending notifications for the peer and for the room, each only when set.
        if (!TextUtils.isEmpty(mWithJabberID))
            xmppService.clearNotification(mWithJabberID);
        if (!TextUtils.isEmpty(mWithRoomJid))
            xmppService.clearNotification(mWithRoomJid);
    }


    public void setTemporaryDB(TemporaryDB temporaryDB, String type, String whichService, String message, String voiceTime, String roomName, String roomJid, String packetId, String serviceId, String serviceType)
    {
        // Fills one queue entry and appends it. dbId holds the packet id returned when the message
        // was first recorded with status 1, so the replay in automaticToSendTimer passes that same
        // id back with status 2.
        temporaryDB.setSendType(type);
        temporaryDB.setUserId(whichService);
        temporaryDB.setData(message);
        temporaryDB.setDataLtngth(voiceTime);
        temporaryDB.setRoomName(roomName);
        temporaryDB.setRoomJid(roomJid);
        temporaryDB.setDbId(packetId);
        temporaryDB.setServiceId(serviceId);
        temporaryDB.setServiceType(serviceType);
        arrayListMessage.add(temporaryDB);
    }

    /**
     * 拉取对话记录
     *
     * @param to
     */
    public void getChatLogs(Long to)
    {
        // No order id or no peer jid means there is nothing to ask the server for.
        if ((mWithServiceId == null) || (TextUtils.isEmpty(mWithJabberID)))
        {
            return;
        }
        refreshStatus = true;
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> mapItem = new HashMap<String, Object>();

        // jid1 is the stored XMPP account with a fixed domain and jid2 the peer; the service
        // receives the pair as a one-element list.
        mapItem.put("jid1", SharedPreferenceUtil.getString("XMPP_ACCOUNT") + "@cluster.openfire");
        mapItem.put("jid2", mWithJabberID);

        listData.add(mapItem);

        // The time bound travels as a decimal string: onRefresh passes the oldest shown row's
        // time, and an empty local history passes the current time.
        String to_Time = to.toString();

        String Type = "1";

        xmppService.GetChatLogs(listData, to_Time, Type, mWithServiceId, "");
    }

    @Override
    protected void bindXMPPService()
    {
        // The service is bound with the peer jid as data and the order id as an extra;
        // BIND_AUTO_CREATE starts it if needed.
        Intent mIntent = new Intent(this, XMPPService.class);
        mIntent.setData(Uri.parse(mWithJabberID));
        mIntent.putExtra("service_id", mWithServiceId);
        this.bindService(mIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void unbindXMPPService()
    {
        try
        {
            // Unbinding a connection that is not bound throws IllegalArgumentException; it is
            // logged so repeated focus losses are harmless.
            unbindService(this.mServiceConnection);
        }
        catch (IllegalArgumentException e)
        {
            Log.e(TAG, "XMppService wasn't bound!");
        }
    }

    public void registerSensorManager()
    {
        // Paired with cancelSensorManager, which onDestroy calls.
        _sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void cancelSensorManager()
    {
        if (_sensorManager != null)
        {
            _sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean pHasFocus)
    {
        super.onWindowFocusChanged(pHasFocus);
        // Binding follows window focus: gaining focus binds and leads to onServiceConnected,
        // losing it unbinds.
        if (pHasFocus)
        {
            bindXMPPService();
        }
        else
        {
            unbindXMPPService();
        }
    }


    private void setChatAdapter()
    {
        // Order chats match every non-room row with this service_id; chats without an order also
        // require the peer jid.
        String selection = "room_jid IS NULL AND service_id=?";
        String[] selectionArgs = new String[]{String.valueOf(mWithServiceId)};
        if ("0".equals(mWithServiceId) || (mWithServiceId == null))
        {
            selection = "jid=? AND " + "room_jid IS NULL AND service_id=?";
            selectionArgs = new String[]{String.valueOf(mWithJabberID), String.valueOf(mWithServiceId)};
        }
        new AsyncQueryHandler(getContentResolver())
        {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor)
            {
                // onQueryComplete runs on the main thread; the avatar lookup in the contact table
                // is a plain synchronous query made there.
                Cursor avatarCursor = ChatActivity.this.getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid=?", new String[]{String.valueOf(mWithJabberID)}, null);

                // An empty local history asks the server for logs up to now.
                if (cursor.getCount() == 0)
                    ChatActivity.this.getChatLogs(System.currentTimeMillis());

                if (avatarCursor.moveToNext())
                {
                    mWithAvatarUrl = avatarCursor.getString(avatarCursor.getColumnIndex("avatar_url"));
                }
                avatarCursor.close();

                // Only the first completed query builds the adapter; a later re-bind's cursor is
                // closed so it is not left open.
                if (adapter == null)
                {
                    adapter = new ChatAdapter2(ChatActivity.this, cursor, PROJECTION_FROM, mWithAvatarUrl, xmppService, mWithJabberID, mWithAlias, mWithServiceId, mWithServiceType);
                    msgCount = adapter.getCount();
                    chatMessageListView.setAdapter(adapter);
                    // Scrolls to the last row and records its time as the newest seen, the
                    // baseline for the new-message handler.
                    if (msgCount > 0)
                    {
                        mLastMsgTime = adapter.getItemTime(msgCount - 1);
                        chatMessageListView.setSelection(msgCount - 1);
                    }
                }
                else
                {
                    cursor.close();
                }

            }
        }.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM, selection, selectionArgs, null);
    }

    private void setGroupChatAdapter()
    {
        // Group rows are matched on room_jid equal to the peer jid.
        String selection = "room_jid=?";
        String[] selectionArgs = new String[]{String.valueOf(mWithJabberID)};
        new AsyncQueryHandler(getContentResolver())
        {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor)
            {
                if (adapter == null)
                {
                    adapter = new ChatAdapter2(ChatActivity.this, cursor, PROJECTION_FROM, mWithAvatarUrl, xmppService, mWithJabberID, mWithAlias, mWithServiceId, mWithServiceType);
                    // The group flag is set before the adapter is attached to the list.
                    adapter.SetIsGroupChat(true);
                    chatMessageListView.setAdapter(adapter);
                    chatMessageListView.setSelection(adapter.getCount() - 1);
                }
                else
                {
                    cursor.close();
                }

            }
        }.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM, selection, selectionArgs, null);
    }

    private void getIntentData()
    {
        final Intent intent = getIntent();
        // The peer jid comes from the intent data; with no ChatParams extra the alias, avatar,
        // order, type and state fields stay null.
        this.mWithJabberID = intent.getDataString();
        CoreLogUtil.i(TAG, "jid = " + mWithJabberID);
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            ChatParams params = extras.getParcelable(INTENT_PARAMS);
            if (params == null)
            {
                return;
            }
            this.mWithAlias = params.alias;
            this.mWithAvatarUrl = params.avatar;
            this.fromGroupChat = params.fromGroupChat;
            this.mWithServiceId = params.service_id;
            this.mWithServiceType = params.service_type;
            this.mWithServiceState = params.service_state;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    protected void initView2()
    {
        // Without an order the screen is a free contact chat, so the expert and quick-ask entry
        // buttons appear and the orders that may already exist behind them are fetched.
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            btnExpertTeam.setVisibility(View.VISIBLE);
            btnGeneralPractice.setVisibility(View.VISIBLE);
            getData2IsNeedAppleInquiry();
        }
        else
        {
            btnExpertTeam.setVisibility(View.INVISIBLE);
            btnGeneralPractice.setVisibility(View.INVISIBLE);
        }


        // windowManagerParams is cached for the key listener's softInputMode check; the keyboard
        // starts hidden.
        windowManagerParams = this.getWindow().getAttributes();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        chatMessageListView.setOnTouchListener(this);
        chatMessageListView.setonRefreshListener(this);
        sendTextBtn.setOnClickListener(this);
        llPatientInfo.setOnClickListener(this);
        faceBtn.setOnClickListener((v) ->
        {
            swithFace();
        });
        chatTextEt.setOnClickListener((v) ->
        {
            moreChatTypeContainer.setVisibility(View.GONE);
            btnOther.setSelected(false);
            setShowFace(false);
        });

        // BACK while the emoji panel is open closes the panel and reopens the keyboard, consuming
        // the key; otherwise the key falls through to onKeyDown.
        chatTextEt.setOnKeyListener((v, keyCode, event) ->
        {
            // 处理光标/键盘/表情
            if (keyCode == KeyEvent.KEYCODE_BACK && (windowManagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || mIsFaceShow))
            {
                faceContainer.setVisibility(View.GONE);
                mIsFaceShow = false;
                inputMethodManager.showSoftInput(chatTextEt, 0);
                return true;
            }
            else
            {
                return false;
            }
        });

        // On focus the right-side control follows the text: the send button when there is text,
        // the more button when empty; the more panel closes either way.
        chatTextEt.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus)
            {
                if (chatTextEt.getText().length() > 0)
                {
                    btnOther.setVisibility(View.GONE);
                    sendTextBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnOther.setVisibility(View.VISIBLE);
                    sendTextBtn.setVisibility(View.GONE);
                }
                moreChatTypeContainer.setVisibility(View.GONE);
                btnOther.setSelected(false);
            }
        });

        // Keeps the send button enabled and visible only while the field holds text, swapping it
        // with the more button.
        chatTextEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                {
                    sendTextBtn.setEnabled(true);
                    sendTextBtn.setVisibility(View.VISIBLE);
                    btnOther.setVisibility(View.GONE);
                }
                else
                {
                    sendTextBtn.setEnabled(false);
                    sendTextBtn.setVisibility(View.GONE);
                    btnOther.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting empty text runs afterTextChanged once, which puts the buttons in their
        // empty-input state.
        chatTextEt.setText("");
        switchModeBtn.setOnClickListener((v) ->
        {
            switchVoiceMode();
        });
        sendVoiceBtn.setOnTouchListener((v, event) ->
        {
            // Recording needs RECORD_AUDIO; without it the first touch down asks for the
            // permission and the touch is not consumed.
            if (mCoreDgPermissionUtil.isHasPermission(Manifest.permission.RECORD_AUDIO))
            {
                return audioRecording(event);
            }
            else
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mCoreDgPermissionUtil.checkDgPermission(new String[]{Manifest.permission.RECORD_AUDIO});
                }
                return false;
            }
        });
        btnGotoEvaluate.setOnClickListener(this);
        btnApplyTime.setOnClickListener(this);

        // Example: the service is offline at a send, so checkCanSentMessage starts this timer;
        // each second a tick tries the queue, and if it is still unsent after 60 seconds onFinish
        // drops it and resets timerStatus so a later failed send starts a new round.
        mAutoRetryTimer = new CountDownTimer(60000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                automaticToSendTimer(); // 轮询发送出错消息
            }

            @Override
            public void onFinish()
            {
                arrayListMessage.clear();
                timerStatus = 0;
            }
        };

        // Loads the order state that drives titles, panels and countdowns; it returns at once for
        // contact chats.
        getInquiryOrderInfo();
    }

    @Override
    protected void initListener()
    {
        super.initListener();

        findViewById(R.id.btn_other).setOnClickListener(this);//更多
        findViewById(R.id.btnExpertTeam).setOnClickListener(this);
        findViewById(R.id.btnGeneralPractice).setOnClickListener(this);
        findViewById(R.id.btn_choose_photo).setOnClickListener(this);
        findViewById(R.id.tvOptionOne).setOnClickListener(this);
        findViewById(R.id.tvOptionTwo).setOnClickListener(this);
        findViewById(R.id.tvCommitEvaluate).setOnClickListener(this);
        findViewById(R.id.tvSendWithSystemQuestion).setOnClickListener(this);

        // The checked radio button's tag selects the label set ChatBusinessUtil lays out in
        // llEvaluateContent; tvCommitEvaluate later reads the selected labels back from those
        // rows.
        rgEvaluation.setOnCheckedChangeListener((group, checkedId) ->
        {
            String tag = findViewById(group.getCheckedRadioButtonId()).getTag().toString();
            ChatBusinessUtil.Companion.initEvaluateContentView(mBaseActivity, llEvaluateContent, tag);
        });
    }


    LinearLayout llStatusView;

    private void statusViewProgress(String orderState)
    {
        // Only type "12" orders show the step bar. Example: SERVER_WAIT_ACCEPT selects the audit
        // and arrange steps; an unlisted state or another type hides the bar.
        boolean isType12 = "12".equals(mWithServiceType);
        boolean isShow = false;
        if (isType12)
        {
            if (IhOrderStateEnum.ALREADY_COMPLETED.code.equals(orderState))
            {
                stepGetRx.setSelected(true);
                stepAvInquiry.setSelected(true);
                stepArrangeDoctor.setSelected(true);
                stepAuditDrug.setSelected(true);
                isShow = true;
            }
            else if (IhOrderStateEnum.IN_SERVER.code.equals(orderState))
            {
                stepAvInquiry.setSelected(true);
                stepArrangeDoctor.setSelected(true);
                stepAuditDrug.setSelected(true);
                isShow = true;
            }
            else if (IhOrderStateEnum.SERVER_WAIT_ACCEPT.code.equals(orderState))
            {
                stepArrangeDoctor.setSelected(true);
                stepAuditDrug.setSelected(true);
                isShow = true;
            }
            else if (IhOrderStateEnum.WAIT_AUDIT.code.equals(orderState))
            {
                stepAuditDrug.setSelected(true);
                isShow = true;
            }
        }
        llStatusView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by AdvanceSendOrdersFinishEvent; the next order response still in WAIT_HOSPITAL_GUIDE is
     * ignored once and the flag cleared, so that response does not restart the guide flow.
     */
    boolean isGetAdvanceSendOrdersFinishEvent;

    private void getInquiryOrderInfo()
    {
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            return;
        }
        showLoading();
        // Most order events, a connected state, the extension request and finished state updates
        // call this; the response decides titles, panels, timers and the peer jid.
        NetWorkOperationUtil.getApi(AspApi.class)
                .getInquiryOrderInfo(new GetInquiryOrderInfo(mWithServiceId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetInquiryOrderInfo.Response>(mRxLifeManager)
                {
                    @Override
                    public void onResponse(boolean success, GetInquiryOrderInfo.Response response, String msg, Disposable disposable)
                    {
                        dismissLoading();
                        if (success)
                        {
                            if (isGetAdvanceSendOrdersFinishEvent && IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.code.equals(response.getOrderState()))
                            {
                                isGetAdvanceSendOrdersFinishEvent = false;
                                return;
                            }

                            mWithServiceState = response.getOrderState();
                            mGetDrugWay = response.getFRemarkState();
                            mVisitId = response.getVisitId();

                            // Question UI is hidden first; only the guide branch below brings it
                            // back through getInquirySystemQuestionRecord.
                            llSystemQuestionBar.setVisibility(View.GONE);
                            llInputWithSystemQuestion.setVisibility(View.GONE);

                            statusViewProgress(mWithServiceState);

                            if (IhOrderStateEnum.SERVER_WAIT_ACCEPT.code.equals(mWithServiceState)
                                    || IhOrderStateEnum.WAIT_AUDIT.code.equals(mWithServiceState)
                                    || IhOrderStateEnum.ADVANCE_SEND_ORDERS.code.equals(mWithServiceState)
                                    || IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.code.equals(mWithServiceState))
                            {
                                // Titles for the waiting states depend on the service type; types
                                // other than "1" and "12" keep the current title.
                                switch (mWithServiceType)
                                {
                                    case "1":
                                        setTitle("问诊中");
                                        break;
                                    case "12":
                                        setTitle(IhOrderStateEnum.SERVER_WAIT_ACCEPT.stateName);
                                        break;
                                }

                                if (IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.code.equals(mWithServiceState))
                                {
                                    // The guide window ends 15 minutes after countTime, measured
                                    // against serviceTime. Example: countTime 10:00:00 and
                                    // serviceTime 10:05:00 leave 600000 ms, so the questions show
                                    // and the ticker counts down from 10:00; serviceTime 10:20:00
                                    // gives a negative value and the normal chat stays.
                                    long serviceGiveOrderTime = CommTimeUtil.getTimeMillisecond(response.getServiceTime(), CommTimeUtil.SDF_FULL);
                                    long shouldDoctorResponseTime = CommTimeUtil.getTimeMillisecond(response.getCountTime(), CommTimeUtil.SDF_FULL) + 1000 * 60 * 15;
                                    long remainingTime = shouldDoctorResponseTime - serviceGiveOrderTime;

                                    if (remainingTime > 0)
                                    {
                                        // 医生在15分钟限定时间内未回答用户,显示系统问题,否则显示正常聊天界面
                                        getInquirySystemQuestionRecord();
                                        countTimeWithGuideState(remainingTime);
                                    }
                                    else
                                    {
                                        removeCountDown();
                                        llSystemQuestionBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                            else if (IhOrderStateEnum.ORDER_CLOSED.code.equals(mWithServiceState)
                                    || IhOrderStateEnum.ALREADY_COMPLETED.code.equals(mWithServiceState)
                                    || IhOrderStateEnum.IN_SERVER.code.equals(mWithServiceState))
                            {
                                setTitle(IhOrderStateEnum.getStateName(mWithServiceState));
                            }

                            // 非导诊状态不展示倒计时
                            if (!IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.code.equals(mWithServiceState))
                            {
                                btnRightOne.setVisibility(View.GONE);
                                removeCountDown();
                            }
                            if (!TextUtils.isEmpty(response.getDoctorId()) && !"0".equals(response.getDoctorId()))
                            {
                                // Once a doctor is assigned, the peer becomes that doctor's
                                // account and the chat tag is published again under the new jid.
                                mWithJabberID = XmppAccountHelper.getDoctorAccount(response.getDoctorId());
                                ChatActivity.resumeChatting(ChatActivity.this, mWithServiceId, mWithJabberID);
                                CoreLogUtil.i(TAG, "jid2 = " + mWithJabberID);
                            }

                            if (!TextUtils.isEmpty(response.getDoctorImgUrl()))
                            {
                                mWithAvatarUrl = response.getDoctorImgUrl();
                            }
                            if (!TextUtils.isEmpty(response.getDoctorName()))
                            {
                                tvEvaluateTitle.setText(String.format("您对%s医生的服务感到:", response.getDoctorName()));
                            }
                            if (adapter != null)
                            {
                                // The adapter may still be null if the service has not connected;
                                // it then takes these values from the fields when it is built.
                                adapter.setDoctorInfo(mWithJabberID, mWithAlias, mWithAvatarUrl);
                            }
                            // Doctor accounts get their avatar and alias stored for this order
                            // through AvatarHelper.
                            if (XmppAccountHelper.isDoctorAccount(mWithJabberID))
                            {
                                AvatarHelper.updateAvatar(mBaseActivity, mWithServiceId, mWithJabberID, mWithAvatarUrl, mWithAlias, "", "", "");
                            }

                            isAlreadyApplyAddTime = response.getIsApplyTime();
                            showApplyTimeBtnOrHidden();

                            // Typing is allowed only while the order is in service and only for
                            // types other than "12".
                            if (IhOrderStateEnum.IN_SERVER.code.equals(mWithServiceState) && !"12".equals(mWithServiceType))
                            {
                                chatBar.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                chatBar.setVisibility(View.GONE);
                            }

                            // The extension countdown runs only in service after extra time was
                            // granted; otherwise its row is hidden and its timer cancelled.
                            if (IhOrderStateEnum.IN_SERVER.code.equals(mWithServiceState) && response.getIsApplyTime())
                            {
                                setCounterDown(response.getServiceTime(), response.getEndTime());
                            }
                            else
                            {
                                cancelCountDown();
                            }

                            // The evaluation entry shows for a completed order whose isEvaluated
                            // is "0".
                            if (!TextUtils.isEmpty(mWithServiceId) && !"0".equals(mWithServiceId) && IhOrderStateEnum.ALREADY_COMPLETED.code.equals(mWithServiceState)
                                    && "0".equals(response.getIsEvaluated()))
                            {
                                showOrHideEvaluateEnter(true);
                            }
                            else
                            {
                                showOrHideEvaluateEnter(false);
                            }
                            if (!TextUtils.isEmpty(response.getDoctorId()))
                            {
                                // A peer jid still starting with "system" is replaced by the
                                // doctor account.
                                if (mWithJabberID.startsWith("system"))
                                {
                                    mWithJabberID = XmppAccountHelper.getDoctorAccount(response.getDoctorId());
                                }
                            }

                            // Status 1 starts the check that posts the audit message locally when
                            // it is not already in the history.
                            if (1 == response.getPresSheetState()) // 审方通过
                            {
                                getRxVerifyMessageIfNotExist(response.getPresSheetState());
                            }
                        }
                        else
                        {
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * 需与方法{@link #countTimeWithGuideState(long)} 的定时器配合使用
     */
    private void removeCountDown()
    {
        // Hides the ticker button and takes the subscription out of mRxLifeManager; called before
        // a new ticker starts, when a state update is sent and when the order leaves guidance.
        btnRightOne.setVisibility(View.GONE);
        if (mCountDownDisposable != null)
        {
            mRxLifeManager.remove(mCountDownDisposable);
        }
    }

    private void countTimeWithGuideState(long remainingTime)
    {
        removeCountDown();
        if (remainingTime < 0)
        {
            return;
        }
        // Emits 0, 1, 2 and so on once a second and stops after remainingTime / 1000 + 1 values,
        // so the display reaches zero. Example: 600000 ms gives 601 ticks, showing 10:00 first and
        // 0:00 last, after which onComplete hides the question UI; 1500 ms gives 2 ticks showing
        // 0:01 and 0:00.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(remainingTime / 1000 + 1)
                .compose(RxScheduler.ioMainScheduler()).subscribe(new Observer<Long>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                // The disposable is kept both in the field and in mRxLifeManager so
                // removeCountDown can find it.
                mCountDownDisposable = d;
                mRxLifeManager.add(mCountDownDisposable);
            }

            @Override
            public void onNext(Long currentIndex)
            {
                // Each tick shows the remaining time minus the elapsed whole seconds in the
                // title-bar button.
                btnRightOne.setVisibility(View.VISIBLE);
                String formatLongToTimeStr = getFormatTime(remainingTime - currentIndex * 1000);
                btnRightOne.setText(formatLongToTimeStr);
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onComplete()
            {
                // Reaching zero ends the guide window on screen: the question bar and the
                // free-text input go away and the normal chat shows.
                llSystemQuestionBar.setVisibility(View.GONE);
                llInputWithSystemQuestion.setVisibility(View.GONE);
                removeCountDown();
            }
        });
    }


    private String getFormatTime(long ms)
    {
        // Splits milliseconds into hours, minutes and seconds and drops the hours part when it is
        // zero. Example: 3725000 ms gives " 1: 2:05" because the %2d fields pad with a space, and
        // 65000 ms gives " 1:05".
        long sec = ms / 1000;
        long s = sec % 60;
        long m = sec / 60 % 60;
        long h = sec / 60 / 60;
        if (h > 0)
        {
            return String.format("%2d:%2d:%02d", h, m, s);
        }
        else
        {
            return String.format("%2d:%02d", m, s);
        }
    }


    /**
     * 通过已经发的审方消息,来判断是否需要重新发审方消息
     */
    private void getRxVerifyMessageIfNotExist(int presSheetState)
    {
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            return;
        }
        if (presSheetState != 1)
        {
            return;
        }
        // Looks in this order's local history for a message of type 200 and posts one only when
        // none exists, so repeated order refreshes do not add it twice.
        ChatMessageHelper.queryRxVerifyMessageIsExistAsync(mWithServiceId, 200, new ChatMessageHelper.QueryCallBack()
        {
            @Override
            public void onQueryCompleted(boolean isExistRxVerifyMessage, List chatMessageList)
            {
                if (!isExistRxVerifyMessage)
                {
                    sendMsg2MeWithRxVerifyStatus(200);
                }
            }

            @Override
            public void onUpdateCompleted(boolean isSuccess)
            {
            }
        });
    }


    /**
     * 发送审方消息给我
     *
     * @param RX_VERIFY_PASSED
     */
    private void sendMsg2MeWithRxVerifyStatus(int RX_VERIFY_PASSED)
    {
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            return;
        }
        // Posts through the HTTP helper with no result listener, so the outcome is not checked
        // here.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, false);
        utils.httpPost("/ehealth.rest/HealthRestV2.aspx/SendChatMessage", new SendChatMessageBean(mWithServiceId, String.valueOf(RX_VERIFY_PASSED)));
    }

    public void showOtherBtn()
    {
        sendVoiceBtn.setVisibility(View.GONE);
        textInputArea.setVisibility(View.VISIBLE);
        switchModeBtn.setImageResource(R.drawable.chat_voice_mode_selector);
        // With the more panel hidden, the keyboard is hidden first; if it was showing, the panel
        // opens only in the ResultReceiver callback once the keyboard reports hidden. With a null
        // Handler that callback can arrive off the main thread, hence runOnUiThread.
        if (moreChatTypeContainer.getVisibility() == View.GONE)
        {
            boolean isHighKeyboard = inputMethodManager.hideSoftInputFromWindow(this.chatTextEt.getWindowToken(), 0, new ResultReceiver(null)
            {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData)
                {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == InputMethodManager.RESULT_HIDDEN)
                    {
                        runOnUiThread(() ->
                        {
                            btnOther.setVisibility(View.VISIBLE);
                            btnOther.setSelected(true);
                            moreChatTypeContainer.setVisibility(View.VISIBLE);
                            sendTextBtn.setVisibility(View.GONE);
                            faceContainer.setVisibility(View.GONE);
                        });
                    }
                }
            });
            // Keyboard already down and no emoji panel: open the more panel at once. Keyboard down
            // but emoji panel up: swap it for the more panel and clear the face state.
            if (!isHighKeyboard && !mIsFaceShow)
            {
                btnOther.setVisibility(View.VISIBLE);
                btnOther.setSelected(true);
                moreChatTypeContainer.setVisibility(View.VISIBLE);
                sendTextBtn.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
            }
            else if (!isHighKeyboard)
            {
                moreChatTypeContainer.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                mIsFaceShow = false;
                faceBtn.setSelected(false);
            }
        }
        else
        {
            // Panel already open: a second tap closes it and brings the keyboard back, restoring
            // the send button when text is waiting.
            inputMethodManager.showSoftInput(chatTextEt, 0);
            if (chatTextEt.getText().length() > 0)
            {
                btnOther.setVisibility(View.GONE);
                sendTextBtn.setVisibility(View.VISIBLE);
            }
            btnOther.setSelected(false);
            moreChatTypeContainer.setVisibility(View.GONE);
            setShowFace(false);
        }
    }

    //开始录音的起始状态
    private int mAudioRecordingState = 1;

    /**
     * Hold-to-talk state machine on mAudioRecordingState: 1 idle, 2 recording, 3 release will
     * cancel. Down in state 1 starts recording, a move toggles between 2 and 3 by finger height,
     * and up or cancel either discards (3) or finishes and sends (2). A failed start is logged and
     * leaves the state at 1; the touch is never consumed.
     */
    public boolean audioRecording(MotionEvent event)
    {
        try
        {
            CoreLogUtil.e(TAG, "audioRecording：event = " + event.getAction());
            if (adapter != null)
            {
                adapter.control();
            }
            int[] location = new int[2];
            sendVoiceBtn.getLocationInWindow(location);
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                if (mAudioRecordingState == 3)
                {
                    CoreLogUtil.e(TAG, "取消录制");
                    tempVoiceFile.delete();
                    stopRecording();
                    llMicrophoneCancel.setVisibility(View.GONE);
                }
                else if (mAudioRecordingState == 2)
                {//正在录音状态
                    // A move can set state 2 without a recording, for instance after a failed
                    // startRecording, so an up without a live recording is ignored.
                    if (!isRecordingVoice)
                    {
                        return false;
                    }
                    CoreLogUtil.i(TAG, "录音完成");
                    stopRecording();
                    // Length in ms for the minimum check, whole seconds and at least 1 for the
                    // message. Example: 2700 ms sends as 2 s; 600 ms passes the 500 ms minimum and
                    // sends as 1 s; 400 ms is deleted with a warning.
                    long voiceTime = System.currentTimeMillis() - startRecordVoiceTime;
                    long voiceTimeTemp = voiceTime / 1000;
                    if (voiceTimeTemp < 1)
                    {
                        voiceTimeTemp = 1;
                    }
                    if (tempVoiceFile != null)
                    {
                        if (tempVoiceFile.exists() && tempVoiceFile.length() > 0)
                        {
                            if (voiceTime > minVoiceLength)
                            {
                                // Connected: send now with status 0. Otherwise the message is
                                // still recorded with status 1 and queued as "Voice" with its path
                                // and seconds for automaticToSendTimer.
                                if (checkCanSentMessage()) // 判断是否可以发送消息
                                {
                                    xmppService.sendVoiceMessage(mWithJabberID, tempVoiceFile, voiceTimeTemp, mWithRoomName, mWithRoomJid, 0, "", mWithServiceId, mWithServiceType);
                                }
                                else
                                {
                                    String mPackIId = xmppService.sendVoiceMessage(mWithJabberID, tempVoiceFile, voiceTimeTemp, mWithRoomName, mWithRoomJid, 1, "", mWithServiceId, mWithServiceType); // 记录对话消息,并记录packetID
                                    setTemporaryDB(new TemporaryDB(), "Voice", mWithJabberID, tempVoiceFile.getAbsolutePath(), voiceTimeTemp + "", mWithRoomName, mWithRoomJid, mPackIId, mWithServiceId, mWithServiceType); // 存储准备提交信息
                                }
                            }
                            else
                            {
                                llVoiceWarn.setVisibility(View.VISIBLE);
                                // CommDelayDoHelper hides the warning again on the UI thread after
                                // its delay.
                                CommDelayDoHelper.delayWithUIThread(1, () ->
                                {
                                    if (llVoiceWarn != null)
                                    {
                                        llVoiceWarn.setVisibility(View.GONE);
                                    }
                                });
                                tempVoiceFile.delete();
                            }
                        }
                    }
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN
                    && mAudioRecordingState == 1)
            {
                CoreLogUtil.i(TAG, "开始录音");//初始状态，点击开始录音
                sendVoiceBtn.setText(R.string.chat_press_up_send_voice);
                startRecording();
                startRecordVoiceTime = System.currentTimeMillis();
                mAudioRecordingState = 2;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // getY is relative to the button, so dragging more than 300 px above its top arms
                // cancelling; moving back below that line re-arms sending.
                if (event.getY() < -300.0F)
                {//取消录制
                    mAudioRecordingState = 3;
                    llMicrophone.setVisibility(View.GONE);
                    llMicrophoneCancel.setVisibility(View.VISIBLE);
                }
                else
                {//继续录制
                    mAudioRecordingState = 2;
                    llMicrophone.setVisibility(View.VISIBLE);
                    llMicrophoneCancel.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 自动发送消息线程
     */
    public void automaticToSendTimer()
    {
        // Runs on each retry tick but acts only once the service is authenticated. It drains the
        // queue from the head in one pass, re-sending each entry with status 2 and its stored
        // packet id; named types map to their send call, an all-digit type goes through
        // sendSpecialMsg, and any other type is dropped. Example: a queued "Text" then "53" are
        // both sent on one tick, then the timer stops and timerStatus returns to 0.
        if (checkCanSentMessage())
        {
            while (arrayListMessage.size() > 0)
            {
                // Each branch removes the head entry after handling it, so the loop ends even for
                // types it cannot send.
                TemporaryDB sendTemporaryDB = arrayListMessage.get(0);
                if (sendTemporaryDB.getSendType().equals("Voice"))
                {
                    File file = new File(sendTemporaryDB.getData());
                    // Voice entries carry their length in seconds as text, parsed back here.
                    Long fileTime = Long.parseLong(sendTemporaryDB.getDataLtngth());
                    xmppService.sendVoiceMessage(sendTemporaryDB.getUserId(), file, fileTime, sendTemporaryDB.getRoomName(), sendTemporaryDB.getRoomJid(), 2, sendTemporaryDB.getDbId(), sendTemporaryDB.getServiceId(), sendTemporaryDB.getServiceType());
                    arrayListMessage.remove(0);
                    if (arrayListMessage.size() == 0)
                    {
                        mAutoRetryTimer.cancel();
                    }
                }
                else if (sendTemporaryDB.getSendType().equals("Case"))
                {
                    xmppService.sendCaseMessage(sendTemporaryDB.getUserId(), sendTemporaryDB.getData(), sendTemporaryDB.getRoomName(), sendTemporaryDB.getRoomJid(), 2, sendTemporaryDB.getDbId(), sendTemporaryDB.getServiceId(), sendTemporaryDB.getServiceType());
                    arrayListMessage.remove(0);
                    if (arrayListMessage.size() == 0)
                    {
                        mAutoRetryTimer.cancel();
                    }
                }
                else if (sendTemporaryDB.getSendType().equals("Video"))
                {
                    File file = new File(sendTemporaryDB.getData());
                    Long fileTime = Long.parseLong(sendTemporaryDB.getDataLtngth());
                    xmppService.sendVideoMessage(sendTemporaryDB.getUserId(), file, fileTime, sendTemporaryDB.getRoomName(), sendTemporaryDB.getRoomJid(), 2, sendTemporaryDB.getDbId(), sendTemporaryDB.getServiceId(), sendTemporaryDB.getServiceType());
                    arrayListMessage.remove(0);
                    if (arrayListMessage.size() == 0)
                    {
                        mAutoRetryTimer.cancel();
                    }
                }
                else if (sendTemporaryDB.getSendType().equals("Picture"))
                {
                    File file = new File(sendTemporaryDB.getData());
                    xmppService.sendPictureMessage(sendTemporaryDB.getUserId(), file, sendTemporaryDB.getRoomName(), sendTemporaryDB.getRoomJid(), 2, sendTemporaryDB.getDbId(), sendTemporaryDB.getServiceId(), sendTemporaryDB.getServiceType());
                    arrayListMessage.remove(0);
                    if (arrayListMessage.size() == 0)
                    {
                        mAutoRetryTimer.cancel();
                    }
                }
                else if (sendTemporaryDB.getSendType().equals("Text"))
                {
                    xmppService.sendTextMessage(sendTemporaryDB.getUserId(), sendTemporaryDB.getData(), sendTemporaryDB.getRoomName(), sendTemporaryDB.getRoomJid(), 2, sendTemporaryDB.getDbId(), sendTemporaryDB.getServiceId(), sendTemporaryDB.getServiceType());
                    arrayListMessage.remove(0);
                    if (arrayListMessage.size() == 0)
                    {
                        mAutoRetryTimer.cancel();
                    }
                }
                else
                {
                    // Special messages are queued under their numeric type as text, for example
                    // "53" from sendSpecialMsg.
                    if (TextUtils.isDigitsOnly(sendTemporaryDB.getSendType()))
                    {
                        xmppService.sendSpecialMsg(Integer.parseInt(sendTemporaryDB.getSendType()), sendTemporaryDB.getUserId(), sendTemporaryDB.getData(), sendTemporaryDB.getRoomName(), sendTemporaryDB.getRoomJid(), 2, sendTemporaryDB.getDbId(), sendTemporaryDB.getServiceId(), sendTemporaryDB.getServiceType());
                    }
                    // 无法补发的类型直接移除,避免死循环
                    arrayListMessage.remove(0);
                    if (arrayListMessage.size() == 0)
                    {
                        mAutoRetryTimer.cancel();
                    }
                }
            }
            // Cancelling and resetting after the loop also cover a tick that found the queue
            // already empty.
            mAutoRetryTimer.cancel();
            timerStatus = 0;
        }
    }

    public void automaticToSend(String sendType)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_other:
                showOtherBtn();
                break;

            case R.id.chat_send_text_btn:
                sendTextMessage();
                break;

            case R.id.ll_patient_info:
                // Details open only after getPatientInfo stored an ok response.
                if (mPatientBean == null || !mPatientBean.isOkResult())
                {
                    showShortToast("获取就诊人详情失败，无法进入查看详情");
                    return;
                }
                IllnessDescriptionActivity.openIllnessDes(this, mWithServiceId);
                break;
            case R.id.btn_choose_photo: // 选择图片
                jumpChoosePhoto();
                break;
            case R.id.btn_goto_evaluate: // 去评价
            {
                // The doctor id comes from the current peer jid, which getInquiryOrderInfo set
                // from the order's doctor.
                String doctorIdFromJid = XmppAccountHelper.getDoctorIdFromJid(mWithJabberID);
                SendEvaluationActivity.startCurrentAct(mBaseActivity, mWithServiceId, doctorIdFromJid, REQUEST_GOTO_EVALUATE); // 跳转评价页面
            }

            break;

            case R.id.btnExpertTeam: // 专家快问
            {
                // Both entry buttons wait until getData2IsNeedAppleInquiry has succeeded once;
                // this one also retries that fetch.
                if (!getData2IsNeedApplyPhysicianSuccess)
                {
                    showShortToast(getResources().getString(R.string.get_data_fail_try_again));
                    getData2IsNeedAppleInquiry();
                    return;
                }
                // No existing expert order: look for an online expert and start one. Otherwise
                // open the chat of the existing order with the text-ask type.
                if (mExpertTeamBean == null || TextUtils.isEmpty(mExpertTeamBean.getOrderId()))
                {
                    // 在线专家判断
                    getOnlineExpertDoctorList();
                }
                else
                {
                    Uri uri = Uri.parse(XmppAccountHelper.getDoctorAccount(mExpertTeamBean.getDoctorId()));
                    ChatParams params = new ChatParams(
                            mExpertTeamBean.getDoctorName() /*alias*/,
                            mExpertTeamBean.getDoctorAvatar() /*avatar*/,
                            mExpertTeamBean.getOrderId() /*service_id*/,
                            InquiryTypeEnum.TEXT_ASK.getCode() /*service_type*/,
                            mExpertTeamBean.getOrderState() /*order_state*/);

                    startAction(mBaseActivity, uri, params);
                }
            }

            break;

            case R.id.btnGeneralPractice: // 快问快答
                if (!getData2IsNeedApplyPhysicianSuccess)
                {
                    showShortToast(getResources().getString(R.string.get_data_fail_try_again));
                    return;
                }
                // No existing quick-ask order: confirm, then create one with a count of 0;
                // otherwise open the existing order's chat.
                if (mGeneralPracticeBean == null || TextUtils.isEmpty(mGeneralPracticeBean.getOrderId()))
                {
                    // 二次确认
                    showSecondAffirmApplyPhysicianDialog(() ->
                    {
                        applyInquiryActive(InquiryTypeEnum.QUICKLY_ASK, 0);
                    });
                }
                else
                {
                    Uri uri = Uri.parse(XmppAccountHelper.getDoctorAccount(mGeneralPracticeBean.getDoctorId()));
                    ChatParams params = new ChatParams(
                            mGeneralPracticeBean.getDoctorName() /*alias*/,
                            mGeneralPracticeBean.getDoctorAvatar() /*avatar*/,
                            mGeneralPracticeBean.getOrderId() /*service_id*/,
                            InquiryTypeEnum.QUICKLY_ASK.getCode() /*service_type*/,
                            mGeneralPracticeBean.getOrderState() /*order_state*/);

                    startAction(mBaseActivity, uri, params);
                }
                break;

            case R.id.btn_apply_time: // 申请加时
                showApplyTimeDialog();
                break;
            case R.id.tvCommitEvaluate: // 提交评价
            {
                // A label group must be chosen first; getCheckedRadioButtonId is -1 when none is
                // checked.
                int checkedRadioButtonId = rgEvaluation.getCheckedRadioButtonId();
                if (checkedRadioButtonId < 0)
                {
                    showShortToast("请先选择评价标签");
                    break;
                }
                // Walks the rows of llEvaluateContent and joins the selected labels with "、".
                // Example: selected labels A and B give "A、B、", which the next step turns into
                // "A、B。"; with no label selected the content stays empty.
                StringBuilder evaluateBuilder = new StringBuilder();
                for (int i = 0; i < llEvaluateContent.getChildCount(); i++)
                {
                    LinearLayout rowLayout = (LinearLayout) llEvaluateContent.getChildAt(i);
                    for (int j = 0; j < rowLayout.getChildCount(); j++)
                    {
                        TextView labelView = (TextView) rowLayout.getChildAt(j);
                        if (labelView.isSelected())
                        {
                            evaluateBuilder.append(labelView.getText().toString());
                            evaluateBuilder.append("、");
                        }
                    }
                }
                String evaluateContent = evaluateBuilder.toString();
                if (!TextUtils.isEmpty(evaluateContent))
                {
                    // 去掉最后一个顿号,以句号结尾
                    evaluateContent = evaluateContent.substring(0, evaluateBuilder.length() - 1) + "。";
                }
                CoreLogUtil.e(TAG, "evaluateContent" + evaluateContent);
                // The checked button's tag is sent as the evaluation tag beside the joined labels
                // and the doctor id from the jid.
                String evaluateTag = rgEvaluation.findViewById(checkedRadioButtonId).getTag().toString();
                NetWorkOperationUtil.getApi(AspApi.class)
                        .commitEvaluationContent(new SendEvaluationData(mWithServiceId, evaluateTag, evaluateContent, XmppAccountHelper.getDoctorIdFromJid(mWithJabberID)))
                        .compose(RxScheduler.ioMainScheduler())
                        .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxLifeManager)
                        {
                            @Override
                            public void onResponse(boolean success, BaseAspResp response, String msg, Disposable disposable)
                            {
                                if (success)
                                {
                                    // Success reports RESULT_OK to the caller, announces the
                                    // evaluation on EventBus and closes the chat.
                                    ChatActivity.this.setResult(RESULT_OK);
                                    EventBus.getDefault().post(new EvaluateDoctorCompletedEvent(mWithServiceId, XmppAccountHelper.getDoctorIdFromJid(mWithJabberID)));
                                    ChatActivity.this.finish();
                                }
                                else
                                {
                                    showShortToast(msg);
                                }
                            }
                        });
                break;
            }
            case R.id.tvOptionOne:
            {
                // Rapid repeat taps are ignored, as judged by CommAvoidRepetitionClickUtil.
                if (!CommAvoidRepetitionClickUtil.isNext())
                {
                    break;
                }
                // The bar's tag must be the String index stored by setQuestion2View. Index 1 or 2
                // on this option ends the consultation after confirmation; index 3 records local
                // state "2", echoes the answer, posts the prompt as an incoming message and swaps
                // the bar for the free-text input.
                Integer questionPosition = Integer.valueOf((String) llSystemQuestionBar.getTag());
                InquirySystemQuestionBean.QuestionOptionBean optionBean = (InquirySystemQuestionBean.QuestionOptionBean) v.getTag();
                switch (questionPosition)
                {
                    case 1:
                        showSystemQuestionAffirmDialog(questionPosition, "非复诊用户，不能申请开处方或所购买药品信息有误，系统将结束问诊", optionBean);
                        break;
                    case 2:
                        showSystemQuestionAffirmDialog(questionPosition, "出现其他疾病或并发症，建议仍按线下医嘱执行，系统将结束问诊", optionBean);
                        break;
                    case 3:
                        updateSystemQuestionState("2");
                        sendMsg2Db(0, optionBean.getOptionname(), false);
                        sendMsg2Db(104, "请输入您的其他不适症状", true);

                        llSystemQuestionBar.setVisibility(View.GONE);
                        llInputWithSystemQuestion.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            }
            case R.id.tvOptionTwo:
            {
                if (llSystemQuestionBar.getTag() == null)
                {
                    return;
                }
                // Answers to questions 1 and 2 are saved and followed by the next question; for
                // question 3 the callback replaces that and moves the order to waiting with the
                // advice note first. The index doubles as the list position of the next question,
                // so list item k must carry index k+1 for the sequence to advance.
                Integer posi = Integer.valueOf((String) llSystemQuestionBar.getTag());
                InquirySystemQuestionBean.QuestionOptionBean optionBean = (InquirySystemQuestionBean.QuestionOptionBean) v.getTag();
                int questionId;
                switch (posi)
                {
                    case 1:
                    case 2:
                    case 3:
                        questionId = posi;
                        saveSystemQuestion(questionId, optionBean, (posi == 3 ? (() -> updateOrderState2WaitReception(true)) : null));
                        break;
                }
                break;
            }
            case R.id.tvSendWithSystemQuestion:
            {
                if (!CommAvoidRepetitionClickUtil.isNext())
                {
                    break;
                }
                // Free text is saved against the option in tvOptionOne's tag, set by
                // setQuestion2View when question 3 was shown or by getInquirySystemQuestion when
                // state "2" restores this input.
                String content = etInputWithSystemQuestion.getText().toString().trim();
                InquirySystemQuestionBean.QuestionOptionBean optionBeanFor4 = (InquirySystemQuestionBean.QuestionOptionBean) tvOptionOne.getTag();
                if (TextUtils.isEmpty(content))
                {
                    showShortToast("请输入您的其他不适症状");
                    return;
                }
                showLoading();
                NetWorkOperationUtil.getApi(AspApi.class).saveSystemQuestion(new SaveSystemQuestionReq(mWithServiceId, optionBeanFor4.getOptionid(), content))
                        .compose(RxScheduler.ioMainScheduler())
                        .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxLifeManager)
                        {
                            @Override
                            public void onResponse(boolean success, BaseAspResp response, String msg, Disposable disposable)
                            {
                                dismissLoading();
                                if (success)
                                {
                                    // On success the text is echoed as an outgoing message and the
                                    // order moves to waiting, without the advice note.
                                    sendMsg2Db(0, content, false);
                                    updateOrderState2WaitReception(false);
                                }
                                else
                                {
                                    showShortToast("发送失败，请重新发送。失败原因：" + msg);
                                }
                            }
                        });

                break;
            }
        }
    }

    private void swithFace()
    {
        // Opening the emoji panel also closes the more panel and deselects its button.
        if (mIsFaceShow)
        {
            setShowFace(false);
        }
        else
        {
            setShowFace(true);

            btnOther.setSelected(false);
            moreChatTypeContainer.setVisibility(View.GONE);
        }
    }

    private void setShowFace(boolean isShow)
    {
        if (isShow)
        {
            // Showing: the keyboard is hidden first and the panel opens in the callback once it
            // reports hidden, or at once when the keyboard was already down. Hiding: the input
            // takes focus and the keyboard comes back. mIsFaceShow is updated last, so the
            // immediate branch still sees the old value.
            boolean isHighKeyboard = inputMethodManager.hideSoftInputFromWindow(this.chatTextEt.getWindowToken(), 0, new ResultReceiver(null)
            {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData)
                {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == InputMethodManager.RESULT_HIDDEN)
                    {
                        faceContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            if (!isHighKeyboard && !mIsFaceShow)
            {
                faceContainer.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            chatTextEt.requestFocus();
            inputMethodManager.showSoftInput(chatTextEt, 0);
            faceContainer.setVisibility(View.GONE);
        }
        mIsFaceShow = isShow;
        faceBtn.setSelected(isShow);
    }

    private void switchVoiceMode()
    {
        // The hold-to-talk button and the text area swap visibility; entering voice mode closes
        // the emoji panel and the keyboard, leaving it focuses the input and reopens the keyboard.
        if (sendVoiceBtn.getVisibility() == View.GONE)
        {
            sendVoiceBtn.setVisibility(View.VISIBLE);
            textInputArea.setVisibility(View.GONE);
            switchModeBtn.setImageResource(R.drawable.chat_text_mode_selector);
            setShowFace(false);
            inputMethodManager.hideSoftInputFromWindow(this.chatTextEt.getWindowToken(), 0);
            try
            {
                Thread.sleep(80);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            sendVoiceBtn.setVisibility(View.GONE);
            textInputArea.setVisibility(View.VISIBLE);
            switchModeBtn.setImageResource(R.drawable.chat_voice_mode_selector);
            setShowFace(false);
            chatTextEt.requestFocus();
            inputMethodManager.showSoftInput(chatTextEt, 0);
        }
    }

    /*录音相关变量*/
    MediaRecorder mRecorder;
    /**
     * Start time in ms, taken right after startRecording returns; audioRecording subtracts it on
     * release.
     */
    long startRecordVoiceTime = 0;
    /**
     * True only between a successful start and stopRecording.
     */
    boolean isRecordingVoice = false;
    /**
     * File of the current or last recording; it is deleted on cancel or when too short, and sent
     * or queued otherwise.
     */
    File tempVoiceFile = null;

    private String startRecording() throws IOException
    {
        // MediaRecorder needs its calls in this order: audio source, output format, then output
        // file and encoder, then prepare and start.
        tempVoiceFile = FileCache.getInstance().GenerateVoiceFile(null); // 待发语音文件
        String filePath = tempVoiceFile.getAbsolutePath();
        mRecorder = new MediaRecorder(); // 创建录音机
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  //设置从哪里得到音频源
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); //设置音频输出格式
        mRecorder.setOutputFile(filePath); //指定音频输出文件
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); //配置音频编码格式
        try
        {
            mRecorder.prepare(); //准备录音机
            mRecorder.start(); //启动录音机
        }
        catch (IOException | RuntimeException e)
        {
            // On a failed prepare or start the recorder is released and the error rethrown to
            // audioRecording, which logs it; isRecordingVoice stays false.
            mRecorder.release();
            mRecorder = null;
            throw e;
        }
        llMicrophone.setVisibility(View.VISIBLE);
        // Starts the microphone level display: MicroPhoneUtil.updateStatus gets the recorder, the
        // icon, mainHandler and the runnable below, which calls the same method again.
        MicroPhoneUtil.updateStatus(mRecorder, ivMicrophone, mainHandler, mUpdateMicStatusTimer);
        isRecordingVoice = true;

        return filePath;
    }

    private Runnable mUpdateMicStatusTimer = new Runnable()
    {
        @Override
        public void run()
        {
            MicroPhoneUtil.updateStatus(mRecorder, ivMicrophone, mainHandler, mUpdateMicStatusTimer);
        }
    };

    private void stopRecording()
    {
        // Returns the state machine to idle and the button label to press-down; the recorder is
        // stopped and released only when one exists.
        mAudioRecordingState = 1;
        llMicrophone.setVisibility(View.GONE);
        sendVoiceBtn.setText(R.string.chat_press_down_send_voice);
        isRecordingVoice = false;
        if (mRecorder != null)
        {
            mRecorder.stop(); // 停止录音
            mRecorder.release(); // 释放资源
            mRecorder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SELECT_RECEIVE_ADDRESS == requestCode && RESULT_OK == resultCode)
        {
            // Home delivery: the way name goes out as a type-53 special message, the contact line
            // as text, and the address is saved as type 2.
            String sendString = "收货人：" + data.getStringExtra("name") + "  " + data.getStringExtra("phone") + "\n"
                    + "收货地址：" + data.getStringExtra("address");
            sendSpecialMsg(53, GetDrugWayEnum.HOME_DELIVEY.getWayName());
            sendTextMessage(sendString);

            ReceiverAddress address = new ReceiverAddress();
            address.setContactMan(data.getStringExtra("name"));
            address.setDetailAddress(data.getStringExtra("address"));
            address.setPhoneNumber(data.getStringExtra("phone"));
            saveDrugInfoOrReceiveAddress(2, null, address);
        }
        else if (REQUEST_SELECT_DRUG_STORE == requestCode && RESULT_OK == resultCode)
        {
            // Store pickup: no store in the result means nothing is sent. Otherwise the store goes
            // out as a type-8 message of five ";"-joined fields, id;name;address;lng;lat, for
            // example "7;S;A;120.1;30.2", and is saved as type 1.
            DrugStoreBean drugStoreBean = (DrugStoreBean) data.getSerializableExtra("drugStore");
            if (drugStoreBean == null)
            {
                return;
            }
            sendSpecialMsg(53, GetDrugWayEnum.TAKE_TO_STORE.getWayName());

            sendSpecialMsg(8, new StringBuffer().append(drugStoreBean.getId()).append(";")
                    .append(drugStoreBean.getDrugStoreName()).append(";").append(drugStoreBean.getDrugStoreAddress()).append(";")
                    .append(drugStoreBean.getMapLng()).append(";").append(drugStoreBean.getMapLat()).toString());

            saveDrugInfoOrReceiveAddress(1, drugStoreBean, null);

        }
        else if (REQUEST_GOTO_EVALUATE == requestCode && RESULT_OK == resultCode)
        {
            // Returning from the evaluation screen with RESULT_OK hides the entry.
            showOrHideEvaluateEnter(false);
        }
    }

    /**
     * 发送拍照图片 Sending camera pictures
     *
     * @param pathName 本地的图片路径
     */
    private void sendPicFromCamera(String pathName)
    {
        // Also used for gallery picks. Connected: send with status 0; otherwise record with status
        // 1 and queue a "Picture" entry with the file path.
        File file = new File(pathName);
        if (checkCanSentMessage()) // 判断是否可以发送消息
        {
            xmppService.sendPictureMessage(mWithJabberID, file, mWithRoomName, mWithRoomJid, 0, "", mWithServiceId, mWithServiceType);
        }
        else
        {
            String mPackIId = xmppService.sendPictureMessage(mWithJabberID, file, mWithRoomName, mWithRoomJid, 1, "", mWithServiceId, mWithServiceType); // 记录对话消息,并记录packetID
            setTemporaryDB(new TemporaryDB(), "Picture", mWithJabberID, file.getAbsolutePath(), "", mWithRoomName, mWithRoomJid, mPackIId, mWithServiceId, mWithServiceType); // 存储准备提交信息
        }
    }

    private void sendTextMessage()
    {
        // Input is trimmed; whitespace-only text sends nothing and stays in the field.
        String msg = this.chatTextEt.getText().toString().trim();
        if (!TextUtils.isEmpty(msg))
        {
            sendTextMessage(msg);
            chatTextEt.setText(null);
            sendTextBtn.setEnabled(false);
        }
    }

    private void sendTextMessage(String msg)
    {
        if (!TextUtils.isEmpty(msg))
        {
            if (checkCanSentMessage()) // 判断是否可以发送消息
            {
                xmppService.sendTextMessage(mWithJabberID, msg, mWithRoomName, mWithRoomJid, 0, "", mWithServiceId, mWithServiceType);
            }
            else
            {
                // With no bound service there is no packet id, so an empty one is queued;
                // checkCanSentMessage has already started the retry timer.
                String mPackIId = xmppService == null ? ""
                        : xmppService.sendTextMessage(mWithJabberID, msg, mWithRoomName, mWithRoomJid, 1, "", mWithServiceId, mWithServiceType);
                setTemporaryDB(new TemporaryDB(), "Text", mWithJabberID, msg, "", mWithRoomName, mWithRoomJid, mPackIId, mWithServiceId, mWithServiceType);
            }
        }
    }


    private void sendSpecialMsg(int type, String msg)
    {
        // Special messages are never sent in group chats.
        if (fromGroupChat)
        {
            return;
        }
        boolean canSentMessage = checkCanSentMessage(); // 判断是否可以发送消息
        // The status argument is 0 when the service can send now and 1 when the message is only
        // recorded; in that case it is queued under its numeric type as text, which
        // automaticToSendTimer routes back through sendSpecialMsg.
        String mPackIId = xmppService.sendSpecialMsg(type, mWithJabberID, msg, mWithRoomName, mWithRoomJid, canSentMessage ? 0 : 1, "", mWithServiceId, mWithServiceType);
        if (!canSentMessage)
        {
            TemporaryDB temporaryDB = new TemporaryDB();
            setTemporaryDB(temporaryDB, type + "", mWithJabberID, msg, "", mWithRoomName, mWithRoomJid, mPackIId, mWithServiceId, mWithServiceType);
        }
    }

    /*面板相关*/
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Touching the message list hides the keyboard and both panels; returning false lets the
        // list still handle the touch.
        switch (v.getId())
        {
            case R.id.chat_text_input:
                inputMethodManager.showSoftInput(this.chatTextEt, 0);
                setShowFace(false);
                break;
            case R.id.chat_message_listView:
                if (chatTextEt != null)
                {
                    inputMethodManager.hideSoftInputFromWindow(this.chatTextEt.getWindowToken(), 0);
                }
                faceContainer.setVisibility(View.GONE);
                moreChatTypeContainer.setVisibility(View.GONE);
                break;
        }

        return false;

    }

    private void initFaceTypeBtn()
    {
        // The default emoji tab starts selected, matching the adapter initFacePage puts in the
        // pager.
        faceDefaultBtn.setSelected(true);
        faceDefaultBtn.setOnClickListener(onFaceTypeBtnClickListener);
        faceLmgBtn.setOnClickListener(onFaceTypeBtnClickListener);
        facePwBtn.setOnClickListener(onFaceTypeBtnClickListener);
        faceXeBtn.setOnClickListener(onFaceTypeBtnClickListener);
    }

    private void initFacePage()
    {
        // All four page sets are built up front, so switching tabs only swaps adapters.
        initDefaultFacePage();
        initOtherFacePage(FaceAdapter.FaceType.Lmg);
        initOtherFacePage(FaceAdapter.FaceType.Pw);
        initOtherFacePage(FaceAdapter.FaceType.Xe);
        mFaceViewPager.setAdapter(defaultFacePageAdapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(mFaceViewPager);
        defaultFacePageAdapter.notifyDataSetChanged();

        faceContainer.setVisibility(View.GONE);

        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void initDefaultFacePage()
    {
        List<View> views = new ArrayList<View>();

        // The default set always has six pages.
        for (int i = 0; i < 6; i++)
        {
            GridView view = getDefaultFaceGridView(i);
            views.add(view);
        }
        defaultFacePageAdapter = new FacePageAdapter(views);
    }

    private void initOtherFacePage(FaceAdapter.FaceType type)
    {
        List<View> views = new ArrayList<View>();
        FaceAdapter.getLmgFaceMap();

        switch (type)
        {
            case Default:

                break;
            case Lmg:
                // The page count rounds up: if the map held 25 faces and the page size were 8, 25
                // / 8 = 3.125 gives 4 pages, the last partly filled.
                int numLmg = FaceAdapter.getLmgFaceMap().size();
                int lmgPageCount = (int) Math.ceil(numLmg / (double) FaceAdapter.OTHER_FACE_PAGE_SIZE);
                for (int i = 0; i < lmgPageCount; i++)
                {
                    GridView view = getOtherFaceGridView(i, type);
                    views.add(view);
                }
                lmgFacePageAdapter = new FacePageAdapter(views);
                break;
            case Pw:
                int numPw = FaceAdapter.getPwFaceMap().size();
                int pwPageCount = (int) Math.ceil(numPw / (double) FaceAdapter.OTHER_FACE_PAGE_SIZE);
                for (int i = 0; i < pwPageCount; i++)
                {
                    GridView view = getOtherFaceGridView(i, type);
                    views.add(view);
                }
                pwFacePageAdapter = new FacePageAdapter(views);
                break;
            case Xe:
                int numXe = FaceAdapter.getXeFaceMap().size();
                int xePageCount = (int) Math.ceil(numXe / (double) FaceAdapter.OTHER_FACE_PAGE_SIZE);
                for (int i = 0; i < xePageCount; i++)
                {
                    GridView view = getOtherFaceGridView(i, type);
                    views.add(view);
                }
                xeFacePageAdapter = new FacePageAdapter(views);

                break;
            default:
                break;
        }
    }

    private GridView getOtherFaceGridView(int page, FaceAdapter.FaceType faceType)
    {
        GridView gv = new GridView(this);
        // Half the page size as columns lays each page out in two rows.
        gv.setNumColumns(FaceAdapter.OTHER_FACE_PAGE_SIZE / 2);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(0);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gv.setGravity(Gravity.CENTER);
        FaceAdapter fa = new FaceAdapter(this, faceType, page);
        gv.setAdapter(fa);
        // Drag moves are swallowed so the grid itself does not scroll.
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a sticker sends its name straight away as a text message instead of
                // inserting it in the input; an out-of-range position leaves the name empty and
                // nothing is sent.
                String faceName = "";
                try
                {
                    faceName = ((FaceAdapter) parent.getAdapter()).getFaceName(position);
                    Log.d(TAG, "自定义表情名称：" + faceName);
                }
                catch (IndexOutOfBoundsException e)
                {
                    Log.d(TAG, "数组越界");
                }

                if (TextUtils.isEmpty(faceName))
                {
                    return;
                }
                sendTextMessage(faceName);
            }
        });

        return gv;
    }

    /**
     * 新建所有的表情（emoji）布局
     *
     * @return GridView
     */
    private GridView getDefaultFaceGridView(int page)
    {
        // 新建一个gridview
        GridView gv = new GridView(this);
        // Seven columns per default page; the cell at DEFAULT_FACE_PAGE_SIZE acts as the delete
        // key.
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));    // 去掉点击时的背景
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(0);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gv.setGravity(Gravity.CENTER);
        FaceAdapter defaultFaceGvAdapter = new FaceAdapter(this, FaceAdapter.FaceType.Default, page);
        gv.setAdapter(defaultFaceGvAdapter);
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == FaceAdapter.DEFAULT_FACE_PAGE_SIZE)
                { // 如果点击了最后一个回退按钮,则调用删除键事件
                    // Deletes before the cursor. substring(selection - 1) equals "]" only when the
                    // cursor is at the end right after a "]", and then everything from the last
                    // "[" is removed. Example: "hi[smile]" with the cursor at 9 becomes "hi";
                    // anywhere else one character is removed.
                    int selection = chatTextEt.getSelectionStart();
                    String text = chatTextEt.getText().toString();
                    if (selection > 0)
                    {
                        String text2 = "]";
                        if (text2.equals(text.substring(selection - 1)))
                        {
                            // 查找最后一个表情的位置 -- 快速删除
                            int start = text.lastIndexOf("[");
                            chatTextEt.getText().delete(start, selection);
                        }
                        else
                        {
                            chatTextEt.getText().delete(selection - 1, selection);
                        }
                    }
                }
                else if (parent.getAdapter().getItem(position) != null)
                {
                    FaceAdapter faceAdapter = (FaceAdapter) parent.getAdapter();
                    // With a bitmap the face is scaled to 60 x 60 px and appended at the end of
                    // the input as an ImageSpan over its "[...]" name; without one the plain name
                    // is inserted at the cursor.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), faceAdapter.getFaceResId(position));
                    String faceName = faceAdapter.getFaceName(position);
                    if (bitmap != null)
                    {
                        int rawHeigh = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();
                        int newHeight = 60;
                        int newWidth = 60;
                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeigh;
                        // Example: a 120 x 90 bitmap gets width scale 0.5 and height scale 0.667,
                        // ending at 60 x 60.
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        // 压缩后图片的宽和高以及kB大小均会变化
                        Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(ChatActivity.this, newBitMap);
                        String emojiStr = faceName;
                        SpannableString spannableString = new SpannableString(emojiStr);
                        // The span runs from the first "[" to the first "]" inclusive, so the face
                        // name has to contain both.
                        spannableString.setSpan(imageSpan, emojiStr.indexOf('['), emojiStr.indexOf(']') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        chatTextEt.append(spannableString);
                    }
                    else
                    {
                        String str = chatTextEt.getText().toString();
                        int index = chatTextEt.getSelectionStart();
                        StringBuilder sb = new StringBuilder(str);
                        sb.insert(index, faceName);
                        chatTextEt.setText(sb.toString());
                        chatTextEt.setSelection(index + faceName.length());
                    }
                }
            }
        });

        return gv;
    }

    private View.OnClickListener onFaceTypeBtnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // All buttons are cleared and the tapped one selected. The local adapter here is a
            // FacePageAdapter, separate from the chat list's adapter field, and the pager is reset
            // to page 0 of the new set.
            faceDefaultBtn.setSelected(false);
            faceLmgBtn.setSelected(false);
            facePwBtn.setSelected(false);
            faceXeBtn.setSelected(false);
            FacePageAdapter adapter = defaultFacePageAdapter;
            switch (v.getId())
            {
                case R.id.face_btn_default:
                    Log.d(TAG, "选择默认表情");
                    faceDefaultBtn.setSelected(true);
                    adapter = defaultFacePageAdapter;
                    break;
                case R.id.face_btn_lmg:
                    Log.d(TAG, "选择绿帽哥表情");
                    adapter = lmgFacePageAdapter;
                    faceLmgBtn.setSelected(true);
                    break;
                case R.id.face_btn_pw:
                    Log.d(TAG, "选择胖娃表情");
                    adapter = pwFacePageAdapter;
                    facePwBtn.setSelected(true);
                    break;
                case R.id.face_btn_xe:
                    Log.d(TAG, "选择小e表情");
                    adapter = xeFacePageAdapter;
                    faceXeBtn.setSelected(true);
                    break;
                default:
                    break;
            }
            mCurrentPage = 0;
            mFaceViewPager.setAdapter(adapter);
            mFaceViewPager.setCurrentItem(mCurrentPage);
        }
    };

    /**
     * 禁止gridview滑动
     *
     * @return
     */
    private View.OnTouchListener forbidenScroll()
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Consuming ACTION_MOVE stops the grid from scrolling, while taps still reach the
                // item click listener.
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Built on mainHandler, so onChange runs on the main thread. It does not requery; after a 10
     * ms delay it ends the pull-to-refresh animation when a history pull set refreshStatus.
     */
    private class ChatObserver extends ContentObserver
    {
        public ChatObserver()
        {
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            Log.i(TAG, "ChatObserver.onChange: " + selfChange);
            if (adapter != null)
            {
                mainHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (refreshStatus)
                        {
                            chatMessageListView.onRefreshComplete();
                        }
                    }
                }, 10);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        mSensorDistance = event.values[0];
        Log.i(TAG, "--> " + mSensorDistance + " | " + mSensor.getMaximumRange());
        // Only a reading equal to the sensor's maximum range restores normal mode; any smaller
        // value selects in-call mode.
        if (mSensorDistance == mSensor.getMaximumRange()) // 扬声器 or 听筒
        {
            audioManager.setMode(AudioManager.MODE_NORMAL);//正常
        }
        else
        {
            audioManager.setMode(AudioManager.MODE_IN_CALL);//靠近时切换为通话模式
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only logs which view was clicked.
        switch (view.getId())
        {
            case R.id.chat_container:
                Log.d(TAG, "chat_container");
                break;
            case R.id.chat_content:
                Log.d(TAG, "chat_content");
                break;
            default:
                Log.d(TAG, String.valueOf(view.getId()));
                break;
        }
    }

    /**
     * Returns true only with a bound, authenticated service. Otherwise it starts mAutoRetryTimer
     * once per round, guarded by timerStatus (0 idle, 1 running). Example: two sends while offline
     * start the timer on the first call; the second finds timerStatus 1 and leaves the running
     * timer alone.
     */
    public boolean checkCanSentMessage() // 判断是否可以发送消息
    {
        boolean canSendMessage = false;
        if (xmppService != null)
        {
            if (xmppService.isAuthenticated())
            {
                canSendMessage = true;
            }
            else
            {
                if (timerStatus == 0)
                {
                    timerStatus = timerStatus + 1;
                    mAutoRetryTimer.start();
                }
            }
        }
        else
        {
            if (timerStatus == 0)
            {
                timerStatus = timerStatus + 1;
                mAutoRetryTimer.start();
            }
        }
        return canSendMessage;
    }

    public void voiceStatusSetRead(String packetId)
    {
        // Marks a played voice message: voice_status 1 on the row with this packet id and
        // direction 0, matched by room_jid in a group or by jid with no room otherwise.
        Log.d(TAG, "markAsRead: " + mWithJabberID + ", packetId = " + packetId);
        ContentValues values = new ContentValues();
        values.put("voice_status", 1);
        if (fromGroupChat)
        {
            this.getContentResolver().update(ChatProvider.CONTENT_URI, values, "room_jid=? AND direction=? AND packet_id=?", new String[]{mWithJabberID, String.valueOf(0), packetId});
        }
        else
        {
            this.getContentResolver().update(ChatProvider.CONTENT_URI, values, "jid=? AND room_jid IS NULL AND direction=? AND packet_id=?", new String[]{mWithJabberID, String.valueOf(0), packetId});
        }
    }

    public void onEventMainThread(SendOrReceiverChatMessage pEvent)
    {
        // EventBus delivers this on the main thread. A changed row count reads the newest row's
        // time and scrolls to it only when it is later than mLastMsgTime, so rows from older
        // history change the count without moving the list.
        if (adapter != null)
        {
            adapter.getChatImgUrlList();
            int number = adapter.getCount();
            if (number != msgCount)
            {
                msgCount = number;
                Log.i(TAG, "msg count = " + number + ",msgCount = " + msgCount);
                Long last_msg_time = adapter.getItemTime(msgCount - 1);
                if (last_msg_time > mLastMsgTime)
                {
                    mLastMsgTime = last_msg_time;
                    chatMessageListView.setSelection(msgCount - 1);
                }
            }
        }
    }

    public void onEventMainThread(GetChatLogIsNullEvent pEvent)
    {
        // An empty server history still has to end the pull-to-refresh animation.
        chatMessageListView.onRefreshComplete();
    }

    public void onEventMainThread(DoctorReceiverOrderEvent pEvent)
    {
        // Only this order's accept event counts; order info is refetched one second later.
        if (pEvent != null && !TextUtils.isEmpty(pEvent.getOrderId()) && pEvent.getOrderId().equals(mWithServiceId))
        {
            mainHandler.postDelayed(() -> getInquiryOrderInfo(), 1000);
        }
    }

    public void onEventMainThread(AdvanceSendOrdersFinishEvent pEvent)
    {
        // Marks the next guide-state response to be skipped, see
        // isGetAdvanceSendOrdersFinishEvent, before refetching.
        if (pEvent.getOrderId().equals(mWithServiceId))
        {
            isGetAdvanceSendOrdersFinishEvent = true;
            getInquiryOrderInfo();
        }
    }

    public void onEventMainThread(DrugAuditNoPassEvent pEvent)
    {
        if (pEvent.getOrderId().equals(mWithServiceId))
        {
            getInquiryOrderInfo();
        }
    }

    public void onEventMainThread(RxAuditPassedEvent pEvent)
    {
        // Audit passed for this order: show the evaluation entry, remove the input bar and
        // keyboard, then refresh the order.
        if (pEvent.getOrderId().equals(mWithServiceId))
        {
            showOrHideEvaluateEnter(true);
            chatBar.setVisibility(View.GONE);
            CommKeyboardUtil.hideKeyboard(chatTextEt);
            getInquiryOrderInfo();
        }
    }

    public void onEventMainThread(DrugAuditPassEvent pEvent)
    {
        if (pEvent.getOrderId().equals(mWithServiceId) && !isGetDrugAuditPassMsg)
        {
            getInquiryOrderInfo();
            isGetDrugAuditPassMsg = true;
        }
    }

    public void onEventMainThread(EndOfDiagnoseEvent pEvent)
    {
        if (pEvent != null && !TextUtils.isEmpty(pEvent.getOrderId()) && pEvent.getOrderId().equals(mWithServiceId))
        {
            endOfDiagnose();
        }
    }

    public void onEventMainThread(DoctorRejectOrderEvent pEvent)
    {
        // Refetches for any rejection event, whatever its order id.
        getInquiryOrderInfo();
    }

    public void onEventMainThread(OthersOrMyselfNotResponseEvent pEvent)
    {
        // Only this order's no-response event triggers a refetch.
        if (mWithServiceId.equals(pEvent.getOrderId()))
        {
            getInquiryOrderInfo();
        }
    }

    public int getGetDrugWay()
    {
        return mGetDrugWay;
    }

    @Override
    public void onRefresh()
    {
        // History is requested up to the oldest row shown, or up to now when the list is empty.
        Long firsttime;
        Long now = System.currentTimeMillis();

        if (adapter.getCount() > 0)
        {
            firsttime = adapter.getItemTime(0);
        }
        else
        {
            firsttime = now;
        }
        refreshStatus = true;
        getChatLogs(firsttime);
    }

    /**
     * 当问诊结束或评价结束,隐藏聊天输入栏,展示评价
     */
    public void endOfDiagnose()
    {
        // Ends the consultation on screen: input bar and extension row hidden, evaluation entry
        // shown, extension countdown stopped.
        chatBar.setVisibility(View.GONE);
        showOrHideEvaluateEnter(true);
        llApplyTime.setVisibility(View.GONE);
        cancelCountDown();// 结束问诊或评价隐藏倒计时
    }

    private void showOrHideEvaluateEnter(boolean isShow)
    {
        // Type "12" evaluates inline in llEvaluate; other types show the button that opens
        // SendEvaluationActivity.
        if ("12".equals(mWithServiceType))
        {
            llEvaluate.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        else
        {
            llGotoEvaluate.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 选择药店，取药方式
     *
     * @param index
     */
    public void dealGetDrugStyle(int index)
    {
        // Store pickup and home delivery open pickers whose results arrive in onActivityResult;
        // the third way sends its message and saves type 3 at once.
        if (GetDrugWayEnum.TAKE_TO_STORE.getCode() == index)
        {
            SelectDrugStoreActivity.startActionForResult(this, 0.0, 0.0, "", REQUEST_SELECT_DRUG_STORE);
        }
        else if (GetDrugWayEnum.HOME_DELIVEY.getCode() == index)
        {
            AddressListActivity.choiceAddr(this, REQUEST_SELECT_RECEIVE_ADDRESS, "");
        }
        else if (GetDrugWayEnum.NO_PAY_DRUG.getCode() == index)
        {
            sendSpecialMsg(53, GetDrugWayEnum.NO_PAY_DRUG.getWayName());
            saveDrugInfoOrReceiveAddress(3, null, null);
        }
    }

    /**
     * 选择取药方式（type=1-->给药店发，type=2-->收货地址发，type=3-->其它）
     *
     * @param pType   1-->药店,2-->收货地址,3-->其它
     * @param pRxBean
     */
    private void saveDrugInfoOrReceiveAddress(int pType, DrugStoreBean pRxBean, ReceiverAddress pAddress)
    {
        // Type 1 needs the store bean and type 2 the address; type 3 sends only the type, account
        // and order. Store requests carry latitude before longitude. Only an ok response updates
        // mGetDrugWay; a transport failure shows the returned data as a toast.
        String qutAccount = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this);
        utils.httpPost("/ehealth.portalApi/api/Visit/SetDrugStoreByOrderId",
                pType == 1 ? new SaveDrugInfo("" + pType, qutAccount, mWithServiceId,
                        pRxBean.getId(), pRxBean.getDrugStoreName(), pRxBean.getDrugStoreAddress(), "" + pRxBean.getMapLat(), "" + pRxBean.getMapLng())
                        : (pType == 2 ? new SaveDrugInfo("" + pType, qutAccount, mWithServiceId, pAddress.getContactMan(), pAddress.getPhoneNumber(), pAddress.getDetailAddress())
                        : new SaveDrugInfo("" + pType, qutAccount, mWithServiceId)));
        utils.setOnResultListener((success, data, exception) ->
        {
            if (success)
            {
                BaseAspResp baseAspResp = CoreGsonUtil.json2bean(data, BaseAspResp.class);
                if (baseAspResp.isOkResult())
                {
                    mGetDrugWay = pType;
                }
            }
            else
            {
                showShortToast(data);
            }
        });
    }

    /**
     * Last patient detail response; null until getPatientInfo gets one, and the patient-card click
     * checks it.
     */
    private GetVisitPatientDetail.Response mPatientBean;

    private void getPatientInfo()
    {
        // On an ok response the card stays hidden and the local patient_info_state decides whether
        // to post the details into the chat. State "0", also the value when no contact row exists,
        // inserts one incoming type-156 message holding the raw response text with a fixed
        // sentTime constant, then sets the state to "1" on the IO scheduler so the message is
        // inserted once per order.
        String qutAccount = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this);
        utils.httpPost("/ehealth.portalapi/api/Visit/GetVisitPatientDetail", new GetVisitPatientDetail(qutAccount, mWithServiceId));
        utils.setOnResultListener((success, data, exception) ->
        {
            if (success)
            {
                mPatientBean = CoreGsonUtil.json2bean(data, GetVisitPatientDetail.Response.class);
                if (mPatientBean.isOkResult())
                {
                    llPatientInfo.setVisibility(View.GONE);
                    queryPatientInfoState((state) ->
                    {
                        if ("0".equals(state))
                        {
                            sendMsg2Db(156, data, true, 1556640000000l);
                            Disposable disposable = Observable.create((ObservableOnSubscribe<Integer>) (emitter) ->
                            {
                                ContentValues values = new ContentValues();
                                values.put("patient_info_state", "1");
                                String[] selectionArgs = {mWithServiceId};
                                getContentResolver().update(ContactProvider.CONTENT_URI, values, "service_id =?", selectionArgs);
                            }).compose(RxScheduler.ioIoScheduler()).subscribe();
                            mRxLifeManager.add(disposable);
                        }
                    });
                }
            }
            else
            {
                showShortToast(data);
            }
        });
    }

    private void showPatientInfo()
    {
        // Fills the patient card views from mPatientBean.
        llPatientInfo.setVisibility(mPatientBean == null ? View.GONE : View.VISIBLE);
        tvPatientName.setText(mPatientBean.getPatientName());
        tvPatientAge.setText(BusinessHelper.getAge(mPatientBean.getAgeText()));
        BusinessHelper.setSexStr(mPatientBean.getPatientGender(), tvPatientGender);
        tvIllDetail.setText(mPatientBean.getHealthInfo());
    }

    @Override
    protected void doConnectionStatusChange(int connectedState)
    {
        CoreLogUtil.i(TAG, "doConnectionStatusChange:connectedState = " + connectedState);
        // A state of 0 refetches order info; every value is stored in mConnectionStatus.
        if (connectedState == 0)
        {
            getInquiryOrderInfo();
        }
        mConnectionStatus = connectedState;
    }

    /**
     * Blocks a second extension request while one is in flight.
     */
    private boolean isRequestingApplyTime;

    /**
     * 申请加时
     */
    private void requestApplyTime()
    {
        if (isRequestingApplyTime)
        {
            showShortToast("正在提交申请，请勿重复操作！");
            return;
        }
        showLoading();
        isRequestingApplyTime = true;
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            return;
        }
        String qutAccount = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, false);
        utils.httpPost("/ehealth.portalApi/api/Health/ApplyMoreTime", new ApplyAddTimeRequest(qutAccount, mWithServiceId));
        utils.setOnResultListener((success, data, exception) ->
        {
            // Success marks extra time as applied and refetches the order, which starts the
            // countdown when the response is in service with extra time granted.
            if (success)
            {
                dismissLoading();
                isRequestingApplyTime = false;
                isAlreadyApplyAddTime = true;
                showApplyTimeBtnOrHidden();
                getInquiryOrderInfo();
                showShortToast("申请加时成功，问诊时间将延长到24小时以后结束");
            }
            else
            {
                dismissLoading();
                isRequestingApplyTime = false;
                showShortToast(data);
            }
        });
    }

    private boolean isRepeatCommitting;

    public void repeatCommitOrder(String packetId, String message)
    {
        // isRepeatCommitting blocks a second resubmit while one is in flight, and contact chats
        // cannot resubmit.
        if (isRepeatCommitting)
        {
            showShortToast("正在提交，请勿重复操作");
            return;
        }
        if (TextUtils.isEmpty(mWithServiceId) || "0".equals(mWithServiceId))
        {
            return;
        }
        showLoading();
        isRepeatCommitting = true;
        String qutAccount = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, false);
        utils.httpPost("/ehealth.portalapi/api/Visit/ReSubmitVisitOrder", new RepeatCommitVisitRequest(qutAccount, mWithServiceId));
        utils.setOnResultListener((success, data, exception) ->
        {
            if (success)
            {
                dismissLoading();
                isRepeatCommitting = false;
                RepeatCommitVisitRequest.Response mResponse = CoreGsonUtil.json2bean(data, RepeatCommitVisitRequest.Response.class);
                // Order code "5" shows the server's reason and leaves the stored message as it is.
                if (!TextUtils.isEmpty(mResponse.getOrderCode()) && "5".equals(mResponse.getOrderCode()))
                {
                    showShortToast(mResponse.getReason());
                    return;
                }
                showShortToast("重新提交成功");
                // Rewrites the stored message: its ";"-separated fields are split, the fifth set
                // to "1", and rejoined under the same packet id. Example: "a;b;c;d;0;f" becomes
                // "a;b;c;d;1;f"; fewer than five fields leave it untouched. The screen then
                // closes.
                String[] infos = message.split(";");
                if (infos.length >= 5)
                {
                    infos[4] = "1";
                    StringBuffer contentFinish = new StringBuffer();
                    for (int i = 0; i < infos.length; i++)
                    {
                        contentFinish.append(infos[i]);
                        if (i < infos.length - 1)
                        {
                            contentFinish.append(";");
                        }
                    }
                    ChatMessageHelper.updateChatMessageContent(this, packetId, contentFinish.toString());
                }
                finish();
            }
            else
            {
                dismissLoading();
                isRepeatCommitting = false;
                showShortToast(data);
            }
        });

    }

    /**
     * 控制申请加时按钮显示
     */
    private void showApplyTimeBtnOrHidden()
    {
        if (String.valueOf(OrderTypeEnum.TYPE_FREE.getCode()).equals(mWithServiceType) && "6".equals(mWithServiceState))
        {
            boolean isAlreadyApplyAddTime = this.isAlreadyApplyAddTime;
        }
    }

    /**
     * 弹出申请加时二次确认
     */
    private void showApplyTimeDialog()
    {
        // The positive button sends the extension request; the negative button only closes the
        // dialog.
        new CustomerDialog(this, -1, "", "确定要申请加时吗？", true, true)
        {
            @Override
            public void positiveBtnClickListener()
            {
                requestApplyTime();
            }

            @Override
            public void navigationBtnClickListener()
            {

            }
        }.showDialog();
    }

    /**
     * 计算倒计时时间
     *
     * @param beginTime
     * @param endTime
     */
    private void setCounterDown(String beginTime, String endTime)
    {
        // Shows a countdown of endTime minus beginTime, counted from setup on the local clock.
        // Ticks display mEndTime - now + mDeltaTime, which equals (end - begin) - (now - setup),
        // so a gap between the local and server clocks does not shift it. Example: begin 10:00:00,
        // end 10:30:00, setup while the local clock reads 10:00:10; ten seconds later the display
        // is 00:29:50. Current times are cut to whole seconds.
        llCountDown.setVisibility(View.VISIBLE);
        mEndTime = TimeUtils.getTimeMills(endTime);
        long beginMills = TimeUtils.getTimeMills(beginTime);
        long curTime = System.currentTimeMillis() / 1000 * 1000;
        mDeltaTime = curTime - beginMills;
        long delat = mEndTime - beginMills;
        if (delat <= 0)
        {
            llCountDown.setVisibility(View.GONE);
        }
        // A previous timer is cancelled first so two never tick at once.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(delat, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                long curTime = System.currentTimeMillis() / 1000 * 1000;
                long deltaTime = mEndTime - curTime + mDeltaTime;
                // Reaching zero cancels the timer and shows 00:00:00.
                if (deltaTime <= 0)
                {
                    cancel();
                    deltaTime = 0;
                }
                showCountDownTime(deltaTime);
            }

            @Override
            public void onFinish()
            {

            }
        }.start();
    }

    /**
     * 关闭倒计时显示
     */
    private void cancelCountDown()
    {
        // Hides the countdown row and stops its timer; onDestroy calls countDownTimerDestroy
        // alone, which only stops the timer.
        llCountDown.setVisibility(View.GONE);
        countDownTimerDestroy();
    }

    /**
     * 关闭定时器
     */
    private void countDownTimerDestroy()
    {
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 显示倒计时时间
     *
     * @param ms
     */
    private void showCountDownTime(long ms)
    {
        // Example: 3725000 ms is 3725 s, shown as 01, 02 and 05 for hours, minutes and seconds.
        long s = ms / 1000;
        int h = (int) (s / (60 * 60));
        int m = (int) (s % (60 * 60) / 60);
        int ss = (int) (s % (60 * 60) % 60);
        tvHour.setText(getTimeString(h));
        tvMinute.setText(getTimeString(m));
        tvSecond.setText(getTimeString(ss));
    }

    private String getTimeString(int time)
    {
        // Pads single digits with a leading zero: 5 becomes "05", 12 stays "12".
        return time < 10 ? ("0" + time) : (time + "");
    }

    /**
     * 获取问诊问题
     *
     * @param nextQuesPosition 下一个问题的index
     */
    private void getInquirySystemQuestion(int nextQuesPosition, String questionState)
    {
        // Fetches the whole question list and shows the item at nextQuesPosition. Position 0 with
        // state "0" first posts the question text as an incoming message, with <br/> turned into
        // newlines, and stores state "1", so reopening the screen does not post it twice. Position
        // 2 with state "2" means the third question was answered with its free-text option, so the
        // input is restored with that question's first option as its tag. An empty list shows
        // nothing.
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class)
                .getInquirySystemQuestion(new GetInquirySystemQuestionReq(mWithServiceId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetInquirySystemQuestionResp>(mRxLifeManager)
                {
                    @Override
                    public void onResponse(boolean success, GetInquirySystemQuestionResp data, String msg, Disposable disposable)
                    {
                        dismissLoading();
                        if (!success || data == null)
                        {
                            showShortToast(msg);
                            return;
                        }
                        mGetInquirySystemQuestionResp = data;
                        List<InquirySystemQuestionBean> questionList = data.getList();
                        if (questionList == null || questionList.size() <= 0)
                        {
                            return;
                        }
                        switch (nextQuesPosition)   // 下一个问题的index
                        {
                            case 1:
                                setQuestion2View(questionList.get(nextQuesPosition));
                                break;
                            case 2:
                                if ("2".equals(questionState)) // 不舒服情况选择其他
                                {
                                    InquirySystemQuestionBean.QuestionOptionBean questionOptionBean = mGetInquirySystemQuestionResp.getList().get(nextQuesPosition).getObjOptions().get(0);
                                    tvOptionOne.setTag(questionOptionBean);
                                    llInputWithSystemQuestion.setVisibility(View.VISIBLE);
                                    llSystemQuestionBar.setVisibility(View.GONE);
                                }
                                else
                                {
                                    setQuestion2View(questionList.get(nextQuesPosition));
                                }
                                break;
                            case 0:
                                if ("0".equals(questionState))
                                {
                                    String questionContent = questionList.get(nextQuesPosition).getQuestionContent().replaceAll("<br/>", "\n");
                                    CoreLogUtil.e(TAG, "sendMsg2Db" + System.currentTimeMillis());
                                    sendMsg2Db(0, questionContent, true);
                                    updateSystemQuestionState("1"); // 将问题状态存于本地
                                }
                                setQuestion2View(questionList.get(nextQuesPosition));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Writes system_question_state on the contact rows of this order, off the main thread. The
     * values used are "1" once the first question is posted and "2" when the third question's
     * free-text option is chosen.
     */
    private void updateSystemQuestionState(String SYSTEM_QUESTION_STATE)
    {
        Disposable disposable = Observable.create((ObservableOnSubscribe<Integer>) (emitter) ->
        {
            ContentValues values = new ContentValues();
            values.put("system_question_state", SYSTEM_QUESTION_STATE);
            String[] selectionArgs = {mWithServiceId};
            getContentResolver().update(ContactProvider.CONTENT_URI, values, "service_id =?", selectionArgs);
        }).compose(RxScheduler.ioIoScheduler()).subscribe();
        mRxLifeManager.add(disposable);
    }

    /**
     * 获取问诊记录(问诊单下所有问答的记录条数、每条记录所回答问题的索引)
     */
    private void getInquirySystemQuestionRecord()
    {
        // Resumes the script from the server's count of saved answers: none starts at position 0
        // with the local state, one moves to position 1, two to position 2 with the local state,
        // and three moves a guide-state order on to SERVER_WAIT_ACCEPT and refreshes it. Other
        // counts do nothing.
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class)
                .getInquirySystemQuestionRecord(new GetInquirySystemQuestionRecordReq(mWithServiceId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetInquirySystemQuestionRecordResp>(mRxLifeManager)
                {
                    @Override
                    public void onResponse(boolean success, GetInquirySystemQuestionRecordResp data, String msg, Disposable disposable)
                    {
                        dismissLoading();
                        if (!success)
                        {
                            showShortToast(msg);
                            return;
                        }
                        if (data.getList() == null || data.getList().size() <= 0)
                        {
                            querySystemQuestionState((state) -> getInquirySystemQuestion(0, state));
                        }
                        else
                        {
                            int answerCount = data.getList().size();
                            switch (answerCount)
                            {
                                // 已经回答了第1个问题,开始获取第2个问题
                                case 1:
                                    getInquirySystemQuestion(1, "");
                                    break;
                                // 已经回答了第2个问题,根据本地状态获取第3个问题
                                case 2:
                                    querySystemQuestionState((state) ->
                                    {
                                        getInquirySystemQuestion(2, state);
                                    });
                                    break;
                                case 3:
                                    if (IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.code.equals(mWithServiceState))
                                    {
                                        // 更新问诊订单状态
                                        updateOrderState(IhOrderStateEnum.SERVER_WAIT_ACCEPT.code, () -> getInquiryOrderInfo());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    private void queryDbState(String dbFiledName, EasyCallback<String> callback)
    {
        // Reads one column of the first contact row for this order, or for the peer jid without an
        // order, on the IO scheduler, and hands it to the callback on the main thread. No matching
        // row yields "0"; a null cursor yields nothing, so the callback is not called.
        Observable.create((ObservableOnSubscribe<String>) (emitter) ->
        {
            String selection = "service_id=?";
            String[] selectionArgs = new String[]{String.valueOf(this.mWithServiceId)};
            if ("0".equals(mWithServiceId) || (mWithServiceId == null))
            {
                selection = "jid=?";
                selectionArgs = new String[]{String.valueOf(this.mWithJabberID)};
            }
            Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    emitter.onNext(cursor.getString(cursor.getColumnIndex(dbFiledName)));
                }
                else
                {
                    emitter.onNext("0");
                }
                cursor.close();
            }
        }).compose(RxScheduler.ioMainScheduler()).subscribe(new Observer<String>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                mRxLifeManager.add(d);
            }

            @Override
            public void onNext(String state)
            {
                if (callback != null)
                {
                    callback.onNext(state);
                }
            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    private void querySystemQuestionState(EasyCallback<String> callback)
    {
        queryDbState("system_question_state", callback);
    }

    private void queryPatientInfoState(EasyCallback<String> callback)
    {
        queryDbState("patient_info_state", callback);
    }

    private void setQuestion2View(InquirySystemQuestionBean questionBean)
    {
        // Needs at least two options: the first goes to tvOptionOne and the second to tvOptionTwo,
        // each with its bean as tag, and the question index becomes the bar's tag.
        llSystemQuestionBar.setVisibility(View.VISIBLE);
        llSystemQuestionBar.setTag(questionBean.getIndex());
        InquirySystemQuestionBean.QuestionOptionBean questionOptionBeanOne = questionBean.getObjOptions().get(0);
        InquirySystemQuestionBean.QuestionOptionBean questionOptionBeanTwo = questionBean.getObjOptions().get(1);

        tvOptionOne.setTag(questionOptionBeanOne);
        tvOptionOne.setText(questionOptionBeanOne.getOptionname());

        tvOptionTwo.setTag(questionOptionBeanTwo);
        tvOptionTwo.setText(questionOptionBeanTwo.getOptionname());
    }


    /**
     * 系统问答确认弹窗
     *
     * @param confirmMsg
     */
    private void showSystemQuestionAffirmDialog(int questionIndex, String confirmMsg, InquirySystemQuestionBean.QuestionOptionBean questionOptionBean)
    {
        // Ending runs three steps in order: close the order, save the chosen option, then post the
        // notice, hide the bar and finish two seconds later. "选错了" only dismisses the dialog.
        new WtCustomAlertDialog.Builder(mBaseActivity).setTitle("温馨提示")
                .setMessage(confirmMsg)
                .setPositiveBtn("结束问诊", (view) ->
                {
                    updateOrderState(IhOrderStateEnum.ORDER_CLOSED.code, () ->
                    {
                        saveSystemQuestion(questionIndex, questionOptionBean, () ->
                        {
                            sendMsg2Db(104, String.format("温馨提示\n%s", confirmMsg), true);
                            llSystemQuestionBar.setVisibility(View.GONE);
                            Disposable disposable = Observable.just(1)
                                    .delay(2, TimeUnit.SECONDS)
                                    .compose(RxScheduler.ioMainScheduler())
                                    .subscribe((unuse) ->
                                    {
                                        finish();
                                    });
                            mRxLifeManager.add(disposable);
                        });
                    });
                })
                .setNegativeBtn("选错了", null)
                .create()
                .show();
    }

    public void sendMsg2Db(int type, String contentTemp, boolean isIncoming, long sentTime)
    {
        // Records a message through the service's chat DB updater; nothing in this method sends
        // it. A new Smack Message is created only to get a packet id. isIncoming true passes 0 and
        // 1 in the second and fifth arguments, false passes 1 and 2. Without a bound service
        // nothing is recorded.
        if (xmppService != null)
        {
            Message pMessage = new Message();
            String packetID = pMessage.getPacketID();
            xmppService.getChatDBUpdate().addChatMessageToDB(type, isIncoming ? 0 : 1, mWithJabberID, contentTemp, (isIncoming ? 1 : 2), sentTime, packetID, null, null, mWithServiceId, mWithServiceType);
        }
    }

    public void sendMsg2Db(int type, String contentTemp, boolean isIncoming)
    {
        // Same as above, stamped with the current time.
        sendMsg2Db(type, contentTemp, isIncoming, System.currentTimeMillis());
    }

    /**
     * Blocks a second answer submission while one is in flight. It is cleared on failure, on
     * success without a callback, and by updateOrderState's response; with a callback it stays set
     * after success, and the callers shown then either call updateOrderState or finish the screen.
     */
    private boolean isDoingCommitSystemAnswer;

    private void saveSystemQuestion(int questionIndex, InquirySystemQuestionBean.QuestionOptionBean questionOptionBean, ISimpleCallback callback)
    {
        if (isDoingCommitSystemAnswer)
        {
            CoreLogUtil.i(TAG, "正在提交......" + questionIndex);
            return;
        }
        isDoingCommitSystemAnswer = true;
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class)
                .saveSystemQuestion(new SaveSystemQuestionReq(mWithServiceId, questionOptionBean.getOptionid()))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxLifeManager)
                {
                    @Override
                    public void onResponse(boolean success, BaseAspResp data, String msg, Disposable disposable)
                    {
                        dismissLoading();
                        if (success)
                        {
                            // The chosen option is echoed as an outgoing message before anything
                            // else.
                            sendMsg2Db(0, questionOptionBean.getOptionname(), false);
                            //如果有回调事件则不执行后续生成问题功能
                            if (callback != null)
                            {
                                callback.onNext();
                                return;
                            }
                            isDoingCommitSystemAnswer = false;
                            List<InquirySystemQuestionBean> dataList = mGetInquirySystemQuestionResp.getList();
                            // No question at position questionIndex means the script is over.
                            if (dataList == null || (questionIndex >= dataList.size()))
                            {
                                return;
                            }
                            llSystemQuestionBar.setVisibility(View.GONE);
                            // Math.random() * 2 + 1 lies in [1, 3), so the cast gives a pause of 1
                            // or 2 seconds before the next question is posted as incoming and its
                            // options shown.
                            int randomNum = (int) (Math.random() * 2 + 1);
                            Observable.timer(randomNum, TimeUnit.SECONDS)
                                    .compose(RxScheduler.ioMainScheduler())
                                    .subscribe(new Observer<Long>()
                                    {
                                        @Override
                                        public void onSubscribe(Disposable d)
                                        {
                                            mRxLifeManager.add(d);
                                        }

                                        @Override
                                        public void onNext(Long aLong)
                                        {

                                        }

                                        @Override
                                        public void onError(Throwable e)
                                        {

                                        }

                                        @Override
                                        public void onComplete()
                                        {
                                            sendMsg2Db(0, dataList.get(questionIndex).getQuestionContent(), true);
                                            setQuestion2View(dataList.get(questionIndex));
                                        }
                                    });
                        }
                        else
                        {
                            isDoingCommitSystemAnswer = false;
                            showShortToast("操作失败，请重新操作。失败原因：" + msg);
                        }
                    }
                });
    }

    /**
     * Callback run after a server step succeeds.
     */
    private interface ISimpleCallback
    {
        void onNext();
    }

    private void updateOrderState(String orderState, ISimpleCallback callback)
    {
        // The guide ticker is removed first; both states the callers pass, SERVER_WAIT_ACCEPT and
        // ORDER_CLOSED, end the guide window.
        removeCountDown();
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class)
                .updateOrderState(new UpdateOrderStateReq(mWithServiceId, orderState))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<EndInquiryResp>(mRxLifeManager)
                {
                    @Override
                    public void onResponse(boolean success, EndInquiryResp data, String msg, Disposable disposable)
                    {
                        // The answer-submission flag is cleared whatever the outcome; the callback
                        // runs only on success.
                        isDoingCommitSystemAnswer = false;
                        dismissLoading();
                        if (success)
                        {
                            if (callback != null)
                            {
                                callback.onNext();
                            }
                        }
                        else
                        {
                            showShortToast(msg);
                        }
                    }
                });

    }

    /**
     * 系统问答结束,将订单更新为等待医生接诊
     *
     * @param isShowAdvice 是否先提示按线下医嘱执行
     */
    private void updateOrderState2WaitReception(boolean isShowAdvice)
    {
        // Notes are posted as incoming messages in order, the optional advice and then the waiting
        // notice; the order then moves to SERVER_WAIT_ACCEPT and is refetched.
        if (isShowAdvice)
        {
            sendMsg2Db(104, "根据您的主诉和用药情况，我们的医生建议继续按线下医院的医嘱执行", true);
        }
        sendMsg2Db(104, "医生正在查看您的情况，请稍等", true);
        llInputWithSystemQuestion.setVisibility(View.GONE);
        llSystemQuestionBar.setVisibility(View.GONE);
        updateOrderState(IhOrderStateEnum.SERVER_WAIT_ACCEPT.code, () -> getInquiryOrderInfo());
    }

    /**
     * Action run when the user confirms starting a consultation.
     */
    private interface IApplyPhysician
    {
        void apply();
    }

    /**
     * Set only once the entry-state fetch has succeeded; both entry buttons refuse to act until
     * then.
     */
    private boolean getData2IsNeedApplyPhysicianSuccess;

    private void getData2IsNeedAppleInquiry()
    {
        // Stores the user's existing expert and quick-ask orders; a null bean or an empty order id
        // tells the buttons there is none.
        AsyncHttpClientUtils mAsyncHttpClientUtils = new AsyncHttpClientUtils(this, true);
        mAsyncHttpClientUtils.httpPost("/ehealth.PortalApi/api/Visit/GetTLionVisitState", new JudgeIsNeedApplyPhysicianHttpData());
        mAsyncHttpClientUtils.setOnResultListener((success, data, exception) ->
        {
            if (success)
            {
                getData2IsNeedApplyPhysicianSuccess = true;
                JudgeIsNeedApplyPhysicianHttpData.Response mResponse
                        = CoreGsonUtil.json2bean(data, JudgeIsNeedApplyPhysicianHttpData.Response.class);
                mExpertTeamBean = mResponse.getExpertTeamBean();
                mGeneralPracticeBean = mResponse.getGeneralPracticeBean();
            }
        });
    }


    private boolean isSubmit;

    /**
     * 开启询诊
     */
    private void applyInquiryActive(InquiryTypeEnum pInquiryType, int pTimes)
    {
        // isSubmit blocks a second order submission until the response arrives; the listener is
        // attached before the post and releases the flag first thing.
        if (!isSubmit)
        {
            isSubmit = true;
        }
        else
        {
            showShortToast("正在提交中，请勿重复提交");
            return;
        }
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        utils.setOnResultListener((success, data, exception) ->
        {
            this.isSubmit = false;
            if (success)
            {
                SubmitVisitOrder.Response resp = CoreGsonUtil.json2bean(data, SubmitVisitOrder.Response.class);
                if (resp.isOk())
                {
                    // 进入快速提问页面
                    if (InquiryTypeEnum.isQuicklyAsk(pInquiryType.getCode()))
                    {
                        // Quick ask: a new chat opens with jid "0", alias "待接单" and state "13",
                        // and this screen closes; getInquiryOrderInfo replaces the jid with the
                        // doctor's account once a doctor is assigned.
                        Uri uri = Uri.parse("0");
                        ChatParams params = new ChatParams(
                                "待接单" /*alias*/,
                                "" /*avatar*/,
                                resp.OrderId /*service_id*/,
                                InquiryTypeEnum.QUICKLY_ASK.getCode() /*service_type*/,
                                "13" /*order_state*/);
                        ChatActivity.startAction(mBaseActivity, uri, params);
                        finish();
                    }
                    else
                    {
                        // Expert ask: a remaining service count above zero opens the new order's
                        // chat directly; none left sends the user to the payment detail screen
                        // with visit type 6.
                        if (pTimes > 0)
                        {
                            Uri uri = Uri.parse(XmppAccountHelper.getDoctorAccount(mExpertTeamBean.getDoctorId()));
                            ChatParams params = new ChatParams(
                                    mExpertTeamBean.getDoctorName() /*alias*/,
                                    "" /*avatar*/,
                                    resp.OrderId /*service_id*/,
                                    InquiryTypeEnum.TEXT_ASK.getCode() /*service_type*/,
                                    mExpertTeamBean.getOrderState() /*order_state*/
                            );
                            ChatActivity.startAction(this, uri, params);
                        }
                        else
                        {
                            InquiryBean inquiryBean = new InquiryBean();
                            inquiryBean.setDoctorName(mExpertTeamBean.getDoctorName());
                            inquiryBean.setDoctorId(mExpertTeamBean.getDoctorId());
                            inquiryBean.setVisitType(6);
                            inquiryBean.setOrderId(resp.OrderId);
                            ExpertTeamInquiryPayDetailActivity.startCurrentActivity(mBaseActivity, inquiryBean);
                        }
                    }
                }
                else
                {
                    // Order code "1" shows a retry toast and refetches the entry state.
                    if ("1".equals(resp.OrderCode))
                    {
                        showShortToast("咨询失败，请重试");
                        // 需要刷新 getData2IsNeedAppleInquiry()
                        getData2IsNeedAppleInquiry();
                    }
                    else
                    {
                        showShortToast(resp.getReason());
                    }
                }
            }
            else
            {
                showShortToast(data);
            }
        });
        String doctorId;
        String drugStoreId;
        String queryPrice;
        // Expert requests use mExpertTeamBean's doctor, price and store; quick ask uses
        // mGeneralPracticeBean with an empty price. The matching bean must be set before this
        // runs.
        if (!InquiryTypeEnum.isQuicklyAsk(pInquiryType.getCode()))
        {
            doctorId = mExpertTeamBean.getDoctorId();
            queryPrice = mExpertTeamBean.getInquiryPrice();
            drugStoreId = mExpertTeamBean.getDrugstoreId();
        }
        else
        {
            doctorId = mGeneralPracticeBean.getDoctorId();
            queryPrice = "";
            drugStoreId = mGeneralPracticeBean.getDrugstoreId();
        }
        utils.httpPost("/ehealth.PortalApi/api/Visit/SubmitVisitOrder", new SubmitVisitOrder(doctorId, pInquiryType.getCode(), queryPrice, drugStoreId));
    }


    /**
     * 获取在线专家列表
     */
    private void getOnlineExpertDoctorList()
    {
        NetWorkOperationUtil.getApi(JavaApi.class)
                .checkOnlineDoctor(new CheckOnlineDoctorReq())
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<OnlineDoctorResp>(mRxLifeManager)
                {
                    @Override
                    public void onSuccess(OnlineDoctorResp bean) throws Exception
                    {
                        List<OnlineDoctorResp.ProfessorOnlineListBean> onlineDoctorBeans = bean.getProfessorOnlineList();
                        // A missing or empty list ends the flow with a toast.
                        if (onlineDoctorBeans != null && onlineDoctorBeans.size() > 0)
                        {
                            // The first online expert is copied into mExpertTeamBean (a new one when
                            // the availability answer carried none), and the order is created only
                            // after the user confirms.
                            OnlineDoctorResp.ProfessorOnlineListBean doctorBean = onlineDoctorBeans.get(0);
                            if (mExpertTeamBean == null)
                            {
                                mExpertTeamBean = new ExpertTeamInquiryBean();
                            }
                            mExpertTeamBean.setDoctorId(doctorBean.getId());
                            mExpertTeamBean.setDoctorName(doctorBean.getName());
                            mExpertTeamBean.setDoctorAvatar(doctorBean.getPicture());
                            showSecondAffirmApplyPhysicianDialog(() ->
                            {
                                // 查询服务次数
                                getServerResidueCount();
                            });
                        }
                        else
                        {
                            showShortToast("当前没有在线的专家医生");
                        }
                    }

                    @Override
                    public void onCodeError(OnlineDoctorResp errorCode) throws Exception
                    {
                        showShortToast(errorCode.obtainReason());
                    }

                    @Override
                    public void doFinal()
                    {

                    }
                });
    }

    /**
     * 二次确认申请医生界面
     *
     * @param mApplyCableCallback 回调
     */
    private void showSecondAffirmApplyPhysicianDialog(@NonNull IApplyPhysician mApplyCableCallback)
    {
        // The positive button runs the callback; cancel does nothing.
        CustomerDialog dialog = new CustomerDialog(mBaseActivity, R.drawable.ic_prompt_small_hint, "温馨提醒", "您确定发起问诊吗？", true, true)
        {
            @Override
            public void positiveBtnClickListener()
            {
                mApplyCableCallback.apply();
            }

            @Override
            public void navigationBtnClickListener()
            {

            }
        };
        dialog.setPositiveBtnTxt("确定");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    private void getServerResidueCount()
    {
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getServerResidueCount(new GetServerResidueCountHttpData())
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetServerResidueCountHttpData.Response>(mRxLifeManager)
                {
                    @Override
                    public void onSuccess(GetServerResidueCountHttpData.Response response) throws Exception
                    {
                        // The remaining count becomes pTimes, which chooses between opening the
                        // chat and paying.
                        applyInquiryActive(InquiryTypeEnum.TEXT_ASK, response.getCount());
                    }

                    @Override
                    public void onCodeError(GetServerResidueCountHttpData.Response errorCode) throws Exception
                    {
                        showShortToast(errorCode.obtainReason());
                    }

                    @Override
                    public void doFinal()
                    {

                    }
                });
    }

    /**
     * 从图片库或者拍照获取图片
     */
    private void jumpChoosePhoto()
    {
        // Each picked item is sent in pick order through sendPicFromCamera, which queues it when
        // the service cannot send.
        PhotoChooseUtil.chooseMorePhoto(mBaseActivity, 3, (medias) ->
        {
            for (MediaBean mediaBean :
                    medias)
            {
                sendPicFromCamera(mediaBean.getOriginalPath());
                Log.i("发送图片本地路径：", mediaBean.getOriginalPath());
            }
        });
    }
}
