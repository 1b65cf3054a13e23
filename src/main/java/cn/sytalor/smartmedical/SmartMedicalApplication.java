/*
 * Application entry point that sets up dependency injection, preferences, crash handling and a
 * gesture-lock idle timer at startup, then offers account-wide actions to the rest of the app.
 * getInstance() returns null until onCreate has run; onCreate also injects the helper fields and
 * initialises PreferenceUtil, which the getters here read. Login-related methods read settings
 * from PreferenceUtil and send protocol requests whose replies go to callback objects, and logout
 * clears that state again. The gesture lock uses static timer fields: onUserActive restarts a
 * five-minute repeating task, and showUnlockGesture opens the unlock screen only when the lock is
 * on for the current account and the app is in front.
 */
package cn.sytalor.smartmedical;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.sytalor.smartmedical.adapter.AppBootstrap;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.lock.pattern.UnlockGesturePasswordActivity;
import cn.sytalor.smartmedical.lock.view.GestureLockView;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetAllConfigs;
import cn.sytalor.smartmedical.protocol.platform.GetUserAuthInfo;
import cn.sytalor.smartmedical.protocol.platform.SearchUserInformation;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.util.AppPrefs;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.SessionUtil;

import com.baidu.mapapi.BMapManager;
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.manager.NitifierManager;

import io.fabric.sdk.android.Fabric;

import roboguice.RoboGuice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序入口
 *
 */
public class SmartMedicalApplication extends HoriTalkbackApplication {

    /**
     * Set in onCreate from the FLAG_DEBUGGABLE bit of the application info; while it is true,
     * Crashlytics reporting is not started.
     */
    public static boolean isDebuggable;
    @Inject
    private DBOptionHelper zztjHelper;
    /**
     * Filled by injectMembers in onCreate, not by a constructor; logout calls deleteAll on it.
     */
    @Inject
    private FamilyManagementDBHelper familyHelper;
    /**
     * Built once when the class loads, from the external storage root plus the xmpp folder.
     */
    public static String xmppDirectory = android.os.Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/xmpp/";
    public boolean firstRun = true;
    private static SmartMedicalApplication instance;
    public BMapManager mapManager = null;

    private GestureLockView gestureLockView;

    /**
     * Milliseconds since the epoch of the last recorded activity; while it stays 0,
     * isActiveTimeout is true because the gap is then the whole current time.
     */
    public static long lastActiveTime = 0;
    /**
     * The timer, the task and the flag are static, so all code shares one gesture countdown;
     * startGestureTimer and stopGestureTimer keep the three in step.
     */
    private static Timer gestureTimer;
    private static TimerTask gestureTimerTask;
    private static boolean gestureTimerScheduled;
    public static ArrayList<Bitmap> pendingBitmaps = new ArrayList<Bitmap>();

    /**
     * True once more than 60000 ms have passed, e.g. last active at t=10000 and now t=75000 gives
     * 65000 > 60000, a timeout.
     */
    public static boolean isActiveTimeout() {
        //超过1分钟没活动即为超时
        return System.currentTimeMillis() - lastActiveTime > 1000 * 60;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RoboGuice by reflection (this build makes no annotation database), and this
        // application's own @Inject fields.
        RoboGuice.setUseAnnotationDatabases(false);
        // Injection has to come before anything uses familyHelper or zztjHelper.
        RoboGuice.getInjector(this).injectMembers(this);
        // PreferenceUtil is initialised here, before the GestureLockView below and before any
        // getter reads preferences.
        PreferenceUtil.init(this);
        SessionUtil.init(this);
        // 系统配置
        AppPrefs.init(this);
        // 判断是否是debug模式
        isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // From here on getInstance() returns this object; static callers such as
        // ChatDatabaseHelper.buildWhereArgs go through it.
        instance = this;
        // 执行一些全局对象的初始化
        AppBootstrap.init();
        LogUtil.info("qh", "初始化lock from application create");
        // The lock view starts for the stored ACCOUNT and is rebuilt in fetchUserInfo when an
        // account is found.
        gestureLockView = new GestureLockView(this, PreferenceUtil.getString("ACCOUNT", ""));

        com.f.a.b_2.a(false);
        initCrashHandler();

        //上传错误
        if (!isDebuggable) {
            Fabric.with(this, new Crashlytics());
        }
        // 初始化图片加载器
        ImageLoader.init(this);
    }

    /**
     * Installs the CrashHandler singleton, set up with a new MyService, as the default handler for
     * exceptions that no thread catches.
     */
    private void initCrashHandler() {
        MyService myService = new MyService();
        CrashHandler catchExcep = CrashHandler.getInstance();
        catchExcep.init(getApplicationContext(), myService);
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);
    }

    private Handler uiHandler = new MessageHandler(this);

    Handler handler = new ApplicationHandler(this);

    public static SmartMedicalApplication getInstance() {
        return instance;
    }

    /**
     * Reads USER_ACCOUNT, which logout blanks; the gesture flag and the database filters key on
     * this value.
     */
    public String getUserAccount() {
        return PreferenceUtil.getString("USER_ACCOUNT", "");
    }

    /**
     * Appends the fixed path to the stored fileServerUrl; with no server stored, the result is the
     * bare path.
     */
    public String getFileUploadUrl() {
        return PreferenceUtil.getString("fileServerUrl", "")
                + "/fms/filesUpload";
    }

    public String getImageUploadUrl() {
        return PreferenceUtil.getString("fileServerUrl", "")
                + "/fms/imagesUpload";
    }

    /**
     * Sends the config request without waiting for it; the reply is handled by a ConfigCallback
     * holding this application.
     */
    public void requestAllConfigs() {
        ProtocolClient client = new ProtocolClient(this, false);
        client.request("/uums/servlet/getAllConfigsServlet", new GetAllConfigs());
        client.setListener(new ConfigCallback(this));
    }

    /**
     * Runs only while the talkback layer reports it is not inited, so a call after a successful
     * init does nothing.
     */
    public void initSipTalkback() {
        // initial SipTalkback
        if (!isInited()) {
            String sipAccount = PreferenceUtil.getString("outerTalkbackSipAccount", "");
            String sipPassword = PreferenceUtil.getString("outerTalkbackSipPassword", "");
            // If either SIP value is missing, both fall back to the login account and password, so
            // the pair always comes from one source.
            if (TextUtils.isEmpty(sipAccount) || TextUtils.isEmpty(sipPassword)) {
                sipAccount = PreferenceUtil.getString("USER_ACCOUNT", "");
                sipPassword = PreferenceUtil.getString("PASSWORD", "");
            }
            LogUtil.debug("SmartMedicalApplication", "SIP账号:" + sipAccount);
            String sipDomain = PreferenceUtil.getString("outerTalkbackSipDomain", "");
            String sipIp = PreferenceUtil.getString("outerTalkbackSipIp", "");
            // 5060 is the standard SIP port and is used when none is stored; it is saved as a
            // string below.
            int sipPort = PreferenceUtil.getInt("outerTalkbackSipPort", 5060);
            HoriConstants.sps_sip_account_password = sipPassword;
            HoriConstants.sps_sip_account_username = sipAccount;
            HoriConstants.sps_sip_proxy = sipIp;
            HoriConstants.sps_user_domain = sipDomain;
            HoriConstants.sps_proxy_port = String.valueOf(sipPort);
            // The shared constants are filled and saved before init() starts the talkback layer.
            HoriConstants.saveSipSetting();
            // 启动SipTalkback
            init();
        }
    }

    /**
     * 打开XMPP服务
     */
    public void startXmppService() {
        Intent intent = new Intent(this, XMPPService.class);
        // logout stops this service with the matching SHUTDOWN_XMPP broadcast rather than with
        // stopService.
        intent.setAction("cn.sytalor.smartmedical.action.BOOTUP_XMPP");
        startService(intent);
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        String account = PreferenceUtil.getString("ACCOUNT", "");
        String password = PreferenceUtil.getString("PASSWORD", "");
        // With no stored account nothing is sent and the lock view stays as it is.
        if (!TextUtils.isEmpty(account)) {
            LogUtil.info("qh", "初始化lock from getUserInfo");
            gestureLockView = new GestureLockView(this, account);
            ProtocolClient client = new ProtocolClient(this, false);
            client.setMode(1);
            // The time is taken when the request is made, not when the reply comes, and is handed
            // to UserInfoCallback.
            String lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            client.request("/uums/servlet/searchUserInfoServlet",
                    new SearchUserInformation());
            client.setListener(new UserInfoCallback(this, lastUpdateTime));
        }
    }

    /**
     * Unlike fetchUserInfo, sends the account it is given without checking for empty.
     */
    public void fetchUserAuthInfo(String account) {
        ProtocolClient client = new ProtocolClient(this, false);
        client.request("/chims/servlet/getUserAuthInfo", new GetUserAuthInfo(account));
        client.setListener(new AuthInfoCallback(this));
    }

    /**
     * Stops XMPP, clears the session and the stored user data, then stops SIP and talkback, wipes
     * family records and finishes every stacked activity; the password is kept only when
     * REMEMBER_PWD is set.
     */
    public void logout() {
        // 关闭后台XMPP服务
        this.sendBroadcast(new Intent("cn.sytalor.smartmedical.action.SHUTDOWN_XMPP"));
        // 清除session信息
        SessionUtil.clear();
        // 首先清除一些session信息
        PreferenceUtil.putString("TOKEN", "");
        // 未记住密码时清除密码
        if (!PreferenceUtil.getBoolean("REMEMBER_PWD", false)) {
            PreferenceUtil.putString("PASSWORD", "");
        }
        // 清除SIP账号密码
        PreferenceUtil.putString("outerTalkbackSipAccount", "");
        PreferenceUtil.putString("outerTalkbackSipPassword", "");

        // 清除账号为用户姓名设置默认值
        PreferenceUtil.putString("USER_ID", "");
        PreferenceUtil.putString("MOBILE", "");
        PreferenceUtil.putString("USER_ACCOUNT", "");
        PreferenceUtil.putBoolean("IS_REGISTER", false);
        // Both sync times go back to the epoch in the same yyyy-MM-dd HH:mm:ss form that
        // fetchUserInfo uses, not to empty.
        PreferenceUtil.putString("GET_USER_INFO_TIME",
                "1970-01-01 00:00:00");
        PreferenceUtil.putString("NAME", "");
        PreferenceUtil.putString("NICKNAME", "");
        PreferenceUtil.putString("GENDER", "");
        PreferenceUtil.putString("BIRTHDAY", "");
        PreferenceUtil.putString("MOBILE", "");
        PreferenceUtil.putString("SFZH", "");
        PreferenceUtil.putString("AUTH_STATE", "3");

        // 将是否保存的复选框默认设置为未选
        PreferenceUtil.putBoolean("IS_SAVE", false);

        PreferenceUtil.putString("GET_USER_RELATIVE_INFO_TIME",
                "1970-01-01 00:00:00");
        PreferenceUtil.putLong("AVATAR_REFRESH_TIME", 0L);
        PreferenceUtil.putString("outerTalkbackSipAccount", "");
        PreferenceUtil.putString("outerTalkbackSipPassword", "");

        // 清除更新时间记录
        PreferenceUtil.putLong("LAST_CHECK_UPDATE_TIME", 0L);
        // 清除发送过消息通知的记录
        PreferenceUtil.putLong("LAST_NOTIFY_V1_TIME", 0L);
        MainActivity.selectedTab = 0;

        //对话停止
        if (sipService != null) {
            sipService.stopSelf();
        }
        // The door notification is cancelled only while the talkback layer is inited, before
        // reset() tears that layer down.
        if (HoriTalkbackApplication.isInited()) {
            NitifierManager.getInstance(SmartMedicalApplication.getInstance()).cancelNotifiDoor();
        }
        HoriTalkbackApplication.reset();
        BaseEngine.haltBaseEngine();
        // 清除家庭成员数据
        familyHelper.deleteAll();
        // Activities are finished last, after all stored state has been cleared.
        ActivityStack.getInstance().finishAll();
    }

    public void scheduleHandlerMessages() {
        // Message 257 goes to MessageHandler at once and 256 follows two seconds later, so they
        // arrive in that order.
        uiHandler.sendEmptyMessage(257);
        uiHandler.sendEmptyMessageDelayed(256, 2000L);
    }

    public GestureLockView getGestureLockView() {
        return gestureLockView;
    }

    // 上次活跃时间
    long lastResumeTime = 0;

    /**
     * 手势密码处理用户交互
     */
    public void onUserActive() {
        // The first call starts the countdown; a call within 300000 ms (5 minutes) of the previous
        // one cancels and restarts it, so the lock fires only after 5 idle minutes. A gap of 5
        // minutes or more leaves the running timer alone, e.g. calls at t=0 and t=400000 do not
        // restart it.
        long now = System.currentTimeMillis();
        if (lastResumeTime == 0) {
            startGestureTimer();
        } else {
            //距离上次活跃时间如果小于5分钟
            if (now - lastResumeTime < 300000L) {
                //取消动作
                stopGestureTimer();
                //创建定时动作
                startGestureTimer();
            }
        }
        // Updated on every call, whichever branch ran.
        lastResumeTime = now;
    }

    public void showUnlockGesture() {
        // All three must hold: the lock is on for this account, the app process is in front, and
        // no unlock screen is already showing.
        if (isGestureLockEnabled() && isAppForeground(getApplicationContext()) && !UnlockGesturePasswordActivity.isShowing) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), UnlockGesturePasswordActivity.class);
            // Required because the activity is started from the application context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SmartMedicalApplication.this.startActivity(intent);
        }

    }

    /**
     * 开始定时器
     */
    public void startGestureTimer() {
        // Does nothing while the lock is off for the current account.
        if (isGestureLockEnabled()) {
            if (gestureTimer == null) {
                gestureTimer = new Timer();
            }

            if (gestureTimerTask == null) {
                //新new一个记录最后活跃执行的动作
                gestureTimerTask = new GestureTimerTask(this);
            }
            // The flag stops the same task from being scheduled twice, which Timer rejects; the
            // first run comes 300000 ms after scheduling and then repeats every 300000 ms.
            if (!gestureTimerScheduled) {
                gestureTimer.schedule(gestureTimerTask, 300000L,
                        300000L);
                gestureTimerScheduled = true;
            }
        }

    }

    /**
     * 关闭定时器
     */
    public static void stopGestureTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
        // startGestureTimer builds new ones.
        if (gestureTimer != null) {
            gestureTimer.cancel();
            gestureTimer = null;
        }

        if (gestureTimerTask != null) {
            gestureTimerTask.cancel();
            gestureTimerTask = null;
        }
        gestureTimerScheduled = false;
    }

    public boolean isGestureLockEnabled() {
        // The flag is stored per account, e.g. account u1 reads u1_IS_GESTURE_PWD_ON, and defaults
        // to false.
        return PreferenceUtil.getBoolean(getUserAccount() + "_IS_GESTURE_PWD_ON", false);
    }

    public void setGestureLockEnabled(boolean isGestureLockEnabled) {
        PreferenceUtil.putBoolean(getUserAccount() + "_IS_GESTURE_PWD_ON", isGestureLockEnabled);
    }

    /**
     * 判断应用是否在前台
     */
    public boolean isAppForeground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        // In front when this package's process has foreground importance (the task list holds
        // only the app's own tasks, in front or not).
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not in front.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package counts, so another process of this
            // app never makes it foreground.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && TextUtils.equals(getPackageName(), info.processName)) {
                return true;
            }
        }
        return false;
    }
}
