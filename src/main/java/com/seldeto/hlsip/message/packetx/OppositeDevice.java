/*
 * Models a notify message that carries a device's screen width, height, orientation and an order
 * id, all held as strings. Callers fill the values through the setters. When the base
 * MessagePacket asks getMessageInfo for its Info, the values are copied into a single
 * OppositeDeviceInfo that is created lazily, and its toPacketAttrs writes them as attributes named
 * by the KEY_ constants. OppositeDeviceProvider reads those same keys back, so these constants tie
 * writing and parsing together.
 */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.Info;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

public class OppositeDevice extends MessagePacket {
    private String mScreenHeight;

    private String mScreenWidth;

    private String mScreenOrientation;

    private String mOrderId;

    /**
     * Created on the first getMessageInfo call and reused after that, so it only mirrors the
     * values copied last and is not a separate source of truth.
     */
    private OppositeDeviceInfo mOppositeDeviceInfo;

    public static final String TYPE = "OPPOSITE_DEVICE";

    public static final String KEY_SCREEN_HEIGHT = "screenHeight";

    public static final String KEY_SCREEN_WIDTH = "screenWidth";

    public static final String KEY_SCREEN_ORIENTATION = "screenOrientation";

    public static final String KEY_ORDER_ID = "orderId";

    /**
     * Expected values of the screenOrientation attribute, but nothing in this class checks that a
     * value passed to the setter is one of them.
     */
    public static final String SCREEN_ORIENTATION_LANDSCAPE = "0";

    public static final String SCREEN_ORIENTATION_PORTRAIT = "1";

    public OppositeDevice(){
        super(Header.Suffix.NOTIFY);
    }

    public void setScreenWidth(String screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    public void setScreenHeight(String screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.mScreenOrientation = screenOrientation;
    }


    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getScreenHeight() {
        return mScreenHeight;
    }

    public String getScreenWidth() {
        return mScreenWidth;
    }

    public String getScreenOrientation() {
        return mScreenOrientation;
    }

    @Override
    protected Info getMessageInfo() {
        // The fields are copied on every call, not only when the object is created, so a setter
        // called after an earlier serialization still shows up in the next one.
        if (mOppositeDeviceInfo == null) {
            mOppositeDeviceInfo = new OppositeDeviceInfo();
        }
        mOppositeDeviceInfo.screenWidth = mScreenWidth;
        mOppositeDeviceInfo.screenHeight = mScreenHeight;
        mOppositeDeviceInfo.screenOrientation = mScreenOrientation;
        mOppositeDeviceInfo.orderId = mOrderId;
        return mOppositeDeviceInfo;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public class OppositeDeviceInfo extends Info{

        private String screenWidth;

        private String screenHeight;

        private String screenOrientation;

        private String orderId;
        @Override
        protected void toPacketAttrs(XmlStringBuilder builder) {
            builder.optAttribute(KEY_SCREEN_WIDTH, screenWidth);
            builder.optAttribute(KEY_SCREEN_HEIGHT, screenHeight);
            builder.optAttribute(KEY_SCREEN_ORIENTATION, screenOrientation);
            builder.optAttribute(KEY_ORDER_ID, orderId);
        }
    }
}
