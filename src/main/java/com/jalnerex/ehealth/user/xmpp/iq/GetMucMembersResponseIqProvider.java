/*
 * Parses a room-members reply into a GetMucMembersResponseIq by walking pull-parser events until
 * the closing query tag. Each member start tag yields one MucMember, built from its attributes and
 * appended in document order; other tags are ignored.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.MucMember;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/** 
 * 获取成员信息返回
 * 
 */
public class GetMucMembersResponseIqProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        GetMucMembersResponseIq iq = new GetMucMembersResponseIq();

        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (GetMucMembersResponseIq.MEMBER.equals(parser.getName())) {
                    MucMember member = new MucMember();
                    
                    //用户jid
                    String jid = parser.getAttributeValue("", "jid");
                    //用户名
                    String username = parser.getAttributeValue("", "username");
                    //名称
                    String name = parser.getAttributeValue("", "name");
                    //邮箱
                    String email = parser.getAttributeValue("", "email");
                    //类型
                    String type = parser.getAttributeValue("", "type");
                    //所属房间
                    String roomJid = parser.getAttributeValue("", "roomJid");
                    //是否在线
                    String onLine = parser.getAttributeValue("", "online");
                    // Only the exact text true sets online. Values such as false or True, or a
                    // missing attribute, skip the call and leave whatever value a new MucMember
                    // starts with.
                    if("true".equals(onLine)){
                        member.setOnline(true);
                    }
                    
                    member.setJid(jid);
                    member.setUsername(username);
                    member.setName(name);
                    member.setEmail(email);
                    member.setType(type);
                    member.setRoomJid(roomJid);

                    iq.addMember(member);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The first end tag named query returns the collected members. A reply with no
                // member elements gives an empty list.
                if (GetMucMembersResponseIq.ELEMENT.equals(parser.getName())) {
                    return iq;
                }
            }
        }
    }
}
