/*
 * Groups unrelated helpers: lock-screen and audio-route handling, mapping a media direction string
 * to a code, and deciding from stored preferences whether calls are blocked at the current time of
 * day. It also reads the app label and host id from the package manager. The blocking check needs
 * VdPrefUtil to be initialized and compares times as TimeSum minute-of-day values.
 */
package com.ralmenix.vdoor.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoortr.managers.PublicManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VdTools {

    /**
     * 获取屏幕加锁的大致
     * @return
     */
    public static boolean isScreenLocked() {
        VdLog.i("isScreenLocked()");
        KeyguardManager km = (KeyguardManager) AppAvKit.client()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 转换扬声器和听筒
     *
     * @param activity
     * @param isSpeakerOn 是否打开扬声器 true -> 打开扬声器； false -> 关闭扬声器
     */
    public static void setSpeaker(Activity activity, boolean isSpeakerOn) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Turning the speaker on only sets the speakerphone flag. The mode and volume stream set
        // by an earlier false call stay as they were.
        if (isSpeakerOn) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 获取数据流的类型
     * @param type 类型名称
     * @param dir 流方向
     * @return
     */
    public static int getMediaDirect(String type, String dir){
        VdLog.i(type + "'s dir is " + dir);
        // Unknown strings keep -1, and a null dir throws NullPointerException in the string
        // switch. The codes work as bit flags, with send = 2 and receive = 1, so sendrecv is 3.
        int dirCode = -1;
        switch (dir){
            case "sendonly":
                dirCode = 2;
                break;
            case "recvonly":
                dirCode = 1;
                break;
            case "sendrecv":
                dirCode = 3;
                break;
            case "inactive":
                dirCode = 0;
                break;
        }
        return dirCode;
    }

    /**
     * 判断是否禁止呼叫tv
     * @return
     */
    public static boolean isCallForbiden(){
        long forbidenStartTime = VdPrefUtil.getLong(VdConstants.FORBIDEN_STARTTIME, -1l);
        long forbidenStopTime = VdPrefUtil.getLong(VdConstants.FORBIDEN_STOPTIME, -1l);
        // -1 is the default when a key is unset, so with neither time stored, calls are never
        // blocked. If only one is unset, its -1 is treated as a timestamp like any other.
        if (-1 == forbidenStartTime && -1 == forbidenStopTime){
            VdLog.i("call is forbiden no time.");
            return false;
        }else if (0 == forbidenStartTime && 0 == forbidenStopTime){
            VdLog.i("call is forbiden all the time.");
            return true;
        }else {
            TimeSum nowTime = new TimeSum(System.currentTimeMillis());
            TimeSum startTime = new TimeSum(forbidenStartTime);
            TimeSum stopTime = new TimeSum(forbidenStopTime);
            // The branch is chosen by comparing the minute sums, not the stored timestamps.
            if (startTime.getSum() <= stopTime.getSum()){
                // Start and stop in the same minute give an empty window, so nothing is blocked.
                if (nowTime.getSum() >= startTime.getSum() && nowTime.getSum() < stopTime.getSum()){
                    return true;
                }
            }else {
                // A window that wraps past midnight: start 22:00 (1320) and stop 07:00 (420) block
                // at 23:30 (1410) and at 06:00 (360), but not at 08:00 (480).
                if (nowTime.getSum() >= startTime.getSum() || nowTime.getSum() < stopTime.getSum()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // A labelRes of 0 means the label is not a string resource, so it is loaded directly
            // through the package manager.
            if (labelRes == 0) {
                return packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取hostId
     * @param context 上下文
     * @return hostId
     */
    public static String getHostAppId(Context context) {

        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The HOST_APP_ID meta-data string takes priority. The package name is returned when
            // there is no meta-data, when that key is missing, or when the lookup fails.
            if (app == null || app.metaData == null)
                return context.getPackageName();
            if (app.metaData.getString("HOST_APP_ID") != null) {
                return app.metaData.getString("HOST_APP_ID");
            } else
                return context.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    /**
     * 判断是否为门号
     * @param address
     * @return
     */
    public static boolean isDoorNum(String address){
        return PublicManager.getManager().isDoorNum(address);
    }

    private static class TimeSum{
        private static final String FORMAT_HOUR = "HH";
        private static final String FORMAT_MINUTE = "mm";
        private int sum;
        public TimeSum(long timeStamp){
            Date d = new Date(timeStamp);
            // HH gives the hour from 0 to 23 in the default time zone, so sum is the minute of the
            // day, 0 to 1439. For example, 07:05 gives 7 * 60 + 5 = 425.
            int hour = Integer.valueOf(new SimpleDateFormat(FORMAT_HOUR).format(d));
            int minute = Integer.valueOf(new SimpleDateFormat(FORMAT_MINUTE).format(d));
            sum = hour * 60 + minute;
            VdLog.i("Hour = " + hour + ", Minute = " + minute);
            VdLog.i("Sum = " + sum);
        }

        public int getSum(){
            return sum;
        }
    }
}
