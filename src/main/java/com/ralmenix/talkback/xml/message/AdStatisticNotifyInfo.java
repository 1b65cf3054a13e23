/*
 * Parses an incoming adStatisticNotifyInfo XML message into three string fields using Android SAX
 * element listeners. fromXml registers an end-text listener on each of the root's three direct
 * children and then runs Xml.parse, which calls those listeners as each element closes. Each
 * listener stores the element body through its setter. The serviceType and msgType listeners then
 * pass the stored value to Assert.hasText. Child order does not matter, and a field whose element
 * is absent keeps its empty-string default. test() parses a fixed sample and logs the three
 * values.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.ralmenix.talkback.utils.Logger;

import org.xml.sax.SAXException;
import org.zoolu.tools.Assert;

/**
 * 广告统计提醒
 *
 */
public class AdStatisticNotifyInfo {

    public static final String CHARSET = "UTF-8";
    public static final String NS = "";
    public static final String NAME = "adStatisticNotifyInfo";

    public static final String SERVICE_TYPE = "serviceType";

    //<!–报文名称–>
    public static final String MSG_TYPE = "msgType";

    //<!–广告机设备号–>
    public static final String ADVERTISE_NUMBER = "advertiseNumber";

    //返回错误
    public static final String PARAMETER_ILLEGAL = "参数错误：";


    /**
     * 报文名
     */
    String serviceType = "";

    /**
     * 报文类型
     */
    String msgType = "";

    /**
     * 设备号
     */
    private String advertiseNumber = "";

    /**
     * 要求：按上面定义报文内容一次性读取，如有节点位置变更也不影响。
     *
     * @param xml
     */
    public void fromXml(String xml) throws SAXException {
        // Listeners are attached only to children of a root element with this name, so the
        // message's outer tag must be adStatisticNotifyInfo.
        RootElement root = new RootElement(NAME);

        root.getChild(SERVICE_TYPE).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        setServiceType(body);
                        // The check runs after the setter, so serviceType already holds the body
                        // when Assert.hasText inspects it.
                        vailidString(serviceType, SERVICE_TYPE);
                    }
                });

        root.getChild(MSG_TYPE).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        setMsgType(body);
                        vailidString(msgType, MSG_TYPE);
                    }
                });

        // Unlike the other two fields, the device number gets no text check, so an empty element
        // simply stores an empty string.
        root.getChild(ADVERTISE_NUMBER).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        setAdvertiseNumber(body);
                    }
                });

        // Parsing is synchronous: every listener above has run by the time this returns, and a
        // SAXException from the parser propagates to the caller.
        Xml.parse(xml, root.getContentHandler());
    }


    /**
     * The message passed to Assert.hasText is the fixed prefix plus the element name, for example
     * "参数错误：msgType".
     */
    final void vailidString(String obj, String filedName) {
        Assert.hasText(obj, PARAMETER_ILLEGAL + filedName);
    }


    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getAdvertiseNumber() {
        return advertiseNumber;
    }

    public void setAdvertiseNumber(String advertiseNumber) {
        this.advertiseNumber = advertiseNumber;
    }

    /**
     * Parses a sample whose three children are all non-empty, so both text checks receive text,
     * then logs each parsed value.
     */
    public static void test() {
        AdStatisticNotifyInfo a = new AdStatisticNotifyInfo();

        try {
            a.fromXml(
                    "<adStatisticNotifyInfo>" +
                            "<serviceType>notify</serviceType>" +
                            "<msgType>adstatics</msgType>" +
                            "<advertiseNumber>+862099990001</advertiseNumber>" +
                            "</adStatisticNotifyInfo>");

            Logger.i("test", a.getAdvertiseNumber());
            Logger.i("test", a.getMsgType());
            Logger.i("test", a.getServiceType());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
