/*
 * Builds a GET IQ whose only content is an empty query element in its own namespace, as a request
 * for a room list.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;

/** 
 * 获取聊天室列表
 * 
 */
public class GetMyMucsRequestIq extends IQ {
    
    public final static String NAMESPACE = "cn.sytalor.openfire.GetMyMucsIq";
    public final static String ELEMENT = "query";
    private String query = "";
    
    public GetMyMucsRequestIq() {
        this.setType(Type.GET);
    }

    public String getQuery() {
        return query;
    }
    
    public void setQuery(String query) {
        this.query = query;
    }
    
    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        String uri = NAMESPACE;
        // The element closes itself, e.g. <query xmlns="cn.sytalor.openfire.GetMyMucsIq" />, so no
        // child elements are sent.
        builder.append("<" + ELEMENT + " xmlns=\"" + uri + "\" ");
        builder.append("/>");
        return builder.toString();
    }
}
