/*
 * Abstract Android service base that keeps a partial wake lock and posts notifications for
 * subclasses, but only while a user is logged in. onCreate creates the wake lock, so it must run
 * before either notify method. Each notify method holds the lock only around a single
 * CommNotificationManager.notify call. Chat notifications get one id per sender jid, kept in
 * mNotifyIdMap, so later messages from that sender reuse the id and clearNotification can cancel
 * it by jid. START_STICKY lets the system restart the service after killing it, and a null binder
 * means it cannot be bound.
 */
package com.jalnerex.ehealth.user.xmpp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.enums.NotificationEnum;
import com.jalnerex.ehealth.user.manager.CommNotificationManager;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.sytalor.common.utils.CommStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务基类
 */
public abstract class BaseService extends Service {
    /**
     * Created in onCreate and shared by both notify methods, each of which acquires and releases
     * it around one notification.
     */
    protected PowerManager.WakeLock mWakeLock;

    // 避免潜在的锁定问题，这里我们设置了一个10分钟的计时器
    private static final long WAKELOCK_ACQUIRE_TIMEOUT = 10 * 60 * 1000L;
    // 通知栏Id
    private Map<String, Integer> mNotifyIdMap = new HashMap<>(10);
    /**
     * Last chat notification id handed out: the first new sender gets 101, the next gets 102, and
     * so on.
     */
    private int mLastNotifyId = 100;

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获得系统休眠锁，保持服务在后台运行
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // A partial wake lock keeps the CPU running while the screen may be off; the package
            // name serves only as the lock's tag.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, UserApp.getInstance().getPackageName());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // 无需特别的处理
    }

    protected void notifySystemMessage(String title, String body, Intent intent) {
        // When no user is logged in, the method returns before taking the wake lock or posting
        // anything.
        if (!SharedPreferenceUtil.isLogin()) {
            return;
        }

        mWakeLock.acquire(WAKELOCK_ACQUIRE_TIMEOUT);
        CommNotificationManager.obtainInstance()
                .notify(R.drawable.ic_launcher, title, body, intent, NotificationEnum.TYPE_DEF);

        mWakeLock.release();
    }

    /**
     * 发送通知
     *
     * @param mUser       发送端的jid
     * @param nickName    发送端的昵称
     * @param body        消息内容
     * @param patientUid  发送端的userId
     * @param sessionId   会话id
     * @param doUpdateJid 是否显示通知
     */
    protected void notifyMessage(String mUser, String nickName, String body, String patientUid, String sessionId,
            boolean doUpdateJid) {
        if (!SharedPreferenceUtil.isLogin()) {
            return;
        }

        if (doUpdateJid) {
            mWakeLock.acquire(WAKELOCK_ACQUIRE_TIMEOUT);

            // 通知栏的标题
            String helperDoctorName = TextUtils.isEmpty(nickName) ? CommStringUtil.getString(R.string.app_name) : nickName;

            // 跳转的聊天页面
            ChatParams chatParams = new ChatParams(nickName, "", patientUid, sessionId, "6");
            Intent intentChat = new Intent(BaseService.this, ChatActivity.class);
            intentChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentChat.setData(Uri.parse(mUser));
            intentChat.putExtra("intent_params", chatParams);
            // clear参数,防止点击多次通知栏打开多个聊天页面
            intentChat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int notificationId;
            // 根据发送端的jid，确定一个通知Id
            if (mNotifyIdMap.containsKey(mUser)) {
                // Example: messages from jid A, then B, then A get ids 101, 102 and 101, so A's
                // second message replaces its first notification instead of adding one.
                notificationId = mNotifyIdMap.get(mUser);
            } else {
                mLastNotifyId += 1;
                notificationId = mLastNotifyId;
                mNotifyIdMap.put(mUser, notificationId);
            }
            // The id is read from the shared TYPE_CHAT constant, so it is set immediately before
            // the notify call that uses it.
            NotificationEnum.TYPE_CHAT.setNotificationId(notificationId);
            CommNotificationManager.obtainInstance()
                    .notify(R.drawable.ic_launcher, helperDoctorName, body, intentChat, NotificationEnum.TYPE_CHAT);

            mWakeLock.release();
        }

    }

    /**
     * Cancels the notification for a jid that has been given an id and ignores unknown jids. The
     * map entry is kept, so a later message from the same jid reuses the id.
     */
    public void clearNotification(String uri) {
        if (mNotifyIdMap.containsKey(uri)) {
            int notifyId = mNotifyIdMap.get(uri);
            CommNotificationManager.obtainInstance().cancel(notifyId);
        }
    }
}
