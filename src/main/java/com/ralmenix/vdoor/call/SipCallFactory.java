/*
 * Gives the app one shared entry point for call control: answering, rejecting and hanging up by
 * handle, placing video or audio calls, starting monitoring and opening doors. Every request goes
 * through a dynamic proxy built over the manager from AvCallManager.create(), so a
 * CallInvocationHandler sees each call before the manager does. Overloads without a callback
 * supply one that shows the result text as a short toast. A video call also sends the peer a
 * device message with screen size, orientation and order id right after the call request.
 */
package com.ralmenix.vdoor.call;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.sytalor.core.util.CoreViewUtil;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.call.interfaces.ICallSubject;
import com.ralmenix.vdoor.call.obj.MakeCallMsg;
import com.ralmenix.vdoor.call.obj.OpenDoorMsg;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.listener.MakeCallCallBack;
import com.ralmenix.vdoor.listener.OpenDoorCallBack;
import com.ralmenix.vdoor.manager.AvConfigManager;
import com.ralmenix.vdoor.util.VdToast;
import com.ralmenix.vdoor.util.VdView;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.message.packetx.OppositeDevice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class SipCallFactory {

    /**
     * Assigned once in the constructor and never replaced; every public call method delegates to
     * it, so all requests pass the invocation handler.
     */
    private ICallSubject mCallSubjectProxy;
    /**
     * Volatile is required for the double-checked locking below, so another thread never sees a
     * reference to a half-built factory.
     */
    private static volatile SipCallFactory sInstance;

    private SipCallFactory() {
        // The handler wraps a fresh manager, and the factory is a singleton, so one manager
        // instance serves the whole process.
        CallInvocationHandler sipCodeCallBackHandler = new CallInvocationHandler(AvCallManager.create());
        mCallSubjectProxy = createCallSubjectProxy(sipCodeCallBackHandler);
    }

    public static SipCallFactory getInstance() {
        if (sInstance == null) {
            synchronized (SipCallFactory.class) {
                if (sInstance == null) {
                    // Only the first thread past both null checks builds the factory; later
                    // callers, and threads that waited on the lock, get the same instance.
                    sInstance = new SipCallFactory();
                }
            }
        }
        return sInstance;
    }

    private ICallSubject createCallSubjectProxy(InvocationHandler handler) {
        // getInterfaces returns only the interfaces AvCallManager declares itself, so ICallSubject
        // must be declared directly on it or this cast throws ClassCastException.
        return (ICallSubject) Proxy.newProxyInstance(AvCallManager.class.getClassLoader(), AvCallManager.class.getInterfaces(), handler);
    }

    /**
     * 应答视频
     */
    public void answerVideo(int handle) {
        mCallSubjectProxy.answerVideo(handle);
    }

    /**
     * 应答音频
     */
    public void answerAudio(int handle) {
        mCallSubjectProxy.answerAudio(handle);
    }

    /**
     * 拒绝
     */
    public void reject(int handle) {
        mCallSubjectProxy.reject(handle);
    }

    /**
     * 响应并挂断
     */
    public void hangUp(int handle) {
        mCallSubjectProxy.hangUp(handle);
    }

    /**
     * 主动拨打,拨打视频结果默认使用Toast
     *
     * @param serial  拨打号码
     * @param orderId 订单号
     */
    public void makeCall(String serial, String orderId) {
        // Fixes the call type to video, so this overload always sends the device-info message too.
        makeCall(serial, VdConstants.SIP_CALL_TYPE_VIDEO, orderId);
    }

    /**
     * 主动拨打,拨打结果默认使用Toast
     *
     * @param serial   拨打号码
     * @param callType 拨打方式
     * @param orderId  订单号
     */
    public void makeCall(String serial, int callType, String orderId) {
        makeCall(serial, callType, orderId, new MakeCallCallBack() {
            @Override
            public void onResult(MakeCallMsg makeCallMsg) {
                // The code carried by the result is read through the call table, e.g. "486" shows
                // the busy text.
                VdToast.showShort(makeCallMsg.getMakeCallMessage());
            }
        });
    }

    /**
     * 主动拨打
     *
     * @param serial           拨打号码
     * @param callType         拨打方式
     * @param orderId          订单号
     * @param makeCallCallBack define return object MakeCallMsg
     */
    public void makeCall(String serial, int callType, String orderId, MakeCallCallBack makeCallCallBack) {
        // orderId is not passed to the call subject; it only travels in the device message, which
        // is sent after makeCall returns, not from the callback.
        mCallSubjectProxy.makeCall(serial, callType, makeCallCallBack);
        sendDeviceInfoMsg(serial, callType, orderId);
    }

    /**
     * Does nothing unless callType is the video type, so audio calls send no screen information.
     */
    void sendDeviceInfoMsg(String serial, int callType, String orderId) {
        //是主动去拨打
        //构造OppositeDevice,直接发送给对方
        if (VdConstants.SIP_CALL_TYPE_VIDEO == callType) {
            Context context = AppAvKit.client().getApplicationContext();

            int screenWidth = VdView.getWidth(context);
            int screenHeight = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != windowManager) {
                // From API 17 getRealMetrics gives the full display height; older devices get the
                // app-area height plus the status bar height instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                    screenHeight = displayMetrics.heightPixels;
                }else {
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    screenHeight = displayMetrics.heightPixels + CoreViewUtil.getStatusHeight(context);
                }
            }
            // Width and height go out as decimal strings, e.g. 1080 becomes "1080"; if no
            // WindowManager was found the height stays 0 and is still sent.
            OppositeDevice screenSizeSipMsg = new OppositeDevice();
            screenSizeSipMsg.setScreenWidth(String.valueOf(screenWidth));
            screenSizeSipMsg.setScreenHeight(String.valueOf(screenHeight));
            // "0" 横屏, "1" 竖屏
            screenSizeSipMsg.setScreenOrientation(
                    AvConfigManager.getInstance().getNeedLandscape() ?
                            OppositeDevice.SCREEN_ORIENTATION_LANDSCAPE : OppositeDevice.SCREEN_ORIENTATION_PORTRAIT);
            // The order id is set on the message even when null or empty, but only a non-empty one
            // is written to AvConfigManager, so an empty one leaves the stored id untouched.
            screenSizeSipMsg.setOrderId(orderId);
            if(!TextUtils.isEmpty(orderId)){
                AvConfigManager.getInstance().saveOrderId(orderId);
            }
            // The device message goes to the same serial that was just called.
            SipEngine.getInstance().sendMsg(serial, screenSizeSipMsg);
        }

    }


    /**
     * 发起监视
     */
    public void monitor(String serial, String reviewVid) {
        monitor(serial, reviewVid, new MakeCallCallBack() {
            @Override
            public void onResult(MakeCallMsg makeCallMsg) {
                // Uses the monitor table, whose wording differs from the call table for the same
                // code.
                VdToast.showShort(makeCallMsg.getMonitorMessage());
            }
        });
    }

    /**
     * 发起监视
     *
     * @param makeCallCallback define return object MakeCallMsg
     */
    public void monitor(String serial, String reviewVid, MakeCallCallBack makeCallCallback) {
        // Unlike makeCall, monitoring sends no device-info message.
        mCallSubjectProxy.monitor(serial, reviewVid, makeCallCallback);
    }

    /**
     * 开锁
     *
     * @param sipVid    开锁SIP唯一标识
     * @param doorName  开锁门名称
     * @param groupCode 管理组id,每个门禁设备所属的组
     * @param doorId    门禁设备唯一id
     */
    public void openDoor(String sipVid, String doorName, String groupCode, String doorId) {
        openDoor(sipVid, doorName, groupCode, doorId, new OpenDoorCallBack() {
            @Override
            public void onResult(OpenDoorMsg msg) {
                // The result object supplies its own text, with no code lookup here.
                VdToast.showShort(msg.getMessage());
            }
        });
    }

    /**
     * 开锁
     *
     * @param sipVid         开锁SIP唯一标识
     * @param doorName       开锁门名称
     * @param groupCode      管理组id,每个门禁设备所属的组
     * @param doorId         门禁设备唯一id
     * @param openDoorResult define return object OpenDoorMsg
     */
    public void openDoor(String sipVid, String doorName, String groupCode, String doorId, OpenDoorCallBack openDoorResult) {
        mCallSubjectProxy.openDoor(sipVid, doorName, groupCode, doorId, openDoorResult);
    }

}
