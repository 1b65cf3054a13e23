/*
 * Routes each call screen either to a registered custom view listener or, when none is set, to the
 * built-in AvCallActivity, a floating-window service, or a refresh listener on an open page. The
 * custom listener, when set, takes priority in every start method and in closeUI. mIntent is
 * shared state: startVideoTalkingPage stores the float service intent so closeUI can later stop
 * that service. The class also posts status-bar notifications for call states and cancels them
 * together.
 */
package com.ralmenix.vdoor.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.activity.AvCallActivity;
import com.ralmenix.vdoor.call.interfaces.IAvCustomViewListener;
import com.ralmenix.vdoor.call.obj.Call;
import com.ralmenix.vdoor.constant.VdCallBusinessType;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.listener.RefreshUIListener;
import com.ralmenix.vdoor.service.VoipFloatService;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoor.util.VdTools;
import com.seldeto.hlsip.bean.SipMediaInfo;

/**
 * 统一处理通知以及各种页面的刷新、启动相关动作
 */
public class NotifyManager {
    private static volatile NotifyManager sInstance = null;
    private NotificationManager mNotificationManager;
    /**
     * Rebuilt on every initNotification call, so no builder state carries over between call
     * states.
     */
    private NotificationCompat.Builder mCompatBuilder;
    private Notification mNotification;
    private RefreshUIListener mRefreshUIListener;
    /**
     * Once set, this listener takes over every start method and closeUI; no method clears it.
     */
    private IAvCustomViewListener mIAvCustomViewListener;
    /**
     * Set only when the video talking page opens in a floating window, and read by closeUI to stop
     * that same service.
     */
    private Intent mIntent;
    /**
     * One channel id serves every notification this class posts.
     */
    private static String ChannelId = "88";
    // Constructor is private.
    private NotifyManager() {
        mNotificationManager = (NotificationManager)AppAvKit.client()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * This is used to get the single instance of NotifyManager
     */
    public static NotifyManager getInstance() {
        if (sInstance == null) {
            synchronized (NotifyManager.class) {
                if (sInstance == null) {
                    sInstance = new NotifyManager();
                }
            }
        }
        return sInstance;
    }

    // Methods to set/clear the UI refresh-listener:
    public void setRefreshUIListener(RefreshUIListener listener) {
        mRefreshUIListener = listener;
    }

    public void clearRefreshUIListener() {
        mRefreshUIListener = null;
    }

    // 设置自定义页面回调
    public void setSipCallListener(IAvCustomViewListener listener) {
        mIAvCustomViewListener = listener;
    }

    /**
     * Opens AvCallActivity with an explicit component. Intent.FLAG_ACTIVITY_NEW_TASK is needed
     * because the start comes from the application context, not an Activity. The type extra tells
     * the activity which screen to show, and mediaInfo may be null for the incoming pages.
     */
    private void startSipCallInActivity(Call call, SipMediaInfo mediaInfo, int type) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(new ComponentName(AppAvKit.client().getPackageName(), AvCallActivity.class.getCanonicalName()));
        intent.putExtra(AvCallActivity.INTENT_KEY_CALL_NUM, call.getCallNum());
        intent.putExtra(AvCallActivity.INTENT_KEY_HANDLE, call.getHandle());
        intent.putExtra(AvCallActivity.INTENT_KEY_TYPE, type);
        intent.putExtra(AvCallActivity.INTENT_KEY_MEDIA_INFO, mediaInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppAvKit.client().startActivity(intent);
    }

    //呼出界面
    public void startAvCallOutPage(int handle, String callNum) {
        // A custom listener gets only the handle and number; the built-in path also passes the
        // dialing type, matching startSipCallInActivity except that it has no Call object to read
        // from.
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.startAvCallOutPage(handle, callNum);
        } else {// use int type to mark different action
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName(AppAvKit.client().getPackageName(), AvCallActivity.class.getCanonicalName()));
            intent.putExtra(AvCallActivity.INTENT_KEY_HANDLE, handle);
            intent.putExtra(AvCallActivity.INTENT_KEY_CALL_NUM, callNum);
            intent.putExtra(AvCallActivity.INTENT_KEY_TYPE, VdCallBusinessType.TYPE_DIALING);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppAvKit.client().startActivity(intent);
        }
    }

    //来电界面
    public void startAudioCallIncomingPage(Call call) {
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.startAudioCallIncomingPage(call.getHandle(), call.getCallNum());
        } else {// use int type to mark different action
            startSipCallInActivity(call, null, VdCallBusinessType.TYPE_AUDIO_INCOMING);
        }
    }

    public void startVideoCallIncomingPage(Call call) {
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.startVideoCallIncomingPage(call.getHandle(), call.getCallNum());
        } else {// use int type to mark different action
            startSipCallInActivity(call, null, VdCallBusinessType.TYPE_VIDEO_INCOMING);
        }
    }

    //通话中界面
    public void startAudioTalkingPage(Call call, SipMediaInfo mediaInfo) {
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.startAudioTalkingPage(call.getHandle(), call.getCallNum(), mediaInfo);
        } else {
            // Without a custom listener the talking page does not start an activity; it only
            // updates an already open page, and nothing happens if no refresh listener is set.
            refreshUI(call.getHandle(), VdCallBusinessType.TYPE_AUDIO_TALKING, mediaInfo);
        }
    }

    public void startVideoTalkingPage(Call call, SipMediaInfo mediaInfo) {
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.startVideoTalkingPage(call.getHandle(), call.getCallNum(), mediaInfo);
        } else {
            // The float-window setting is read on every call, so a change takes effect on the next
            // talking page.
            boolean needFloatWindow = AvConfigManager.getInstance().obtainNeedFloatWindow();
            if (needFloatWindow) {
                // Closes the current page before the floating service starts, so the call screen
                // does not stay open behind the floating window.
                closeUI();
                mIntent = new Intent(AppAvKit.client(), VoipFloatService.class);
                // The intent is kept in mIntent before the service starts, so closeUI can later
                // stop this exact service.
                VoipFloatService.startCurrentService(mIntent, call, mediaInfo);
            } else {
                refreshUI(call.getHandle(), VdCallBusinessType.TYPE_VIDEO_TALKING, mediaInfo);
            }
        }
    }

    //监控界面
    public void startMonitorPage(Call call, SipMediaInfo mediaInfo) {
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.startMonitorPage(call.getHandle(), call.getCallNum(), mediaInfo);
        } else {
            startSipCallInActivity(call, mediaInfo, VdCallBusinessType.TYPE_MONITORING);
        }
    }

    public void notifyIncomingCallAgain(Call call, Call newCall) {
        VdLog.i("您有新的来电");
    }

    /**
     * Does nothing when no page has registered a refresh listener.
     */
    public void refreshUI(int handle, int type, SipMediaInfo mediaInfo) {
        if (mRefreshUIListener != null) {
            mRefreshUIListener.refreshView(handle, type, mediaInfo);
        }
    }

    /**
     * With a custom listener only its finish runs; otherwise the open page is closed and the
     * floating service is stopped too.
     */
    public void closeUI() {
        if (mIAvCustomViewListener != null) {
            mIAvCustomViewListener.finish();
        } else {
            if (mRefreshUIListener != null) {
                mRefreshUIListener.closeUI();
            }
            boolean needFloatWindow = AvConfigManager.getInstance().obtainNeedFloatWindow();
            // mIntent exists only after a floating video page has started; with no such page there
            // is no service to stop.
            if (needFloatWindow && mIntent != null) {
                VoipFloatService.stopCurrentService(mIntent);
            }
        }
    }

    /**
     * Notify the notification bar to display/update the different call-state.
     */
    public void changeNotification(int callStatus) {
        // Every handled status loads the same string for the content text and the ticker.
        String contentText = "";
        String textTicker = "";
        switch (callStatus) {
            case VdCallBusinessType.TYPE_DIALING:
                contentText = AppAvKit.client().getResources().getString(R.string.notification_dialing);
                textTicker = AppAvKit.client().getResources().getString(R.string.notification_dialing);
                break;
            case VdCallBusinessType.TYPE_AUDIO_INCOMING:
                contentText = AppAvKit.client().getResources().getString(R.string.notification_audio_callin);
                textTicker = AppAvKit.client().getResources().getString(R.string.notification_audio_callin);
                break;
            case VdCallBusinessType.TYPE_VIDEO_INCOMING:
                contentText = AppAvKit.client().getResources().getString(R.string.notification_video_callin);
                textTicker = AppAvKit.client().getResources().getString(R.string.notification_video_callin);
                break;
            case VdCallBusinessType.TYPE_AUDIO_TALKING:
                contentText = AppAvKit.client().getResources().getString(R.string.notification_audio_talking);
                textTicker = AppAvKit.client().getResources().getString(R.string.notification_audio_talking);
                break;
            case VdCallBusinessType.TYPE_VIDEO_TALKING:
                contentText = AppAvKit.client().getResources().getString(R.string.notification_video_talking);
                textTicker = AppAvKit.client().getResources().getString(R.string.notification_video_talking);
                break;
            case VdCallBusinessType.TYPE_MONITORING:
                contentText = AppAvKit.client().getResources().getString(R.string.notification_monitoring);
                textTicker = AppAvKit.client().getResources().getString(R.string.notification_monitoring);
                break;
            // Unknown statuses return before anything is posted, so no notification appears for
            // them.
            default:
                return;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(new ComponentName(AppAvKit.client().getPackageName(), AvCallActivity.class.getCanonicalName()));
        // Clear-top plus single-top brings an existing AvCallActivity forward instead of stacking
        // a new copy when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // On API 23 and later the PendingIntent is also immutable; update-current lets each post
        // replace the extras of an earlier pending intent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppAvKit.client(), 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        initNotification(textTicker, contentText, pendingIntent);
        // The id is the current time cut to an int, so each call posts a new notification instead
        // of updating the last one; cancelNotification removes them all.
        mNotificationManager.notify((int) System.currentTimeMillis(), mNotification);
    }

    private void initNotification(String textTicker, String contentText, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed on the platform, so running
            // this on every notification is harmless.
            mNotificationManager.createNotificationChannel(new NotificationChannel(ChannelId, VdTools.getAppName(AppAvKit.client()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        mCompatBuilder = new NotificationCompat.Builder(AppAvKit.client(), ChannelId);
        mCompatBuilder.setContentTitle(VdTools.getAppName(AppAvKit.client()));
        mCompatBuilder.setContentText(contentText);//通知的详细信息
        mCompatBuilder.setTicker(textTicker);//通知在状态栏的提示
        // A stored value of -1 means no custom icon was saved, and the bundled small icon is used;
        // the large icon below follows the same rule.
        int smallIconId = VdPrefUtil.getInt(VdConstants.SMALL_ICON_ID, -1);
        mCompatBuilder.setSmallIcon(smallIconId == -1 ? R.drawable.noti_small_icon : smallIconId);
        int largeIconId = VdPrefUtil.getInt(VdConstants.LARGE_ICON_ID, -1);
        mCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(AppAvKit.client().getResources(), largeIconId == -1 ? R.drawable.noti_large_icon : largeIconId));
        mCompatBuilder.setWhen(System.currentTimeMillis());//通知的时间
        mCompatBuilder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification = mCompatBuilder.build();
        }
        // Plain assignment replaces any flags the builder set with these three.
        mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
    }

    /**
     * Cancel the notifications.
     */
    public void cancelNotification() {
        // cancelAll removes every notification this app has posted, not just the call ones, and
        // clearing the fields leaves initNotification to rebuild them.
        mNotificationManager.cancelAll();
        mCompatBuilder = null;
        mNotification = null;
    }

}
