package cn.sytalor.smartmedical.protocol.bean;

/**
 * 群成员：the user app's group member, under the older version's name.
 */
public class MucMember extends com.jalnerex.ehealth.user.xmpp.db.entitys.MucMember {
}
