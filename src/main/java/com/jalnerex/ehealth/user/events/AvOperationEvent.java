package com.jalnerex.ehealth.user.events;

/**
 * 音视频操作事件: posted when a video call of an order ends (hang-up or missed), naming the peer's
 * jid, the action (4 = hang up) and the order it belongs to.
 */
public class AvOperationEvent {

    private String toJid;
    private int actionType;
    private String orderId;
    private String orderType;

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
