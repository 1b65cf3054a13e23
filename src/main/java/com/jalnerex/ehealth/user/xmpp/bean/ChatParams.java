/*
 * Carries a chat's display and service details in an Intent as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order.
 */
package com.jalnerex.ehealth.user.xmpp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开聊天页面（ChatActivity）时随 Intent 传递的会话参数
 */
public class ChatParams implements Parcelable {

    public String alias;            // 对方昵称（标题）
    public String avatar;           // 对方头像
    public String service_id;       // 服务（订单）id，"0" 为无服务的普通会话
    public String service_type;     // 服务类型
    public String service_state;    // 服务（订单）状态
    public boolean fromGroupChat;   // 是否群聊

    /**
     * fromGroupChat is not a constructor argument; it stays false unless the caller sets the
     * field.
     */
    public ChatParams(String alias, String avatar, String service_id, String service_type, String service_state) {
        this.alias = alias;
        this.avatar = avatar;
        this.service_id = service_id;
        this.service_type = service_type;
        this.service_state = service_state;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so any added field must go into both
     * methods at the same position.
     */
    protected ChatParams(Parcel in) {
        alias = in.readString();
        avatar = in.readString();
        service_id = in.readString();
        service_type = in.readString();
        service_state = in.readString();
        // The boolean is sent as a byte, 1 for true and 0 for false.
        fromGroupChat = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeString(avatar);
        dest.writeString(service_id);
        dest.writeString(service_type);
        dest.writeString(service_state);
        dest.writeByte((byte) (fromGroupChat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object from the Parcel when the Intent is read.
     */
    public static final Creator<ChatParams> CREATOR = new Creator<ChatParams>() {
        @Override
        public ChatParams createFromParcel(Parcel in) {
            return new ChatParams(in);
        }

        @Override
        public ChatParams[] newArray(int size) {
            return new ChatParams[size];
        }
    };
}
