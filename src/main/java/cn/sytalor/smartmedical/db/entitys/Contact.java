package cn.sytalor.smartmedical.db.entitys;

/**
 * 联系人（好友、群组会话、系统消息会话）：the user app's XMPP contact, under the older version's name.
 */
public class Contact extends com.jalnerex.ehealth.user.xmpp.db.entitys.Contact {
}
