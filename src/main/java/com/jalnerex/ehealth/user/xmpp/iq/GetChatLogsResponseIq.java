/*
 * Holds chat-log entries parsed from a server reply and can serialize them back as one log element
 * per entry inside a chatLogs wrapper. Entries are appended in arrival order through addLog, which
 * the provider calls once for each parsed log.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.Logs;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
 * 获取聊天记录响应
 */
public class GetChatLogsResponseIq extends IQ {
    public final static String NAMESPACE = "cn.sytalor.openfire.GetChatLogsRequestIq";
    public final static String ELEMENT = "query";
    public final static String CHATLOGS = "chatLogs";
    public final static String LOG = "log";
    /**
     * Starts empty and is never replaced, so getLogs hands out the live list that addLog fills.
     */
    private List<Logs> logs = new ArrayList<Logs>();
    
    public List<Logs> getLogs() {
        return this.logs;
    }
    
    public void addLog(Logs log){
        this.logs.add(log);
    }
    
    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        String uri = NAMESPACE;
        builder.append("<" + ELEMENT + " xmlns=\"" + uri + "\" >");
        builder.append("<" + CHATLOGS + ">");
        // Every Logs field becomes an escaped attribute under the same name the provider reads,
        // e.g. msgId="m1" fromJid="a@x". An empty list gives an empty chatLogs element.
        for (Logs log : logs) {
            builder.append("<" + LOG + " ");
            builder.append("msgId=\"" + escape(log.getMsgId()) + "\" ");
            builder.append("fromJid=\"" + escape(log.getFromJid()) + "\" ");
            builder.append("toJid=\"" + escape(log.getToJid()) + "\" ");
            builder.append("type=\"" + escape(log.getType()) + "\" ");
            builder.append("msgTime=\"" + escape(log.getMsgTime()) + "\" ");
            builder.append("message=\"" + escape(log.getMessage()) + "\" ");
            // 服务日志Id
            builder.append("serviceLogId=\"" + escape(log.getServiceLogId()) + "\" ");
            // 日志类型
            builder.append("serviceType=\"" + escape(log.getServiceType()) + "\" ");
            builder.append(" />");
        }
        builder.append("</" + CHATLOGS + ">");
        builder.append("</" + ELEMENT + ">");
        return builder.toString();
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
}
