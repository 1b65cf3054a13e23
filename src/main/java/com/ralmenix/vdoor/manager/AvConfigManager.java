/*
 * Lazily created singleton that stores call-page switches and peer device info as key-value
 * preferences under VdConstants keys. Hardware acceleration, landscape, video effect and peer
 * device go through SharedPreferenceUtil, while the float window flag and order id go through
 * VdPrefUtil, so the two groups live in whichever stores those utilities use. The object holds no
 * state of its own: each getter reads the store on every call, and every boolean switch defaults
 * to false when unset. AvLoginManager.release resets four of the switches to false.
 */
package com.ralmenix.vdoor.manager;

import static com.ralmenix.vdoor.constant.VdConstants.KEY_NEED_FLOAT_WINDOW;
import static com.ralmenix.vdoor.constant.VdConstants.KEY_NEED_LANDSCAPE;
import static com.ralmenix.vdoor.constant.VdConstants.KEY_NEED_OPEN_HW_ACCELERATION;
import static com.ralmenix.vdoor.constant.VdConstants.KEY_NEED_VIDEO_SPECIAL_EFFECT;
import static com.ralmenix.vdoor.constant.VdConstants.KEY_OPPOSITE_DEVICE_INFO;
import static com.ralmenix.vdoor.constant.VdConstants.KEY_ORDER_ID;

import android.text.TextUtils;

import com.ralmenix.vdoor.util.VdGsonUtil;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.seldeto.hlsip.message.packetx.OppositeDevice;

public class AvConfigManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile AvConfigManager mInstance;

    public static AvConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (AvConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new AvConfigManager();
                }
            }
        }
        return mInstance;
    }

    public boolean getNeedOpenHwAcceleration() {
        return SharedPreferenceUtil.getBoolean(KEY_NEED_OPEN_HW_ACCELERATION, false);
    }

    public void saveNeedOpenHwAcceleration(boolean needOpenHwAcceleration) {
        SharedPreferenceUtil.putBoolean(KEY_NEED_OPEN_HW_ACCELERATION, needOpenHwAcceleration);
    }


    public boolean getNeedLandscape() {
        return SharedPreferenceUtil.getBoolean(KEY_NEED_LANDSCAPE, false);
    }

    public void saveNeedLandscape(boolean needLandscape) {
        SharedPreferenceUtil.putBoolean(KEY_NEED_LANDSCAPE, needLandscape);
    }

    public boolean getNeedVideoSpecialEffect() {
        return SharedPreferenceUtil.getBoolean(KEY_NEED_VIDEO_SPECIAL_EFFECT, false);
    }

    public void saveNeedVideoSpecialEffect(boolean needVideoSpecialEffect) {
        SharedPreferenceUtil.putBoolean(KEY_NEED_VIDEO_SPECIAL_EFFECT, needVideoSpecialEffect);
    }

    public void saveOppositeDeviceInfo(OppositeDevice oppositeDevice) {
        // The peer device is stored as a JSON string through VdGsonUtil, and getOppositeDeviceInfo
        // parses it back.
        SharedPreferenceUtil.putString( KEY_OPPOSITE_DEVICE_INFO, VdGsonUtil.bean2json(oppositeDevice));
    }

    public OppositeDevice getOppositeDeviceInfo() {
        String info = SharedPreferenceUtil.getString(KEY_OPPOSITE_DEVICE_INFO, "");
        // An empty default means nothing was saved, and null is returned without parsing. A stored
        // empty string gives the same result.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        return VdGsonUtil.json2bean(info, OppositeDevice.class);
    }

    /********************************再启用新的开关队列************************************/

    public boolean obtainNeedFloatWindow() {
        return VdPrefUtil.getBoolean(KEY_NEED_FLOAT_WINDOW, false);
    }

    public void saveNeedFloatWindow(boolean needFloatWindow) {
        VdPrefUtil.putBoolean(KEY_NEED_FLOAT_WINDOW, needFloatWindow);
    }

    public String obtainOrderId() {
        // Returns an empty string when no order id has been saved.
        return VdPrefUtil.getString(KEY_ORDER_ID, "");
    }

    public void saveOrderId(String orderId) {
        VdPrefUtil.putString(KEY_ORDER_ID, orderId);
    }



}
