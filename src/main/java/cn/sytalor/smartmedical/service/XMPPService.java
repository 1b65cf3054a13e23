/*
 * Keeps the app's XMPP session as a sticky Android service and turns requests from bound screens
 * into calls on an XMPPConnectionManager. Those requests cover text, file, audio, image and case
 * messages, roster and friend requests, and group-room actions. login() hands the work to a
 * LoginThread; onConnecting(), onLoginSuccess() and connectionFailed() keep connectionState at 1,
 * 0 or -1 and report it to a single listener. A failure other than logout arms an alarm whose
 * broadcast reaches ReconnectReceiver, waiting 30 s at first and doubling up to 600 s;
 * onLoginSuccess() restores 30 s. onCreate() must run before any reconnect is scheduled, because
 * it builds the alarm's PendingIntent, and the roster, room and contact wrappers need a connection
 * manager to be present.
 */
package cn.sytalor.smartmedical.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.db.ChatDBUpdate;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.bean.MucMember;
import cn.sytalor.smartmedical.receiver.ConnectivityListener;
import cn.sytalor.smartmedical.receiver.XMPPReceiver;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.NetworkUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.xmpp.MessageFilter;
import cn.sytalor.smartmedical.xmpp.MucManager;
import cn.sytalor.smartmedical.xmpp.XMPPConnectionManager;

import com.google.inject.Inject;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.b.a.au;
import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * 该类的作用：作为XMPPConnectionManager的“封装”，
 * 封装Activity发来的请求，并将其转交给XMPPConnectionManager处理
 */
public class XMPPService extends BaseService implements ConnectivityListener {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    public static final String TAG = XMPPService.class.getSimpleName();

    /**
     * disconnect() sets it back to null. isConnected() and the send methods treat null as not
     * logged in, while the roster, room and contact wrappers call it directly and so need one
     * present.
     */
    XMPPConnectionManager connectionManager;

    /**
     * Every client gets this same binder from onBind(), whatever jid its bind intent carries.
     */
    private IBinder binder = new XMPPBinder(this);
    /**
     * Created when the service is constructed, which for an Android service is on the main thread,
     * so every task posted here runs on the main looper.
     */
    Handler uiHandler = new Handler();
    /**
     * Set by login(), which starts no second thread while it is non-null; disconnect() interrupts
     * it and sets it back to null.
     */
    Thread loginThread;

    /**
     * -1 is not connected (set by connectionFailed), 0 is connected (onLoginSuccess) and 1 is
     * connecting (onConnecting); this is the value handed to the listener.
     */
    int connectionState = -1;

    /**
     * Seconds until the next reconnect alarm; connectionFailed() reads and then grows it, and
     * onLoginSuccess() resets it to 30.
     */
    private int reconnectDelay = 30;
    /**
     * Built in onCreate() from reconnectAlarmIntent with request code 0. connectionFailed() sets
     * and cancels it on AlarmManager, and onDestroy() cancels it.
     */
    private PendingIntent reconnectIntent;
    /**
     * Its action is the one reconnectReceiver is registered for in onCreate(), so the alarm's
     * broadcast reaches that receiver.
     */
    private Intent reconnectAlarmIntent = new Intent("cn.sytalor.smartmedical.android.XMPP_RECONNECT_ALARM");

    @Inject
    DBOptionHelper dbOptionHelper;
    @Inject
    FamilyManagementDBHelper familyManagementDBHelper;

    /**
     * 重连定时器
     */
    private BroadcastReceiver reconnectReceiver = new ReconnectReceiver(this);

    /**
     * 关闭XMPP连接的广播
     */
    private BroadcastReceiver shutdownReceiver = new ShutdownReceiver(this);

    /**
     * Registered in onCreate() for the UPDATE_AVATAR and UPDATE_GROUP actions and unregistered in
     * onDestroy().
     */
    private BroadcastReceiver avatarUpdateReceiver = new AvatarUpdateReceiver(this);
    private BroadcastReceiver groupUpdateReceiver = new GroupUpdateReceiver(this);

    /**
     * Only one listener at a time: setting a new one replaces the previous one. It is called with
     * connectionState and a reason on every change except logout.
     */
    private ConnectionStateListener connectionStateListener;
    /**
     * Holds the jids of clients that bound with a jid in their intent data. onBind() adds the form
     * carrying the server name, and onUnbind() removes both the bare and the qualified form.
     */
    HashSet<String> activeJids = new HashSet<String>();

    /**
     * login() sends ConnectionHandler.FAILED here when there is no network.
     */
    Handler stateHandler = new ConnectionHandler(this);

    /**
     * There is one uploader per message kind, each given its own callback in onCreate(), so a
     * finished upload is handled by the callback of the kind that started it. File and audio
     * uploads go to getFileUploadUrl(), images to getImageUploadUrl().
     */
    ImageUploader fileUploader = new ImageUploader();
    ImageUploader audioUploader = new ImageUploader();
    ImageUploader imageUploader = new ImageUploader();

    private ActivityManager activityManager;
    /**
     * onStartCommand() re-posts it one second after every start, removing pending copies first so
     * repeated starts do not stack them.
     */
    Runnable periodicCheckTask = new PeriodicCheckTask(this);

    /**
     * Obtained in onCreate(). The player below is loaded with the default notification sound there
     * and released in onDestroy().
     */
    Vibrator vibrator;
    MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Returns the manager, the same object as getConnectionManager(), not the underlying
     * connection; it is null when there is none.
     */
    public XMPPConnectionManager getConnection() {
        return getConnectionManager();
    }

    /** Logged in to the server (connected with the account). */
    public boolean isAuthenticated() {
        // isConnected() goes first, so a null manager yields false instead of reaching
        // getConnection().
        return isConnected() && connectionManager.getConnection().isAuthenticated();
    }

    /** The account logged in (the local part of the user's jid). */
    public String getUsername() {
        // Read from the application object, not from the connection, so it needs no manager.
        return SmartMedicalApplication.getInstance().getUserAccount();
    }

    public String getCurrentUser() {
        return getUsername();
    }

    public XMPPConnectionManager getConnectionManager() {
        return this.connectionManager;
    }

    public void setConnectionStateListener(ConnectionStateListener listener) {
        this.connectionStateListener = listener;
    }

    public void removeConnectionStateListener() {
        this.connectionStateListener = null;
    }

    /**
     * A bind intent's data string names a jid. With a live connection, a bare name gets '@' and
     * the server name appended, so binding with 'alice' records 'alice@<service name>'. While
     * offline nothing is recorded.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info(TAG, "onBind");
        String jid = intent.getDataString();
        if ((jid != null) && (isConnected())) {
            if (jid.indexOf("@") == -1) {
                jid = jid + "@" + this.connectionManager.getConnection().getServiceName();
            }
            this.activeJids.add(jid);
        }
        return this.binder;
    }

    /**
     * Adds the data string to activeJids as given, whether connected or not.
     */
    @Override
    public void onRebind(Intent intent) {
        LogUtil.info(TAG, "onRebind");
        super.onRebind(intent);
        String jid = intent.getDataString();
        if (jid != null)
            this.activeJids.add(jid);
    }

    /**
     * Removes the jid as given and, when it has no '@' and the service is connected, also the
     * qualified form that onBind() added. Returning true asks Android to call onRebind() for later
     * binds instead of onBind().
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info(TAG, "onUnbind");
        String jid = intent.getDataString();
        if (jid != null) {
            this.activeJids.remove(jid);
            if ((jid.indexOf("@") == -1) && (isConnected())) {
                this.activeJids.remove(jid + "@" + this.connectionManager.getConnection().getServiceName());
            }
        }
        return true;
    }

    /**
     * Setup runs in this order: register for connectivity callbacks, build the reconnect
     * PendingIntent, register the four receivers, attach the upload callbacks and load the
     * notification sound. A failure to load the sound is only printed, and the player is left
     * unprepared.
     */
    @Override
    public void onCreate() {
        LogUtil.info(TAG, "onCreate");
        super.onCreate();
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        // onDestroy() removes this entry, so the static list does not go on holding a destroyed
        // service.
        XMPPReceiver.listeners.add(this);

        /* 创建一个intent，专门用来连接超时断线重连的lisnener使用 */
        activityManager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same intent, so the alarm
        // set and cancelled later refers to this one.
        this.reconnectIntent = PendingIntent
                .getBroadcast(this, 0, this.reconnectAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each receiver registered here is unregistered in onDestroy(). unregisterReceiver()
        // throws for a receiver that was never registered, so the two lists must stay paired.
        registerReceiver(this.reconnectReceiver, new IntentFilter(
                "cn.sytalor.smartmedical.android.XMPP_RECONNECT_ALARM"));
        registerReceiver(this.shutdownReceiver, new IntentFilter(
                "cn.sytalor.smartmedical.action.SHUTDOWN_XMPP"));
        registerReceiver(this.avatarUpdateReceiver, new IntentFilter(
                "cn.sytalor.smartmedical.action.UPDATE_AVATAR"));
        registerReceiver(this.groupUpdateReceiver, new IntentFilter(
                "cn.sytalor.smartmedical.action.UPDATE_GROUP"));
        this.fileUploader.setUploadCallback(new FileUploadCallback(this));
        this.audioUploader.setUploadCallback(new AudioUploadCallback(this));
        this.imageUploader.setUploadCallback(new ImageUploadCallback(this));
        try {
            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * START_STICKY has Android restart the service after it is killed, and such a restart delivers
     * a null intent, which the null checks allow for. On the BOOTUP_XMPP action the saved account
     * and password log in when both are set and no connection is live. Every call, with or without
     * an action, schedules periodicCheckTask one second later.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.info(TAG, "onStartCommand");
        if (intent != null){
            if (intent.getAction() != null){
                if (TextUtils.equals(intent.getAction(), "cn.sytalor.smartmedical.action.BOOTUP_XMPP")){
                    String acc = PreferenceUtil.getString("USER_ACCOUNT", "");
                    String pwd = PreferenceUtil.getString("PASSWORD", "");
                    if (!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(pwd) && !isConnected()) {
                        login(acc
                                , pwd);
                    }

                }
            }
        }
        this.uiHandler.removeCallbacks(this.periodicCheckTask);
        this.uiHandler.postDelayed(this.periodicCheckTask, 1000L);
        return Service.START_STICKY;
    }

    /**
     * Undoes onCreate(): it leaves the connectivity listeners, cancels any pending reconnect
     * alarm, unregisters the four receivers and releases the player. It then logs out, which also
     * clears the login thread and the manager.
     */
    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
        XMPPReceiver.listeners.remove(this);

        ((AlarmManager) getSystemService(Service.ALARM_SERVICE))
                .cancel(this.reconnectIntent);
        unregisterReceiver(this.reconnectReceiver);
        unregisterReceiver(this.shutdownReceiver);
        unregisterReceiver(this.avatarUpdateReceiver);
        unregisterReceiver(this.groupUpdateReceiver);
        mediaPlayer.release();
        logout();
    }

    /**
     * 登录的方法：包括一些xmpp登录前的配置，参数传递
     *
     * @param account  用户名
     * @param password 密码
     */
    public void login(final String account, final String password) {
        // Empty credentials return without any callback. With no network, the handler gets FAILED
        // and connectionFailed('network error') runs, which in that case cancels the alarm and
        // schedules nothing. Otherwise the work goes to a LoginThread. While one is set, further
        // calls are ignored, so callers such as onConnectivityChanged() may call this repeatedly.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            LogUtil.info(TAG, "帐号或密码为空，跳过登录！");
            return;
        }

        LogUtil.info(TAG, "Login");
        if (NetworkUtil.getNetworkType(this) == NetworkUtil.NETWORN_NONE) {
            this.stateHandler.sendEmptyMessage(ConnectionHandler.FAILED);
            connectionFailed("network error");
            return;
        }

        if (this.loginThread != null) {
            LogUtil.info(TAG, "已经有一个连接正在处理了");
            return;
        } else {
            this.loginThread = new LoginThread(this, account, password);
            this.loginThread.start();
        }
    }

    /**
     * disconnect() runs first, so the manager is already null when connectionFailed('logout')
     * resets state. The 'logout' reason cancels the reconnect alarm and does not call the
     * listener. Returns the manager's disconnect result, or false if there was none.
     */
    public boolean logout() {
        LogUtil.info(TAG, "logout");
        boolean flag = disconnect();
        connectionFailed("logout");
        return flag;
    }

    /**
     * Stops a pending login by interrupting it and waiting at most 50 ms for it to end; the field
     * is cleared in finally even if the wait is interrupted. Then the manager disconnects and is
     * dropped, so isConnected() reads false afterwards.
     */
    public boolean disconnect() {
        LogUtil.info(TAG, "主动从服务器上断开连接");
        boolean flag = false;
        if (this.loginThread != null) {
            synchronized (this.loginThread) {
                try {
                    this.loginThread.interrupt();
                    this.loginThread.join(50L);
                } catch (InterruptedException ex) {
                    LogUtil.error(TAG, "doDisconnect: failed catching connecting thread");
                } finally {
                    this.loginThread = null;
                }
            }
        }
        if (this.connectionManager != null) {
            flag = this.connectionManager.disconnect();
            this.connectionManager = null;
        }
        return flag;
    }

    public String sendChatMessage(String targetJid, String messageBody, String nickname, String name, int isSent, String dst) {
        String packet_id = "";
        // With isSent 1 the message is only recorded locally with status 3 and not sent, and the
        // id ChatDBUpdate reports is returned. Any other value is passed to the connection manager
        // and "" is returned. With no manager (before login, after logout) a new message (0) is
        // kept as failed as with 1, and a resend leaves its row as it is.
        if (isSent == 1 || (isSent == 0 && this.connectionManager == null)) {
            // A new Message is created only for its generated packet id, which names the stored
            // row.
            Message packet = new Message();
            String mPacket_id = packet.getPacketID();
            ChatDBUpdate mChatDBUpdate = new ChatDBUpdate(this);
            mChatDBUpdate.addChatMessageToDB(0, 1, targetJid, messageBody, 3, System
                    .currentTimeMillis(), mPacket_id, nickname, name);
            packet_id = mChatDBUpdate.getPacket_id();
        } else if (this.connectionManager != null) {
            // The manager sends or resends here. Its result is not passed back, so callers receive
            // ''.
            this.connectionManager.sendChatMessage(targetJid, messageBody, nickname, name, isSent, dst);
        }
        return packet_id;
    }

    //参数：目标JID，本地文件路径，文件大小，昵称，头像，类型
    public String sendFileMessage(String jid, File localFile, Long fileSize, String nickname, String name, int isSent, String dst) {
        // The packet id of a throwaway Message names the upload. s5, stored in the chat row, is
        // the local path and size; s6, given to the uploader, is the id and size. A 2048-byte file
        // gives '<path>;2048' and '<id>;2048'. fileSize must not be null, as toString() is called
        // on it.
        String subFixName = new Message().getPacketID();
        String s5 = localFile.getAbsolutePath() + ";" + fileSize.toString();
        String s6 = subFixName + ";" + fileSize.toString();
        String packet_id = "";
        // isSent 0 with a manager adds a row of type 1 with status 0 and starts the upload; '' is
        // returned.
        if (isSent == 0 && this.connectionManager != null) {
            this.connectionManager.addChatMessageToDB(1, 1, jid, s5, 0, System.currentTimeMillis(),
                    subFixName, nickname, name);
            this.fileUploader.upload(localFile, s6,
                    SmartMedicalApplication.getInstance().getFileUploadUrl(), null);
        } else if (isSent == 1 || isSent == 0) { // 0 here: no manager, kept as failed
            /*添加发送失败的消息但不发送*/
            ChatDBUpdate chatDBUpdate = new ChatDBUpdate(this);
            chatDBUpdate.addChatMessageToDB(1, 1, jid, s5, 3, System.currentTimeMillis(), subFixName, nickname, name);
            packet_id = chatDBUpdate.getPacket_id();

        } else {
            // Any other isSent is a resend of the row whose id is dst. When connected, that row is
            // deleted and replaced by a new status-0 row under a fresh id before uploading again.
            // When not connected nothing changes and '' is returned.
            if (isConnected()) {
                this.connectionManager.deleteChatMessage(dst);
                this.connectionManager.addChatMessageToDB(1, 1, jid, s5, 0, System.currentTimeMillis(),
                        subFixName, nickname, name);
                this.fileUploader.upload(localFile, s6,
                        SmartMedicalApplication.getInstance().getFileUploadUrl(), null);
            }
        }
        return packet_id;
    }

    /**
     * Follows the same three cases as sendFileMessage(), with row type 7 and audioUploader, so
     * completion goes to the audio callback.
     */
    public String sendAudioMessage(String jid, File localFile, Long fileSize, String nickname, String name, int isSent, String dst) {
        String subFixName = new Message().getPacketID();
        String s5 = localFile.getAbsolutePath() + ";" + fileSize.toString();
        String s6 = subFixName + ";" + fileSize.toString();
        String packet_id = "";
        if (isSent == 0 && this.connectionManager != null) {
            this.connectionManager.addChatMessageToDB(7, 1, jid, s5, 0, System.currentTimeMillis(),
                    subFixName, nickname, name);
            this.audioUploader.upload(localFile, s6,
                    SmartMedicalApplication.getInstance().getFileUploadUrl(), null);
        } else if (isSent == 1 || isSent == 0) { // 0 here: no manager, kept as failed
            ChatDBUpdate chatDBUpdate = new ChatDBUpdate(this);
            chatDBUpdate.addChatMessageToDB(7, 1, jid, s5, 3, System.currentTimeMillis(), subFixName, nickname, name);
            packet_id = chatDBUpdate.getPacket_id();

        } else {
            if (isConnected()) {
                this.connectionManager.deleteChatMessage(dst);
                this.connectionManager.addChatMessageToDB(7, 1, jid, s5, 0, System.currentTimeMillis(),
                        subFixName, nickname, name);
                this.audioUploader.upload(localFile, s6,
                        SmartMedicalApplication.getInstance().getFileUploadUrl(), null);
            }
        }
        return packet_id;
    }

    /**
     * Follows the same cases as sendFileMessage() with row type 2 and imageUploader, but without a
     * size. The row holds only the local path, and the upload, named by the packet id alone, goes
     * to the image upload URL.
     */
    public String sendImageMessage(String jid, File localFile, String nickname, String name, int isSent, String dst) {
        String subFixName = new Message().getPacketID();
        String packet_id = "";
        if (isSent == 0 && this.connectionManager != null) {
            this.connectionManager.addChatMessageToDB(2, 1, jid, localFile.getAbsolutePath(),
                    0, System.currentTimeMillis(), subFixName, nickname, name);
            this.imageUploader.upload(localFile, subFixName,
                    SmartMedicalApplication.getInstance().getImageUploadUrl(), null);
        } else if (isSent == 1 || isSent == 0) { // 0 here: no manager, kept as failed
            /*添加发送失败的消息但不发送*/
            ChatDBUpdate chatDBUpdate = new ChatDBUpdate(this);
            chatDBUpdate.addChatMessageToDB(2, 1, jid, localFile.getAbsolutePath(), 3, System.currentTimeMillis(), subFixName, nickname, name);
            packet_id = chatDBUpdate.getPacket_id();

        } else {
            if (isConnected()) {
                this.connectionManager.deleteChatMessage(dst);
                this.connectionManager.addChatMessageToDB(2, 1, jid, localFile.getAbsolutePath(),
                        0, System.currentTimeMillis(), subFixName, nickname, name);
                this.imageUploader.upload(localFile, subFixName,
                        SmartMedicalApplication.getInstance().getImageUploadUrl(), null);
            }


        }
        return packet_id;
    }

    /**
     * Mirrors sendChatMessage() for a room. isSent 1, or 0 with no manager, stores a type-0,
     * status-3 row under roomJid and returns its id; otherwise the manager sends and '' is
     * returned.
     */
    public String sendMucMessage(String roomJid, String message, String nickname, String name, int isSent, String dst) {
        String packet_id = "";
        if (isSent == 1 || (isSent == 0 && this.connectionManager == null)) {
            Message packet = new Message();
            String mPacket_id = packet.getPacketID();
            ChatDBUpdate mChatDBUpdate = new ChatDBUpdate(this);
            mChatDBUpdate.addChatMessageToDB(0, 1, roomJid, message, 3, System
                    .currentTimeMillis(), mPacket_id, nickname, name);
            packet_id = mChatDBUpdate.getPacket_id();
        } else if (this.connectionManager != null) {
            this.connectionManager.sendMucMessage(roomJid, message, nickname, name, isSent, dst);
        }
        return packet_id;
    }

    /**
     * The chat screen's text: to the room when roomJid is set, else to the contact.
     */
    public String sendTextMessage(String jid, String text, String roomName, String roomJid, int isSent, String dst) {
        // An empty or null roomJid selects the one-to-one path. roomName and roomJid fill the
        // nickname and name parameters, so a contact chat passes that same empty roomJid on as
        // name.
        return TextUtils.isEmpty(roomJid) ? sendChatMessage(jid, text, roomName, roomJid, isSent, dst)
                : sendMucMessage(jid, text, roomName, roomJid, isSent, dst);
    }

    /**
     * A shared health record (type 6), with the same rules as sendChatMessage().
     */
    public String sendCaseMessage(String jid, String text, String roomName, String roomJid, int isSent, String dst) {
        // isSent 0, or a resend, with a manager goes to sendMessage() with type 6 and returns ''.
        // Only isSent 1, or 0 without a manager, reaches the local status-3 row below, whose id is
        // returned.
        if (isSent != 1 && this.connectionManager != null) {
            this.connectionManager.sendMessage(6, jid, text, roomName, roomJid, isSent, dst);
            return "";
        } else if (isSent != 1 && isSent != 0) { // a resend with no manager leaves its row as it is
            return "";
        }
        ChatDBUpdate chatDBUpdate = new ChatDBUpdate(this);
        chatDBUpdate.addChatMessageToDB(6, 1, jid, text, 3, System.currentTimeMillis(), new Message().getPacketID(), roomName, roomJid);
        return chatDBUpdate.getPacket_id();
    }

    /**
     * A video from the gallery, its length in seconds: sent as sendAudioMessage() sends (type 7).
     */
    public String sendVideoMessage(String jid, File file, long length, String roomName, String roomJid, int isSent, String dst) {
        // The long length is boxed to the Long that sendAudioMessage() takes as fileSize, so the
        // row and upload name carry seconds in that place: a 12-second clip is stored as
        // '<path>;12'.
        return sendAudioMessage(jid, file, length, roomName, roomJid, isSent, dst);
    }

    /**
     * 是否链接server方法：如果connectionManager为空时，则返回false或者connectionManager中的isConnected()方法的返回值
     *
     * @return false or connectionManager.isConnected
     */
    public boolean isConnected() {
        return this.connectionManager != null ? this.connectionManager.isConnected() : false;
    }

    public void dismissNotification(String jid) {
        cancelNotification(jid);
    }

    /**
     * The join runs later as a MucJoinTask on uiHandler, so this returns before the room is
     * joined.
     */
    public void joinMuc(String mucName) {
        this.uiHandler.post(new MucJoinTask(this, mucName));
    }

    /**
     * Only the au exception is caught and logged; other runtime exceptions, including those from a
     * null manager, reach the caller.
     */
    public void addRosterItem(String jid, String alias, String groupId, String localPhoneDoctor) {
        try {
            this.connectionManager.addRosterItem(jid, alias, groupId, localPhoneDoctor);
            return;
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "exception in addRosterItem(): " + localXMPPException.getMessage());
        }
    }

    /**
     * Unlike addRosterItem(), any Exception is caught and logged here.
     */
    public void addRosterDoctorItem(String buddy, String mRoster, String localPhoneDoctorString) {
        try {
            this.connectionManager.addRosterDoctorItem(buddy, mRoster, localPhoneDoctorString);
            return;
        } catch (Exception localXMPPException) {
            LogUtil.error(TAG, "exception in addRosterDoctorItem(): " + localXMPPException.getMessage());
        }
    }

    /**
     * Catches only the au exception and logs it.
     */
    public void updateRosterItem(String buddy, String mRoster, String localPhoneDoctorString) {
        try {
            this.connectionManager.updateRosterItem(buddy, mRoster, localPhoneDoctorString);
            return;
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "exception in addRosterItem(): " + localXMPPException.getMessage());
        }
    }

    public void removeBuddy(String jid) {
        this.connectionManager.removeBuddy(jid);
    }

    /**
     * Sets the subscription state to 0 and then drops the pending request. If the first call
     * throws the au exception, the request is left in place.
     */
    public void removeRosterItem(String jid) {

        try {
            this.connectionManager.setSubscriptionState(jid, 0);
            this.connectionManager.removeFriendRequest(jid);
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "exception in removeRosterItem(): " + localXMPPException.getMessage());

        }
    }

    /**
     * Clears the pending request, then calls updateChatItem for the jid with 0, '' and 0L.
     */
    public void acceptFriend(String friendJid) {
        this.connectionManager.removeFriendRequest(friendJid);
        this.connectionManager.updateChatItem(friendJid, 0, "", 0L);
    }

    /**
     * History is deleted first; if that throws the au exception, the chat item is not updated.
     */
    public void acceptFriendRequest(String item) {
        try {
            this.connectionManager.deleteChatHistory(item);
            this.connectionManager.updateChatItem(item, 0, "", 0L);
        } catch (au e) {
            e.printStackTrace();
        }
    }

    /**
     * 好友申请: asks jid to be a friend, kept in the group under the alias; the request (the
     * subscription the roster sends him) carries the verify message as its status.
     */
    public void addFriend(final String jid, String alias, String group, final String verifyMessage) {
        // The interceptor sets verifyMessage as the status of outgoing presences the filter
        // matches: type subscribe, addressed to exactly jid, compared as strings. It is attached
        // only while addRosterItem() runs and removed in finally, so later presences to the same
        // jid go out unchanged even if the roster call throws.
        PacketInterceptor withMessage = packet -> ((Presence) packet).setStatus(verifyMessage);
        PacketFilter toFriend = packet -> packet instanceof Presence
                && ((Presence) packet).getType() == Presence.Type.subscribe && jid.equals(packet.getTo());
        this.connectionManager.getConnection().addPacketInterceptor(withMessage, toFriend);
        try {
            addRosterItem(jid, alias, group, null);
        } finally {
            this.connectionManager.getConnection().removePacketInterceptor(withMessage);
        }
    }

    /** 接受好友申请: grants jid's request and adds him, under the alias in the group. */
    public void acceptFriend(String jid, String alias, String group) {
        // The subscription state is set to 1 first; if that fails, the method returns without
        // adding jid. Otherwise jid joins the roster and acceptFriend(jid) clears its request and
        // updates its chat item.
        try {
            this.connectionManager.setSubscriptionState(jid, 1);
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "exception in acceptFriend(): " + localXMPPException.getMessage());
            return;
        }
        addRosterItem(jid, alias, group, null);
        acceptFriend(jid);
    }

    public void rejectFriend(String friendJid) {
        try {
            this.connectionManager.rejectFriend(friendJid);
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "exception in rejectFriend(): " + localXMPPException.getMessage());

        }
    }

    public void exitMuc(String roomJid) {
        // The room is left first. The database rows and history are removed only when that
        // succeeds, since any Exception jumps to the log. The LIKE pattern treats '_' and '%'
        // inside roomJid as wildcards.
        try {
            this.connectionManager.getMucManager().exitMuc(roomJid);
            // Deletes the room row whose jid is roomJid or starts with roomJid + "@", including the
            // full conference address.
            int resultCont = getContentResolver().delete(ChatRoomProvider.CONTENT_URI, "(jid = ? or jid like ?)", new String[]{roomJid, roomJid + "@%"});
            LogUtil.info(TAG, "将群从数据库中删除 : " + roomJid + "，" + resultCont);
            // History is kept under roomJid + '@conference.' + the server name, and getDomain()
            // needs a connection, hence the check.
            if (isConnected()) {
                this.connectionManager.deleteChatHistory(roomJid + "@conference." + getDomain());
            }
        } catch (Exception localXMPPException) {
            LogUtil.error(TAG, "exception in ExitMuc(): " + localXMPPException.getMessage());

        }

    }

    /**
     * Asks the room manager for the member list and returns nothing itself. Any Exception,
     * including one from a null manager, is logged.
     */
    public void getMucMembers(String roomJid) {
        try {
            this.connectionManager.getMucManager().getMucMembers(roomJid);
            return;
        } catch (Exception e) {
            LogUtil.error(TAG, "exception in GetMucMembers(): " + e.getMessage());
        }
    }

    /**
     * 拉人入群
     */
    public void pullToMuc(String roomJid, String buddyAndAliasStr) {
        // buddyAndAliasStr is passed on unparsed; any Exception is logged.
        try {
            this.connectionManager.getMucManager().pullToMuc(roomJid, buddyAndAliasStr);
            return;
        } catch (Exception localXMPPException) {
            LogUtil.error(TAG, "exception in PullToMuc(): " + localXMPPException.getMessage());
        }
    }

    /**
     * Hands the whole collection to MucManager in one call; any Exception is logged.
     */
    public void grantToMucOwner(String roomJid, Collection<String> mAdminAndMembers) {
        try {
            this.connectionManager.getMucManager().grantToMucOwner(roomJid, mAdminAndMembers);
            return;
        } catch (Exception localXMPPException) {
            LogUtil.error(TAG, "exception in GrantToMucOwner(): " + localXMPPException.getMessage());
        }
    }

    /**
     * Goes through connectionManager.getRoomManager(), a different accessor from the
     * getMucManager() the other room methods use.
     */
    public MucManager getRoomManager() {
        return this.connectionManager.getRoomManager();
    }

    /** 群成员: makes jid a member of the room (a name or a room jid). */
    public void addRoomMember(String room, String jid) {
        // Any Exception from granting membership is logged, not thrown.
        try {
            getRoomManager().grantMembership(room, jid);
        } catch (Exception e) {
            LogUtil.error(TAG, "exception in addRoomMember(): " + e.getMessage());
        }
    }

    /** 邀请入群: invites the users into the room. */
    public void inviteRoomMembers(String room, List<String> jids) {
        // There is no exception handling here: failures, and a null manager, reach the caller.
        getRoomManager().invite(room, jids);
    }

    /**
     * Invites the users rather than granting membership as addRoomMember() does.
     */
    public void addRoomMembers(String room, List<String> jids) {
        inviteRoomMembers(room, jids);
    }

    /**
     * Both fetchRoomMembers() and reloadRoom() just re-run getMucMembers().
     */
    public void fetchRoomMembers(String room) {
        getMucMembers(room);
    }

    public void reloadRoom(String room) {
        getMucMembers(room);
    }

    /**
     * Catches only the au exception.
     */
    public void moveRosterItemToGroup(String jid, String targetGroup) {
        try {
            this.connectionManager.moveRosterItemToGroup(jid, targetGroup);
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "moveRosterItemToGroup(): " + localXMPPException.getStackTrace());

        }
    }

    /**
     * Catches only the au exception.
     */
    public void renameRosterItem(String jid, String newName) {
        try {
            this.connectionManager.renameRosterItem(jid, newName);
        } catch (au localXMPPException) {
            LogUtil.error(TAG, "renameRosterItem(): " + localXMPPException.getStackTrace());

        }
    }

    public void setRosterNickname(String jid, String aliasname) {
        this.connectionManager.setRosterNickname(jid, aliasname);
    }

    public void refreshRosterItem(String phoneStr) {
        this.connectionManager.refreshRosterItem(phoneStr);
    }

    /**
     * Looks up the part before '@' and builds a Contact only when the info list is non-empty and a
     * VCard loads; otherwise, or on the au exception, it returns null. Entries 0 and 1 of the list
     * become phone and alias.
     */
    public Contact getContact(String jid) {
        String mPhone = jid.split("@")[0];
        List listInfo = this.connectionManager.getUserInfo(mPhone);
        if (listInfo.size() != 0) {
            try {
                VCard mAvatar = this.connectionManager.loadUserCard(jid);
                if (mAvatar != null) {
                    Contact mContact = new Contact();
                    mContact.setJid(jid);
                    mContact.setPhone((String) listInfo.get(0));
                    mContact.setAlias((String) listInfo.get(1));
                    // When avatar bytes are present, the decoded bitmap is kept on the contact and
                    // saved under the local part, so 'alice@<server>' gives 'alice.jpg'. The saved
                    // file's path becomes the contact's avatar.
                    byte[] mAvatarByte = mAvatar.getAvatar();
                    if (mAvatarByte != null) {
                        Bitmap mAvatarBmp = BitmapFactory.decodeByteArray(mAvatarByte, 0, mAvatarByte.length);
                        mContact.setAvatarBmp(mAvatarBmp);
                        String fileName = mContact.getJid().split("@")[0] + ".jpg";
                        File mAvatarFile = FileManager.getInstance().saveBitmap(fileName, mAvatarBmp);
                        mContact.setAvatar(mAvatarFile.getAbsolutePath());
                    }
                    return mContact;
                }
            } catch (au localXMPPException) {
                localXMPPException.printStackTrace();
            }
        }

        return null;
    }

    public boolean isContactOnline(String userJid) {
        return this.connectionManager.isOnline(userJid);
    }

    /**
     * Needs a manager with a connection. This is the name appended to bare jids in onBind() and
     * used for room addresses in exitMuc().
     */
    public String getDomain() {
        return this.connectionManager.getConnection().getServiceName();
    }

    public void updateMucNickname(String roomJid, String nickname) {
        this.connectionManager.getMucManager().setNickname(roomJid, nickname);
    }

    /* 对外提供的方法，包括连接失败和连接成功的捕获解决问题方法,详细作用请查看对应的方法 */
    final void connectionFailed(String reason) {
        // State goes to -1 and any manager's connection is reset, whatever the reason. 'logout'
        // only cancels the alarm and tells no listener. Any other reason is reported to the
        // listener first. No network then cancels the alarm and returns, leaving
        // onConnectivityChanged() to log in later. Missing saved credentials return with no new
        // alarm. With auto_reconnect (default true), an alarm is set reconnectDelay seconds ahead,
        // replacing any earlier one for the same PendingIntent; with it off, the alarm is
        // cancelled.
        LogUtil.info(TAG, "connectionFailed: " + reason);
        this.connectionState = -1;

        if (this.connectionManager != null) {
            this.connectionManager.resetConnection();
        }

        if (TextUtils.equals(reason, "logout")) {
            ((AlarmManager) getSystemService(Service.ALARM_SERVICE))
                    .cancel(this.reconnectIntent);
        } else {
            if (this.connectionStateListener != null) {
                this.connectionStateListener.onConnectionStateChanged(this.connectionState, reason);
            }

            if (NetworkUtil.getNetworkType(this) == NetworkUtil.NETWORN_NONE) {
                ((AlarmManager) getSystemService(Service.ALARM_SERVICE))
                        .cancel(this.reconnectIntent);
                return;
            }

            String acc = PreferenceUtil.getString("USER_ACCOUNT", "");
            String pwd = PreferenceUtil.getString("PASSWORD", "");
            if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(pwd)) {
                LogUtil.debug(TAG, "account = null || password = null");
                return;
            }

            if (PreferenceUtil.getBoolean("auto_reconnect", true)) {
                LogUtil.debug(TAG, "connectionFailed(): registering reconnect in "
                        + this.reconnectDelay + "s");
                AlarmManager alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
                // RTC_WAKEUP: the alarm fires at wall-clock time even while the device sleeps.
                // reconnectDelay is in seconds, so it is multiplied by 1000 to get milliseconds.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + this.reconnectDelay * 1000,
                        this.reconnectIntent);

                // Doubling after the alarm is set gives waits of 30, 60, 120, 240 and 480 s; the
                // next doubling reaches 960, which is capped to 600 for every later failure.
                this.reconnectDelay *= 2;
                if (this.reconnectDelay > 600)
                    this.reconnectDelay = 600;
            } else {
                ((AlarmManager) getSystemService(Service.ALARM_SERVICE)).cancel(this.reconnectIntent);
            }
        }
    }

    /**
     * 在主线程上投递重连任务
     */
    final void postReconnectTask() {
        // Posts a ReconnectTask to uiHandler, so the reconnect runs on the handler's thread, not
        // the caller's.
        this.uiHandler.post(new ReconnectTask(this));
    }

    final void onLoginSuccess() {
        // Resetting reconnectDelay here makes the next failure start again at 30 s.
        this.connectionState = 0; // CONNECTED
        this.reconnectDelay = 30;
        if (this.connectionStateListener != null)
            this.connectionStateListener.onConnectionStateChanged(this.connectionState, "");
    }

    final void postConnectionCheck() {
        this.uiHandler.post(new ConnectionCheckTask(this));
    }

    final void onConnecting() {
        this.connectionState = 1; // CONNECTING
        if (this.connectionStateListener != null)
            this.connectionStateListener.onConnectionStateChanged(this.connectionState, "");
    }

    /**
     * The notification setting is looked up by nickname when one is given, else by jid. Suppressed
     * messages return at once; others become a ChatMessageTask on uiHandler.
     */
    public void notifyNewMessage(String nickname, String jid, String message, int type) {
        boolean flag = false;

        if (!TextUtils.isEmpty(nickname)) {
            flag = MessageFilter.isNotificationEnabled(nickname);
        } else {
            flag = MessageFilter.isNotificationEnabled(jid);
        }
        if (!flag) {
            LogUtil.debug(TAG, nickname + jid + " 设置新消息不提醒");
            return;
        }

        this.uiHandler.post(new ChatMessageTask(this, nickname, type, jid, message));
    }

    /**
     * 无昵称时的新消息提醒
     */
    public void notifyNewMessage(final String jid, final String from, int type) {
        // Passes null as nickname, so the jid's setting decides; the argument named from becomes
        // the message text.
        notifyNewMessage(null, jid, from, type);
    }

    final String resolveDisplayName(String from, String room) {
        String result = from;
        Map m, infos;

        if (from.indexOf("@conference.") == -1) {
            Cursor mCursor = getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid=?", new String[]{from}, null);
            if (mCursor.moveToFirst()) {
                result = mCursor.getString(mCursor.getColumnIndexOrThrow("alias"));
            } else if (!TextUtils.isEmpty(room)) {
                infos = this.connectionManager.getMucManager().getMucMemberMap();
                m = (Map) infos.get(room);
                if ((m != null) && (m.containsKey(from))) {
                    MucMember member = (MucMember) m.get(from);
                    result = member.getName();
                }
            }

            mCursor.close();
        } else {
            Cursor mCursor = getContentResolver()
                    .query(ChatRoomProvider.CONTENT_URI, null, "jid=?", new String[]{from}, null);
            if (mCursor.moveToFirst()) {
                result = mCursor.getString(mCursor.getColumnIndexOrThrow("natural_name"));
            }
            mCursor.close();
        }
        return result;
    }

    /**
     * Posts a ChatIntentTask carrying the packet id, jid and intent to uiHandler.
     */
    public void postChatIntent(final String packetId, final String jid, final Intent intent) {
        this.uiHandler.post(new ChatIntentTask(this, packetId, jid, intent));
    }

    public void checkConnectionLost() {
        // Acts only when a manager exists but reports no connection; then connectionFailed()
        // resets it and may schedule a reconnect. With no manager nothing happens.
        if ((this.connectionManager != null)
                && ((this.connectionManager != null) && (!this.connectionManager
                .isConnected()))) {
            LogUtil.info(TAG, "rosterChanged(): disconnected without warning");
            connectionFailed("disconnected without warning");
        }
    }

    public boolean isAppInForeground() {
        return SmartMedicalApplication.getInstance().isAppForeground(this);
    }

    /**
     * 当网络连接接口发生改变时，对网络进行判断
     */
    @Override
    public void onConnectivityChanged() {
        // With no network, connectionFailed('network error') cancels the reconnect alarm. With a
        // network but no connection, it logs in with the saved credentials when both exist and
        // auto_reconnect (default true) is on; login() ignores the call if a login thread is
        // already set.
        if (NetworkUtil.getNetworkType(this) == NetworkUtil.NETWORN_NONE) {
            connectionFailed("network error");
        } else if (!isConnected()) {
            String acc = PreferenceUtil.getString("USER_ACCOUNT", "");
            String pwd = PreferenceUtil.getString("PASSWORD", "");
            if (!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(pwd) && PreferenceUtil.getBoolean("auto_reconnect", true)) {
                login(acc, pwd);
            }
        }
    }
}
