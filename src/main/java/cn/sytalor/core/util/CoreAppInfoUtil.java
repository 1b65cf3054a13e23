/*
 * Static helpers that read facts about the running app and device: version name and code from the
 * PackageManager, the debuggable flag, package and process names, foreground state from
 * ActivityManager's process list, and Build brand and model. Methods without a Context parameter
 * resolve everything through AppCoreKit.getInstance().getApplication(), so they depend on what
 * that returns. Failures are mostly turned into fallback values such as an empty string, -1, false
 * or null instead of being thrown.
 */
package cn.sytalor.core.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import cn.sytalor.core.AppCoreKit;

import java.util.Arrays;
import java.util.List;

public class CoreAppInfoUtil {

    private static Application getApp() {
        return AppCoreKit.getInstance().getApplication();
    }

    public static String getVersionName() {
        try {
            String pn = getApp().getPackageName();//获得包名
            PackageInfo pi = getApp().getPackageManager().getPackageInfo(pn, 0);
            // Any exception, including a missing package or a null Application, is printed and
            // turns into the empty string below.
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode() {
        try {
            String pn = getApp().getPackageName();//获得包名
            PackageInfo pi = getApp().getPackageManager().getPackageInfo(pn, 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks that the version code could not be read.
        return -1;
    }


    /**
     * 判断app是否在前台
     */
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // The app counts as foreground when a running process that has this package loaded has
        // foreground importance.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        String packageName = getApp().getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && (TextUtils.equals(packageName, info.processName)
                    || (info.pkgList != null && Arrays.asList(info.pkgList).contains(packageName)))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断Apk是否是调试模式
     */
    public static boolean isApkDebug() {
        try {
            ApplicationInfo info = getApp().getApplicationInfo();
            // Only the FLAG_DEBUGGABLE bit matters; other bits in the flags mask are ignored.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return getPackageName(getApp());
    }

    /**
     * 获取包名
     *
     * @param context 上下文
     */
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * 获取进程名称
     *
     * @param context 上下文
     * @return 例如: com.apple.android.music
     */
    public static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> pInfo = null;
        if (am != null) {
            pInfo = am.getRunningAppProcesses();
        }
        if (pInfo == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : pInfo) {
            // Picks the entry whose pid is this process; null is returned when no entry matches,
            // when the list is null or when the ActivityManager is unavailable.
            if (info.pid == Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 判断是否是主进程
     *
     * @param context 上下文
     */
    public static boolean isMainProcess(Context context) {
        // The main process carries the package name itself, so a secondary process such as
        // com.x:push, or a null process name, gives false.
        return context.getApplicationInfo().packageName.equals(getProcessName(context));
    }


    /**
     * 获取系统型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取品牌型号
     *
     * @return huawei ————华为
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取品牌型号信息 (HUAWEI-ALE-AL00)
     */
    public static String getDeviceInfo() {

        String firstDeviceInfo = getDeviceBrand();

        String lastDeviceInfoInfo = getSystemModel();

        // Brand and model joined by a hyphen, e.g. brand HUAWEI and model ALE-AL00 give
        // HUAWEI-ALE-AL00.
        return firstDeviceInfo + "-" + lastDeviceInfoInfo;
    }
}
