/*
 * Response message of type MSG_ENTRUST_RSP; the constructor sets msgType after super(), and both
 * body hooks do nothing.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.RootElement;

import com.ralmenix.talkback.xml.common.AbstractRsp;

import org.xmlpull.v1.XmlSerializer;

public class EntrustRsp extends AbstractRsp {
    public EntrustRsp() {super();
        msgType= "MSG_ENTRUST_RSP";}

    @Override
    protected void parseBody(RootElement root) {

    }

    @Override
    protected void constructBody(XmlSerializer xml) {

    }
}
