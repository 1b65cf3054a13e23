/*
 * Parses an incoming adUpdateNotifyInfo message into four scalar fields and a list of
 * AdUpdateEntry objects using Android SAX listeners. fromXml registers end-text listeners for
 * serviceType, msgType, advertiseNumber and adSlotId on the root. It also registers start and
 * child listeners for the nested adUpdateEntries and adUpdateEntry elements. The fields ad and
 * adUpdateEntries are shared state between the listeners. Opening adUpdateEntries creates a new
 * list. Opening each adUpdateEntry creates an entry and appends it to that list, and that entry's
 * child listeners then fill it in. Because the entry listener hangs under the entries element, an
 * adUpdateEntry only counts when it is nested inside adUpdateEntries, which guarantees the list
 * exists first. test() parses a two-entry sample and logs every value.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.ralmenix.talkback.utils.Logger;
import com.ralmenix.talkback.xml.bean.AdUpdateEntry;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.zoolu.tools.Assert;

public class AdUpdateNotifyInfo {

    public static final String CHARSET = "UTF-8";
    public static final String NS = "";
    public static final String NAME = "adUpdateNotifyInfo";

    public static final String SERVICE_TYPE = "serviceType";

    //<!–报文名称–>
    public static final String MSG_TYPE = "msgType";

    //<!–广告机设备号–>
    public static final String ADVERTISE_NUMBER = "advertiseNumber";

    //<!–广告位ID–>
    public static final String AD_SLOT_ID = "adSlotId";



    // <!–广告更新结果–>
    public static final String AD_UPDATE_ENTRIES = "adUpdateEntries";

    //<adUpdateEntry> -->
    public static final String AD_UPDATE_ENTRY = "adUpdateEntry";

    public static final String CONTENT_ID = "contentId";

    public static final String PRIORITY = "priority";

    public static final String LOCATION = "location";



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
     * 广告位ID
     */
    private String adSlotId = "";

    /**
     * 要求：按上面定义报文内容一次性读取，如有节点位置变更也不影响。
     *
     * @param xml
     */
    public void fromXml(String xml) throws SAXException {
        // Only children of a root named adUpdateNotifyInfo are matched, and the scalar children
        // must be direct children of that root.
        RootElement root = new RootElement(NAME);

        root.getChild(SERVICE_TYPE).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        setServiceType(body);
                        // Stores first, then runs the text check, matching the order used for
                        // msgType.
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

        root.getChild(ADVERTISE_NUMBER).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        // The device number and the slot id below are stored without any text
                        // check.
                        setAdvertiseNumber(body);
                    }
                });

        root.getChild(AD_SLOT_ID).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        setAdSlotId(body);
                    }
                });

        Element entriesElement = root.getChild(AD_UPDATE_ENTRIES);
        // Each opening of adUpdateEntries replaces the list. A message with two such elements
        // keeps only the entries from the last one.
        entriesElement
                .setStartElementListener(new StartElementListener() {
                    public void start(Attributes attributes) {
                        adUpdateEntries = new ArrayList<AdUpdateEntry>();
                    }
                });

        Element adUpdateEntry = entriesElement.getChild(AD_UPDATE_ENTRY);
        adUpdateEntry
                .setStartElementListener(new StartElementListener() {
                    // The entry is appended as soon as its tag opens, so it is in the list even if
                    // some of its children are missing. The child listeners then mutate this same
                    // object through ad.
                    public void start(Attributes attributes) {
                        ad = new AdUpdateEntry();
                        adUpdateEntries.add(ad);
                    }
                });


        // contentId, priority and location always write to ad, the entry whose tag opened most
        // recently.
        adUpdateEntry.getChild(CONTENT_ID).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        ad.setContentId(body);
                    }
                });

        adUpdateEntry.getChild(PRIORITY).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        // Integer.valueOf turns "2" into 2; a non-numeric body such as "high"
                        // makes it throw NumberFormatException.
                        ad.setPriority(Integer.valueOf(body));
                    }
                });

        adUpdateEntry.getChild(LOCATION).setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String body) {
                        ad.setLocation(body);
                    }
                });



        // Listeners fire in document order during this synchronous call, so the list is complete
        // once it returns.
        Xml.parse(xml, root.getContentHandler());
    }


    /**
     * Builds the message passed to Assert.hasText, for example "参数错误：serviceType".
     */
    final void vailidString(String obj, String filedName) {
        Assert.hasText(obj, PARAMETER_ILLEGAL + filedName);
    }

    /**
     * 临时广告内容
     */
    AdUpdateEntry ad;

    /**
     * 广告内容列表
     */
    ArrayList<AdUpdateEntry> adUpdateEntries;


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

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }



    /**
     * Returns null if no parse has yet met an adUpdateEntries element.
     */
    public ArrayList<AdUpdateEntry> getAdUpdateEntries() {
        return adUpdateEntries;
    }

    public void setAdUpdateEntries(ArrayList<AdUpdateEntry> adUpdateEntries) {
        this.adUpdateEntries = adUpdateEntries;
    }

    /**
     * The sample nests two adUpdateEntry elements, with priorities 2 and 3, so the list has two
     * entries in that order.
     */
    public static void test() {
        AdUpdateNotifyInfo a = new AdUpdateNotifyInfo();

        try {
            a.fromXml(
                    "<adUpdateNotifyInfo>" +
                            "<serviceType>notify</serviceType>" +
                            "<msgType>addownload</msgType>" +
                            "<advertiseNumber>+862099990001</advertiseNumber>" +
                            "<adSlotId>广告位ID</adSlotId>" +
                            "<adUpdateEntries>" +//更新结果项目 n
                            "<adUpdateEntry>" +
                            "<contentId>12345</contentId>" +
                            "<priority>2</priority>" +
                            "<location>http://adserver.com/path/a.avi</location>" +
                            "</adUpdateEntry>" +
                            "<adUpdateEntry>" +
                            "<contentId>12346</contentId>" +
                            "<priority>3</priority>" +
                            "<location>http://adserver.com/path/b.avi</location>" +
                            "</adUpdateEntry>" +
                            "</adUpdateEntries>" +
                            "</adUpdateNotifyInfo>");

            Logger.i("test", a.getAdvertiseNumber());
            Logger.i("test", a.getMsgType());
            Logger.i("test", a.getServiceType());
            Logger.i("test", a.getAdSlotId());

            ArrayList<AdUpdateEntry> adUpdateEntries = a.getAdUpdateEntries();

            for(AdUpdateEntry adEntry:adUpdateEntries){
                Logger.i("test", adEntry.getContentId());
                Logger.i("test", adEntry.getLocation());
                Logger.i("test", String.valueOf(adEntry.getPriority()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
