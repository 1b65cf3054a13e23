/*
 * Builds a GET IQ that asks for chat history. The constructor stores a time point, a before flag,
 * a service id, a service type and a list of user pairs, and getChildElementXML turns them into
 * one query element with a fixed limit of 50. Each user pair is a map whose jid1 and jid2 values
 * become attributes of one chat element. The finished XML is also handed to CoreLogUtil.i under
 * TAG before it is returned.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import cn.sytalor.core.util.CoreLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 获取聊天记录
 * 
 */
public class GetChatLogsRequestIq extends IQ {
    private static final String TAG = "GetChatLogsRequestIq";
    public final static String NAMESPACE = "cn.sytalor.openfire.GetChatLogsRequestIq";
    public final static String ELEMENT = "query";
    public final static String TIMEPOINT = "timePoint";
    public final static String BEFOREFLAG = "beforeFlag";

    public final static String SERVICETYPE = "serviceType";
    public final static String SERVICELOGID = "serviceLogId";
    public final static String LIMIT = "limit";
    public final static String CHATUSERS = "chatUsers";
    public final static String CHAT = "chat";
    private String lastTime;
    private String beforeFlag;
    private String serviceId;
    private String serviceType;
    /**
     * Each map is read only under the keys jid1 and jid2, and other keys are ignored. The list
     * must not be null when the XML is built.
     */
    private ArrayList<HashMap<String, Object>> users;

    public GetChatLogsRequestIq(ArrayList<HashMap<String, Object>> users, String lastTime,
            String beforeFlag, String serviceId, String serviceType) {
        this.setType(Type.GET);
        this.lastTime = lastTime;
        this.beforeFlag = beforeFlag;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        // 用户列表
        this.users = users;
    }

    /**
     * Returns the user-pair list itself, so changes made through it affect the next serialization.
     */
    public ArrayList<HashMap<String, Object>> getArrayList() {
        return users;
    }

    public void setArrayList(ArrayList<HashMap<String, Object>> arrayList) {
        this.users = arrayList;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getBeforeFlag() {
        return beforeFlag;
    }

    public void setBeforeFlag(String beforeFlag) {
        this.beforeFlag = beforeFlag;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        String uri = NAMESPACE;
        builder.append("<" + ELEMENT + " xmlns=\"" + uri + "\" >");
        // 时间点
        String timePoint = "<" + TIMEPOINT + ">" + escape(lastTime) + "</" + TIMEPOINT + ">";
        builder.append(timePoint);
        // 前后标记
        builder.append("<" + BEFOREFLAG + ">").append(escape(beforeFlag)).append("</" + BEFOREFLAG + ">");
        // 服务Id
        builder.append("<" + SERVICELOGID + ">" + escape(serviceId) + "</" + SERVICELOGID + ">");
        // 服务类型Id
        builder.append("<" + SERVICETYPE + ">" + escape(serviceType) + "</" + SERVICETYPE + ">");
        // 查询条数
        builder.append("<" + LIMIT + ">" + 50 + "</" + LIMIT + ">");
        // 指定获取哪些用户的聊天记录
        builder.append("<" + CHATUSERS + ">");
        // Example: one map {jid1=a@x, jid2=b@x} yields <chat jid1="a@x" jid2="b@x" />. An empty
        // list leaves chatUsers with no children.
        for (int i = 0; i < users.size(); i++) {
            // escape turns the Object map value into text with String.valueOf. It also escapes
            // quotes, so a value cannot end the attribute early.
            String jid1 = "jid1=\"" + escape(users.get(i).get("jid1")) + "\"";
            String jid2 = "jid2=\"" + escape(users.get(i).get("jid2")) + "\"";
            builder.append("<" + CHAT + " " + jid1 + " " + jid2 + " />");
        }
        builder.append("</" + CHATUSERS + ">");
        builder.append("</" + ELEMENT + ">");
        // The string passed to CoreLogUtil.i and the one returned come from the same builder, so
        // both carry identical text.
        CoreLogUtil.i(TAG, builder.toString());
        return builder.toString();
    }

    /**
     * String.valueOf lets non-String values, such as map entries, be escaped. A null value is
     * passed on as null rather than escaped.
     */
    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }

}
