/*
 * Static entry point that holds the host Application for the library, and init must run before
 * anything else. init stores the application and initializes the core, face, TR and preference
 * helpers. It registers the controller receiver only in the main process and installs a SIP
 * listener that records the remote device's details. client() returns the stored application and
 * throws if init never ran, release unregisters the receiver using that same application, and
 * setIsDebug switches both log helpers together.
 */
package com.ralmenix.vdoor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.sytalor.core.AppCoreKit;

import com.faceunity.AppFaceunityKit;
import com.ralmenix.vdoor.manager.AvConfigManager;
import com.ralmenix.vdoor.receiver.VdoorControllerReceiver;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.utils.TRLog;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packetx.OppositeDevice;

import java.util.List;

public class AppAvKit {

    private static Application mApplication;

    /**
     * Same as the two-argument init with null face auth, so setFaceAuth is skipped.
     */
    public static void init(Application application){
        init(application ,null);
    }

    public static void init(Application application, byte[] faceAuth){
        // The face auth is applied before the other helpers are initialized; a null array skips
        // this step.
        if(faceAuth != null){
            AppFaceunityKit.getInstance().setFaceAuth(faceAuth);
        }
        mApplication = application;
        AppCoreKit.getInstance().init(application);
        VdoorTRKit.init(application);

        VdPrefUtil.initPreference(mApplication);

        // A secondary process, named for example "pkg:remote" rather than "pkg", only logs here,
        // so only the main process registers the receiver.
        if(isMainProcess(mApplication)){
            VdoorControllerReceiver.register(application);
        }else{
            VdLog.e("current process is not main process");
        }

        registerOppositeDeviceMsgPacketListener();
    }


    public static void setIsDebug(boolean isDebug){
        VdLog.setIsDebug(isDebug);
        TRLog.setIsDebug(isDebug);
    }


    /**
     * Returns true only when the current process name equals the package name; a null name from
     * getProcessName compares as false.
     */
    private static boolean isMainProcess(Context context){
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        if(packageName.equals(processName)){
            return true;
        }else {
            return false;
        }
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the entry whose pid matches this process and returns its
        // name. It returns null when the list is null or no named entry matches.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if(runningProcesses == null) return null;
        // Only care about local process here.
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
            if (info.pid == Process.myPid() && info.processName != null) {
                VdLog.i("current process name is " + info.processName);
                return info.processName;
            }
        }
        return null;
    }


    public static Application client(){
        // Throws IllegalStateException until init has stored the application.
        if(mApplication == null){
            throw  new IllegalStateException("必须先调用VdoorKit.startAvService()");
        }

        return mApplication;
    }


    public static void release(){
        // Uses the application stored by init; if init has not run, it passes null.
        VdoorControllerReceiver.release(mApplication);
    }


    public static void registerOppositeDeviceMsgPacketListener(){
        SipEngine.getInstance().setOppositeDeviceCallBack(new OnSipPacketListener() {
            @Override
            public void processMessage(TopPacketElement packet) throws Exception{
                // The order id is saved only when it is non-empty, while the full device info is
                // saved for every OppositeDevice packet. Any other packet type is only logged as a
                // parse failure.
                if(packet instanceof OppositeDevice){
                    OppositeDevice device = (OppositeDevice)packet;
                    if(!TextUtils.isEmpty(device.getOrderId())) {
                        AvConfigManager.getInstance().saveOrderId(device.getOrderId());
                    }
                    AvConfigManager.getInstance().saveOppositeDeviceInfo(device);
                }else{
                    VdLog.e("对方设备信息数据解析失败");
                }
            }
        });
    }

}
