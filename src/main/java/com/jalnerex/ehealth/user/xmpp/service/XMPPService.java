/*
 * Keeps one XMPP session running inside an Android service. Login starts a worker thread that
 * builds a Smack and logs in. The thread reports back on the main thread through postConnecting,
 * postConnectionScuessed and postConnectionFailed, which set mConnectedState and inform the single
 * registered listener. After a failure, connectionFailed may set a reconnect alarm whose receiver
 * calls Login again; network changes and the BOOTUP start action also lead into Login. The send
 * methods either store a failed row through ChatDBUpdate, hand text to the Smack sender, or store
 * a row and upload the media first, and the upload listeners finish or fail that send. Incoming
 * messages reach newMessage, which resolves a display name and raises a notification, while a
 * screen listener and a polling thread run beside the connection.
 */
package com.jalnerex.ehealth.user.xmpp.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import cn.sytalor.core.util.CoreAppInfoUtil;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreToastUtil;

import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.FilesUploadResult;
import com.jalnerex.ehealth.user.apiBean.GetDoctorSimpleInfo;
import com.jalnerex.ehealth.user.apiBean.ImagesUploadResult;
import com.jalnerex.ehealth.user.helper.ChatMessageHelper;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.manager.MsgFloatingWindowManager;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.utils.AvatarHelper;
import com.jalnerex.ehealth.user.utils.FileCache;
import com.jalnerex.ehealth.user.utils.ScreenListener;
import com.jalnerex.ehealth.user.utils.UploadUtil2;
import com.jalnerex.ehealth.user.xmpp.AsmackException;
import com.jalnerex.ehealth.user.xmpp.OfflineStatisticHelper;
import com.jalnerex.ehealth.user.xmpp.Smack;
import com.jalnerex.ehealth.user.xmpp.SmackConnectHelper;
import com.jalnerex.ehealth.user.xmpp.XMPPConnectionStatusListener;
import com.jalnerex.ehealth.user.xmpp.XmppUtil;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.ChatRoomProvider;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;
import com.jalnerex.ehealth.user.xmpp.db.entitys.MucMember;
import com.jalnerex.ehealth.user.xmpp.receipt.ServerReceiptHelper;
import com.jalnerex.ehealth.user.xmpp.receiver.XMPPReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class XMPPService extends BaseService implements XMPPReceiver.NetChangeChangeListener {

    public static final String TAG = "XMPPService";

    /**
     * Reason strings passed to connectionFailed and then to the status listener. Only LOGOUT
     * changes the flow: it cancels the reconnect alarm and returns before the listener is told.
     */
    public static final String NETWORK_ERROR = "network error";

    /**
     * Used by rosterChanged when a Smack exists but reports that it is no longer authenticated.
     */
    public static final String DISCONNECTED_WITHOUT_WARNING = "disconnected without warning";

    public static final String PONG_TIMEOUT = "pong timeout";

    public static final String LOGOUT = "logout";

    /**
     * Posted by the login thread when Smack.login returns false without throwing.
     */
    public static final String LOGIN_FAILED = "login failed";

    /**
     * Returned from onBind. Bound clients call getService() on it to reach this instance directly,
     * so every public method here is callable from an activity.
     */
    private IBinder mBinder = new XMPPBinder();
    /**
     * Non-null while a login attempt is running. Login refuses to start a second attempt while it
     * is set, and disconnect interrupts the attempt. The thread's own finally block clears it.
     */
    private Thread mConnectingThread;
    /**
     * Created with the service, so posted Runnables run on the thread that created the service.
     * The login thread relies on it to move its results onto that thread.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Null before the first login and after disconnect. The send methods use that null to choose
     * between a live send and storing a failed row. Methods such as setStatusFromConfig and
     * getServiceName call it without a check, so they need a prior Login.
     */
    private Smack mSmack;

    /**
     * Set to -1 by connectionFailed, 1 by connecting and 0 by connectionScuessed.
     * ReconnectAlarmReceiver logs in again only while it is -1.
     */
    private int mConnectedState = -1;
    /**
     * Built once in onCreate, and this same instance is given to both setReconnectAlarm and every
     * cancel call so that a cancel matches the alarm that was set.
     */
    private PendingIntent reconnectAlarmPadingIntent;
    /**
     * Its action matches the IntentFilter registered for reconnectAlarmReceiver, so the alarm
     * broadcast comes back into this service.
     */
    private Intent reconnectAlarmIntent = new Intent(SmackConnectHelper.RECONNECT_ALARM);
    private BroadcastReceiver reconnectAlarmReceiver = new ReconnectAlarmReceiver();
    /**
     * Only one listener is held: a second register call replaces the first, and all notifications
     * to it are made from main-thread code paths.
     */
    private XMPPConnectionStatusListener mConnectionStatusCallback;
    /**
     * One upload helper per media kind, each with its own listener, so the listener that fires
     * already knows which message kind to send. The upload tag carries the packet id and, for
     * voice and video, the duration.
     */
    UploadUtil2 voicesUploadUtil = new UploadUtil2();
    UploadUtil2 videosUploadUtil = new UploadUtil2();
    UploadUtil2 imagesUploadUtil = new UploadUtil2();
    /**
     * Created lazily by getChatDBUpdate. The stored-as-failed branches of the send methods use it,
     * while the live branches use mSmack.getChatDBUpdate().
     */
    public ChatDBUpdate chatDBUpdate;
    private ScreenListener mScreenListener;
    /**
     * Both are set by playMusic and reset to null by stopPlayMusic, so the next playMusic builds a
     * fresh player.
     */
    AssetFileDescriptor fileDescriptor;
    MediaPlayer mediaPlayer;

    public Smack getSmack() {
        return mSmack;
    }

    public void setSmack(Smack mSmack) {
        this.mSmack = mSmack;
    }

    /**
     * 初始化资料库的方法
     */
    public void newChatDBUpdate(){
        // Always replaces any existing instance, including one set through setChatDBUpdate.
        chatDBUpdate = new ChatDBUpdate(this);
    }

    /**
     * Lazy getter: the first call creates the instance, and later calls return the same object
     * until it is replaced.
     */
    public ChatDBUpdate getChatDBUpdate() {
        if (chatDBUpdate == null){
            newChatDBUpdate();
        }
        return chatDBUpdate;
    }

    public void setChatDBUpdate(ChatDBUpdate chatDBUpdate) {
        this.chatDBUpdate = chatDBUpdate;
    }

    /**
     * service_id and service_type set here are read later by the upload listeners when they send
     * finished media, and service_id is also read by updateDoctorInfo. Both stay null until these
     * setters run.
     */
    public void setServiceId(String service_id){
        this.service_id = service_id ;
    }
    public void setServiceType(String service_type){
        this.service_type = service_type ;
    }

    public class XMPPBinder extends Binder {
        public XMPPService getService() {
            return XMPPService.this;
        }
    }

    /**
     * Replaces any previous listener; there is no list of listeners.
     */
    public void registerConnectionStatusCallback(XMPPConnectionStatusListener callBack) {
        mConnectionStatusCallback = callBack;
    }

    public void unRegisterConnectionStatusCallback() {
        mConnectionStatusCallback = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return mBinder;
    }

    private MsgFloatingWindowManager mMsgFloatingWindowManager;
    private Vibrator mVibrator;
    private ActivityManager mActivityManager;

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        super.onCreate();
        // Created before any login, because logout dismisses it, and logout also runs from
        // onDestroy.
        mMsgFloatingWindowManager = new MsgFloatingWindowManager();
        // 获取系统震动服务
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Puts this service in the static listener list so onNetChange fires; onDestroy removes it
        // again so the list does not keep a destroyed service.
        XMPPReceiver.mListeners.add(this);
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent for the reconnect
        // alarm.
        reconnectAlarmPadingIntent = PendingIntent.getBroadcast(this, 0, reconnectAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each receiver registered here is unregistered in onDestroy; adding one here without
        // removing it there would leave it registered after the service is gone.
        registerReceiver(reconnectAlarmReceiver, new IntentFilter(SmackConnectHelper.RECONNECT_ALARM));
        registerReceiver(exitBroadcastReceiver, new IntentFilter("cn.sytalor.ep.action.SHUTDOWN_XMPP"));
        registerReceiver(updateAvatarBroadcastReceiver, new IntentFilter("cn.sytalor.ep.action.UPDATE_AVATAR"));
        registerReceiver(updateGroupBroadcastReceiver, new IntentFilter("cn.sytalor.ep.action.UPDATE_GROUP"));

        // Listeners are attached before any send method can start an upload, so every upload
        // result is delivered to one of them.
        voicesUploadUtil.setOnUploadProcessListener(new VoiceUploadListener());
        videosUploadUtil.setOnUploadProcessListener(new VideoUploadListener());
        imagesUploadUtil.setOnUploadProcessListener(new ImagesUploadListener());

        if (mScreenListener == null) {//解决对方手机灭屏不能持续播放铃声问题
            mScreenListener = new ScreenListener(this);
            // With the screen off, a looping sound at volume 0 is kept playing under the wake
            // lock; turning the screen on or unlocking stops it and releases the lock.
            mScreenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    stopPlayMusic();
                }

                @Override
                public void onScreenOff() {
                    playMusic();
                }

                @Override
                public void onUserPresent() {
                    stopPlayMusic();
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, including restarts by the system. Only the BOOTUP action can start
        // a login here.
        Log.e(TAG, "onStartCommand");
        //启动XMPP服务
        if (intent != null && intent.getAction() != null
                && TextUtils.equals(intent.getAction(), "cn.sytalor.ep.action.BOOTUP_XMPP")) {
            String account = SharedPreferenceUtil.getString("XMPP_ACCOUNT", "");
            String password = SharedPreferenceUtil.getString("XMPP_PASSWORD", "");
            // Login from a start command needs the register flag, a stored account and password,
            // and no session that is already authenticated.
            if (SharedPreferenceUtil.getBoolean("XMPP_IS_REGISTER", false)
                    && !TextUtils.isEmpty(account)
                    && !TextUtils.isEmpty(password)
                    && !isAuthenticated()) {
                Login(account, password);
            }
        }
        // Removing before posting means repeated start commands leave at most one pending
        // monitorStatus run.
        mMainHandler.removeCallbacks(monitorStatus);
        mMainHandler.postDelayed(monitorStatus, 1000);
        // The polling thread is created once per service instance; later start commands reuse it.
        if (mNewMessageStatusDealThread == null) {
            mNewMessageStatusDealThread = new NewMessageStatusDealThread();
            mNewMessageStatusDealThread.start();
        }
        // START_STICKY lets the system recreate the service after it is killed. The restart
        // delivers a null intent, so it skips the login branch and only re-arms the monitor and
        // the polling thread.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        XMPPReceiver.mListeners.remove(this);
        // The alarm is cancelled before its receiver is unregistered, so no reconnect broadcast
        // arrives for a destroyed service.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(reconnectAlarmPadingIntent);
        unregisterReceiver(reconnectAlarmReceiver);
        unregisterReceiver(exitBroadcastReceiver);
        unregisterReceiver(updateAvatarBroadcastReceiver);
        unregisterReceiver(updateGroupBroadcastReceiver);
        if (mNewMessageStatusDealThread != null) {
            mNewMessageStatusDealThread.interrupt();
        }
        // Non-null here because onCreate always creates it.
        mScreenListener.unregisterListener();
        stopPlayMusic();
        // logout runs last. Through connectionFailed(LOGOUT) it sets the state to -1 and cancels
        // the alarm again.
        logout();
    }

    public void Login(final String account, final String password) {
        // Empty credentials end the call silently; nothing reaches the listener.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Log.i(TAG, "帐号或密码为空，跳过登录！");
            return;
        }
        // With no network, a toast is posted and connectionFailed(NETWORK_ERROR) tells the
        // listener. Because the network state is 0, that call also cancels the reconnect alarm
        // instead of setting one, so recovery waits for onNetChange.
        if (NetWorkUtils.getNetworkState(this) == 0) {
            mHandler.sendEmptyMessage(NETWORK_ERROR_CODE);
            connectionFailed(NETWORK_ERROR);
            return;
        }
        // Only one attempt at a time; a second call while the thread is alive is dropped, not
        // queued.
        if (mConnectingThread != null) {
            Log.i(TAG, "已经有一个连接正在处理了");
            return;
        }
        Log.i(TAG, "登录帐号:" + account + ",");
        mConnectingThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Posted before the Smack is built. Main-thread posts run in order, so the
                    // listener always sees state 1 before the success or failure post from the
                    // same attempt.
                    postConnecting();
                    mSmack = new Smack(XMPPService.this);
                    if (mSmack.login(account, password)) {
                        Log.i(TAG, "登陆成功");
                        postConnectionScuessed();
                    } else {
                        Log.i(TAG, "登陆失败");
                        postConnectionFailed(LOGIN_FAILED);
                    }

                } catch (AsmackException e) {
                    // The failure reason is the exception message, with the cause's message
                    // appended after a newline when there is a cause, e.g. "connect
                    // failed\ntimeout".
                    String message = e.getLocalizedMessage();
                    if (e.getCause() != null) {
                        message += "\n" + e.getCause().getLocalizedMessage();
                    }

                    postConnectionFailed(message);
                    Log.i(TAG, "XMPPException in doConnect():");
                    e.printStackTrace();
                } finally {
                    // The field is cleared so the next Login can run. disconnect may already have
                    // set it to null, hence the check.
                    if (mConnectingThread != null) {
                        synchronized (mConnectingThread) {
                            mConnectingThread = null;
                        }
                    }
                }
            }
        };
        mConnectingThread.start();
    }

    /**
     * Dismisses the floating window, drops the connection, then calls connectionFailed(LOGOUT),
     * which sets the state to -1 and cancels the reconnect alarm without telling the listener.
     * Returns what Smack.logout returned, or false when there was no Smack.
     */
    public boolean logout() {
        Log.i(TAG, "-->logout");
        mMsgFloatingWindowManager.dismiss();
        boolean isLogout = disconnect();
        connectionFailed(LOGOUT);
        return isLogout;
    }

    /**
     * 主动从服务器上断开连接
     */
    public boolean disconnect() {
        Log.i(TAG, "主动从服务器上断开连接");
        // Interrupts a login still in progress and waits at most 50 ms for it. The field is
        // cleared in the finally block whether or not the thread ended.
        if (mConnectingThread != null) {
            synchronized (mConnectingThread) {
                try {
                    mConnectingThread.interrupt();
                    mConnectingThread.join(50);
                } catch (InterruptedException e) {
                    Log.e(TAG, "doDisconnect: failed catching connecting thread");
                } finally {
                    mConnectingThread = null;
                }
            }
        }

        // After this mSmack is null, so later sends store failed rows and isAuthenticated returns
        // false.
        if (mSmack != null) {
            boolean logout = mSmack.logout();
            mSmack = null;
            return logout;
        }
        return false;
    }

    public String sendTextMessage(String toJid, String message, String strTime, String msgHeadPic, int type, String valueOf, String userLocation, String recordId) {

        // With no connection (before login, after logout) a new message is kept as failed, as a
        // draft is; a resend then leaves its row as it is.
        if (type == 1 || (type == 0 && mSmack == null)) {
            // A new Smack Message object is made only to obtain a fresh packet id for the stored
            // row.
            String packet_id = new org.jivesoftware.smack.packet.Message().getPacketID();
            getChatDBUpdate().addChatMessageToDB(0, 1, toJid, message, 3, System.currentTimeMillis(), packet_id, strTime, msgHeadPic, userLocation, recordId);
            return getChatDBUpdate().getPacket_id();
        } else if (mSmack != null) {
            mSmack.getSendMessage().sendTextMessage(toJid, message, strTime, msgHeadPic, type, valueOf, userLocation, recordId);
        }
        return "";
    }
    /**
     * For a 12-second file at /x/a.amr, sendMsg is "/x/a.amr;12" (stored as the row content) and
     * key is "<packetId>;12". The key becomes the upload tag, so VoiceUploadListener can split it
     * back into packet id and duration.
     */
    public String sendVoiceMessage(String toJid, File recordFile, Long duration, String name, String avatarUrl, int recordType, String messageType, String carOrder, String traceId) {
        String packet_id = new org.jivesoftware.smack.packet.Message().getPacketID();
        String sendMsg = recordFile.getAbsolutePath() + ";" + duration.toString();
        String key = packet_id + ";" + duration.toString();
        // recordType 0 with a Smack stores a row with status 0 and starts the upload; 0 without a
        // Smack, or 1, stores a row with status 3 and returns its packet id. Any other value
        // stores and uploads only while authenticated, after setting the sender's message type,
        // and otherwise does nothing.
        if (recordType == 0 && mSmack != null) {

            mSmack.getChatDBUpdate().addChatMessageToDB(1, 1, toJid, sendMsg, 0, System.currentTimeMillis(), packet_id, name, avatarUrl, carOrder, traceId);
            // The upload is asynchronous. The result arrives in VoiceUploadListener, which either
            // sends the message or sets the row's status to 3.
            voicesUploadUtil.uploadFile(recordFile, key, XmppUtil.getFilesUploadUrl(), null);
        } else if (recordType == 1 || recordType == 0) { // 0 here: no connection, kept as failed
            getChatDBUpdate().addChatMessageToDB(1, 1, toJid, sendMsg, 3, System.currentTimeMillis(), packet_id, name, avatarUrl, carOrder, traceId);
            return getChatDBUpdate().getPacket_id();
        } else {
            if (isAuthenticated()) {
                mSmack.getSendMessage().updateTypeMessage(messageType);
                mSmack.getChatDBUpdate().addChatMessageToDB(1, 1, toJid, recordFile.getAbsolutePath() + ";" + duration, 0, System.currentTimeMillis(), packet_id, name, avatarUrl, carOrder, traceId);
                voicesUploadUtil.uploadFile(recordFile, key, XmppUtil.getFilesUploadUrl(), null);
            }
        }
        return "";
    }
    /**
     * Same flow as sendVoiceMessage, but the row kind is 7 and the upload goes through
     * videosUploadUtil, so VideoUploadListener completes the send.
     */
    public String sendVideoMessage(String toJid, File recordFile, Long duration, String name, String avatarUrl, int recordType, String messageType, String carOrder, String traceId) {
        String packet_id = new org.jivesoftware.smack.packet.Message().getPacketID();
        String sendMsg = recordFile.getAbsolutePath() + ";" + duration.toString();
        String key = packet_id + ";" + duration.toString();
        if (recordType == 0 && mSmack != null) {

            mSmack.getChatDBUpdate().addChatMessageToDB(7, 1, toJid, sendMsg, 0, System.currentTimeMillis(), packet_id, name, avatarUrl, carOrder, traceId);
            videosUploadUtil.uploadFile(recordFile, key, XmppUtil.getFilesUploadUrl(), null);
        } else if (recordType == 1 || recordType == 0) { // 0 here: no connection, kept as failed
            getChatDBUpdate().addChatMessageToDB(7, 1, toJid, sendMsg, 3, System.currentTimeMillis(), packet_id, name, avatarUrl, carOrder, traceId);
            return getChatDBUpdate().getPacket_id();
        } else {
            if (isAuthenticated()) {
                mSmack.getSendMessage().updateTypeMessage(messageType);
                mSmack.getChatDBUpdate().addChatMessageToDB(7, 1, toJid, recordFile.getAbsolutePath() + ";" + duration, 0, System.currentTimeMillis(), packet_id, name, avatarUrl, carOrder, traceId);
                videosUploadUtil.uploadFile(recordFile, key, XmppUtil.getFilesUploadUrl(), null);
            }
        }
        return "";
    }
    public String sendPictureMessage(String toJid, File file, String strTime, String msgHeadPic, int typeImage, String valueOf, String userLocation, String recordId) {
        // Unlike voice and video, the upload tag is the bare packet id, since an image carries no
        // duration.
        String packet_id = new org.jivesoftware.smack.packet.Message().getPacketID();
        if (typeImage == 0 && mSmack != null) {

            mSmack.getChatDBUpdate().addChatMessageToDB(2, 1, toJid, file.getAbsolutePath(), 0, System.currentTimeMillis(), packet_id, strTime, msgHeadPic, userLocation, recordId);
            // Uses the image upload URL and the extra true argument of uploadFile.
            // ImagesUploadListener receives the packet id back as its tag.
            imagesUploadUtil.uploadFile(file, packet_id, XmppUtil.getImagesUplodUrl(), null, true);
        } else if (typeImage == 1 || typeImage == 0) { // 0 here: no connection, kept as failed

            getChatDBUpdate().addChatMessageToDB(2, 1, toJid, file.getAbsolutePath(), 3, System.currentTimeMillis(), packet_id, strTime, msgHeadPic, userLocation, recordId);

            return getChatDBUpdate().getPacket_id();
        } else {
            if (isAuthenticated()) {
                mSmack.getSendMessage().updateTypeMessage(valueOf);
                mSmack.getChatDBUpdate().addChatMessageToDB(2, 1, toJid, file.getAbsolutePath(), 0, System.currentTimeMillis(), packet_id, strTime, msgHeadPic, userLocation, recordId);
                imagesUploadUtil.uploadFile(file, packet_id, XmppUtil.getImagesUplodUrl(), null, true);
            }
        }
        return "";
    }
    public String sendCaseMessage(String toJid, String content, String caseId, String caseName, int caseType, String patientId, String patientName, String recordId) {
        // Same choice as sendTextMessage. The stored row keeps caseId, caseName, patientName and
        // recordId; patientId goes only to the live send.
        if (caseType == 1 || (caseType == 0 && mSmack == null)) { // no connection: kept as failed
            String packet_id = new org.jivesoftware.smack.packet.Message().getPacketID();
            getChatDBUpdate().addChatMessageToDB(0, 1, toJid, content, 3, System.currentTimeMillis(), packet_id, caseId, caseName, patientName, recordId);
            return getChatDBUpdate().getPacket_id();
        } else if (mSmack != null) {
            mSmack.getSendMessage().sendCaseMessage(toJid, content, caseId, caseName, caseType, patientId, patientName, recordId);
        }
        return "";
    }
    public String sendSpecialMsg(int msgType,String toJid, String content, String tagName, String tagValue, int specialType, String msgId, String extral, String extral1) {
        // msgType is used directly as the row kind for a stored row. msgId is used only on the
        // live path.
        if (specialType == 1 || (specialType == 0 && mSmack == null)) { // no connection: kept as failed
            String packet_id = new org.jivesoftware.smack.packet.Message().getPacketID();
            getChatDBUpdate().addChatMessageToDB(msgType, 1, toJid, content, 3, System.currentTimeMillis(), packet_id, tagName, tagValue, extral, extral1);
            return getChatDBUpdate().getPacket_id();
        } else if (mSmack != null) {
            mSmack.getSendMessage().sendSpecialMsg(msgType,toJid, content, tagName, tagValue, specialType, msgId, extral, extral1);
        }
        return "";
    }

    /**
     * False whenever no Smack exists, e.g. before the first login or after disconnect.
     */
    public boolean isAuthenticated() {
        if (mSmack != null) {
            return mSmack.isAuthenticated();
        }
        return false;
    }

    /**
     * Lets the login thread report failure; connectionFailed then runs on the main thread along
     * with the other state changes.
     */
    public void postConnectionFailed(final String reason) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectionFailed(reason);
            }
        });
    }

    /**
     * logout runs at once on the caller's thread. Because connectionFailed(LOGOUT) does not notify
     * the listener, the status code 2 posted next is the only notice the listener gets of this
     * case.
     */
    public void postOtherLogin() {
        logout();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectionStatusCallback != null) {
                    mConnectionStatusCallback.onConnectionStatusChanged(2, "");
                }
            }
        });
    }

    public void setStatusFromConfig() {
        mSmack.setStatusFromConfig();
    }

    /**
     * 退出群组
     */
    public void ExitMuc(String room) {
        try {
            mSmack.getMUCManager().ExitMuc(room);
            int result = getContentResolver().delete(ChatRoomProvider.CONTENT_URI, "(jid = ? or jid like ?)", new String[]{room, room + "@%"});
            Log.i(TAG, "将群从数据库中删除 : " + room + "，" + result);
            if (isAuthenticated()) {
                mSmack.getChatDBUpdate().removeMUCChatLog(room + "@conference." + getServiceName());
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in ExitMuc(): " + e.getMessage());
        }
    }

    /**
     * 得到群组成员
     */
    public void GetMucMembers(String roomJid) {
        try {
            mSmack.getMUCManager().GetMucMembers(roomJid);
        } catch (Exception e) {
            Log.e(TAG, "exception in GetMucMembers(): " + e.getMessage());
        }
    }

    /**
     * 获取聊天记录
     */
    public void GetChatLogs(ArrayList<HashMap<String, Object>> result, String toJid, String recordId, String startDate, String endDate) {
        try {
            mSmack.GetChatLogs(result, toJid, recordId, startDate, endDate);
        } catch (Exception e) {
            Log.e(TAG, "exception in getChatLogs(): " + e.getMessage());
        }
    }




    /**
     * 通过jid信息获取一个contact对象
     */
    public Contact searchContactInfoByJid(String jid) {
        // Only the part before '@' is looked up locally, e.g. "u1@host" becomes "u1". An empty
        // local result returns null without asking the server.
        String account = jid.split("@")[0];
        // 先从本地数据库查
        List<String> userInfo = mSmack.getRosterToDb().searchUserByJid(account);
        if (userInfo.size() == 0) {
            return null;
        }

        // 再从服务器上查，只为查询头像
        try {
            // The VCard is fetched only for the avatar. A null VCard returns null even though the
            // local row exists.
            VCard vcard = mSmack.getUserVCard(jid);

            Contact c = null;
            if (vcard != null) {
                c = new Contact();
                c.setJid(jid);
                c.setPhone(userInfo.get(0)); // phone
                c.setAlias(userInfo.get(1)); // alias
                byte[] avatarBytes = vcard.getAvatar();
                if (avatarBytes != null) {
                    Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(
                            avatarBytes, 0, avatarBytes.length);
                    c.setAvatarBmp(bitmap);
                    // cache file
                    String sfile = c.getJid().split("@")[0] + ".jpg";
                    File file = FileCache.getInstance().putAvatar(sfile, bitmap);
                    if (file != null) {
                        c.setAvatar(file.getAbsolutePath());
                    }
                }
            }
            return c;
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getServiceName() {
        // Needs a live Smack and connection.
        return mSmack.getXMPPConnection().getServiceName();
    }

    /**
     * Order matters: the state becomes -1 before the listener is told. LOGOUT returns early after
     * cancelling the alarm. With no network the alarm is cancelled, so the reconnect is left to
     * onNetChange; missing credentials stop here. Otherwise the auto_reconnect setting, true by
     * default, decides between setting and cancelling the alarm. Example: a pong timeout with
     * network, stored credentials and no auto_reconnect setting sets the alarm.
     */
    private void connectionFailed(String reason) {
        Log.i(TAG, "connectionFailed: " + reason);
        mConnectedState = -1;
        if (mSmack != null) {
            // Marks the Smack offline but keeps it; only disconnect drops the reference.
            mSmack.setStatusOffline();
        }
        if (TextUtils.equals(reason, LOGOUT)) {
            AlarmManager am = (AlarmManager) getSystemService(XMPPService.ALARM_SERVICE);
            am.cancel(reconnectAlarmPadingIntent);
            return;
        }
        if (mConnectionStatusCallback != null) {
            mConnectionStatusCallback.onConnectionStatusChanged(mConnectedState, reason);
        }
        if (NetWorkUtils.getNetworkState(this) == 0) {
            AlarmManager am = (AlarmManager) getSystemService(XMPPService.ALARM_SERVICE);
            am.cancel(reconnectAlarmPadingIntent);
            return;
        }
        String account = SharedPreferenceUtil.getString("XMPP_ACCOUNT", "");
        String password = SharedPreferenceUtil.getString("XMPP_PASSWORD", "");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Log.i(TAG, "account = null || password = null");
            return;
        }
        boolean auto_reconnect = true;
        auto_reconnect = SharedPreferenceUtil.getBoolean("auto_reconnect", auto_reconnect);
        if (auto_reconnect) {
            AlarmManager am = (AlarmManager) getSystemService(XMPPService.ALARM_SERVICE);
            SmackConnectHelper.setReconnectAlarm(am, reconnectAlarmPadingIntent);
        } else {
            AlarmManager am = (AlarmManager) getSystemService(XMPPService.ALARM_SERVICE);
            am.cancel(reconnectAlarmPadingIntent);
        }
    }

    /**
     * Posted from the login thread so the state change and listener call happen on the main
     * thread.
     */
    private void postConnectionScuessed() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectionScuessed();
            }
        });
    }

    private void connectionScuessed() {
        mConnectedState = 0;
        // Resets SmackConnectHelper's reconnect timing so the next failure starts it afresh.
        SmackConnectHelper.resetReconnectTime();

        if (mConnectionStatusCallback != null) {
            mConnectionStatusCallback.onConnectionStatusChanged(mConnectedState, "");
        }

        // A failure while sending the statistic is printed and swallowed, so it cannot undo the
        // connected state already reported.
        try {
            OfflineStatisticHelper.sendStatisticData(this,
                    1, 0, "登陆成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postConnecting() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                connecting();
            }
        });
    }

    private void connecting() {
        mConnectedState = 1;

        if (mConnectionStatusCallback != null) {
            mConnectionStatusCallback.onConnectionStatusChanged(mConnectedState, "");
        }
    }



    /**
     * The mute check uses roomJid for group messages and from for one-to-one messages. The
     * notification is built later on the main thread.
     */
    public void newMessage(final String roomJid, final String _name,
                           final String from, final String message, final int type, final String serviceId, final String service_type) {
        if (!TextUtils.isEmpty(roomJid)
                ? !XmppUtil.isOpenNewMessage(roomJid) : !XmppUtil.isOpenNewMessage(from)) {
            Log.d(TAG, roomJid + from + " 设置新消息不提醒");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(roomJid)) {
                    String name = _name;
                    if (TextUtils.isEmpty(name)) {
                        name = getNameByJidOrServiceId(from, serviceId, null);
                    }
                    // Type 6 shows a fixed text in place of the body and passes no serviceId or
                    // service type. The last argument is true unless the user is in this chat and
                    // the app is in the foreground.
                    if (type == 6) {
                        notifyMessage(from, name, "健康数据", null, null, !ChatActivity
                                .isChatting(serviceId, from) || !isAppOnForeground());
                    } else {
                        Log.i("chenyk", "发送方姓名:"+ name);
                        notifyMessage(from, name, message, serviceId, service_type, !ChatActivity
                                .isChatting(serviceId, from) || !isAppOnForeground());
                        if (ChatActivity.isChatting(serviceId, from) && isAppOnForeground()) {//如果正在聊天，不再提醒
                        } else {
                            if (SharedPreferenceUtil.isLogin()) {
                                //安抚提醒
                                if (100 == type) {
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // In a group, the title is the resolved sender name and the body is prefixed
                    // with "name: ".
                    String name = getNameByJidOrServiceId(from, null, roomJid);
                    if (type == 6) {
                        notifyMessage(roomJid, name, name + ": 健康数据", null, null,
                                !ChatActivity.isChatting(serviceId, from) || !isAppOnForeground());
                    } else {
                        notifyMessage(roomJid, name, name + ": " + message, serviceId, service_type,
                                !ChatActivity.isChatting(serviceId, from)
                                        || !isAppOnForeground());
                    }
                }
            }
        });
    }

    /**
     * Chooses the sender name before the notification. A doctor account that is unknown, or known
     * without an alias, is looked up remotely; a known doctor with an alias uses that alias; every
     * other sender gets the fixed system-message name.
     */
    public void newMessage(final String from, final String message, final int type,
                           final String serviceId, final String service_type) {
        Contact con = ChatMessageHelper.queryContactByJidServiceId(XMPPService.this, from, serviceId);
        if (con == null) {
            if (XmppAccountHelper.isDoctorAccount(from)) {//医生账户不存在，通过接口获取
                updateDoctorInfo(from, message, type, serviceId, service_type);
            } else {
                newMessage(null, "系统消息", from, message, type, serviceId, service_type);
            }
        } else {
            if (XmppAccountHelper.isDoctorAccount(con.getJid())) {//是预设的医生账户，只根据昵称判断是否需要更新头像
                if (TextUtils.isEmpty(con.getAlias())) {
                    updateDoctorInfo(from, message, type, serviceId, service_type);
                } else {
                    newMessage(null, con.getAlias(), from, message, type, serviceId,
                            service_type);
                }
            } else {
                if (XmppAccountHelper.isDoctorAccount(from)) {//非预设医生账户
                    updateDoctorInfo(from, message, type, serviceId, service_type);
                } else {
                    newMessage(null, "系统消息", from, message, type, serviceId, service_type);
                }
            }
        }
    }

    private void updateDoctorInfo(final String from, final String message, final int type, final String serviceId, final String service_type) {
        try {
            // Passes the service_id field, not the serviceId argument, to AvatarHelper. On failure
            // the name is null, so the 7-argument newMessage resolves it from the contact table.
            AvatarHelper.refresh(XMPPService.this, service_id, from, new AvatarHelper.CallBack() {
                @Override
                public void updateAvatarResult(boolean success, GetDoctorSimpleInfo.Response response) {
                    newMessage(null, success ? response.getEmployeeName() : null, from, message, type, serviceId, service_type);
                }
            });
        } catch (Exception e) {
            newMessage(null, from, "", message, type, serviceId, service_type);
        }
    }

    /**
     * 根据jid获取用户昵称
     */
    private String getNameByJidOrServiceId(String fromJid, String serviceId, String roomJid) {
        String name = "";
        // Outside a room, a sender equal to ACCOUNT_SUFFIX, with or without its first character,
        // gets the fixed system-message name without a query.
        if (TextUtils.isEmpty(roomJid) && (XmppAccountHelper.ACCOUNT_SUFFIX.equals(fromJid) || XmppAccountHelper.ACCOUNT_SUFFIX.substring(1).equals(fromJid))) {
            name = "系统消息";
            return name;
        }
        Cursor cursor = null;
        // A jid without "@conference." is looked up in the contact table, by jid when serviceId is
        // empty or "0" and by service_id otherwise, and alias is read. A conference jid reads
        // natural_name from the chat room table.
        if (fromJid.indexOf("@conference.") == -1) {
            if (TextUtils.isEmpty(serviceId) || "0".equals(serviceId)) {
                cursor = getContentResolver().query(
                        ContactProvider.CONTENT_URI, null,
                        "jid=?", new String[]{fromJid}, null);
            } else {
                cursor = getContentResolver().query(
                        ContactProvider.CONTENT_URI, null,
                        "service_id=?", new String[]{serviceId}, null);
            }
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor
                        .getColumnIndexOrThrow("alias"));
            } else if (!TextUtils.isEmpty(roomJid)) {
                // When no contact row matches and the message came from a room, the name is taken
                // from the cached member map of that room, if the sender is in it.
                Map<String, MucMember> memMap = mSmack.getMUCManager().getMyRoomMemberMap().get(roomJid);
                if (memMap != null && memMap.containsKey(fromJid)) {
                    MucMember mem = memMap.get(fromJid);
                    name = mem.getName();
                }
            }
            cursor.close();
        } else {
            cursor = getContentResolver().query(ChatRoomProvider.CONTENT_URI, null,
                    "jid=?", new String[]{fromJid}, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor
                        .getColumnIndexOrThrow("natural_name"));
            }
            cursor.close();
        }
        // Empty string when no source has a name.
        return name;
    }

    /**
     * Posted so notifySystemMessage runs on the main thread whatever thread reports the message.
     */
    public void newSystemMessage(final String title, final String content, final Intent intent) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                notifySystemMessage(title, content, intent);
            }
        });
    }

    public void rosterChanged() {
        if (mSmack == null)
            return;

        // A Smack that exists but is no longer authenticated is treated as a silent drop.
        // connectionFailed runs directly on the calling thread and may set the reconnect alarm.
        if (mSmack != null && !mSmack.isAuthenticated()) {

            Log.i(TAG, "rosterChanged(): disconnected without warning");
            connectionFailed(DISCONNECTED_WITHOUT_WARNING);
        }
    }

    /**
     * Shows toasts for upload and network failures. The upload listeners and Login only send a
     * what-code here, leaving the toast itself to this handler's thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_VIDEO_FAILD_CODE:
                    CoreToastUtil.showLong("上传视频段失败！");
                    break;
                case UPLOAD_VOICE_FAILD_CODE:
                    CoreToastUtil.showLong("上传语音失败！");
                    break;
                case UPLOAD_PICTURE_FAILD_CODE:
                    CoreToastUtil.showLong("上传图片失败！");
                    break;
                case NETWORK_ERROR_CODE:
                    CoreToastUtil.showShort(getResources().getString(R.string.net_error_tip));
                    break;
            }

        }
    };
    /**
     * What-codes for mHandler. The three upload codes are consecutive from the video code, and
     * each must stay distinct from the network code.
     */
    private static final int NETWORK_ERROR_CODE = 0x90003;
    /**
     * 异常
     **/
    private static final int UPLOAD_VIDEO_FAILD_CODE = 0x90000;
    private static final int UPLOAD_VOICE_FAILD_CODE = UPLOAD_VIDEO_FAILD_CODE + 1;
    private static final int UPLOAD_PICTURE_FAILD_CODE = UPLOAD_VIDEO_FAILD_CODE
            + 2;
    /**
     * A SHUTDOWN broadcast logs out and cancels reconnects, but the service itself keeps running.
     */
    private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "收到退出广播：" + intent.getAction());
            logout();
        }
    };

    private BroadcastReceiver updateAvatarBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "收到更新头像广播：" + intent.getAction());
            // Without a session the avatar broadcast is ignored, not queued for later.
            if (isAuthenticated()) {
                String url = intent.getStringExtra("url");
                mSmack.sendAvatarUpdatePresence(url);
            }
        }
    };

    private BroadcastReceiver updateGroupBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "收到更新群资料广播：" + intent.getAction());
            // Like the avatar receiver, this does nothing unless a session is authenticated.
            if (isAuthenticated()) {
                String jid = intent.getStringExtra("jid");
                mSmack.sendGroupUpdatePresence(jid);
            }
        }
    };
    /**
     * 检查app是否在前台运行
     */
    Runnable monitorStatus = new Runnable() {
        // Removes any pending copy of itself, then only logs whether the app is in the background.
        // It does not post itself again, so it runs once per onStartCommand.
        public void run() {
            try {
                //检查状态
                Log.i(TAG, "monitorStatus is running... " + getPackageName());
                mMainHandler.removeCallbacks(monitorStatus);
                if (!isAppOnForeground()) {
                    Log.i(TAG, "app run in background...");

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 判断app是否前台运行
     */
    public boolean isAppOnForeground() {
        return CoreAppInfoUtil.isAppOnForeground();
    }

    /**
     * Checks run in order: no network reports NETWORK_ERROR, an authenticated session needs
     * nothing, missing credentials or auto_reconnect false stop, and only then does Login run.
     * Example: the network returns while logged out with stored credentials, which leads to Login.
     */
    @Override
    public void onNetChange() {
        if (NetWorkUtils.getNetworkState(this) == 0) {
            connectionFailed(NETWORK_ERROR);
            return;
        }
        if (isAuthenticated()) {
            return;
        }
        String account = SharedPreferenceUtil.getString("XMPP_ACCOUNT", "");
        String password = SharedPreferenceUtil.getString("XMPP_PASSWORD", "");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        if (!SharedPreferenceUtil.getBoolean("auto_reconnect", true)) {
            return;
        }
        Login(account, password);
    }


    /**
     * Runs when the reconnect alarm fires. Any state other than -1 (connecting 1 or connected 0)
     * skips the attempt; Login itself also drops a call while a connecting thread exists.
     */
    private class ReconnectAlarmReceiver extends BroadcastReceiver {
        final static String TAG = "ReconnectAlarmReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "重连检查开始");
            if (mConnectedState != -1) {
                Log.i(TAG, "已经连接上，跳过重连");
                return;
            }

            String account = SharedPreferenceUtil.getString(
                    "XMPP_ACCOUNT", "");
            String password = SharedPreferenceUtil.getString(
                    "XMPP_PASSWORD", "");
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Log.i(TAG, "帐号或密码为空，跳过重新登录");
                return;
            }

            Login(account, password);

        }
    }

    public class VoiceUploadListener implements UploadUtil2.OnUploadProcessListener {

        @Override
        public void initUpload(String tag, int fileSize) {
        }

        @Override
        public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
        }

        @Override
        public void onUploadDone(String originTag, int responseCode, String message) {
            Log.d(TAG, responseCode + " ---- " + message);
            try {
                if (responseCode == 1) {
                    FilesUploadResult result = CoreGsonUtil.json2bean(message, FilesUploadResult.class);
                    String tag = originTag;
                    String duration = "0";
                    if (originTag.contains(";")) {
                        tag = originTag.substring(0, originTag.indexOf(";"));
                        duration = originTag.substring(originTag.indexOf(";") + 1);
                    }
                    mSmack.getSendMessage().SendVoiceMessage(tag, result.getList().get(0).getPath() + ";" + duration, 1, service_id, service_type);
                } else {
                    Log.e(TAG, originTag + "上传语音失败！！" + message);
                    String packet_id = originTag;
                    if (originTag.contains(";")) {
                        packet_id = originTag.substring(0, originTag.indexOf(";"));
                    }
                    // On failure the row's status is set to 3, the value stored for failed sends,
                    // and a toast is queued. Exceptions in either branch are swallowed silently.
                    mSmack.getChatDBUpdate().changeMessageDeliveryStatus(packet_id, 3);
                    mHandler.sendEmptyMessage(UPLOAD_VOICE_FAILD_CODE);
                }
            } catch (Exception e) {
            }

        }
    }

    public class VideoUploadListener implements UploadUtil2.OnUploadProcessListener {

        @Override
        public void initUpload(String tag, int fileSize) {
        }

        @Override
        public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
        }

        @Override
        public void onUploadDone(String originTag, int responseCode, String message) {
            Log.d(TAG, responseCode + " ---- " + message);
            try {
                if (responseCode == 1) {
                    FilesUploadResult result = CoreGsonUtil.json2bean(message, FilesUploadResult.class);
                    String tag = originTag;
                    String duration = "0";
                    if (originTag.indexOf(";") != -1) {
                        tag = originTag.substring(0, originTag.indexOf(";"));
                        duration = originTag.substring(originTag.indexOf(";") + 1);
                    }
                    if (result != null)
                        mSmack.getSendMessage().SendVideoMessage(tag, result.getList().get(0).getPath() + ";" + duration, 1, service_id, service_type);
                } else {
                    Log.e(TAG, originTag + "上传视频段失败！！" + message);
                    String packet_id = originTag;
                    if (originTag.indexOf(";") != -1) {
                        packet_id = originTag.substring(0, originTag.indexOf(";"));
                    }
                    mSmack.getChatDBUpdate().changeMessageDeliveryStatus(packet_id, 3);
                    mHandler.sendEmptyMessage(UPLOAD_VIDEO_FAILD_CODE);
                }
            } catch (Exception e) {
            }

        }
    }

    public class ImagesUploadListener implements UploadUtil2.OnUploadProcessListener {

        @Override
        public void initUpload(String tag, int fileSize) {
        }

        @Override
        public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
        }

        @Override
        public void onUploadDone(String packet_id, int responseCode, String message) {
            Log.d(TAG, responseCode + " ---- " + message);
            if (responseCode == 1) {
                ImagesUploadResult result = null;
                // A parse failure shows a toast, sends nothing, and leaves the row's status
                // unchanged.
                try {
                    result = CoreGsonUtil.json2bean(message, ImagesUploadResult.class);
                } catch (Exception e) {
                    CoreToastUtil.showShort("图片上传失败！");
                }
                if (result != null) {
                    // The sent content is getT_path() and getO_path() of the first result joined
                    // by ';'.
                    mSmack.getSendMessage().SendPictureMessage(packet_id, result.getList().get(0).getT_path() + ";" + result.getList().get(0).getO_path(), 1, service_id, service_type);
                }
            } else {
                Log.e(TAG, packet_id + "上传图片失败！！" + message);
                // Strips anything after ';' before marking the row with status 3.
                if (packet_id.indexOf(";") != -1) {
                    packet_id = packet_id.substring(0, packet_id.indexOf(";"));
                }
                mSmack.getChatDBUpdate().changeMessageDeliveryStatus(packet_id, 3);
                mHandler.sendEmptyMessage(UPLOAD_PICTURE_FAILD_CODE);
            }

        }
    }

    /**
     * Null until setServiceId and setServiceType are called.
     */
    private String service_id;
    private String service_type;

    /**
     * Started once in onStartCommand and interrupted in onDestroy.
     */
    private NewMessageStatusDealThread mNewMessageStatusDealThread;

    public void sendLocationMessage(String toJid, final double latitude,
                                    final double longitude, String strTime, String msgHeadPic) {
    }

    class NewMessageStatusDealThread extends Thread {
        @Override
        public void run() {
            // 服务开启状态时，一直从数据库中查询消息状态
            while (!isInterrupted()) {
                try {
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                ServerReceiptHelper.SetMessageStatusToFailedIfOutOfTime();
            }
        }
    }






    private void playMusic() {
        // The wake lock is taken first so playback continues while the screen is off. The player
        // is built once from the raw resource and loops at volume 0; a later call restarts it only
        // if it is not already playing.
        mWakeLock.acquire();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                fileDescriptor = getResources().openRawResourceFd(R.raw.new_order);
                // Start offset and length are needed because a raw resource is a slice of the APK
                // file, not a file of its own.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.prepare();
                //设置循环播放
                mediaPlayer.setLooping(true);
                //设置音量为0
                mediaPlayer.setVolume(0, 0);
                //开始播放
                mediaPlayer.start();
            } catch (IOException e) {
                Log.i(TAG, "初始化音樂資源失敗。" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "mediaPlayer不为null,直接用");
            if (!mediaPlayer.isPlaying()) {
                CoreLogUtil.i(TAG, "开始播放音乐");
                //设置循环播放
                mediaPlayer.setLooping(true);
                //开始播放
                mediaPlayer.start();
            }
        }
    }

    private void stopPlayMusic() {
        // Called on screen on, on user present and from onDestroy. The player is nulled, the
        // descriptor closed and the wake lock released only if held, so repeated calls are
        // harmless.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
                fileDescriptor = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
