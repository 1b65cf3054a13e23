/*
 * Parses a room-list reply into a GetMyMucsResponseIq, reading pull-parser events until the
 * closing query tag. Each room start tag becomes a ChatRoom that is filled from eight attributes,
 * appended in document order and printed to standard output; other tags are skipped.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/** 
 * 获取聊天室列表解析器
 * 
 */
public class GetMyMucsResponseIqProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        GetMyMucsResponseIq iq = new GetMyMucsResponseIq();

        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // The tag name room is a literal here, matching the literal that the response
                // class writes.
                if ("room".equals(parser.getName())) {
                    ChatRoom room = new ChatRoom();

                    // 名称
                    String name = parser.getAttributeValue("", "name");
                    // 标题
                    String naturalName = parser.getAttributeValue("", "naturalName");
                    // jid
                    String jid = parser.getAttributeValue("", "jid");
                    // 主题
                    String subject = parser.getAttributeValue("", "subject");
                    // 描述
                    String description = parser.getAttributeValue("", "description");

                    // 当前房间人数
                    String occupantsCount = parser.getAttributeValue("", "occupantsCount");

                    // 房间最大人数
                    String maxUsers = parser.getAttributeValue("", "maxUsers");

                    // 创建时间
                    String creationDate = parser.getAttributeValue("", "creationDate");

                    room.setName(name);
                    room.setNaturalName(naturalName);
                    room.setJid(jid);
                    room.setSubject(subject);
                    room.setDescription(description);
                    room.setOccupantsCount(occupantsCount);
                    room.setMaxUsers(maxUsers);
                    room.setCreationDate(creationDate);
                    
                    iq.addRoom(room);
                    System.out.println("解析数据：" + room);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The first end tag named query returns the collected rooms. With no room
                // elements, the list stays empty.
                if (GetMyMucsResponseIq.ELEMENT.equals(parser.getName())) {
                    return iq;
                }
            }
        }
    }
}
