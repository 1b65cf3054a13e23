package cn.sytalor.smartmedical.protocol.bean;

/**
 * 未连接时发出的一条消息，连接后补发：the user app's record, under the older version's name.
 */
public class TemporaryDB extends com.jalnerex.ehealth.user.xmpp.db.entitys.TemporaryDB {
}
