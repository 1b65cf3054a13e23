/*
 * ChatActivity runs one chat screen, either one-to-one or a group room, on top of the bound XMPP
 * service. It reads the peer jid from the intent and binds the service only while its window has
 * focus. While resumed, it watches ChatProvider for changes, and on pause it marks incoming
 * messages as read. Text, pictures, videos, voice recordings and case records all go out through
 * xmppService after a shouldQueue check. When the service is connected, a message goes with status
 * 0; otherwise it goes with status 1, and addTempDb keeps a TemporaryDB record of it in
 * temporaryDbs. The emoji panel is a ViewPager of grid pages for each face type, and the proximity
 * sensor switches the audio mode.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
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
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.AppBootstrap;
import cn.sytalor.smartmedical.adapter.ChatMessageAdapter;
import cn.sytalor.smartmedical.adapter.FacePagerAdapter;
import cn.sytalor.smartmedical.adapter.FaceType;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.helper.TempContactHelper;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.ChatRoom;
import cn.sytalor.smartmedical.protocol.bean.MucMember;
import cn.sytalor.smartmedical.protocol.bean.TemporaryDB;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.list.ChatMessageListView;
import cn.sytalor.smartmedical.ui.list.ListViewListener;
import cn.sytalor.smartmedical.util.AvatarUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.CirclePageIndicator;

import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class ChatActivity extends XmppBaseActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ListViewListener {
    /**
     * Log tag used by every LogUtil call in this class.
     */
    public static final String TAG = ChatActivity.class.getSimpleName();
    /** The chat opened last; the service lists ask it whether its service changed (needRefresh). */
    private static ChatActivity instance;
    public boolean needRefresh;

    /**
     * Returns the most recently created ChatActivity that is still alive, or null once that one is
     * destroyed.
     */
    public static ChatActivity getInstance() {
        return instance;
    }
    /**
     * Columns fetched by both queryChatMessages and queryRoomMessages, so a change here changes
     * the cursors that both query handlers receive.
     */
    final static String[] PROJECTION = new String[] { "_id", "jid", "date",
        "type", "direction", "message", "room_jid",
        "packet_id", "room_name", "delivery_status" };
    @InjectView(R.id.chat_more_type_container) LinearLayout chatMoreTypeContainer;
    @InjectView(R.id.chat_mode_btn) ImageButton chatModeBtn;
    @InjectView(R.id.chat_other_btn) ImageButton chatOtherBtn;
    @InjectView(R.id.chat_send_voice_btn) Button chatSendVoiceBtn;
    @InjectView(R.id.text_input_area) FrameLayout textInputArea;
    @InjectView(R.id.chat_send_text_btn) Button chatSendTextBtn;
    @InjectView(R.id.chat_text_input) EditText chatTextInput;
    @InjectView(R.id.chat_pic_btn) private Button chatPicBtn;
    @InjectView(R.id.chat_video_btn) private Button chatVideoBtn;
    @InjectView(R.id.chat_realtime_voice) private Button chatRealtimeVoice;
    @InjectView(R.id.chat_realtime_video_btn) private Button chatRealtimeVideoBtn;
    @InjectView(R.id.chat_case_btn) Button chatCaseBtn;
    /**
     * Captured in bindViews from the window's current attributes.
     */
    WindowManager.LayoutParams windowParams;
    /**
     * Built in bindViews as a ConnectionCountDownTimer of 60000 ms with 1000 ms ticks, which is 60
     * ticks. shouldQueue starts it only while sendTimerCount is still 0.
     */
    CountDownTimer countDownTimer;
    protected Button titleButton;
    /**
     * Non-null only between a successful startRecording and stopRecording. startRecording sets it
     * back to null if prepare or start throws.
     */
    MediaRecorder recorder;
    /**
     * Record ids returned by the last record picker. Each case branch of handleActivityResult
     * clears it after sending.
     */
    ArrayList<String> healthRecordIds;
    /**
     * Messages sent with status 1, one TemporaryDB per send. Created in onCreate, so addTempDb
     * must not run before that.
     */
    ArrayList<TemporaryDB> temporaryDbs;
    /**
     * onCreate overwrites the injected value with the input method service taken from the text
     * input's context.
     */
    @Inject InputMethodManager inputMethodManager;
    /**
     * Last proximity distance, read from values[0] of the sensor event.
     */
    float sensorValue;
    @Inject TempContactHelper tempContactHelper;
    @InjectView(R.id.chat_message_listView) ChatMessageListView messageListView;
    //表情栏的参数列表
    @InjectView(R.id.chat_face_btn) private ImageButton chatFaceBtn;
    @InjectView(R.id.face_container) LinearLayout faceContainer;
    @InjectView(R.id.face_pager) ViewPager facePager;
    /**
     * Created while the activity is constructed, so it posts to the thread that created the
     * activity.
     */
    Handler handler = new Handler();
    ChatMessageAdapter chatAdapter = null;
    ChatContentObserver contentObserver = new ChatContentObserver(this);
    //默认显示的表情的第一页
    int currentFacePage = 0;
    // 表情列表是否可见
    boolean faceVisible = false;
    private View.OnClickListener faceClickListener = new FaceTabClickListener(this);
    /**
     * Chat peer jid, set in readIntentExtras and always ending up with an '@'. For a group chat it
     * is the room jid.
     */
    String jid = null;
    String alias = null;
    String avatarUrl = null;
    /**
     * roomName and roomJid stay null for one-to-one chats and are passed unchanged into every send
     * call.
     */
    String roomName = null;
    String roomJid = null;
    boolean fromDoctor = false;
    boolean fromGroupChat = false;
    public int status = 0;
    int pendingType = 1;
    int pendingIndex = 0;
    /**
     * 0 until shouldQueue first starts the countdown. shouldQueue sets it to 1 at that point, so
     * later disconnected sends do not restart the timer from there.
     */
    int sendTimerCount = 0;
    AudioManager audioManager = null;
    SensorManager sensorManager = null;
    Sensor proximitySensor = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Used by bindXmppService and unbindXmppService. Its callbacks belong to
     * XmppServiceConnection.
     */
    protected ServiceConnection serviceConnection = new XmppServiceConnection(this);
    /**
     * Set by startRecording and read back by stopRecording, which needs it to be non-null.
     */
    File recordFile = null;
    long recordStartTime = 0;
    boolean recording = false;
    /**
     * Request codes 1 and 2 go to the photo and album results. The other codes (100 to 700) are
     * literals in handleActivityResult and must stay distinct from these.
     */
    int photoRequestCode = 0x01;
    int albumRequestCode = 0x02;


    /**
     * Fills one TemporaryDB and appends it to temporaryDbs. The string arguments are positional:
     * send type label ("Text", "Picture", "Video" or "Case"), target jid, payload, length text,
     * room name (the u_data parameter), room jid, and the id returned by the send call.
     */
    public void addTempDb(TemporaryDB tempDb, String pendingType, String chatjid, String str, String l, String u_data, String room_jid, String index) {
        tempDb.setSendType(pendingType);
        tempDb.setUserId(chatjid);
        tempDb.setData(str);
        tempDb.setDataLtngth(l);
        tempDb.setRoomName(u_data);
        tempDb.setRoomJid(room_jid);
        tempDb.setDbId(index);
        temporaryDbs.add(tempDb);
    }

    @Override
    protected void unbindXmppService() {
        // unbindService throws IllegalArgumentException when this connection is not bound.
        // Catching it lets focus loss and onDestroy call this without tracking whether a bind
        // happened.
        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "Service wasn't bound!");
        }
    }

    @Override
    protected void bindXmppService() {
        // The jid is set as the intent data, so bind intents for different chats are not equal
        // under Intent.filterEquals.
        Intent mServiceIntent = new Intent(this, XMPPService.class);
        mServiceIntent.setData(Uri.parse(jid));
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(mServiceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getInstance returns this screen from here on.
        instance = this;
        setContentView(R.layout.activity_chat);
        // chatTextInput is an injected view, so this call needs setContentView to have run first.
        inputMethodManager = (InputMethodManager) chatTextInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a proximity sensor.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(android.os.PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        // Created before any path that can call addTempDb.
        temporaryDbs = new ArrayList<TemporaryDB>();
        // readIntentExtras must run before bindViews, because bindViews reads alias, jid and
        // fromGroupChat.
        readIntentExtras();
        bindViews();
        bindFaceButtons();
        initFacePager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With notifyForDescendants set to true, changes to any URI under CONTENT_URI reach the
        // observer. It is paired with the unregister call in onPause.
        getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, contentObserver);
    }
    
    public void registerSensor(){
        // Pairs with unregisterSensor. onDestroy calls unregisterSensor whether or not this was
        // called.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    public void unregisterSensor(){
        if(sensorManager != null){
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(contentObserver);
        // Runs on every pause, so incoming messages count as read once the user leaves the screen.
        markAsRead();//標記消息已讀
        if (chatAdapter != null) {
            chatAdapter.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if this is still the registered instance. After the request-600 path, a
        // newer ChatActivity may have replaced it before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        if (chatAdapter != null && chatAdapter.getCursor() != null) {
            chatAdapter.getCursor().close();
        }
        // If the window still has focus, onWindowFocusChanged(false) has not run yet, so the
        // service is still bound and must be unbound here.
        if (hasWindowFocus()) {
            unbindXmppService();
        }
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        unregisterSensor();
    }

    /**
     * 窗口获得焦点时绑定服务，失去焦点时解绑
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Binding follows window focus, so a dialog shown over this window takes focus and unbinds
        // the service until the dialog closes.
        if (hasFocus) {
            bindXmppService();
        } else {
            unbindXmppService();
        }
    }

    /** 转发: the health records another screen forwards here (type "special", data) go as the case dialog's do. */
    @Override
    protected void onXmppReady() {
        // The type extra is removed before sending, so a later onXmppReady on the same intent does
        // not send the forwarded records a second time.
        if ("special".equals(getIntent().getStringExtra("type"))) {
            getIntent().removeExtra("type");
            // The ",0" suffix matches the trailing 0 that handleActivityResult appends to case
            // payloads.
            String str = getIntent().getStringExtra("data") + ",0";
            if (shouldQueue()) {
                xmppService.sendCaseMessage(jid, str, roomName, roomJid, 0, "");
            } else {
                String sendId = xmppService.sendCaseMessage(jid, str, roomName, roomJid, 1, "");
                addTempDb(new TemporaryDB(), "Case", jid, str, "", roomName, roomJid, sendId);
            }
        }
    }

    /**
     * 获取跟当前client相关的聊天记录
     */
    final void queryChatMessages() {
        // One-to-one history: rows for this jid that have no room.
        String orderA = "jid=? AND room_jid IS NULL";
        ChatQueryHandler query = new ChatQueryHandler(this, getContentResolver());
        // Token 0, no cookie, no sort order, so rows come in the provider's default order.
        query.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION, orderA, new String[] {jid}, null);
    }

    /**
     * 查询聊天室消息
     */
    final void queryRoomMessages() {
        // For group chats jid holds the room jid, so filtering room_jid on jid selects the room's
        // messages.
        String orderA = "room_jid=?";
        RoomQueryHandler query = new RoomQueryHandler(this, getContentResolver());
        query.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION, orderA, new String[] {jid}, null);
    }

    /**
     * read params from Intent extras
     */
    private void readIntentExtras() {
        // Requires intent data; without it jid is null and the indexOf call below throws.
        jid = getIntent().getDataString(); 
        if (jid.indexOf('@') == -1) { // a bare account: that account at the XMPP domain, as XMPPConnectionManager.toJid forms it
            jid += "@" + PreferenceUtil.getString("xmpp_domain", "");
        }
        // getExtras() returns null when the intent has no extras, and this line would then throw.
        alias = getIntent().getExtras().getString("alias");
        avatarUrl = getIntent().getExtras().getString("avatar");    
        fromDoctor = getIntent().getBooleanExtra("fromDoctor", false);
        fromGroupChat = getIntent().getBooleanExtra("fromGroupChat", false);
        // A group chat reuses jid as the room jid and also takes the room name from the extras.
        if (fromGroupChat) {
            roomJid = jid;
            roomName = getIntent().getExtras().getString("chatRoomName");
        }
    }

    private void bindViews() {
        setTitle(alias);
        windowParams = getWindow().getAttributes();
        // The soft keyboard stays hidden when the screen opens, until the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 添加标题栏按钮
        titleButton = new Button(this);
        // The title button shows the user icon for a one-to-one chat and the group icon for a
        // room.
        if (!fromGroupChat) {
            titleButton.setBackgroundResource(R.drawable.user_btn_selector);
        } else {
            titleButton.setBackgroundResource(R.drawable.group_btn_selector);
        }    
        // Copies showQuickNavBtn's layout params so the sizes match. Index 0 puts the button
        // before the existing title buttons.
        titleButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(titleButton, 0);
        titleButton.setOnClickListener(new TitleButtonClickListener(this));
        // The title button is hidden for this one fixed jid only.
        if ("10658635@cluster.openfire".equals(jid)) {
            titleButton.setVisibility(View.GONE);
        }
        messageListView.setOnTouchListener(this);
        // Pull-to-load and pull-to-refresh are both disabled; onRefresh only stops the refresh
        // indicator.
        messageListView.setPullLoadEnable(false);
        messageListView.setPullRefreshEnable(false);
        messageListView.setXListViewListener(this);
        ImageLoader.bindListView(messageListView, null);
        chatSendTextBtn.setOnClickListener(this);
        chatPicBtn.setOnClickListener(this);
        chatCaseBtn.setOnClickListener(this);
        chatVideoBtn.setOnClickListener(this);
        chatFaceBtn.setOnClickListener(new FaceButtonClickListener(this));
        chatRealtimeVoice.setOnClickListener(new RealtimeVoiceClickListener(this));
        chatRealtimeVideoBtn.setOnClickListener(new RealtimeVideoClickListener(this));
        chatTextInput.setOnClickListener(new TextInputClickListener(this));
        chatTextInput.setOnKeyListener(new TextInputKeyListener(this));
        chatTextInput.setOnFocusChangeListener(new TextInputFocusListener(this));
        chatTextInput.addTextChangedListener(new TextInputWatcher(this));
        chatModeBtn.setOnClickListener(new ModeButtonClickListener(this));
        chatSendVoiceBtn.setOnTouchListener(new VoiceButtonTouchListener(this));
        chatOtherBtn.setOnClickListener(new OtherButtonClickListener(this));
        // Created here, so shouldQueue can start it only after bindViews has run.
        countDownTimer = new ConnectionCountDownTimer(this, 60000, 1000);
    }

    @Override
    public void onClick(View view) {
        // Only the video case builds an intent. The other cases send directly or open a dialog.
        Intent intent = null;
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.chat_send_text_btn: // 发送文字
                sendTextInput();
                break;
            case R.id.chat_pic_btn:
                showPhotoDialog();
                break;
            case R.id.chat_video_btn: // 发送视频
                intent = new Intent(this, GetVideoActivity.class);
                intent.putExtra("path", "");
                intent.putExtra("videoLength", "");
                intent.putExtra("id", chatVideoBtn.getId());
                // 400 routes the picker's result to the video branch of handleActivityResult,
                // which expects the "path" and "videoLength" extras to be string array lists.
                requestCode = 400;
                break;
            case R.id.chat_case_btn: // 发送病例
                showCaseDialog();
                break;
            default:
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opening the emoji panel also closes the "more" panel, so at most one of the two is visible.
     */
    final void toggleFacePanel() {
        if (faceVisible) {
            setFaceVisible(false);
        } else {
            setFaceVisible(true);
            chatOtherBtn.setSelected(false);
            chatMoreTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Showing hides the keyboard and pauses the calling thread for 80 ms before the panel appears.
     * Hiding returns focus and the keyboard to the text input.
     */
    private void setFaceVisible(boolean show) {
        if (show) {// 隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(chatTextInput.getWindowToken(), 0);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            faceContainer.setVisibility(View.VISIBLE);
        } else {
            faceContainer.setVisibility(View.GONE);
            chatTextInput.requestFocus();
            inputMethodManager.showSoftInput(chatTextInput, 0);
        }
        faceVisible = show;
        chatFaceBtn.setSelected(show);
    }

    // 切换语音/文字输入
    final void toggleVoiceMode() {
        if (chatSendVoiceBtn.getVisibility() == View.GONE) {
            chatSendVoiceBtn.setVisibility(View.VISIBLE);
            textInputArea.setVisibility(View.GONE);
            chatModeBtn.setImageResource(R.drawable.chat_text_mode_selector);
            // setFaceVisible(false) requests focus and shows the keyboard, so the hide call after
            // it is what leaves the keyboard closed in voice mode. Keep this order.
            setFaceVisible(false);
            inputMethodManager.hideSoftInputFromWindow(chatTextInput.getWindowToken(), 0);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            chatSendVoiceBtn.setVisibility(View.GONE);
            textInputArea.setVisibility(View.VISIBLE);
            chatModeBtn.setImageResource(R.drawable.chat_voice_mode_selector);
            setFaceVisible(false);
            chatTextInput.requestFocus();
            inputMethodManager.showSoftInput(chatTextInput, 0);
        }
    }

    // 实时语音留言（開始錄音）
    final String startRecording() {
        // Passing null to createRecordFile yields the file whose path becomes the output path
        // below.
        recordFile = FileManager.getInstance().createRecordFile(null);
        String mPhotoFileName = recordFile.getAbsolutePath();
        recorder = new MediaRecorder();// new出MediaRecorder对象
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare, then start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置MediaRecorder的音频源为麦克风
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置MediaRecorder录制的音频格式
        recorder.setOutputFile(mPhotoFileName);// 设置MediaRecorder录制音频的输出目录
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);// 设置音频编码方式
        try {
            recorder.prepare();// 准备录制
            recorder.start();// 开始录制
            recording = true;
        } catch (Exception e) {
            LogUtil.error("", "开始录音出错");
            recorder.release();
            recorder = null;
        }
        return mPhotoFileName;
    }

    // 实时语音留言（停止錄音）
    final String stopRecording() {
        // The null check covers a start that failed. recordFile must be set, so startRecording has
        // to have run first.
        if (recorder != null) {
            recorder.stop();// 停止录制
            recorder.release();// 释放资源
            recorder = null;
        }
        recording = false;
        return recordFile.getAbsolutePath();
    }

    @Override
    public void onRefresh() {
        messageListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        LogUtil.info(TAG, "onLoadMore");
    }
    
    private void showPhotoDialog(){
        // Item 0 is the camera and item 1 is the album. PhotoDialogClickListener handles the
        // choice by position.
        AlertDialog itemsDialog = new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new PhotoDialogClickListener(this)).create();
        itemsDialog.setCanceledOnTouchOutside(true);
        itemsDialog.show();
    }
    
    private void showCaseDialog(){
        // Three record sources, handled by CaseDialogClickListener in this order.
        AlertDialog itemsDialog = new AlertDialog.Builder(this).setItems(new String[] { "自助体检", "健康档案", "告警历史" }, new CaseDialogClickListener(this)).create();
        itemsDialog.setCanceledOnTouchOutside(true);
        itemsDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are dropped without any action.
        if(resultCode == RESULT_OK){//resultCode == -1
            // Camera and album results both carry the path in the "imagePath" extra, and both are
            // sent as picture messages.
            if(photoRequestCode == requestCode){//拍照得到的圖片
                String path = intent.getStringExtra("imagePath");
                sendPicture(path);
            }else if(albumRequestCode == requestCode){//選取相冊的圖片
                String path = intent.getStringExtra("imagePath");
                sendImage(path);
            }else{
                handleActivityResult(requestCode, intent);//處理返回值
            }
        }
    }

    public void handleActivityResult(int requestCode, Intent data) {
        String str = "";
        // Each picked id is a comma-separated string. The first field of the first entry, the
        // second field of each entry joined by ';', then the last entry's third field and ",0"
        // form the payload. Example: ["u1,r1,t1","u1,r2,t2"] becomes "u1,r1;r2,t2,0". An empty
        // list sends "".
        if (requestCode == 100 && data != null) {
            healthRecordIds = data.getStringArrayListExtra("healthRecordsId");
            for (int i = 0; i < healthRecordIds.size(); i++) {
                String[] strs = healthRecordIds.get(i).toString().split(",");
                if (i == 0) {
                    str += strs[0] + ",";
                }
                if (i == healthRecordIds.size() - 1) {
                    str += strs[1] + "," + strs[2] + "," + 0;
                } else {
                    str += strs[1] + ";";
                }
            }
            System.out.println("str::::::::::::::::::::" + str);
            if (shouldQueue()) {
                xmppService.sendCaseMessage(jid, str, roomName, roomJid, 0, "");
            } else {
                String sendId = xmppService.sendCaseMessage(jid, str, roomName, roomJid, 1, "");
                addTempDb(new TemporaryDB(), "Case", jid, str, "", roomName, roomJid, sendId);
            }
            healthRecordIds.clear();
            
        } else if (requestCode == 200 && data != null) {
            healthRecordIds = data.getStringArrayListExtra("healthRecordsId");
            for (int i = 0; i < healthRecordIds.size(); i++) {
                String[] strs = healthRecordIds.get(i).toString().split(",");
                if (i == 0) {
                    str += strs[0] + ",";
                }
                if (i == healthRecordIds.size() - 1) {
                    str += strs[1] + "," + strs[2] + "," + 0;
                } else {
                    str += strs[1] + ";";
                }
            }
            if (shouldQueue()) {
                xmppService.sendCaseMessage(jid, str, roomName, roomJid, 0, "");
            } else {
                String sendId = xmppService.sendCaseMessage(jid, str, roomName, roomJid, 1, "");
                addTempDb(new TemporaryDB(), "Case", jid, str, "", roomName, roomJid, sendId);
            }
            healthRecordIds.clear();
        } else if (requestCode == 300 && data != null) {
            healthRecordIds = data.getStringArrayListExtra("healthRecordsId");
            for (int i = 0; i < healthRecordIds.size(); i++) {
                String[] strs = healthRecordIds.get(i).toString().split(",");
                if (i == 0) {
                    str += strs[0] + ",";
                }
                if (i == healthRecordIds.size() - 1) {
                    str += strs[1] + "," + strs[2] + "," + 0;
                } else {
                    str += strs[1] + ";";
                }
            }
            
            if (shouldQueue()) {
                xmppService.sendCaseMessage(jid, str, roomName, roomJid, 0, "");
            } else {
                String sendId = xmppService.sendCaseMessage(jid, str, roomName, roomJid, 1, "");
                addTempDb(new TemporaryDB(), "Case", jid, str, "", roomName, roomJid, sendId);
            }
            healthRecordIds.clear();
        } else if (requestCode == 400 && data != null) {// 发送视频
            // Paths and lengths are parallel lists, so the lengths list must be at least as long
            // as the paths list. Each length must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            ArrayList<String> videoPaths = data.getStringArrayListExtra("path");
            List<String> videoLengths = data.getStringArrayListExtra("videoLength");
            for (int i = 0; i < videoPaths.size(); i++) {
                long videoLength = Long.parseLong(videoLengths.get(i));
                File videoPath = new File(videoPaths.get(i));
                // shouldQueue is checked again for each video, so one batch can mix status 0 and
                // status 1 sends.
                if (shouldQueue()) {
                    xmppService.sendVideoMessage(jid, videoPath, videoLength, roomName, roomJid, 0, "");
                } else {
                    String sendId = xmppService.sendVideoMessage(jid, videoPath, videoLength, roomName, roomJid, 1, "");
                    addTempDb(new TemporaryDB(), "Video", jid, videoPaths.get(i), videoLength + "", roomName, roomJid, sendId);
                }
            }
        }else if(requestCode == 500 && data != null) {// 追加文字到输入框
            // Appends the returned text to the current input. A missing "text" extra appends the
            // word null, because of Java string concatenation.
            String text = chatTextInput.getText() + data.getStringExtra("text");
            chatTextInput.setText(text);
        }else if(requestCode == 600 && data != null){// 打开新的会话
            // Opens a chat with the returned jid, forwards its type, data, name and avatar, then
            // finishes this screen. A "special" type makes the new screen's onXmppReady send the
            // data.
            Intent intent = new Intent(this, ChatActivity.class);
            intent.setData(Uri.parse(data.getStringExtra("jid")));
            String type = data.getStringExtra("type");
            intent.putExtra("type", type);
            if(!TextUtils.isEmpty(type)){
                // share_type is copied only when the type is exactly "specials".
                if(type.equals("specials")){
                    intent.putExtra("share_type", data.getStringExtra("share_type"));
                }
            }
            System.out.println("data:::::::::::::"+data.getStringExtra("data"));
            intent.putExtra("data", data.getStringExtra("data"));
            intent.putExtra("alias", data.getStringExtra("name"));
            intent.putExtra("avatar", data.getStringExtra("url"));
            startActivity(intent);
            finish();
        }else if(requestCode == 700 && data != null){// 从群成员页面返回
            // Returning OK from the member page opened by showRoomMembers closes this chat as
            // well.
            finish();
        }
    }

    /**
     * Camera result: sends the file as an image message and records it with the "Picture" label
     * when not sent with status 0.
     */
    private void sendPicture(String mPhotoFileName) {
        File path = new File(mPhotoFileName);
        if (shouldQueue()) {
            xmppService.sendImageMessage(jid, path, roomName, roomJid, 0, "");
        } else {
            String sendId = xmppService.sendImageMessage(jid, path, roomName, roomJid, 1, "");
            addTempDb(new TemporaryDB(), "Picture", jid, path.getAbsolutePath(), "", roomName, roomJid, sendId);
        }
    }
    
    /**
     * Album result: the same steps as sendPicture.
     */
    private void sendImage(String mPhotoFileName) {
        File path = new File(mPhotoFileName);
        if (shouldQueue()) {
            xmppService.sendImageMessage(jid, path, roomName, roomJid, 0, "");
        } else {
            String sendId = xmppService.sendImageMessage(jid, path, roomName, roomJid, 1, "");
            addTempDb(new TemporaryDB(), "Picture", jid, path.getAbsolutePath(), "", roomName, roomJid, sendId);
        }
    }
    
    //发送文字
    private void sendTextInput(){
        // The text is trimmed, so whitespace-only input sends nothing. After a send the input is
        // cleared and the send button is disabled.
        String text = chatTextInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            sendText(text);
            chatTextInput.setText(null);
            chatSendTextBtn.setEnabled(false);
        }
    }

    //发送文字
    final void sendText(String text) {
        // Only this send path guards against a null xmppService; in that case the id stored by
        // addTempDb is "".
        if(!TextUtils.isEmpty(text)){
            if (shouldQueue()) {
                xmppService.sendTextMessage(jid, text, roomName, roomJid, 0, "");
            } else {
                String sendId = xmppService == null ? ""
                        : xmppService.sendTextMessage(jid, text, roomName, roomJid, 1, "");
                addTempDb(new TemporaryDB(), "Text", jid, text, "", roomName, roomJid, sendId);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the list and the input still get their normal touch handling after the
        // keyboard is adjusted.
        switch (v.getId()) {
            case R.id.chat_message_listView:
                inputMethodManager.hideSoftInputFromWindow(chatTextInput.getWindowToken(), 0);
                break;
            case R.id.chat_text_input:
                inputMethodManager.showSoftInput(chatTextInput, 0);
                setFaceVisible(false);
                break;
            default:
                break;
        }
        return false;
    }

    private void bindFaceButtons() {
        // The default face tab starts selected, matching the default adapter set in initFacePager.
        faceBtnDefault.setSelected(true);
        faceBtnDefault.setOnClickListener(faceClickListener);
        faceBtnLmg.setOnClickListener(faceClickListener);
        faceBtnPw.setOnClickListener(faceClickListener);
        faceBtnXe.setOnClickListener(faceClickListener);
    }

    @InjectView(R.id.face_btn_default) ImageButton faceBtnDefault;
    @InjectView(R.id.face_btn_lmg) ImageButton faceBtnLmg;
    @InjectView(R.id.face_btn_pw) ImageButton faceBtnPw;
    @InjectView(R.id.face_btn_xe) ImageButton faceBtnXe;

    /**
     * 初始化表情的页面
     */
    private void initFacePager() {
        // All face adapters are built up front. The pager shows the default set first, and the
        // face tabs swap adapters through faceClickListener.
        initDefaultFaces();
        initFaceType(FaceType.Lmg);
        initFaceType(FaceType.Pw);
        initFaceType(FaceType.Xe);

        facePager.setAdapter(defaultFaceAdapter);
        facePager.setCurrentItem(currentFacePage);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(facePager);
        defaultFaceAdapter.refresh();
        // The panel stays hidden until setFaceVisible(true) shows it.
        faceContainer.setVisibility(View.GONE);
        indicator.setOnPageChangeListener(new FacePageChangeListener(this));
    }

    FacePagerAdapter defaultFaceAdapter;

    private void initDefaultFaces() {
        List<View> views = new ArrayList<View>();
        // The default set always has 6 pages, each a 7-column grid.
        for (int i = 0; i < 6; i++) {
            GridView view = createDefaultFaceGrid(i);
            views.add(view);
        }

        defaultFaceAdapter = new FacePagerAdapter(views);
    }

    FacePagerAdapter xeFaceAdapter, lmgFaceAdapter, pwFaceAdapter;

    private void initFaceType(FaceType type) {
        List<View> views = new ArrayList<View>();
        AppBootstrap.getLmgFaces();
        switch (type) {
            case Lmg:
                int faceSize = AppBootstrap.getLmgFaces().size();
                // Page count is ceil(size / facesPerPage). For example, 50 faces at 20 per page
                // gives ceil(2.5) = 3 pages. The cast to double keeps integer division from
                // dropping the partial page.
                for (int i = 0; i < (int) Math.ceil((double) faceSize / AppBootstrap.facesPerPage); i++) {
                    views.add(createFaceGrid(i, type));
                }
                lmgFaceAdapter = new FacePagerAdapter(views);
                break;
            case Pw:
                int pwSize = AppBootstrap.getPwFaces().size();
                for (int i = 0; i < (int) Math.ceil((double) pwSize / AppBootstrap.facesPerPage); i++) {
                    views.add(createFaceGrid(i, type));
                }
                pwFaceAdapter = new FacePagerAdapter(views);
                break;
            case Xe:
                int xeSize = AppBootstrap.getXeFaces().size();
                for (int i = 0; i < (int) Math.ceil((double) xeSize / AppBootstrap.facesPerPage); i++) {
                    views.add(createFaceGrid(i, type));
                }
                xeFaceAdapter = new FacePagerAdapter(views);
                break;
        }
    }

    private GridView createFaceGrid(int page, FaceType faceType) {
        GridView gridView = new GridView(this);// 卡通表情列表
        // facesPerPage / 2 columns gives two rows per page; for example, 20 faces per page means
        // 10 columns.
        gridView.setNumColumns(AppBootstrap.facesPerPage / 2);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setCacheColorHint(Color.TRANSPARENT);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.CENTER);
        // Each page gets its own AppBootstrap adapter built for this face type and page index.
        AppBootstrap faceAdapter = new AppBootstrap(this, faceType, page);
        gridView.setAdapter(faceAdapter);
        gridView.setOnTouchListener(faceTouchListener());
        gridView.setOnItemClickListener(new FaceItemClickListener(this));
        return gridView;
    }

    /**
     * 创建默认的表情
     */
    private GridView createDefaultFaceGrid(int page) {
        GridView gridView = new GridView(this);// 默认表情列表
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setCacheColorHint(Color.TRANSPARENT);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.CENTER);
        AppBootstrap faceAdapter = new AppBootstrap(this, FaceType.Default, page);
        gridView.setAdapter(faceAdapter);
        gridView.setOnTouchListener(faceTouchListener());
        // Default faces use DefaultFaceItemClickListener, while the other sets use
        // FaceItemClickListener.
        gridView.setOnItemClickListener(new DefaultFaceItemClickListener(this));
        return gridView;
    }

    /**
     * Returns a new FaceTouchListener on each call, so every grid has its own listener.
     */
    private View.OnTouchListener faceTouchListener() {
        return new FaceTouchListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the id of the clicked view.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.chat_container:
                LogUtil.info(TAG, "chat_container");
                break;
            case R.id.chat_content:
                LogUtil.info(TAG, "chat_content");
                break;
            default:
                LogUtil.info(TAG, String.valueOf(viewId));
                break;
        }
    }

    // 服务已连接时返回true，否则只启动一次倒计时
    final boolean shouldQueue() {
        // Connected service gives true with no timer. A null or disconnected service gives false,
        // and the first such call also starts the 60 s countdown.
        boolean ret = false;
        if (xmppService != null) {
            if (xmppService.isConnected()) {
                ret = true;
            } else {
                if (sendTimerCount == 0) {
                    sendTimerCount++;
                    countDownTimer.start();
                }
            }
        } else {
            if (sendTimerCount == 0) {
                sendTimerCount++;
                countDownTimer.start();
            }
        }
        return ret;
    }

    /**
     * Sets delivery_status to 1 on incoming rows (direction 0). One-to-one chats match on jid with
     * no room, and group chats match on room_jid.
     */
    private void markAsRead() {
        LogUtil.info(TAG, "markAsRead: " + jid);
        ContentValues values = new ContentValues();
        values.put("delivery_status", 1);
        if (!fromGroupChat) {
            getContentResolver().update(ChatProvider.CONTENT_URI, values, "jid=? AND room_jid IS NULL AND " +
                "direction=?", new String[] {jid, String.valueOf(0)});
        } else {
            getContentResolver().update(ChatProvider.CONTENT_URI, values, "room_jid=? AND " + "direction=?",
                new String[] {jid, String.valueOf(0)});
        }
    }

    void showRoomMembers(View v) {
        // Returns silently when not connected.
        if (!isXmppConnected()) {
            return;
        }
        // Members are keyed by name within each room's map, which is looked up by the room jid. A
        // missing entry shows a toast instead of opening the page.
        Map<String, MucMember> members = (Map) xmppService.getConnectionManager().getRoomManager().getRoomMembers().get(jid);
        ChatRoom cr = (ChatRoom) xmppService.getConnectionManager().getRoomManager().getChatRooms().get(jid);
        if (members == null) {
            ToastUtil.show(this, "暂时无法查看群成员");
            return;
        }
        // memberArray takes the key-set order, and names is filled in the same order, so the two
        // arrays stay parallel by index.
        String[] memberArray = new String[members.size()];
        members.keySet().toArray(memberArray);
        String[] imageUrls = AvatarUtil.getRoomAvatarUrls(this, jid);
        String[] names = new String[members.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = members.get(memberArray[i]).getName();
        }
        Intent ii = new Intent(this, ChatRoomMemberDataActivity.class);
        ii.putExtra("jid", jid);
        ii.putExtra("chatroom", cr);
        // The extra key is spelled "chatNmae"; the receiving screen must read it with the same
        // spelling.
        ii.putExtra("chatNmae", memberArray);
        ii.putExtra("image_url", imageUrls);
        ii.putExtra("name", names);
        ii.putExtra("id", v.getId());
        startActivityForResult(ii, 700);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorValue = event.values[0];
        LogUtil.debug("tag", "--> " + sensorValue + " | " + proximitySensor.getMaximumRange());
        // A reading equal to the sensor's maximum range sets MODE_NORMAL, and any closer reading
        // sets MODE_IN_CALL.
        if (sensorValue == proximitySensor.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

}
