/*
 * Builds the outgoing adStatisticReportInfo XML message from its fields using an XmlSerializer
 * that writes into a StringWriter. toXml writes the children in a fixed order: serviceType,
 * msgType, userId, advertiseNumber and then a statistic element. Inside statistic it writes one
 * statisticResultEntry per list item, each holding adSlotId, contentId, impressNumber and alive.
 * serviceType and msgType default to "report" and "advertise", so a caller only needs to set the
 * user, the device and the results. If results is null, statistic is still written, just with no
 * entries. Any exception during serialization makes toXml return an empty string. test() fills in
 * two sample entries and logs the resulting XML.
 */
package com.ralmenix.talkback.xml.message;

import android.util.Xml;

import com.ralmenix.talkback.utils.Logger;
import com.ralmenix.talkback.xml.bean.StatisticResultEntry;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * 广告统计上报
 *
 */
public class AdStatisticReportInfo {
    public static final String CHARSET = "UTF-8";
    public static final String NS = "";
    public static final String NAME = "adStatisticReportInfo";

    public static final String SERVICE_TYPE = "serviceType";

    //<!–报文名称–>
    public static final String MSG_TYPE = "msgType";

    //<!–用户标识–>
    public static final String USER_ID = "userId";

    //<!–广告机设备号–>
    public static final String ADVERTISE_NUMBER = "advertiseNumber";

    //<!–统计结果–>
    public static final String STATISTIC = "statistic";

    /**
     * This tag is written inside each statisticResultEntry, not at the top level beside the other
     * constants.
     */
    public static final String ALIVE = "alive";

    //返回错误
    public static final String PARAMETER_ILLEGAL = "参数错误：";


    //<statisticResultEntry> -->
    public static final String STATISTIC_RESULT_ENTRY = "statisticResultEntry";

    /**
     * The next three names are the child tags of each statisticResultEntry, written in the order
     * declared here.
     */
    public static final String AD_SLOT_ID = "adSlotId";

    public static final String CONTENT_ID = "contentId";

    public static final String IMPRESS_NUMBER = "impressNumber";


    /**
     * 报文名 report
     */
    private String serviceType = "report";

    /**
     * 报文类型 advertise
     */
    private String msgType = "advertise";

    /**
     * 用户ID, *唯一标识，不影响报文即可
     */
    private String userId = "";

    /**
     * 设备号
     */
    private String advertiseNumber = "";

    /**
     * 统计结果项目
     */
    private ArrayList<StatisticResultEntry> results;


    /**
     * 生成输出型报文
     *
     * @return
     */
    public String toXml() {

        String output;

        // A fresh serializer and StringWriter are created on each call, so repeated toXml calls do
        // not share output.
        XmlSerializer xml = Xml.newSerializer();

        StringWriter sr = new StringWriter();
        try {
            xml.setOutput(sr);

            // Writes the XML declaration with encoding UTF-8 and standalone set to true; the text
            // itself goes to a StringWriter, so no bytes are encoded here.
            xml.startDocument(CHARSET, true);

            xml.startTag(NS, NAME);

            xml.startTag(NS, SERVICE_TYPE);
            xml.text(serviceType);
            xml.endTag(NS, SERVICE_TYPE);


            xml.startTag(NS, MSG_TYPE);
            xml.text(msgType);
            xml.endTag(NS, MSG_TYPE);

            xml.startTag(NS, USER_ID);
            xml.text(userId);
            xml.endTag(NS, USER_ID);

            xml.startTag(NS, ADVERTISE_NUMBER);
            xml.text(advertiseNumber);
            xml.endTag(NS, ADVERTISE_NUMBER);

            // statistic is opened unconditionally, so a null or empty list still produces an empty
            // statistic element between the open and close tags.
            xml.startTag(NS, STATISTIC);

            //统计结果项目
            if (results != null) {
                // Entries are written in list order, one statisticResultEntry element per item.
                for (StatisticResultEntry r : results) {
                    xml.startTag(NS, STATISTIC_RESULT_ENTRY);

                    xml.startTag(NS, AD_SLOT_ID);
                    xml.text(r.getAdSlotId());
                    xml.endTag(NS, AD_SLOT_ID);

                    xml.startTag(NS, CONTENT_ID);
                    xml.text(r.getContentId());
                    xml.endTag(NS, CONTENT_ID);

                    xml.startTag(NS, IMPRESS_NUMBER);
                    // The count is written as decimal text, for example 5 becomes "5".
                    xml.text(String.valueOf(r.getImpressNumber()));
                    xml.endTag(NS, IMPRESS_NUMBER);

                    xml.startTag(NS, ALIVE);
                    // The boolean is written as the literal words "true" or "false".
                    xml.text(r.isAlive() ? "true" : "false");
                    xml.endTag(NS, ALIVE);

                    xml.endTag(NS, STATISTIC_RESULT_ENTRY);
                }
            }

            xml.endTag(NS, STATISTIC);

            xml.endTag(NS, NAME);

            xml.endDocument();

            output = sr.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The caller gets "" instead of a partial document, so an empty result means
            // serialization failed.
            output = "";
        }
        return output;
    }


    /**
     * 报文名
     */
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


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getAdvertiseNumber() {
        return advertiseNumber;
    }

    public void setAdvertiseNumber(String advertiseNumber) {
        this.advertiseNumber = advertiseNumber;
    }


    public ArrayList<StatisticResultEntry> getResults() {
        return results;
    }

    public void setResults(ArrayList<StatisticResultEntry> results) {
        this.results = results;
    }

    /**
     * Builds one entry with alive=true and impressNumber 5 and a second with alive=false and
     * impressNumber 6. The logged XML therefore contains two statisticResultEntry elements.
     */
    public static void test() {
        AdStatisticReportInfo a = new AdStatisticReportInfo();

        /**
         * 报文名
         */
        a.setServiceType("report");


        /**
         * 报文类型
         */
        a.setMsgType("advertise");

        /**
         * 用户ID,
         */
        a.setUserId("用户标识");

        /**
         * 设备号
         */
        a.setAdvertiseNumber("+862099990001");

        /**
         * 统计结果项目
         */
        ArrayList<StatisticResultEntry> results = new ArrayList<StatisticResultEntry>();

        StatisticResultEntry r1 = new StatisticResultEntry();
        r1.setAdSlotId("广告位ID");
        r1.setAlive(true);
        r1.setContentId("广告内容ID");
        r1.setImpressNumber(5);

        results.add(r1);

        StatisticResultEntry r2 = new StatisticResultEntry();
        r2.setAdSlotId("广告位ID2");
        r2.setAlive(false);
        r2.setContentId("广告内容ID2");
        r2.setImpressNumber(6);

        results.add(r2);

        a.setResults(results);

        Logger.i("test", a.toXml());
    }
}
