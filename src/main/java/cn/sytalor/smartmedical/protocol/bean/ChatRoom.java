package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * 群（聊天室）：the user app's chat room, under the older version's name; screens pass it as an extra.
 */
public class ChatRoom extends com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom implements Serializable {
    private static final long serialVersionUID = 1L;
}
