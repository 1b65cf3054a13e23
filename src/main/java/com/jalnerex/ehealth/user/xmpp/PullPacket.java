/*
 * Pull-parses an XML string and returns the text of the value element that directly follows a name
 * element whose text equals the requested name. Returns null when there is no match. If several
 * entries match, the last one wins. Parser errors pass to the caller, and a null name throws.
 */
package com.jalnerex.ehealth.user.xmpp;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述：获取推送消息里的值
 */

public class PullPacket {

    public static String getValue(String xml,String name) throws Exception {

        String value = null;
        XmlPullParser pp = Xml.newPullParser();
        pp.setInput(new StringReader(xml));
        int eventType = pp.getEventType();
        while (eventType!=XmlPullParser.END_DOCUMENT){
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = pp.getName();
                    if("name".equals(tagName)){
                        // nextText reads the name element's text and leaves the parser on its end
                        // tag. The loop below then skips whitespace to reach the next tag. For
                        // example, <name>a</name> <value>1</value> with name "a" returns "1".
                        if(name.equals(pp.nextText())){
                            int nextEvent = pp.next();
                            while (nextEvent == XmlPullParser.TEXT && pp.isWhitespace()) {
                                nextEvent = pp.next();
                            }
                            // getName gives null on non-tag events, so only a directly following
                            // value element is read.
                            if("value".equals(pp.getName())){
                                value = pp.nextText();
                            }
                        }
                    }
                    break;
            }
            eventType = pp.next();
        }
        return value;
    }
}
