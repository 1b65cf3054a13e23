/*
 * Request message of type MSG_ENTRUST_REQ built on AbstractReq. constructBody writes one INFO
 * element whose StartTime, EndTime and Status attributes are the decimal forms of the three
 * fields. parseBody registers nothing, so this class reads no body fields.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.RootElement;

import com.ralmenix.talkback.xml.common.AbstractReq;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class EntrustReq extends AbstractReq {
    public static final String START_TIME="StartTime";
    public static final String END_TIME="EndTime";
    public static final String STATUS="Status";


    /**
     * Unset fields stay 0, so an untouched request writes StartTime="0", EndTime="0" and
     * Status="0".
     */
    private int status;
    private long starttime;
    private long endtime;


    public EntrustReq() {
            super();
        // The type is set after super(), overriding whatever the base constructor may have
        // assigned.
        msgType = "MSG_ENTRUST_REQ";

    }

    @Override
    protected void parseBody(RootElement root) {

    }

    @Override
    protected void constructBody(XmlSerializer xml) throws IOException {

        // All body data goes into attributes of this single empty INFO element, not into child
        // elements.
        xml.startTag("", "INFO");

        //body info
        xml.attribute("", START_TIME, String.valueOf(starttime));
        xml.attribute("", END_TIME, String.valueOf(endtime));
        xml.attribute("", STATUS, String.valueOf(status));

        xml.endTag("", "INFO");

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
