/*
 * Turns a chat-log reply into a GetChatLogsResponseIq by pulling XML events until the closing
 * query tag. Each log start tag becomes one Logs object, filled from its eight attributes and
 * added in document order; other tags are skipped.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.Logs;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取聊天记录响应解析器
 * 
 */
public class GetChatLogsResponseIqProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        GetChatLogsResponseIq iq = new GetChatLogsResponseIq();

        // The loop exits only through the return below or an exception from the parser, so the
        // reply must contain a closing query tag.
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (GetChatLogsResponseIq.LOG.equals(parser.getName())) {

                    Logs log = new Logs();

                    // 消息ID
                    String msgId = parser.getAttributeValue("", "msgId");

                    // 发送者
                    String fromJid = parser.getAttributeValue("", "fromJid");
                    // 接受者
                    String toJid = parser.getAttributeValue("", "toJid");
                    // 消息类型
                    String type = parser.getAttributeValue("", "type");
                    // 发送时间
                    String msgTime = parser.getAttributeValue("", "msgTime");
                    // 消息内容
                    String message = parser.getAttributeValue("", "message");
                    // 服务日志Id
                    String serviceLogId = parser.getAttributeValue("", "serviceLogId");
                    //日志类型
                    String serviceType = parser.getAttributeValue("", "serviceType");

                    log.setMsgId(msgId);
                    log.setFromJid(fromJid);
                    log.setToJid(toJid);
                    log.setType(type);
                    log.setMsgTime(msgTime);
                    log.setMessage(message);
                    log.setServiceLogId(serviceLogId);
                    log.setServiceType(serviceType);

                    iq.addLog(log);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The first end tag named query ends parsing and returns everything collected so
                // far. With no log elements, the result holds an empty list.
                if (GetChatLogsResponseIq.ELEMENT.equals(parser.getName())) {
                    return iq;
                }
            }
        }
    }
}
